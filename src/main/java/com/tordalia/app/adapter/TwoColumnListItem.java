package com.tordalia.app.adapter;

/**
 * One row of TwoColumnListAdapter; both texts start empty.
 */
public class TwoColumnListItem {
	public String leftText = "";
	public String rightText = "";
}
