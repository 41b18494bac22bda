/*
 * Shows a details screen titled with a fixed string, replaced by the "name" extra when present;
 * the "url" extra is read into pageUrl.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

public class FreeCarDetailsActivity extends BaseActivtiy {

	private String carName;
	private String pageUrl;

	private void readIntentExtras() {
		if (getIntent() != null) {
			carName = getIntent().getStringExtra("name");
			pageUrl = getIntent().getStringExtra("url");
			if (carName != null) {
				setTitles(carName);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_car_detail);
		setTitles(R.string.free_car_details);
		readIntentExtras();
	}
}
