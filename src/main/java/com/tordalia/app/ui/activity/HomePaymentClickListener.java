/*
 * Opens the payment package list for the current vehicle, passing its objId as vehicleId and its
 * lpno; both are read from the application's current vehicle at click time.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.tordalia.app.MyApplication;

class HomePaymentClickListener implements View.OnClickListener{
	final
	HomePageActivity activity;
	HomePaymentClickListener(final HomePageActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		Intent payAdd = new Intent(activity,PaymentPackageListActivity.class);
		payAdd.putExtra("vehicleId", MyApplication.getCurrentVehicle().objId);
		payAdd.putExtra("lpno", MyApplication.getCurrentVehicle().lpno);
		activity.startActivity(payAdd);
	}
}
