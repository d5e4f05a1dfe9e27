/*
 * Runs the Wi-Fi setup screen's UI steps for messages 2 to 7 on activity.handler. Message 2 starts
 * waiting for the device, arms the 2000 ms timeout task and may reconnect to the saved network.
 * Message 4 opens LoadingDoorbellActivity at most once per pendingSuccess. Messages 3, 5, 6 and 7
 * each hide the loading view, and 3 and 7 also release wifiHelper.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.ToastUtil;
import com.brivaro.icvss.util.Logger;

class InputWifiResultHandler extends Handler {
    final InputWifiInfoActivity activity;

    InputWifiResultHandler(InputWifiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.startWaiting();
                activity.handler.postDelayed(activity.timeoutTask, 2000L);
                Logger.showPromptRes(activity, R.string.prompt_start_smart_configure);
                // On API levels above 16 and brands other than "Letv", the saved networkId is
                // reconnected through helper2 unless it is 0, and wifiHelper is kept. Otherwise
                // wifiHelper is released.
                if ((Build.VERSION.SDK_INT > 16) && (!Build.BRAND.equals("Letv"))) {
                    if (activity.networkId != 0)
                        activity.helper2.connectNetwork(activity.networkId);
                    break;
                }
                activity.wifiHelper.release();
                break;
            case 3:
                activity.hideLoading();
                activity.wifiHelper.release();
                Logger.showToast(activity, activity.getString(R.string.prompt_no_wifiinfo));
                break;
            case 4:
                // pendingSuccess is cleared first, so a repeated message 4 does not open the next
                // screen twice.
                if (activity.pendingSuccess) {
                    activity.pendingSuccess = false;
                    activity.hideLoading();
                    Intent intent = new Intent(activity, LoadingDoorbellActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 5:
                activity.hideLoading();
                // Duration 1 is Toast.LENGTH_LONG; the screen finishes right after the toast.
                Toast.makeText(activity,
                        activity.getString(R.string.door_failed_init_bell_failed), 1).show();
                activity.finish();
                break;
            case 6:
                activity.hideLoading();
                ToastUtil.showToast(activity, activity.getString(R.string.smart_config_invalid_ssid_info));
                break;
            case 7:
                activity.hideLoading();
                activity.wifiHelper.release();
                break;
        }
    }
}
