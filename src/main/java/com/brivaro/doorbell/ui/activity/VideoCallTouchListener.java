package com.brivaro.doorbell.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hold to talk: press talks (and in landscape cancels a queued message 2), release listens again
 * and reposts it after 6 seconds. Returning true keeps the rest of the gesture coming here.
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
                activity.updateSpeakerButton(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.horizontalEnabled) {
                    activity.handler.sendEmptyMessageDelayed(2, 6000);
                }
                activity.updateSpeakerButton(false);
                break;
        }
        return true;
    }
}
