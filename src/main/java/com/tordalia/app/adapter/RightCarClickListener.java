/*
 * Reports the second car of a row pair by its recUid to the adapter's listener, read at click
 * time. It is attached only when that slot is non-null.
 */
package com.tordalia.app.adapter;

import android.view.View;

import com.tordalia.app.bean.SecondHandCarBean.SecondHandCar;

class RightCarClickListener implements View.OnClickListener {

	private final SecondHandCar[] cars;
	final SecondHandCarAdapter adapter;

	RightCarClickListener(SecondHandCarAdapter adapter, SecondHandCar[] cars) {
		this.adapter = adapter;
		this.cars = cars;
	}

	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onClick(this.cars[1].recUid);
		}
	}
}
