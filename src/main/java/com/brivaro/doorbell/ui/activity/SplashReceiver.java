/*
 * Receives broadcasts for the splash screen. A method_get_serverip_register broadcast with a
 * non-empty serverIpRegister extra starts advertTask on a new thread. A login broadcast cancels
 * the pending timeout message 12, then schedules message 5 after 2 s for code 4000, or message 3
 * after 2 s for any other code.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;

import org.apache.commons.lang3.StringUtils;

class SplashReceiver extends BroadcastReceiver {
    SplashReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("method_get_serverip_register")) {
            String serverIp = intent.getStringExtra("serverIpRegister");
            if (StringUtils.isNotEmpty(serverIp)) {
                new Thread(this.activity.advertTask).start();
            } else {
                Logger.logError("SplashActivity", "Error, serverIp is Null...");
            }
        } else if (action.equals("login")) {
            // A login intent without a code extra reads as 0, which takes the message-3 path.
            int loginResult = intent.getIntExtra("code", 0);
            // Cancelling 12 here stops SplashHandler's timeout from also forcing message 3 once a
            // real result has arrived.
            this.activity.handler.removeMessages(12);
            Logger.logDebug("SplashActivity", "SplashLog, SplashReceiver loginResult------>", loginResult);
            if (loginResult == 4000) {
                this.activity.handler.sendEmptyMessageDelayed(5, 2000L);
            } else {
                this.activity.handler.sendEmptyMessageDelayed(3, 2000L);
            }
        }
    }

    final SplashActivity activity;
}
