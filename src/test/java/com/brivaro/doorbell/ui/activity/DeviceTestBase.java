package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.Doorbell;
import com.brivaro.icvss.stub.IcvssServer;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

// The one test harness: the stand-in server, where user alice (password "secret") owns doorbell DB01, alice
// stored as a past login leaves her, Wi-Fi up, and the DoorBellService the Application started, created by the host.
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected IcvssServer server;
    protected Doorbell bell;
    protected DoorBellService service;

    @Before
    public void startServer() throws Exception {
        server = new IcvssServer().start();
        server.addAccount("alice", AppTool.md5("secret"));
        bell = server.addDevice("alice", "DB01", "front door");
        new UserPrefs(app).putString3("distributeServerIp", server.distributeAddress());
        AppRunner.storeAccount("alice", "secret");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DialogTool.currentDialog = null;
        startApp();
    }

    // The service the Application asked for; the network event that logs it in is left to the test.
    protected void startApp() {
        service = AppRunner.createService();
        BaseFragment.setDoorBellService(service);
    }

    @After
    public void stopServer() {
        app.onTerminate();
        server.stop();
    }

    // The account screens' user alice01 (alice@example.com, password "secret"), known to the account pages.
    protected void accountUser() {
        server.accountPages.addAccount("alice01", "secret", "alice@example.com");
    }

    // The network comes up while the app is in front: the service logs in with the stored account.
    protected void networkUp() {
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> broadcast("login") != null);
    }

    // The last broadcast sent with this action, or null.
    // A push message, as the push service hands it to the app's JpushReceiver.
    protected void push(String json) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, json);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent broadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    // The screen that an intent the app started opens: checked to be this one, then built and set up.
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void login() {
        BaseFragment.doorBellService.login();
        waitFor(() -> DoorBellService.brivaroUser.isConnected() && details() != null);
    }

    protected DeviceDetails details() {
        DeviceDetailsDao dao = new DeviceDetailsDao(app);
        dao.open();
        DeviceDetails d = dao.findByBidAndUser(bell.bid, "alice");
        dao.close();
        return d;
    }

    // The doorbell's status push names it this type; waits until the device list holds it.
    protected void pushType(int type) {
        bell.role = type;
        bell.setStatus(1);
        waitFor(() -> storedBell().getType() == type);
    }

    // The doorbell's row in the device list the app keeps.
    protected BuddyInfo storedBell() {
        BuddyInfoDao buddies = new BuddyInfoDao(app);
        buddies.open();
        BuddyInfo info = buddies.findByBidAndUserName(bell.bid, "alice");
        buddies.close();
        return info;
    }

    // Runs the main looper, its clock 20 ms a step, until the condition holds (10 s at most).
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    // The last message with this method that the doorbell received.
    protected JSONObject sentToBell(String method) {
        waitFor(() -> last(bell.received, method) != null);
        return last(bell.received, method);
    }

    protected static JSONObject last(List<JSONObject> messages, String method) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).optString("method").equals(method)) {
                return messages.get(i);
            }
        }
        return null;
    }
}
