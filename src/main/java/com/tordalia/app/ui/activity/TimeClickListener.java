package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.dialog.MonthPickerDialog;

/**
 * Picks the record date into currentDate ("yyyy-MM-dd") and timeView ("MM月dd日").
 */
class TimeClickListener implements View.OnClickListener, MonthPickerDialog.OnDatePickedListener {
	final AddAccountsActivity activity;

	TimeClickListener(final AddAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.datePickerDialog == null) {
			activity.datePickerDialog = new MonthPickerDialog(activity, 0);
			activity.datePickerDialog.setOnDatePickedListener(this);
		}
		String[] date = activity.currentDate.split("-");
		activity.datePickerDialog.datePicker.init(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), null);
		activity.datePickerDialog.setTitle("");
		activity.datePickerDialog.show();
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		activity.currentDate = String.format("%d-%02d-%02d", year, month, day);
		activity.timeView.setText(String.format("%02d月%02d日", month, day));
	}
}
