/*
 * A click listener that closes the doorbell loading screen by finishing its activity.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

class LoadingDoorbellCloseListener implements View.OnClickListener {
    final LoadingDoorbellActivity activity;

    LoadingDoorbellCloseListener(LoadingDoorbellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
