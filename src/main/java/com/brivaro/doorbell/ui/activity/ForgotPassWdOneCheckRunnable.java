/*
 * Runnable that calls the activity's loadCaptcha. The handler runs it on a new thread after a
 * failed email check.
 */
package com.brivaro.doorbell.ui.activity;

class ForgotPassWdOneCheckRunnable implements Runnable {
    final ForgotPassWdOneActivity activity;

    ForgotPassWdOneCheckRunnable(ForgotPassWdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadCaptcha();
    }
}
