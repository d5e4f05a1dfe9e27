/*
 * A click listener that closes the password-reset screen by finishing its activity, whichever view
 * it is set on.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

class ForgotPassWdTwoFinishListener implements View.OnClickListener {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoFinishListener(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
