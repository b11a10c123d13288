/*
 * Loads the "url" extra into a WebView titled with the "title" extra, with a back button in the
 * title bar.
 */
package com.RenteTix.netphone.activity.more;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;

/**
 * Shows the page named by the "url" extra under the "title" extra.
 */
public class MyWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.webview);
		setTitleBar(getString(R.string.main_back), getIntent().getStringExtra("title"), null);
		WebView webview = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
		// outside browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		handleBackAndHomeEvent(buttonId);
	}
}
