/*
 * Cancel button handler that closes the switch-server screen through finishWithResult(false),
 * without writing any preference here.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

class SwitchServerCancelListener implements View.OnClickListener {
    SwitchServerCancelListener(SwitchServerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finishWithResult(false);
    }

    final SwitchServerActivity activity;
}
