/*
 * Zeroes lastOrientation, frameCount and frameIndex and sets pageActive, then queues message 8 one
 * second later on the activity's handler to begin the once-per-second clock.
 */
package com.brivaro.doorbell.ui.activity;

/**
 * Thread that resets and starts the call timer.
 */
class TimerResetThread extends Thread {
    final VideoCallCapture_R26Activity activity;

    TimerResetThread(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lastOrientation = 0;
        activity.frameCount = 0;
        activity.frameIndex = 0;
        activity.pageActive = true;
        activity.handler.sendEmptyMessageDelayed(8, 1000);
    }
}
