/*
 * Checks connectivity once. When any network is connected it sends message 4 to activity.handler;
 * otherwise it schedules activity.timeoutTask to run after 2000 ms.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.tools.network.NetworkUtils;

class InputWifiCheckTask implements Runnable {
    final InputWifiInfoActivity activity;

    InputWifiCheckTask(InputWifiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean availableNetwork = NetworkUtils.isAnyNetworkConnected(activity);
        if (availableNetwork) {
            activity.handler.sendEmptyMessage(4);
        } else {
            activity.handler.postDelayed(activity.timeoutTask, 2000L);
        }
    }
}
