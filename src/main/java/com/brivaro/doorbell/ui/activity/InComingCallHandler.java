/*
 * Drives the incoming-call screen through four message types on activity.handler. Message 0 polls
 * for the file at activity.filePath, 1 closes the screen, 2 animates dots after baseText in the
 * status line, and 3 stops the ringing. Messages 0 and 2 re-post themselves with a delay, so they
 * keep running while their conditions hold.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.tools.file.FileUtils;

class InComingCallHandler extends Handler {
    final InComingCallActivity activity;

    InComingCallHandler(InComingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!FileUtils.exists(activity.filePath)) {
                    // When the file is missing, the check is retried once after 3000 ms, and a
                    // second miss clears pending 0 messages. When the file exists, the poll
                    // repeats every 2000 ms until isCallActive returns true.
                    if (!activity.hasWaited) {
                        activity.handler.sendEmptyMessageDelayed(0, 3000L);
                        activity.hasWaited = true;
                        break;
                    }
                    activity.handler.removeMessages(0);
                    break;
                } else if (!activity.isCallActive()) {
                    activity.handler.sendEmptyMessageDelayed(0, 2000L);
                    break;
                }
                break;
            case 1:
                activity.isActive = false;
                activity.finish();
                break;
            case 2:
                // The status line cycles through baseText plus one to four dots, one step every
                // 700 ms. For example, 'Calling.' grows to 'Calling....', and the next tick resets
                // it to 'Calling.'.
                if (activity.dotCount >= 4) {
                    activity.dotBuilder.setLength(0);
                    activity.dotCount = 0;
                    activity.dotBuilder.append(activity.baseText);
                }
                activity.dotBuilder.append(".");
                activity.statusText.setText(activity.dotBuilder.toString());
                activity.dotCount += 1;
                activity.handler.sendEmptyMessageDelayed(2, 700L);
                break;
            case 3:
                activity.stopRinging();
                break;
        }
    }
}
