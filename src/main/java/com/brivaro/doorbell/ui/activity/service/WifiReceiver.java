/*
 * Reacts to a broadcast by logging the login state. Then, when login is allowed and
 * DoorBellService.brivaroUser exists, it sends the service down its background or foreground path,
 * depending on whether the app is in the foreground.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.icvss.util.Logger;

class WifiReceiver extends BroadcastReceiver {
    final DoorBellService service;

    WifiReceiver(DoorBellService s) {
        service = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // isLoginAllowed is called here for the log and called again for the check below.
        Logger.info("DoorBellService", "ERROR, WifiReceiver onReceiveloginCheck()------->",
                service.isLoginAllowed());
        if (DoorBellService.brivaroUser != null) {
        	Logger.info("DoorBellService", "ERROR, WifiReceiver icvss != null------->");
        } else {
        	Logger.info("DoorBellService", "ERROR, WifiReceiver icvss == null");
        }

        // Does nothing unless login is allowed and brivaroUser exists. appActive is cleared before
        // onAppActive runs, so that call sees it as false.
        if (!service.isLoginAllowed() || DoorBellService.brivaroUser == null) {
            Logger.info("DoorBellService", " test_ho_8 icvss == null || loginCheck error ");
        } else {
            // AppTool.isAppInForeground picks the path from appContext. A background app goes to
            // onAppBackground, with appActive left as it was.
            if (!AppTool.isAppInForeground(DoorBellService.appContext)) {
                service.onAppBackground();
            } else  {
            	service.appActive = false;
            	service.onAppActive();
            }
        }
    }
}
