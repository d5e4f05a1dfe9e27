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
            	activity.hangUp();
            	break;
            case 2131362231:
            	// Mute toggles only after a call id exists, so taps before the call opens change
            	// nothing.
            	if (activity.callId != null) {
                	activity.isMuted = !activity.isMuted;
                	activity.applyMuteState();
            	}
            	break;
            case 2131362217:
            	// Restarts the 6-second delay of message 2 while controls are shown; otherwise it
            	// stays cancelled.
            	activity.handler.removeMessages(2);
            	if (activity.controlsShown) {
            		activity.handler.sendEmptyMessageDelayed(2, 6 * 1000L);
            	}
            	break;
            default:
            	break;
        }
    }
}
