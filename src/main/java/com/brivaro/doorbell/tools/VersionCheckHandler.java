/*
 * Receives parsed version info from the check thread, stores it on the manager, runs the version
 * comparison and broadcasts its result as a checkUpgrade intent with a boolean checkUpgradeResult
 * extra, false when the update dialog was shown. Messages are not filtered by what.
 */
package com.brivaro.doorbell.tools;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.model.VersionInfo;
import com.brivaro.icvss.util.Logger;

/**
 * A handler used to handle the version result
 * 
 */
class VersionCheckHandler extends Handler {
    final UpdateManager manager;

    VersionCheckHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        VersionInfo versionInfo = (VersionInfo) msg.obj;
        manager.setVersionInfo(versionInfo);
        boolean b = manager.checkUpdate();
        Logger.error("UpdateManager", " getVersionInfo checkUpdate: ", b);
        Intent checkUpgradeIntent = new Intent("checkUpgrade");
        checkUpgradeIntent.putExtra("checkUpgradeResult", b);
        manager.context.sendBroadcast(checkUpgradeIntent);
    }

}
