package com.brivaro.doorbell.ui.activity.service;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivaro.doorbell.model.LoginUserInfo;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.Doorbell;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

// The service with alice's stored account (password "secret") against the stand-in server, where
// alice owns doorbell DB01.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ServiceTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected IcvssServer server;
    protected Doorbell bell;
    protected DoorBellService service;

    @Before
    public void startService() throws Exception {
        server = new IcvssServer().start();
        server.addAccount("alice", "secret");
        bell = server.addDevice("alice", "DB01", "front door");
        UserPrefs prefs = new UserPrefs(app);
        prefs.putString("distributeServerIp", server.distributeAddress());
        prefs.putString("userName", "alice");
        prefs.putBoolean("automaticLogon", true);
        LoginUserDao accounts = new LoginUserDao(app);
        accounts.open();
        accounts.insert(new LoginUserInfo("alice", "secret", "secret", "0", "alice@example.com", 0));
        accounts.close();
        service = Robolectric.setupService(DoorBellService.class);
    }

    @After
    public void stopService() {
        DoorBellService.brivaroManager.release();
        server.stop();
    }

    // The network comes up while the app is in front: the service logs in with the stored account.
    protected void networkUp() {
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> broadcast("login") != null);
    }

    // Runs the main looper until the condition holds (10 s at most).
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        fail("condition not met");
    }

    // The last broadcast sent with this action, or null.
    protected Intent broadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }
}
