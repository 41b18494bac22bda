package com.tordalia.app.ui.base;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Screen showing a web page. */
public class BaseWebActivity extends BaseActivtiy {

	/** Fills the container with that id with a WebView (JavaScript on, links open inside). */
	protected WebView setupWebView(int containerId) {
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		((ViewGroup) findViewById(containerId)).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return webView;
	}
}
