package com.tordalia.app.ui.activity;

/** 服务套餐 (extras vehicleId, lpno) */
public class PaymentPackageListActivity extends IntentTargetActivity {
	public PaymentPackageListActivity() {
		super("服务套餐");
	}
}
