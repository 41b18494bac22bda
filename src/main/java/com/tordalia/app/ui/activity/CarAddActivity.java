/*
 * Passes its title to IntentTargetActivity through the constructor and extends describeExtras with
 * the source screen stored under CarAddParams.PARAM_KEY.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarAddParams;

/** 添加车辆; also shows which screen opened it (CarAddParams). */
public class CarAddActivity extends IntentTargetActivity {
	public CarAddActivity() {
		super("添加车辆");
	}

	@Override
	String describeExtras() {
		CarAddParams params = (CarAddParams) MyApplication.getParam(CarAddParams.PARAM_KEY);
		// When no CarAddParams is stored, the base description is returned unchanged.
		return super.describeExtras() + (params == null ? "" : "来自：" + params.from);
	}
}
