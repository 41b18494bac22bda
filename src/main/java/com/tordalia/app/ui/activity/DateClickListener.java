package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.dialog.MonthPickerDialog;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Picks a month in the month picker, then reloads for it.
 */
class DateClickListener implements View.OnClickListener, MonthPickerDialog.OnDatePickedListener {
	final OilConsumeActivity activity;

	DateClickListener(final OilConsumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Starts at the current time, so if currentMonth cannot be parsed the picker opens on
		// today's year and month.
		Calendar shown = Calendar.getInstance();
		try {
			shown.setTime(activity.monthFormat.parse(OilConsumeActivity.currentMonth));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The day is fixed at 1 because only year and month matter here; no change listener is
		// given.
		activity.monthPicker.datePicker.init(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), 1, null);
		activity.monthPicker.setTitle("");
		// Set again on every open so this listener gets the picked month.
		activity.monthPicker.setOnDatePickedListener(this);
		activity.monthPicker.show();
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		// Writes the shared static month as year and zero-padded month, such as 7 becoming "07",
		// before the label and reload read it.
		OilConsumeActivity.currentMonth = String.format("%d-%02d", year, month);
		activity.dateText.setText(OilConsumeActivity.currentMonth);
		activity.loadFuelStatistics();
	}
}
