/*
 * When run, hides captureLayout with GONE, and does nothing if the layout has not been assigned.
 */
package com.brivaro.doorbell.ui.activity;

class HideViewTask implements Runnable {
    final VideoCallCaptureActivity activity;

    HideViewTask(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.captureLayout != null) {
            activity.captureLayout.setVisibility(android.view.View.GONE);
        }
    }
}
