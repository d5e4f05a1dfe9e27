/*
 * Wraps the system WifiManager for joining a given access point: createConfiguration builds a
 * WifiConfiguration, and addNetwork registers it, enables it and asks for a reconnect.
 * getNetworkId and disableNetwork let a caller note the current network by id and later switch it
 * off. The static access point methods reach WifiManager methods by reflection and fall back
 * quietly when a call fails.
 */
package com.brivaro.doorbell.tools.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins the doorbell's own access point: keeps the current network id, builds and enables the
 * hotspot configuration, and turns the phone's own access point off.
 */
public class HotspotHelper {
    private final WifiManager wifiManager;

    public HotspotHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled(Context context) {
        return wifiManager.isWifiEnabled();
    }

    public void enableWifi() {
        wifiManager.setWifiEnabled(true);
    }

    public int getNetworkId() {
        // WifiInfo gives -1 when no network is connected.
        return wifiManager.getConnectionInfo().getNetworkId();
    }

    public void disableNetwork(int networkId) {
        wifiManager.disableNetwork(networkId);
    }

    /** type 3 is WPA/WPA2 with a pre-shared key; any other type is an open network. */
    public WifiConfiguration createConfiguration(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a literal SSID inside double quotes, so abc is stored as
        // "abc".
        config.SSID = "\"" + ssid + "\"";
        if (type == 3) {
            // Quoted as well, which marks it as a text passphrase rather than a hex key.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    public int addNetwork(WifiConfiguration config) {
        int networkId = wifiManager.addNetwork(config);
        // The true flag disables the other configured networks, so the device turns to this one.
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
        return networkId;
    }

    public int connect(WifiConfiguration config) {
        return addNetwork(config);
    }

    public static boolean isApEnabled(WifiManager manager) {
        try {
            // Any reflection failure, a missing method included, reads as off.
            return (Boolean) manager.getClass().getMethod("isWifiApEnabled").invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }

    public static void disableAp(WifiManager manager) {
        try {
            // A null configuration with false asks for the access point to be switched off; a
            // failure is only logged.
            manager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                    .invoke(manager, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
