package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.R;

class ForgotPassWdTwoCountdownTask implements Runnable {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoCountdownTask(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdown > 0) {
            activity.sendCodeButton.setText(activity.countdown + " " + activity.getString(R.string.text_resend_code));
            activity.countdown -= 1;
            activity.handler.postDelayed(activity.countdownTask, 1000L);
        } else {
            activity.countdown = 120;
            activity.sendCodeButton.setText(activity.getText(R.string.text_send_code));
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setBackgroundResource(R.drawable.selector_alertdialog_button);
        }
    }
}
