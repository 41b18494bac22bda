package com.tordalia.app.ui.activity;

/** 设置 */
public class SettingActivity extends IntentTargetActivity {
	public SettingActivity() {
		super("设置");
	}
}
