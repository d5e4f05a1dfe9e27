/*
 * Tests the server picker opened from the login screen. The list marks the row stored under
 * distributeServerIp with service_select_success and every other row with service_select_default.
 * mark() reads which drawable a row's icon was created from. Confirming a pick finishes with
 * activityResult true and changes the host the next login contacts. This is checked by routing
 * requests for that host through a ProxySelector to the test server. Cancelling finishes with
 * activityResult false and leaves the stored address unchanged.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.doorbell.ui.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwitchServerActivityTest extends DeviceTestBase {

    /**
     * Kept so the first test can log in on the same login screen after the picker closes.
     */
    private LoginActivity login;

    private SwitchServerActivity openFromLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_server).performClick();
        return open(SwitchServerActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /**
     * getView with a null convertView builds a new row from the adapter's current state.
     * getCreatedFromResId gives the resource id the icon's drawable came from, for example
     * R.drawable.service_select_success.
     */
    private static int mark(ListView list, int row) {
        ImageView icon = (ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.iv_switchserver);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedServerIsTheOneTheNextLoginUses() throws Exception {
        String[] urls = app.getResources().getStringArray(R.array.url_array);
        accountUser();
        // urls[1] is stored first, so the picker opens with row 1 marked and row 0 plain.
        new UserPrefs(app).putString3("distributeServerIp", urls[1]);
        SwitchServerActivity sw = openFromLogin();
        ListView list = (ListView) sw.findViewById(R.id.server_url_list);
        assertEquals(R.drawable.service_select_success, mark(list, 1));
        assertEquals(R.drawable.service_select_default, mark(list, 0));

        // A click moves the mark to row 0 at once, before anything is confirmed.
        list.performItemClick(null, 0, 0);
        assertEquals(R.drawable.service_select_success, mark(list, 0));
        sw.getNavRightLayout().performClick();
        assertTrue(sw.isFinishing());
        assertTrue(shadowOf(sw).getResultIntent().getBooleanExtra("activityResult", false));
        assertFalse(new UserPrefs(app).getBoolean("serverIpDisplay"));

        // The picked host's name leads to the stand-in server, as its DNS entry would.
        List<URI> asked = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        // The default ProxySelector is global to the JVM. This one passes every other host:port
        // straight through and is put back in the finally block. For urls[0] it records the URI
        // and names the test server's distribute address as an HTTP proxy, so the request keeps
        // the picked host in its URI and its original path.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (!(uri.getHost() + ":" + uri.getPort()).equals(urls[0])) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                asked.add(uri);
                // distributeAddress must be "host:port". Without a colon, stand[1] would throw.
                String[] stand = server.distributeAddress().split(":");
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(stand[0], Integer.parseInt(stand[1]))));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            type(login, R.id.msg_user_name, "alice01");
            type(login, R.id.msg_password, "secret");
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(MainFragment.class.getName(), AppRunner.nextActivity(10000).getComponent().getClassName());
        } finally {
            ProxySelector.setDefault(system);
        }
        // The first request for the picked host asks for /icvss/distribute, which shows the login
        // went through the picked server.
        assertEquals("/icvss/distribute", asked.get(0).getPath());
    }

    @Test
    public void cancelKeepsTheServer() {
        String[] urls = app.getResources().getStringArray(R.array.url_array);
        new UserPrefs(app).putString3("distributeServerIp", urls[1]);
        SwitchServerActivity sw = openFromLogin();
        ((ListView) sw.findViewById(R.id.server_url_list)).performItemClick(null, 0, 0);
        // The left area cancels. The earlier click on row 0 is discarded, and distributeServerIp
        // still holds urls[1].
        sw.getNavLeftLayout().performClick();
        assertFalse(shadowOf(sw).getResultIntent().getBooleanExtra("activityResult", true));
        assertEquals(urls[1], new UserPrefs(app).getString("distributeServerIp"));
    }
}
