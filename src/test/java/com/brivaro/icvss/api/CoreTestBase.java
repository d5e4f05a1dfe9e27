package com.brivaro.icvss.api;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.core.session.PeerType;
import com.brivaro.icvss.stub.Doorbell;
import com.brivaro.icvss.stub.IcvssServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The client core as the app makes it (ClientFactory), against the stand-in server the app's
// distributeServerIp setting points at; every callback is kept as {kind, json}.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public abstract class CoreTestBase implements EventListener {
    protected final Context ctx = RuntimeEnvironment.getApplication();
    protected final List<JSONObject> events = new CopyOnWriteArrayList<>();
    protected IcvssServer server;
    protected Doorbell bell;
    protected ImageUrlResolver core;
    private int seen;

    @Before
    public void startCore() throws Exception {
        server = new IcvssServer().start();
        server.addAccount("alice", "secret");
        bell = server.addDevice("alice", "DB01", "front door");
        new UserPrefs(ctx).putString3("distributeServerIp", server.distributeAddress());
        core = ClientFactory.create(PeerType.CLIENT, this);
    }

    @After
    public void stopCore() {
        ClientFactory.release();
        server.stop();
    }

    protected String distributeHost() {
        return new UserPrefs(ctx).getString("distributeServerIp", null);
    }

    protected void login(String pwd) {
        core.login(ctx, "alice", pwd, distributeHost(), 103);
    }

    protected void loginAndList() {
        login("secret");
        await("response", "login");
        core.getDeviceInfo();
        await("event", "bdylist");
    }

    // Waits (running the main looper) for the next callback of this kind and method.
    protected JSONObject await(String kind, String method) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (; seen < events.size(); seen++) {
                JSONObject e = events.get(seen);
                if (e.optString("kind").equals(kind) && e.optJSONObject("json").optString("method").equals(method)) {
                    seen++;
                    return e.optJSONObject("json");
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        fail("no " + kind + " " + method + " in " + events);
        return null;
    }

    private void add(String kind, JSONObject json) {
        events.add(IcvssServer.json("kind", kind, "json", json == null ? new JSONObject() : json));
    }

    @Override public void onEvent(JSONObject json) { add("event", json); }
    @Override public void onResponse(JSONObject json) { add("response", json); }
    @Override public void onMessage(JSONObject json) { add("message", json); }
    @Override public void onResult(JSONObject json) { add("result", json); }
    @Override public void onCode(int code) { add("code", IcvssServer.json("method", "code", "code", code)); }
    @Override public void onDisconnect(int cause) { add("disconnect", IcvssServer.json("method", "disconnect", "cause", cause)); }
}
