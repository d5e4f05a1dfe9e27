/*
 * Confirm button handler. It saves the URL at the activity's selectedIndex as distributeServerIp,
 * sets serverIpDisplay to false, and closes the screen through finishWithResult(true).
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

class SwitchServerConfirmListener implements View.OnClickListener {
    SwitchServerConfirmListener(SwitchServerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // selectedIndex must be within serverUrls, or the array access throws
        // ArrayIndexOutOfBoundsException before anything is saved.
        String selected = this.activity.serverUrls[this.activity.selectedIndex];
        this.activity.helper.putString("distributeServerIp", selected);
        this.activity.helper.putBoolean("serverIpDisplay", false);
        this.activity.finishWithResult(true);
    }

    final SwitchServerActivity activity;
}
