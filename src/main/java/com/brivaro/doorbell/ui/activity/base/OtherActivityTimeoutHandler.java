/*
 * Handles the timeout message (what == 1) for BaseOtherActivity: while a timeout is pending it
 * clears the flag, cancels the activity's file manager and shows a timeout toast, and ignores
 * other message codes.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class OtherActivityTimeoutHandler extends Handler{
    final BaseOtherActivity activity;

    OtherActivityTimeoutHandler(BaseOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.timeoutPending){
                    // Clearing the flag before acting makes a duplicate timeout message a no-op.
                    activity.timeoutPending = false;
                    Logger.info("BaseOtherActivity"," mBaseFragmentHandler reqTimeout start...");
                    activity.fileManager.cancel();
                    Logger.showToast(activity, activity.getString(R.string.toast_action_timeout_string));

                }
                break;

            default:
                break;
        }
    }

}
