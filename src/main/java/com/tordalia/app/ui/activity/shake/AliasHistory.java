package com.tordalia.app.ui.activity.shake;

import java.util.List;

/**
 * History of the alias search mode; the dropdown shows the alias.
 */
class AliasHistory extends NaviHistory {

	static List<AliasHistory> getAll() {
		return load(AliasHistory.class);
	}

	@Override
	public String toString() {
		return idName;
	}
}
