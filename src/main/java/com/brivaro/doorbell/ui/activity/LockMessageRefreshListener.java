/*
 * Layout callback for the lock-message screen; each onLayoutChanged call starts the activity's
 * refresh thread again to load messages.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.ui.view.LayoutCallback;

class LockMessageRefreshListener implements LayoutCallback {
    final LockMessageActivity activity;

    LockMessageRefreshListener(LockMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChanged() {
        activity.startRefreshThread();
    }

}
