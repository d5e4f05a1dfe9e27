/*
 * Keeps every link inside the WebView. For a URL containing "action=WarrantyClause", it finishes
 * the activity three seconds later through WebViewFinishHandler.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WarrantyWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    WarrantyWebViewClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        webview.loadUrl(s);
        if (s.contains("action=WarrantyClause")) {
            (new WebViewFinishHandler(activity)).sendMessageDelayed(new Message(), 3000L);
        }
        // Returning true tells the WebView the load was handled, since loadUrl already started it.
        return true;
    }
}
