package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.CitySelectDialog;

/**
 * Takes the city picked in the dialog as the register city.
 */
class CitySelectCallback implements CitySelectDialog.OnCitySelectListener {
	final NewRegisterActivity activity;

	CitySelectCallback(final NewRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCitySelected(String provinceId, String cityId, String cityName) {
		activity.provinceId = provinceId;
		activity.cityId = cityId;
		activity.cityEdit.setText(cityName);
	}
}
