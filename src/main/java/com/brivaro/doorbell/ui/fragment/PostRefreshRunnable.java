/*
 * Posted by DeviceFragment.onBuddyReady to run 20 ms later, so updateCircleLayout reads bounds
 * after layout.
 */
package com.brivaro.doorbell.ui.fragment;

class PostRefreshRunnable implements Runnable {
    final DeviceFragment fragment;

    PostRefreshRunnable(DeviceFragment deviceFragment) {
        this.fragment = deviceFragment;
    }

    @Override
    public void run() {
        this.fragment.updateCircleLayout();
    }
}
