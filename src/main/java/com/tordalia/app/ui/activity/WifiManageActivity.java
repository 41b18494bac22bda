package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

/**
 * Wi-Fi of the vehicle given in the extra "vehicleId"; the button opens ChangeWifiActivity for it.
 */
public class WifiManageActivity extends BaseActivtiy implements View.OnClickListener {
	private String vehicleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_manage);
		setTitles("WIFI管理");
		vehicleId = getIntent().getStringExtra("vehicleId");
		for (CarInfo car : MyApplication.getInstance().carList) {
			if (car.objId.equals(vehicleId)) {
				((TextView) findViewById(R.id.tv_wifi_vehicle)).setText(car.lpno + "  " + car.idName);
			}
		}
		findViewById(R.id.btn_change_wifi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, ChangeWifiActivity.class).putExtra("vehicleId", vehicleId));
	}
}
