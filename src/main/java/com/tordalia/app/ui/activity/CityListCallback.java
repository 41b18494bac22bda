/*
 * Network callback for the register screen's city list. On success it stores the raw reply in the
 * activity's json field and in the private "citylist" preferences, then selects the located city.
 * Error replies show resultNote in a toast, failures show msg.errors, and uiFinish does nothing.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;

import com.tordalia.app.location.LocationHolder;
import com.tordalia.app.net.OFNetCallback;
import com.tordalia.app.net.OFNetMessage;

/**
 * Keeps the city-list reply under "citylist"/"key", then selects the city the user is in.
 */
class CityListCallback implements OFNetCallback {
	final NewRegisterActivity activity;

	CityListCallback(final NewRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		activity.json = msg.rawData;
		// commit() writes synchronously, so the cached list is saved before selectCity runs.
		activity.getSharedPreferences("citylist", Context.MODE_PRIVATE).edit().putString("key", msg.rawData).commit();
		// Passes the city name from LocationHolder; matching it against the list is left to
		// selectCity.
		activity.selectCity(LocationHolder.getInstance().getCityName());
	}

	@Override
	public void uiError(OFNetMessage msg) {
		activity.showToast(msg.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		activity.showToast(msg.errors);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
	}
}
