/*
 * Dispatches messages for the loading screen. Message 0 shows the failure dialog and 1 shows the
 * result, each using msg.obj as its text. Message 2 is a repeating login check, and 3 logs in
 * once.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

class LoadingDoorbellHandler extends Handler {
    final LoadingDoorbellActivity activity;

    LoadingDoorbellHandler(LoadingDoorbellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int command = msg.what;
        // msg.obj is cast to String for every message, so senders must attach a String or nothing.
        String data = (String) msg.obj;

        switch (command) {
            case 0:
                activity.showFailDialog(data);
                break;
            case 1:
                activity.showResult(data);
                break;
            case 2:
                // Message 2 logs in only while brivaroUser is disconnected. removeMessages runs
                // before the new send, so the check is re-posted after 15000 ms in both branches
                // and repeats every 15 s.
                if (DoorBellService.brivaroUser.isConnected()) {
                    activity.handler.removeMessages(2);
                } else {
                    BaseFragment.doorBellService.login();
                }
                activity.handler.sendEmptyMessageDelayed(2, 15000L);
                break;
            case 3:
                BaseFragment.doorBellService.login();
                break;
        }
    }
}
