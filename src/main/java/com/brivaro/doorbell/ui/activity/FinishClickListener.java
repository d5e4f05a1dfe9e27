/*
 * Click listener that closes DevAlarmSettingActivity and sets no result of its own, whichever view
 * it is attached to.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DevAlarmSettingActivity activity;

    FinishClickListener(DevAlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onClick(View v) {
        activity.finish();
    }
}
