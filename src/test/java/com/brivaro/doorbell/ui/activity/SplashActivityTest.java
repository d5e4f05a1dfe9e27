/*
 * Checks where the splash screen leads after start. Each test runs against its own IcvssServer
 * holding account alice01 with the MD5 of "secret" and device DB01. The server's distribute
 * address is written into UserPrefs before the app starts. nextScreen starts the app's service,
 * builds the splash activity, and returns the class name of the next activity started within the
 * given time, or null. The cases are: no stored account, a stored good account, an extra login
 * broadcast while the splash waits, and a stored account the server rejects.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private IcvssServer server;

    @Before
    public void startServer() throws Exception {
        server = new IcvssServer().start();
        server.addAccount("alice01", AppTool.md5("secret"));
        server.addDevice("alice01", "DB01", "Front door");
        // Writing distributeServerIp here makes the app contact this test's server.
        new UserPrefs(RuntimeEnvironment.getApplication()).putString3("distributeServerIp", server.distributeAddress());
    }

    @After
    public void stop() {
        // The application is torn down first and the server stopped after, so the next test starts
        // with a new server and a new application.
        RuntimeEnvironment.getApplication().onTerminate();
        server.stop();
    }

    private String nextScreen(long ms) {
        AppRunner.startService();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppRunner.nextActivity(ms);
        // null when no activity was started within ms milliseconds.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutStoredAccountShowsLogin() {
        assertEquals(LoginActivity.class.getName(), nextScreen(12000));
    }

    @Test
    public void storedAccountLogsInAndShowsMain() {
        AppRunner.storeAccount("alice01", "secret");
        assertEquals(MainFragment.class.getName(), nextScreen(12000));
    }

    @Test
    public void aSecondLoginReplyBeforeTheMainScreenStillOpensItOnce() {
        AppRunner.storeAccount("alice01", "secret");
        AppRunner.startService();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idles in 20 ms steps until the first login broadcast is seen or 12 s have passed, so the
        // extra broadcast below follows the real one.
        for (long t = 0; t < 12000 && DeviceTestBase.broadcast("login") == null; t += 20) {
            AppRunner.idle(20);
        }
        // the service logs in once more (say, the network came back) while the splash waits
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("login").putExtra("code", 4000));
        // Only one main screen opens: after the first, nothing else starts within 3 s.
        assertEquals(MainFragment.class.getName(), AppRunner.nextActivity(5000).getComponent().getClassName());
        assertNull(AppRunner.nextActivity(3000));
    }

    @Test
    public void rejectedStoredAccountShowsLogin() {
        AppRunner.storeAccount("alice01", "wrong-password");
        // The server's refusal leads there, well before the splash's timeout (7 s after start) would.
        assertEquals(LoginActivity.class.getName(), nextScreen(5000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bleth_login_account_error), ShadowToast.getTextOfLatestToast());
        // The rejection arrives as a login broadcast whose code extra is 4003.
        assertEquals(4003, DeviceTestBase.broadcast("login").getIntExtra("code", 0));
    }
}
