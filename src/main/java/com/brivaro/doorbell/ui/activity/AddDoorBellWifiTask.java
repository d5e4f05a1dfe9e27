/*
 * Handles a hotspot search that has not succeeded. If the activity is still waiting, it re-enables
 * the saved network named by the "wifiAccount" preference, stops waiting, hides loading and shows
 * a long failure toast. If the success path already cleared waiting, it does nothing.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.wifi.WifiAdmin;
import com.brivaro.doorbell.ui.prefs.EqcamPrefs;
import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

class AddDoorBellWifiTask implements Runnable {
    final AddDoorBellAcitivty activity;

    AddDoorBellWifiTask(AddDoorBellAcitivty activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        if (activity.waiting) {
            EqcamPrefs eqcamprefs = new EqcamPrefs(activity);
            String ssid = eqcamprefs.getString("wifiAccount");
            // A missing or empty preference skips the re-enable step.
            if (!StringUtils.isEmpty(ssid)) {
                WifiAdmin.enableSavedNetwork(activity.wifiManager, ssid);
            }
            activity.waiting = false;
            activity.hideLoading();
            Logger.toastLong(activity, activity.getString(R.string.hotspot_connect_failed));
        }
    }
}
