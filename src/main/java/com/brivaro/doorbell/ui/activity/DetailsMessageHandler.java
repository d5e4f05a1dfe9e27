/*
 * Shows one of two non-cancelable text dialogs on DoorBellDetailsActivity depending on the message
 * code and records the matching pendingAction (4 or 5). It then hides the loading indicator.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;

class DetailsMessageHandler extends Handler {
    final DoorBellDetailsActivity activity;

    DetailsMessageHandler(DoorBellDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String message;
        switch (msg.what) {
            case 0:
                // Each case removes the other code's queued message from activity.uiHandler, so
                // when both were queued only the one handled first shows its dialog.
                activity.uiHandler.removeMessages(1);
                message = activity.getString(R.string.jpush_cancel_msg);
                activity.pendingAction = 4;
                activity.getDialogTool().showTextDialog(message).setCancelable(false);
                break;
            case 1:
                activity.uiHandler.removeMessages(0);
                message = activity.getString(R.string.jpush_push_msg);
                activity.pendingAction = 5;
                activity.getDialogTool().showTextDialog(message).setCancelable(false);
                break;
        }
        // Runs for every message, including codes other than 0 and 1.
        activity.hideLoading();
    }
}
