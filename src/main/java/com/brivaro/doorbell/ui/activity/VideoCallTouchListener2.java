package com.brivaro.doorbell.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoCallTouchListener2 implements View.OnTouchListener {
    final VideoCallDefaultActivity activity;

    VideoCallTouchListener2(VideoCallDefaultActivity videocalldefaultactivity) {
        super();
        this.activity = videocalldefaultactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Down cancels pending
        // message 2, and up or cancel schedules it 6 s later.
        switch (motionevent.getAction()) {
            default :
                break;
            case 0 :
            	activity.timerHandler.removeMessages(2);
            	activity.setControlsVisible(true);
            	break;
            case 1 :
            case 3 :
            	activity.timerHandler.sendEmptyMessageDelayed(2, 6 * 1000L);
                activity.setControlsVisible(false);
                break;
        }
        // Every touch is consumed, so the view's own touch handling does not run.
        return true;
    }
}
