/*
 * Reacts to messages on the add-device activity's handler. Message 2 hides the loading view and
 * cancels the gateway for the activity's gatewayId. Message 3 only hides loading, and any other
 * code is ignored.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

class Add433DeviceHandler extends Handler {
    final Add433DeviceActivity activity;

    Add433DeviceHandler(Add433DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.activity.hideLoading();
                // Removes any queued message 3 so it cannot run after this one.
                this.activity.handler.removeMessages(3);
                DoorBellService.brivaroUser.cancelGateway(this.activity.gatewayId);
                return;
            case 3:
                this.activity.hideLoading();
                return;
            default:
                return;
        }
    }
}
