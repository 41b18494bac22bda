package com.tordalia.app.ui.dialog;

/** One choice of an OptionPickerDialog. */
public class OptionItem {
	public String id;
	public String name;

	@Override
	public String toString() {
		return name;
	}
}
