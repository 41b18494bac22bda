package com.tordalia.oxygen.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * Date picker dialog: mode 1 picks a month (the day spinner is hidden), mode 0 a day. 确定 reports
 * the pick to the OnDatePickedListener.
 */
public class MonthPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDatePickedListener {
		/** month is 1-12. */
		void onDatePicked(int year, int month, int day);
	}

	public DatePicker datePicker;
	private OnDatePickedListener listener;

	public MonthPickerDialog(Context context, int mode) {
		super(context);
		datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker) {
			// A month picker may be opened with day -1 or 0; it still shows the given month.
			@Override
			public void init(int year, int month, int day, OnDateChangedListener onDateChanged) {
				super.init(year, month, Math.max(day, 1), onDateChanged);
			}
		};
		datePicker.setCalendarViewShown(false);
		if (mode == 1) {
			datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
		}
		setView(datePicker);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public void setOnDatePickedListener(OnDatePickedListener datePickedListener) {
		listener = datePickedListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onDatePicked(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
		}
	}
}
