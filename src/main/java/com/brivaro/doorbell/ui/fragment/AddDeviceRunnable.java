/*
 * Checks, in order, that some network is up, that it is Wi-Fi, that the user is logged in, and
 * that the fragment's own Wi-Fi test passes. The first failing check shows a toast or dialog and
 * ends the run. Only when all four pass does it start AddR22DeviceActivity with device type 5 and
 * set the left menu state.
 */
package com.brivaro.doorbell.ui.fragment;

import android.content.Intent;
import android.net.wifi.WifiManager;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.AddR22DeviceActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

class AddDeviceRunnable implements Runnable {
    final MainFragment fragment;

    AddDeviceRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isAnyNetworkConnected(this.fragment)) {
            Logger.showToast(this.fragment, this.fragment.getString(R.string.network_unavailable));
        } else if (!NetworkUtils.isWifiConnected(this.fragment)) {
            this.fragment.getDialogTool().showDialog(R.string.add_device_wifi_required);
            // Only this Wi-Fi-required branch sets the fragment's pendingAction, here to 1; the
            // other branches leave it unchanged.
            this.fragment.pendingAction = 1;
        } else if (!DoorBellService.brivaroUser.isLoggedIn()) {
            Logger.showToast(this.fragment, this.fragment.getString(R.string.add_device_not_logged_in));
        } else {
            boolean wifiAccountReady = this.fragment.isWifiConnected(
                    (WifiManager) this.fragment.getSystemService("wifi"));
            if (wifiAccountReady) {
                Intent intent = new Intent(this.fragment, AddR22DeviceActivity.class);
                intent.putExtra("adding_device_type", 5);
                // This extra is always true here, because this branch runs only when
                // wifiAccountReady is true.
                intent.putExtra("wifiAccountIsNotEmpty", wifiAccountReady);
                this.fragment.startActivity(intent);
                new AddDeviceTools(this.fragment).accessLeftMenuState(this.fragment, 0, "set");
                // Returning skips the not-ready dialog below, which is reached only when the
                // fragment's Wi-Fi test fails.
                return;
            }
            this.fragment.getDialogTool().showDialog(R.string.add_device_wifi_not_ready);
        }
    }
}
