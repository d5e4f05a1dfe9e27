/*
 * Hold-to-talk for the R26 screen: pressing enters talk mode, and releasing or cancelling leaves
 * it.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class CaptureTouchListener implements View.OnTouchListener {
    final VideoCallCapture_R26Activity activity;

    CaptureTouchListener(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In landscape, message 2 is cancelled while the finger is down and requeued 6
                // seconds after release.
                if (activity.isLandscape) {
                    activity.handler.removeMessages(2);
                }
                activity.setTalkMode(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.isLandscape) {
                    activity.handler.sendEmptyMessageDelayed(2, 6000);
                }
                activity.setTalkMode(false);
                break;
        }
        // Returning true consumes the down event, so the up or cancel of the same gesture is
        // delivered here too.
        return true;
    }
}
