/*
 * One row's data: left and right start empty, extraText starts null and extraCount starts 0.
 */
package com.tordalia.app.adapter;

public class TwoColumnItem{
	public String leftText;
	public String rightText;
	public String extraText;
	public int extraCount;
	
	final TwoColumnAdapter adapter;
	
	public TwoColumnItem(TwoColumnAdapter adapter) {
		this.adapter = adapter;
		this.leftText = "";
		this.rightText = "";
	}
	
}
