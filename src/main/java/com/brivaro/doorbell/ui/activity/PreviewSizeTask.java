/*
 * Passes the video container's size and edges, plus the screen size, to the surface view. Views
 * report 0 size before layout, so the values are meaningful only once the container has been laid
 * out. The bounds are passed in the order top, bottom, right, left.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.tools.ScreenUtil;

class PreviewSizeTask implements Runnable {
    final VideoCallCapture_R26Activity activity;

    PreviewSizeTask(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int height = activity.videoContainer.getHeight();
        int width = activity.videoContainer.getWidth();
        activity.surfaceView.setFatherSize(width, height);
        activity.surfaceView.setFatherBounds(
                activity.videoContainer.getTop(),
                activity.videoContainer.getBottom(),
                activity.videoContainer.getRight(),
                activity.videoContainer.getLeft());
        activity.surfaceView.setScreenSize(
                ScreenUtil.getScreenWidth(activity.getApplicationContext()),
                ScreenUtil.getScreenHeight(activity.getApplicationContext()));
    }
}
