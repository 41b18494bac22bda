/*
 * Shows help in a WebView with JavaScript, wide viewport and overview mode enabled. The
 * "requested_page_key" extra "0" loads a remote page, and any other value or a missing extra loads
 * the bundled asset page.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

public class AppHelpActivity extends BaseActivtiy {

	private WebView helpWebView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		setTitles(R.string.help);
		mActionBar.showBackButton();
		helpWebView = (WebView) findViewById(R.id.help_contents);
		helpWebView.getSettings().setJavaScriptEnabled(true);
		helpWebView.getSettings().setUseWideViewPort(true);
		helpWebView.getSettings().setLoadWithOverviewMode(true);

		
		String page = this.getIntent().getStringExtra("requested_page_key");
		if ("0".equals(page))
		{
			helpWebView.loadUrl("http://www.helpdesk.example/faq.html");
		}else {
			helpWebView.loadUrl("file:///android_asset/addVehicleDescription.html");
		}

	}
}
