/*
 * Receives the device's reply to a Wi-Fi change while the activity is waiting for one. The first
 * broadcast clears waitingForDevice, so only one reply is acted on. On a 'changeWifi' success, the
 * new config is saved for the bid through DeviceDetailsDao and returned to the caller in the
 * resultWifiConfig extra. On failure a toast is shown and the screen stays open.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.icvss.util.Logger;

class InputWifiReceiver extends BroadcastReceiver {
    final InputWifiInfoActivity activity;

    InputWifiReceiver(InputWifiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The flag is cleared before the action is checked, so a broadcast with any other action
        // still ends the wait without showing anything.
        if (activity.waitingForDevice) {
            activity.waitingForDevice = false;
            if (action.equals("changeWifi")) {
                boolean success = intent.getBooleanExtra("changeWifiResult", false);
                activity.hideLoading();
                if (success) {
                    String newWifiConfig = intent.getStringExtra("resultWifiConfig");
                    String bid = intent.getStringExtra("bid");
                    DeviceDetailsDao dao = new DeviceDetailsDao(context);

                    dao.open();
                    dao.updateWifiConfig(newWifiConfig, bid);
                    dao.close();
                    Logger.showToast(context, context.getString(R.string.wifi_config_successful));

                    Intent data = new Intent();
                    data.putExtra("resultWifiConfig", newWifiConfig);
                    // -1 is Activity.RESULT_OK, so the caller receives the config as a successful
                    // result.
                    activity.setResult(-1, data);
                    activity.finish();
                } else {
                    Logger.showToast(context, context.getString(R.string.wifi_config_failed));
                }
            }
        }
    }
}
