/*
 * Scales WebView progress of 0 to 100 onto Activity.setProgress's 0 to 10000 range, so 50 percent
 * becomes 5000.
 */
package com.brivaro.doorbell.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewProgressClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void onProgressChanged(WebView webview, int i) {
        activity.setProgress(i * 100);
    }
}
