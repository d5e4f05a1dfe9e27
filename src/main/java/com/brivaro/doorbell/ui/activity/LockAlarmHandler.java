/*
 * Main-thread handler that closes the alarm list's pull indicators: message 0 finishes a refresh
 * and message 1 finishes a load-more. Any other code is ignored.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

class LockAlarmHandler extends Handler {
    final LockAlarmActivity activity;

    LockAlarmHandler(LockAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                activity.listView.finishRefresh();
                break;
            case 1:
                activity.listView.finishLoadMore();
                break;
        }
    }
}
