package com.tordalia.app.ui.activity;

/** 续费服务 for the car stored as param "carInfo" */
public class CarSetHasActivity extends IntentTargetActivity {
	public CarSetHasActivity() {
		super("续费服务");
	}
}
