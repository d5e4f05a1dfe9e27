/*
 * Runs off the main thread to fetch version info and, only when one was parsed, posts it as
 * message 3 to the manager's check handler; a failed fetch posts nothing.
 */
package com.brivaro.doorbell.tools;

import android.os.Message;

import com.brivaro.doorbell.model.VersionInfo;

/**
 * A Runnable used to check the version info
 * 
 */
class UpdateCheckTask implements Runnable {
    final UpdateManager manager;

    UpdateCheckTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        VersionInfo versionInfo = manager.fetchVersionInfo();
        if (versionInfo != null) {
            Message msg = new Message();
            msg.obj = versionInfo;
            msg.what = 3;
            manager.checkHandler.sendMessage(msg);
        }
    }

}
