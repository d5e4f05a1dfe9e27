/*
 * Listens for the method_get_serverip_register broadcast. When it carries a non-empty
 * serverIpRegister extra, it calls requestRegister on the register activity; a null or empty
 * address is only logged. The address itself is not passed to the activity.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;

import org.apache.commons.lang3.StringUtils;

class ServerIpReceiver extends BroadcastReceiver {
    ServerIpReceiver(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("method_get_serverip_register")) {
            String serverIp = intent.getStringExtra("serverIpRegister");
            if (StringUtils.isNotEmpty(serverIp)) {
                this.activity.requestRegister();
            } else {
                Logger.logError("RegisterTestActivity", "Error, serverIp is Null...");
            }
        }
    }

    final RegisterActivity activity;
}
