/*
 * Listens for the registration server IP broadcast and starts the activity's check once a
 * non-empty IP arrives. An empty or missing IP is only logged, and any other action is ignored.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

class ForgotPassWdOneServerIpReceiver extends BroadcastReceiver {
    final ForgotPassWdOneActivity activity;

    ForgotPassWdOneServerIpReceiver(ForgotPassWdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("method_get_serverip_register")) {
            String serverIp = intent.getStringExtra("serverIpRegister");
            // isNotEmpty treats null and "" alike, so a missing extra also takes the logging path.
            if (StringUtils.isNotEmpty(serverIp)) {
                this.activity.startCheck();
            } else {
                Logger.debug("ForgotPassWdActivity", "-------------getServerIpByRegister error, serverIp is Null-------- ");
            }
        }
    }
}
