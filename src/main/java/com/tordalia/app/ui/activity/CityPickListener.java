/*
 * Shows the picked city's name in the filter text and reloads the news list for that city.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.CityPickerDialog;

/**
 * Reloads the list for the picked city.
 */
class CityPickListener implements CityPickerDialog.OnCityPickListener {
	final BrandsNewsAcitvity activity;

	CityPickListener(final BrandsNewsAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityPicked(String cityId, String cityName) {
		activity.filterText.setText(cityName);
		// Reuses the authId kept from the last load, so the brand stays the same and only the city
		// changes.
		activity.loadInfoList(activity.authId, cityId);
	}
}
