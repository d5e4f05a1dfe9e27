package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.stub.HotspotDoorbell;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;

public class InputWifiInfoActivityTest extends DeviceTestBase {
    private InputWifiInfoActivity open(Intent intent) throws Exception {
        // The Wi-Fi connection info is set before the activity is built, so it is already in place
        // from the screen's first lifecycle call.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.5.23"));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        return Robolectric.buildActivity(InputWifiInfoActivity.class, intent).setup().get();
    }

    private void submit(InputWifiInfoActivity activity, String ssid, String pwd) {
        ((EditText) activity.findViewById(R.id.edit_ssid)).setText(ssid);
        ((EditText) activity.findViewById(R.id.edit_wifiPwd)).setText(pwd);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void doorbellTakesTheWifiThenTheLoadingScreenOpens() throws Exception {
        HotspotDoorbell doorbell = new HotspotDoorbell(server, "DB02", "new bell", "pw123456").start();
        try {
            InputWifiInfoActivity activity = open(new Intent(app, InputWifiInfoActivity.class).putExtra("adding_device_type", 1));
            submit(activity, "home", "pw123456");
            // pendingSuccess turns true once the doorbell has answered, after which the request it
            // received can be inspected.
            waitFor(() -> activity.pendingSuccess);

            // The doorbell must receive an add_device request whose param array holds the SSID at
            // index 0 and the signed-in user at index 2.
            JSONArray param = doorbell.request.getJSONArray("param");
            assertEquals("add_device", doorbell.request.getString("method"));
            assertEquals("home", param.getString(0));
            assertEquals("alice", param.getString(2));
            // The move to LoadingDoorbellActivity comes later, so the main looper is advanced 2
            // seconds before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoadingDoorbellActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Stopped in finally, so the doorbell is stopped even when an assertion fails.
            doorbell.stop();
        }
    }

    @Test
    public void aRefusedPasswordShowsTheFailure() throws Exception {
        HotspotDoorbell doorbell = new HotspotDoorbell(server, "DB02", "new bell", "pw123456").start();
        try {
            InputWifiInfoActivity activity = open(new Intent(app, InputWifiInfoActivity.class).putExtra("adding_device_type", 1));
            // The doorbell expects pw123456, so wrong is refused. The test waits for the failure
            // toast, and no screen may start.
            submit(activity, "home", "wrong");
            String failure = activity.getString(R.string.prompt_no_wifiinfo);
            waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            doorbell.stop();
        }
    }
}
