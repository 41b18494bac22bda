/*
 * Adapts the city selection dialog so callers receive only the chosen city's id and name, wrapping
 * the three-argument select callback in a two-argument pick listener.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

/** CitySelectDialog reporting only the city. */
public class CityPickerDialog extends CitySelectDialog {

	public interface OnCityPickListener {
		void onCityPicked(String cityId, String cityName);
	}

	public CityPickerDialog(Context context) {
		super(context, "");
	}

	public void setOnCityPickListener(final OnCityPickListener listener) {
		setOnCitySelectListener(new OnCitySelectListener() {
			@Override
			public void onCitySelected(String provinceId, String cityId, String cityName) {
				// The province id is dropped here, and the listener must be non-null by the time a
				// city is selected.
				listener.onCityPicked(cityId, cityName);
			}
		});
	}
}
