package com.tordalia.app.ui.activity.shake;

import java.util.List;

/**
 * History of the plate search mode; the dropdown shows the plate.
 */
class PlateHistory extends NaviHistory {

	static List<PlateHistory> getAll() {
		return load(PlateHistory.class);
	}

	@Override
	public String toString() {
		return lpno;
	}
}
