/*
 * Hosts a MapSelectFragment and returns the picked address and coordinates to the caller with
 * RESULT_OK when confirm is tapped. Until the fragment has a non-empty address, confirm only shows
 * a toast and the screen stays open.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tordalia.app.ui.activity.shake.MapSelectFragment;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

/**
 * 选择地点：a map to pick a point; confirming returns CHOISE_ADR, CHOISE_LAT and CHOISE_LON.
 */
public class AddressPickActivity extends BaseActivtiy implements View.OnClickListener {
	private MapSelectFragment mapFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_pick);
		setTitles("选择地点");
		mActionBar.showBackButton();
		mapFragment = new MapSelectFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty treats null and "" alike, so confirming before any pick keeps the
		// screen open.
		if (TextUtils.isEmpty(mapFragment.getAddress())) {
			showToast("请在地图上选择地点");
			return;
		}
		Intent data = new Intent();
		data.putExtra("CHOISE_ADR", mapFragment.getAddress());
		data.putExtra("CHOISE_LAT", mapFragment.getLatitude());
		data.putExtra("CHOISE_LON", mapFragment.getLongitude());
		// Leaving through back instead of confirm gives the caller Android's default canceled
		// result with no extras.
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
