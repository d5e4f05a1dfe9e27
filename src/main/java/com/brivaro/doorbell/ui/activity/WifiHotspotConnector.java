/*
 * Prepares Wi-Fi and joins the device hotspot on a worker thread. It turns off the access point if
 * it is on, enables Wi-Fi, then waits for Wi-Fi to come up. On timeout it sends failure message 1
 * to the activity's handler; if the hotspot is already connected it stops; otherwise it asks
 * hotspotHelper to connect once. running is volatile, so setRunning(false) from another thread
 * stops the wait at the next check.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.tools.wifi.HotspotHelper;

class WifiHotspotConnector implements Runnable {
    final AddDoorBellAcitivty activity;
    public volatile boolean running;

    WifiHotspotConnector(AddDoorBellAcitivty activity) {
        super();
        this.activity = activity;
        this.running = false;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void run() {
        if (HotspotHelper.isApEnabled(this.activity.wifiManager)) {
            HotspotHelper.disableAp(this.activity.wifiManager);
        }
        if (!this.activity.wifiManager.isWifiEnabled()) {
            this.activity.wifiManager.setWifiEnabled(true);
        }
        this.running = true;
        int i = 0;
        // waits up to about 20 seconds for Wi-Fi to come up, then joins the device hotspot
        do {
            if (!this.running)
                break;
            // i counts one-second sleeps from 0. The check does not trip up to i = 20, so 21
            // sleeps pass before i reaches 21 and message 1 is sent.
            if (i > 20) {
                this.activity.handler.sendEmptyMessage(1);
                running = false;
                break;
            }
            if (!this.activity.wifiManager.isWifiEnabled()) {
                i++;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            if (this.activity.isHotspotConnected()) {
                running = false;
                break;
            }
            this.activity.hotspotHelper.connect(this.activity.hotspotHelper.createConfiguration(
                    "Brivaro_Hotspot_R20_Test", "HOTSPOT_PASSWORD",
                    3));
            running = false;
            break;
        } while (true);
    }
}
