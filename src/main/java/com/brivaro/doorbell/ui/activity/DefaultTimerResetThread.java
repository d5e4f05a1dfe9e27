/*
 * Zeroes the default call screen's seconds, minutes and hours, sets active, and queues message 8
 * on timerHandler one second later. This happens on the thread that runs it.
 */
package com.brivaro.doorbell.ui.activity;

/**
 * Timer reset thread for the default call screen.
 */
class DefaultTimerResetThread extends Thread {
    final VideoCallDefaultActivity activity;

    DefaultTimerResetThread(VideoCallDefaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seconds = 0;
        activity.minutes = 0;
        activity.hours = 0;
        activity.active = true;
        activity.timerHandler.sendEmptyMessageDelayed(8, 1000);
    }
}
