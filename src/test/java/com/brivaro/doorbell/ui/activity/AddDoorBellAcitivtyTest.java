/*
 * Checks the first step of adding a doorbell. Next must save a network entry for the bell's
 * hotspot. Once the shadowed Wi-Fi reports a connection to that SSID, the activity must open
 * InputWifiInfoActivity with adding_device_type 1 and finish itself.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class AddDoorBellAcitivtyTest extends DeviceTestBase {
    @Test
    public void nextJoinsTheDoorbellHotspotAndOpensWifiInput() {
        AddDoorBellAcitivty activity = Robolectric.buildActivity(AddDoorBellAcitivty.class).setup().get();
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

        activity.findViewById(R.id.btn_next).performClick();

        boolean added = false;
        // SSID and preSharedKey are compared in their quoted form, and the |= lets any matching
        // entry among the configured networks pass.
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            added |= c.SSID.equals("\"Brivaro_Hotspot_R20_Test\"") && c.preSharedKey.equals("\"HOTSPOT_PASSWORD\"");
        }
        assertTrue(added);

        // A connection to the hotspot is faked on both WifiManager and ConnectivityManager, then
        // announced with a CONNECTIVITY_ACTION broadcast carrying the "networkInfo" extra.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Brivaro_Hotspot_R20_Test");
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", connected));
        // Idling the main looper delivers the broadcast and runs the work it posts before the next
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputWifiInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("adding_device_type", 0));
        assertTrue(activity.isFinishing());
    }
}
