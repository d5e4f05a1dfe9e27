/*
 * Runs the video call screen's delayed tasks: 3 hides loading and 4 applies the background image
 * from path. Message 8 is a once-per-second call timer that reschedules itself.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

class VideoCallTimerHandler extends Handler {
    final VideoCallDefaultActivity activity;

    VideoCallTimerHandler(VideoCallDefaultActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 3:
            	activity.hideLoading();
            	break;
            case 4:
            	if (activity.path != null) {
            		activity.setBackgroundFromFile(activity.path);
        		}
            	break;
            case 8:
                if (activity.active) {
                    activity.seconds++;
                } else {
                    // Once active is false, the timer neither counts nor reschedules, so it stays
                    // stopped until message 8 is sent again.
                    break;
                }
                // Carry example: at 0:59:59 the tick makes seconds 60. That becomes minutes 60 and
                // seconds 0, then hours 1 and minutes 0.
                if (activity.seconds >= 60) {
                    activity.minutes++;
                    activity.seconds = activity.seconds % 60;
                }
                if (activity.minutes >= 60) {
                    activity.hours++;
                    activity.minutes = activity.minutes % 60;
                }
                activity.timeText.setText((new StringBuilder()).append(activity.twoDigits(activity.hours)).append(":").append(activity
                        .twoDigits(activity.minutes)).append(":").append(activity.twoDigits(activity.seconds)));
                activity.timerHandler.sendEmptyMessageDelayed(8, 1000L);
                break;
            default :
                break;
        }
    }
}
