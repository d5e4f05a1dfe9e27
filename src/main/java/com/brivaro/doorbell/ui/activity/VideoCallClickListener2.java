package com.brivaro.doorbell.ui.activity;

import android.view.View;

class VideoCallClickListener2 implements View.OnClickListener {
    final VideoCallDefaultActivity activity;

    VideoCallClickListener2(VideoCallDefaultActivity videocalldefaultactivity) {
        super();
        this.activity = videocalldefaultactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362229:
            	activity.finishCall();
            	break;
            case 2131362231:
            	// Mute toggles only after a call id exists, so taps before the call opens change
            	// nothing.
            	if (activity.callerId != null) {
                	activity.autoMute = !activity.autoMute;
                	activity.toggleMute();
            	}
            	break;
            case 2131362217:
            	// Restarts the 6-second delay of message 2 while controls are shown; otherwise it
            	// stays cancelled.
            	activity.timerHandler.removeMessages(2);
            	if (activity.controlsShown) {
            		activity.timerHandler.sendEmptyMessageDelayed(2, 6 * 1000L);
            	}
            	break;
            default:
            	break;
        }
    }
}
