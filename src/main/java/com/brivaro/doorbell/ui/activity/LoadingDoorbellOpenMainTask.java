/*
 * Starts MainFragment through an explicit activity intent and finishes the loading screen, so Back
 * does not return to it.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;

import com.brivaro.doorbell.ui.fragment.MainFragment;

class LoadingDoorbellOpenMainTask implements Runnable {
    final LoadingDoorbellActivity activity;

    LoadingDoorbellOpenMainTask(LoadingDoorbellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainFragment.class));
        activity.finish();
    }
}
