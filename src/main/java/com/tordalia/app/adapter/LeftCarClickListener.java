/*
 * Reports the first car of a two-car row by its recUid to the adapter's OnCarClickListener. The
 * listener is read when the click happens, and nothing happens while no listener is set.
 */
package com.tordalia.app.adapter;

import android.view.View;

import com.tordalia.app.bean.SecondHandCarBean.SecondHandCar;

class LeftCarClickListener implements View.OnClickListener {

	private final SecondHandCar[] cars;
	final SecondHandCarAdapter adapter;

	LeftCarClickListener(SecondHandCarAdapter adapter, SecondHandCar[] cars) {
		this.adapter = adapter;
		this.cars = cars;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onClick(this.cars[0].recUid);
		}
	}

}
