package com.tordalia.app.ui.activity;

import java.util.Calendar;

/**
 * Steps the shown month one back and reloads.
 */
class PreMonthListener extends NextMonthListener {
	PreMonthListener(final OilConsumeActivity activity, Calendar calendar) {
		super(activity, calendar, -1);
	}
}
