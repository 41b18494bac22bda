package com.tordalia.app.ui.activity.shake;

import java.util.List;

/**
 * History of the mobile number search mode; the dropdown shows the mobile number.
 */
class MobileHistory extends NaviHistory {

	static List<MobileHistory> getAll() {
		return load(MobileHistory.class);
	}

	@Override
	public String toString() {
		return mobile;
	}
}
