/*
 * Finishes WebViewActivity on any message, whatever its what value, then falls through to the
 * default handling.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

class WebViewFinishHandler extends Handler {
    final WebViewActivity activity;

    WebViewFinishHandler(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
    	activity.finish();
        super.handleMessage(message);
    }
}
