/*
 * Routes clicks on the video call screen. Hang-up ends the call, mute toggles only once a call id
 * exists, and a tap on the video area restarts the six-second timer for message 2.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import com.brivaro.doorbell.R;

class DefaultVideoCallClickListener implements View.OnClickListener {
    final VideoCallDefaultActivity activity;

    DefaultVideoCallClickListener(VideoCallDefaultActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hangup_bg:
            	activity.finishCall();
            	break;
            case R.id.tv_mute:
            	if (activity.callerId != null) {
                	activity.autoMute = !activity.autoMute;
                	activity.toggleMute();
            	}
            	break;
            case R.id.relative_videocall:
            	activity.timerHandler.removeMessages(2);
            	// The timer message is cancelled on every tap but rescheduled only while
            	// controlsShown is true, so a tap with controls hidden leaves nothing pending.
            	if (activity.controlsShown) {
            		activity.timerHandler.sendEmptyMessageDelayed(2, 6 * 1000L);
            	}
            	break;
            default:
            	break;
        }
    }
}
