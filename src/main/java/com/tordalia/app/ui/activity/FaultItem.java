/*
 * Holds one row's data for the fault list: the icon resource chosen from the code's first letter,
 * the code and its description.
 */
package com.tordalia.app.ui.activity;

class FaultItem {
	final DetectionActivity activity;
	int iconRes;
	String code;
	String description;
	public FaultItem(final DetectionActivity activity, int iconRes, String code,String description) {
		this.activity = activity;
		this.iconRes = iconRes;
		this.code = code;
		this.description = description;
    }
}
