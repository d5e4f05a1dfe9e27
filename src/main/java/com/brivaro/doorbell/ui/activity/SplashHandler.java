/*
 * Drives navigation on the splash screen through handler messages. Message 3 opens LoginActivity
 * and 5 opens MainFragment, and either one then finishes the splash activity. Message 6 schedules
 * the timeout message 12 after 6 s when DoorBellService allows login, and message 3 after 2 s
 * otherwise. The timeout drops any queued 3 and 5 and sends 3 at once, so a login result that
 * never arrives still ends on the login screen.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.icvss.util.Logger;

class SplashHandler extends Handler {

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = null;
        switch (msg.what) {
            case 3:
                Logger.logDebug("SplashActivity", "SplashLog, SplashReceiver INTENT_LOGIN_ACTIVITY------>");
                intent = new Intent(this.activity, LoginActivity.class);
                break;

            case 5:
                Logger.logDebug("SplashActivity", "SplashLog, SplashReceiver LOGIN_SUCCESS------>");
                intent = new Intent(this.activity, MainFragment.class);
                break;

            case 6:
                if (DoorBellService.getServiceInstance().isLoginAllowed()) {
                    this.activity.handler.sendEmptyMessageDelayed(12, 6000L);
                } else {
                    this.activity.handler.sendEmptyMessageDelayed(3, 2000L);
                }
                break;

            case 12:
                Logger.logDebug("SplashActivity", "SplashLog, HANDLER_MSG_LOGIN_TIMEOUT------>");
                // Pending 3 and 5 are removed first, so this path opens only the login screen and
                // not one already queued from a late result.
                this.activity.handler.removeMessages(3);
                this.activity.handler.removeMessages(5);
                this.activity.handler.sendEmptyMessage(3);
                break;
        }

        // The first navigation message calls finish, which makes isFinishing true. Any later 3 or
        // 5 then starts nothing.
        if (intent != null && !this.activity.isFinishing()) {
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    final SplashActivity activity;
}
