/*
 * Advances an hours:minutes:seconds call timer once per second while timerRunning is set,
 * re-posting itself on the activity's handler and writing the zero-padded time into timerText.
 */
package com.brivaro.doorbell.ui.activity;

/**
 * Periodic timer task to update elapsed call duration.
 */
class CallTimerTask implements Runnable {
    final VideoCallCaptureActivity activity;

    CallTimerTask(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.timerRunning) {
            // Reposting comes first to keep the one-second cadence. Once timerRunning is false, a
            // run neither ticks nor reposts, so the loop ends.
            activity.handler.postDelayed(this, 1000);
            activity.seconds++;
            // Seconds carry into minutes at 60, and minutes into hours likewise: 00:59:59 becomes
            // 01:00:00. Hours are never wrapped.
            if (activity.seconds >= 60) {
                activity.minutes++;
                activity.seconds = activity.seconds % 60;
            }
            if (activity.minutes >= 60) {
                activity.hours++;
                activity.minutes = activity.minutes % 60;
            }
            activity.timerText.setText(activity.formatTwoDigits(activity.hours) + ":" +
                    activity.formatTwoDigits(activity.minutes) + ":" +
                    activity.formatTwoDigits(activity.seconds));
        }
    }
}
