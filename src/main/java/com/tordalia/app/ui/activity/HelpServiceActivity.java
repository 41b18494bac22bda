/*
 * Opens a page in a WebView set up by the base class. When the "requested_page_key" extra equals
 * "1", it loads a fixed FAQ page under the help-service title; otherwise it loads the help page
 * from the server configuration under the web base URL, titled with the service tip.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.zhongfanbao.R;

public class HelpServiceActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);

		WebView webView = setupWebView(R.id.weblayout);
		if (getIntent().getStringExtra("requested_page_key") != null && getIntent().getStringExtra("requested_page_key").equals("1")) {
			webView.loadUrl("http://www.vehicle-service.example/faq.html");
			setTitles(R.string.title_helpserviceactivity);
		} else {
			webView.loadUrl(MyApplication.webBaseUrl + "/" + MyApplication.getServerConfig().helpPage);
			setTitles(getString(R.string.service_tip));
		}
	}
}
