/*
 * Base for tests of the client core: startApp makes the core through ClientFactory with this test
 * as its EventListener, and stopCore releases it after each test. Each callback is appended to
 * events, and await scans them forward from the shared cursor seen, so a test reads callbacks in
 * the order they came and each one at most once.
 */
package com.brivaro.icvss.api;

import android.content.Context;

import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.DeviceTestBase;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.core.session.PeerType;
import com.brivaro.icvss.stub.IcvssServer;

import org.json.JSONObject;
import org.junit.After;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The harness with the client core as the app makes it (ClientFactory) in place of the service, this
// test its listener: every callback is kept as {kind, json}.
public abstract class CoreTestBase extends DeviceTestBase implements EventListener {
    protected final Context ctx = app;
    /**
     * A list safe to append to from any thread while next reads it by index.
     */
    protected final List<JSONObject> events = new CopyOnWriteArrayList<>();
    protected ImageUrlResolver core;
    /**
     * Index of the first event next has not yet looked at; it only moves forward during a test.
     */
    private int seen;

    @Override
    protected void startApp() {
        core = ClientFactory.create(PeerType.CLIENT, this);
    }

    @After
    public void stopCore() {
        ClientFactory.release();
    }

    protected String distributeHost() {
        return new UserPrefs(ctx).getString("distributeServerIp", null);
    }

    protected void login(String pwd) {
        // The password is sent as its md5 digest, with the distribute host read from UserPrefs.
        core.login(ctx, "alice", AppTool.md5(pwd), distributeHost(), 103);
    }

    protected void loginAndList() {
        login("secret");
        await("response", "login");
        core.getDeviceInfo();
        await("event", "bdylist");
    }

    // Waits (running the main looper) for the next callback of this kind and method.
    protected JSONObject await(String kind, String method) {
        JSONObject[] found = new JSONObject[1];
        // The one-slot array carries the match out of the lambda.
        waitFor(() -> (found[0] = next(kind, method)) != null);
        return found[0];
    }

    private JSONObject next(String kind, String method) {
        // Non-matching events are passed over for good: with [event bdylist, response login],
        // await("response", "login") leaves seen at 2 and a later await("event", "bdylist") cannot
        // find the first one.
        for (; seen < events.size(); seen++) {
            JSONObject e = events.get(seen);
            if (e.optString("kind").equals(kind) && e.optJSONObject("json").optString("method").equals(method)) {
                // Needed because the return skips the loop's own increment.
                seen++;
                return e.optJSONObject("json");
            }
        }
        return null;
    }

    private void add(String kind, JSONObject json) {
        // A null json is stored as an empty object so next can read its method without a null
        // check.
        events.add(IcvssServer.json("kind", kind, "json", json == null ? new JSONObject() : json));
    }

    @Override public void onEvent(JSONObject json) { add("event", json); }
    @Override public void onResponse(JSONObject json) { add("response", json); }
    @Override public void onMessage(JSONObject json) { add("message", json); }
    @Override public void onResult(JSONObject json) { add("result", json); }
    /**
     * Integer callbacks are wrapped with a method of "code" or "disconnect" so await can match
     * them like the others.
     */
    @Override public void onCode(int code) { add("code", IcvssServer.json("method", "code", "code", code)); }
    @Override public void onDisconnect(int cause) { add("disconnect", IcvssServer.json("method", "disconnect", "cause", cause)); }
}
