/*
 * Ends a wait for the device once its delay expires. If waitingForDevice is still set, it clears
 * the flag, hides the loading view and shows the timeout prompt; if a reply has already cleared
 * the flag, it does nothing.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class InputWifiTimeoutTask implements Runnable {
    final InputWifiInfoActivity activity;

    InputWifiTimeoutTask(InputWifiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.waitingForDevice) {
            activity.waitingForDevice = false;
            activity.hideLoading();
            Logger.showPrompt(activity, activity.getString(R.string.prompt_configure_timeout));
        }
    }
}
