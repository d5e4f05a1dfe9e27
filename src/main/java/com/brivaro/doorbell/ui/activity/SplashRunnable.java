/*
 * Runnable that calls the splash activity's fetchBrivaroMallInfo on whatever thread runs it.
 */
package com.brivaro.doorbell.ui.activity;

class SplashRunnable implements Runnable {
    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.fetchBrivaroMallInfo();
    }

    final SplashActivity activity;
}
