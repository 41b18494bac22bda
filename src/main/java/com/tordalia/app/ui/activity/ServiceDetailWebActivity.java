/*
 * Web screen that takes its title from the extra "title", shows a back button and loads the extra
 * "url" into the web view set up in R.id.weblayout.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.zhongfanbao.R;

/**
 * A service page: extras "title" and "url".
 */
public class ServiceDetailWebActivity extends BaseWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail_web);
		setTitles(getIntent().getStringExtra("title"));
		mActionBar.showBackButton();
		setupWebView(R.id.weblayout).loadUrl(getIntent().getStringExtra("url"));
	}
}
