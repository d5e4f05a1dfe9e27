/*
 * Shows a web page whose address arrives as the "url" extra. onCreate only stores the address.
 * Each onResume loads it into the WebView with JavaScript enabled and attaches a page client and a
 * progress client.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

public class WebViewActivity extends Activity {
	
	private String pageUrl;
	private WebView webView;
	
	private void loadPage(String url) {
		webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.loadUrl(url);     
        webView.requestFocus();
        setSecondaryProgress(33554432);
        webView.setWebViewClient(new WarrantyWebViewClient(this));
        webView.setWebChromeClient(new WebViewProgressClient(this));
        webView.getUrl();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		// getExtras returns null when the intent carries no extras, so the starting screen must
		// pass "url".
		Bundle bundle = this.getIntent().getExtras();
		pageUrl = bundle.getString("url");
		Logger.info("WebViewActivity: ", pageUrl);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        loadPage(pageUrl);
    }
}
