package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.AccountPages;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

// The account screens against the stand-in server (user alice01, alice@example.com), with the service running.
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected IcvssServer server;
    protected AccountPages pages;

    @Before
    public void startServer() throws Exception {
        server = new IcvssServer().start();
        pages = server.accountPages;
        pages.addAccount("alice01", "secret", "alice@example.com");
        new UserPrefs(app).putString3("distributeServerIp", server.distributeAddress());
    }

    @After
    public void stopServer() {
        app.onTerminate();
        server.stop();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) {
                return;
            }
            AppRunner.idle(100);
        }
        fail("timed out");
    }
}
