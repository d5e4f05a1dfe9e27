/*
 * Click listener that finishes the first forgot-password screen when its view is tapped.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

class ForgotPassWdOneBackListener implements View.OnClickListener {
    final ForgotPassWdOneActivity activity;

    ForgotPassWdOneBackListener(ForgotPassWdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
