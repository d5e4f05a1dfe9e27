/*
 * Shows the call controls while a finger is down and hides them on release or cancel.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class DefaultVideoCallTouchListener implements View.OnTouchListener {
    final VideoCallDefaultActivity activity;

    DefaultVideoCallTouchListener(VideoCallDefaultActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // Down cancels pending message 2, and up or cancel schedules it 6 s later.
        switch (motionevent.getAction()) {
            default :
                break;
            case MotionEvent.ACTION_DOWN :
            	activity.timerHandler.removeMessages(2);
            	activity.setControlsVisible(true);
            	break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
            	activity.timerHandler.sendEmptyMessageDelayed(2, 6 * 1000L);
                activity.setControlsVisible(false);
                break;
        }
        // Returning true for every action consumes the gesture. Without it on ACTION_DOWN, the
        // view would not receive the ACTION_UP or ACTION_CANCEL that reschedules message 2.
        return true;
    }
}
