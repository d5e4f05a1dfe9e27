/*
 * Background polling loop for AppStatusService. Once per second, until the service's stopped flag
 * is set, it checks whether the app is in the foreground and calls onBackground on each check that
 * finds it is not.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.util.Log;

class AppStatusThread extends Thread {
    final AppStatusService statusService;

    AppStatusThread(AppStatusService statusService) {
        this.statusService = statusService;
    }

    @Override
    public void run() {
        try {
            // An interrupt during sleep also ends the loop, through the catch below.
            while (!statusService.stopped) {
                Thread.sleep(1000);
                if (statusService.isForeground()) {
                    Log.v("AppStatusService", "前台运行");
                } else {
                    Log.v("AppStatusService", "后台运行");
                    statusService.onBackground();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
