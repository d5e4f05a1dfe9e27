package com.brivaro.doorbell.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press cancels a queued message 2 and shows the horizontal view; release reposts it after 6
 * seconds and hides the view. Returning true keeps the rest of the gesture coming here.
 */
class VideoCallTouchListener implements View.OnTouchListener {
    final VideoCallCaptureActivity activity;

    VideoCallTouchListener(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.horizontalEnabled) {
                    activity.handler.removeMessages(2);
                }
                activity.setHorizontalVisible(true);
                break;
            case MotionEvent.ACTION_UP:
                if (activity.horizontalEnabled) {
                    activity.handler.sendEmptyMessageDelayed(2, 6000);
                }
                activity.setHorizontalVisible(false);
                break;
        }
        return true;
    }
}
