/*
 * Holds one row's three cell texts; the left and right texts start empty and the center text
 * starts null.
 */
package com.tordalia.app.adapter;

import android.text.Spanned;

public class ConditionItem {
	public String leftText;
	public Spanned centerText;
	public String rightText;
	
	final ConditionDetailAdapter adapter;
	
	public ConditionItem(ConditionDetailAdapter adapter) {
		this.adapter = adapter;
		this.leftText = "";
		this.rightText = "";
	}
}
