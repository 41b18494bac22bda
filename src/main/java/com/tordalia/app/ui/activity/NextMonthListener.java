/*
 * Moves the month shared in OilConsumeActivity.currentMonth by step months and reloads the fuel
 * statistics for it. The calendar is parsed again from currentMonth on every click, so it also
 * follows months set by the date picker.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Steps the shown month one forward (PreMonthListener: back) and reloads.
 */
class NextMonthListener implements View.OnClickListener {
	final OilConsumeActivity activity;
	final Calendar calendar;
	private final int step;

	NextMonthListener(final OilConsumeActivity activity, Calendar calendar) {
		this(activity, calendar, 1);
	}

	/**
	 * Step is 1 for next and -1 for the previous month.
	 */
	NextMonthListener(final OilConsumeActivity activity, Calendar calendar, int step) {
		this.activity = activity;
		this.calendar = calendar;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		try {
			// On a parse failure the calendar keeps its last value and steps from there.
			calendar.setTime(activity.monthFormat.parse(OilConsumeActivity.currentMonth));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.add carries into the year, so stepping -1 from January gives December of the
		// year before.
		calendar.add(Calendar.MONTH, step);
		OilConsumeActivity.currentMonth = activity.monthFormat.format(calendar.getTime());
		activity.dateText.setText(OilConsumeActivity.currentMonth);
		activity.loadFuelStatistics();
	}
}
