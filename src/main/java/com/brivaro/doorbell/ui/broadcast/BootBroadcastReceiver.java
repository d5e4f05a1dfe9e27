/*
 * Starts DoorBellService once the device finishes booting. Every action delivered to this receiver
 * is logged, but only ACTION_BOOT_COMPLETED leads to the service start; other actions stop after
 * the log line.
 */
package com.brivaro.doorbell.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction().toString();
        Logger.print("BootBroadcastReceiver", " BootBroadcastReceiverLogs, BootBroadcastReceiver action------->", action);

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            Intent serviceIntent = new Intent(context, DoorBellService.class);
            context.startService(serviceIntent);
        }
    }
}
