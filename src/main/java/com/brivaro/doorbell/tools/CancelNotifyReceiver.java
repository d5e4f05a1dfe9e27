/*
 * Stops an update download when the notification's cancel button broadcasts: it raises the flag
 * the download loop checks after each chunk, removes notification 0, and unregisters and clears
 * the manager's receiver so registerCancelReceiver can make a new one.
 */
package com.brivaro.doorbell.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;

/**
 * cancel update BroadcastReceiver
 * 
 */
class CancelNotifyReceiver extends BroadcastReceiver {
    final UpdateManager manager;

    CancelNotifyReceiver(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("UpdateManager", " onReceiver CancelNotify");
        manager.cancelled = true;
        // 取消通知栏提示
        manager.notificationManager.cancel(0);
        // 取消广播接收器
        if (manager.cancelReceiver != null) {
            manager.context.unregisterReceiver(manager.cancelReceiver);
            manager.cancelReceiver = null;
        }
    }
}
