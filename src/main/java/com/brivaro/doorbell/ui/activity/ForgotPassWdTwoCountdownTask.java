/*
 * Ticks the resend-code countdown on activity.handler. While countdownSeconds is positive, each
 * run writes it into the button label, decrements it and re-posts 1000 ms later. At 0 it restores
 * 120, the send label, the enabled state and the background. Starting from 3, the label shows 3,
 * 2, 1 and the fourth run re-enables the button.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.R;

class ForgotPassWdTwoCountdownTask implements Runnable {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoCountdownTask(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdownSeconds > 0) {
            activity.cancelButton.setText(activity.countdownSeconds + " " + activity.getString(R.string.text_resend_code));
            activity.countdownSeconds -= 1;
            activity.handler.postDelayed(activity.countdownRunnable, 1000L);
        } else {
            activity.countdownSeconds = 120;
            activity.cancelButton.setText(activity.getText(R.string.text_send_code));
            activity.cancelButton.setEnabled(true);
            activity.cancelButton.setBackgroundResource(R.drawable.selector_alertdialog_button);
        }
    }
}
