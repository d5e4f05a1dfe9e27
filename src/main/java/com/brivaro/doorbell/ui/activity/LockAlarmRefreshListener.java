/*
 * Layout callback for the lock-alarm screen that starts another alarm load each time
 * onLayoutChanged fires.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.ui.view.LayoutCallback;

class LockAlarmRefreshListener implements LayoutCallback {
    final LockAlarmActivity activity;

    LockAlarmRefreshListener(LockAlarmActivity activity){
        this.activity = activity;
    }


    @Override
    public void onLayoutChanged() {
        activity.startLoad();
    }

}
