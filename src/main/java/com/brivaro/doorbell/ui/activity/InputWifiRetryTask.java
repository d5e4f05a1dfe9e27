/*
 * Re-reads the local IP address into the activity, then sends the configuration packet again, in
 * that order.
 */
package com.brivaro.doorbell.ui.activity;

class InputWifiRetryTask implements Runnable {
    final InputWifiInfoActivity activity;

    InputWifiRetryTask(InputWifiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getLocalIp(activity);
        activity.sendConfigPacket();
    }
}
