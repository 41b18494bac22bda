/*
 * Acts as both the time field's click listener and the date callback of the screen's shared
 * MonthPickerDialog. Each click resets the picker to today, clears the title and registers itself
 * again before showing the dialog.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.dialog.MonthPickerDialog;

import java.util.Calendar;

/**
 * Picks the business date ("yyyy-MM-dd") into the time field.
 */
class BusinessTimeClickListener implements View.OnClickListener, MonthPickerDialog.OnDatePickedListener {
	final AddBusinessHisActivity activity;

	BusinessTimeClickListener(final AddBusinessHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar today = Calendar.getInstance();
		// The null listener means the picker reports nothing while it changes; the final pick
		// arrives through onDatePicked.
		activity.datePickerDialog.datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), null);
		activity.datePickerDialog.setTitle("");
		activity.datePickerDialog.setOnDatePickedListener(this);
		activity.datePickerDialog.show();
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		// %02d pads month and day to two digits, so 3 and 7 become 03 and 07.
		activity.timeEdit.setText(String.format("%d-%02d-%02d", year, month, day));
	}
}
