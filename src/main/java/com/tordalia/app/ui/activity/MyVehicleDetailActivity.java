package com.tordalia.app.ui.activity;

/** 车辆详情 (extras objId, info_kind) */
public class MyVehicleDetailActivity extends IntentTargetActivity {
	public MyVehicleDetailActivity() {
		super("车辆详情");
	}
}
