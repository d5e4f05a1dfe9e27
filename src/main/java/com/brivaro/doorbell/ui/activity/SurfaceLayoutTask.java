/*
 * Copies the surface view's current width and height into lastState and lastMode, then gives
 * surfaceLayout RelativeLayout params of exactly that pixel size so the two match.
 */
package com.brivaro.doorbell.ui.activity;

import android.widget.RelativeLayout;

class SurfaceLayoutTask implements Runnable {
    final VideoCallCapture_R26Activity activity;

    SurfaceLayoutTask(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lastState = activity.surfaceView.getWidth();
        activity.lastMode = activity.surfaceView.getHeight();
        activity.surfaceLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(activity.lastState, activity.lastMode));
    }
}
