/*
 * Turns the hotspot search outcome into UI steps on the activity's thread. Message 0 (success)
 * hides loading, opens InputWifiInfoActivity and finishes this screen. Message 1 (failure) drops
 * the hotspot, shows an error and posts startRunnable at once. Other codes are ignored.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.wifi.WifiHelper;
import com.brivaro.icvss.util.Logger;

class AddDoorBellHandler extends Handler {
    final AddDoorBellAcitivty activity;

    AddDoorBellHandler(AddDoorBellAcitivty activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0 :
                Logger.info("TAG", " Search success feedback ");
                Logger.toast(activity, activity.getString(R.string.hotspot_found));
                activity.hideLoading();
                Intent intent = new Intent(activity, InputWifiInfoActivity.class);
                intent.putExtra("wifi_networkId", activity.retryCount);
                intent.putExtra("adding_device_type", 1);
                activity.startActivity(intent);
                // Finishing right after startActivity keeps this screen off the back stack once
                // the next step opens.
                activity.finish();
                break;
            case 1:
                WifiHelper.removeHotspot();
                Logger.toast(activity, activity.getString(R.string.hotspot_connect_failed));
                activity.handler.post(activity.startRunnable);
                activity.hideLoading();
                break;
        }
    }
}
