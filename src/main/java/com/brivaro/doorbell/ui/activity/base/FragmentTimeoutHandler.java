/*
 * Handles the timeout message (what == 1) for a fragment. If the fragment still has a timeout
 * pending, it clears the flag, cancels the fragment's file manager and shows a timeout toast on
 * the fragment's activity context; other message codes are ignored.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class FragmentTimeoutHandler extends Handler{
    final BaseFragment fragment;

    FragmentTimeoutHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (fragment.timeoutPending){
                    // Clearing the flag first means a repeated timeout message, or one arriving
                    // once the flag is already false, changes nothing.
                    fragment.timeoutPending = false;
                    Logger.info("BaseActivity"," mBaseFragmentHandler reqTimeout start...");
                    fragment.fileManager.cancel();
                    Logger.showToast(fragment.activityContext, fragment.getString(R.string.toast_action_timeout_string));

                }
                break;

            default:
                break;
        }
    }

}
