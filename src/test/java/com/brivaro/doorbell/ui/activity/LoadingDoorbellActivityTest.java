package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.icvss.stub.Doorbell;
import com.brivaro.icvss.stub.HotspotDoorbell;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LoadingDoorbellActivityTest extends DeviceTestBase {
    private LoadingDoorbellActivity openAndLogIn() {
        LoadingDoorbellActivity activity = Robolectric.buildActivity(LoadingDoorbellActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private boolean opened(LoadingDoorbellActivity activity, Class<?> screen) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void theRegisteredDoorbellLeadsToTheMainScreen() throws Exception {
        HotspotDoorbell doorbell = new HotspotDoorbell(server, "DB02", "new bell", "pw");
        doorbell.registerOnNextLogin("alice");
        LoadingDoorbellActivity activity = openAndLogIn();

        waitFor(() -> opened(activity, MainFragment.class));
        assertTrue(server.accounts.get("alice").devices.contains("DB02"));
    }

    private LoadingDoorbellActivity answerAddRequest(int button) {
        LoadingDoorbellActivity activity = openAndLogIn();
        waitFor(() -> DoorBellService.brivaroUser.isConnected());
        Doorbell other = server.addDevice(null, "DB03", "shared bell");
        String reqid = server.requestAdd("alice", other);
        waitFor(() -> DialogTool.currentDialog != null && DialogTool.currentDialog.isShowing());
        DialogTool.currentDialog.findViewById(button).performClick();
        JSONObject resp = lastToServer("on_addbdy_resp");
        assertEquals(reqid, resp.optString("reqid"));
        return activity;
    }

    @Test
    public void anAddRequestCanBeAllowed() {
        LoadingDoorbellActivity activity = answerAddRequest(R.id.btn_positive);
        assertEquals(1, lastToServer("on_addbdy_resp").optInt("allow"));
        waitFor(() -> opened(activity, MainFragment.class));
        assertTrue(server.accounts.get("alice").devices.contains("DB03"));
    }

    @Test
    public void anAddRequestCanBeRefused() {
        LoadingDoorbellActivity activity = answerAddRequest(R.id.btn_negative);
        assertEquals(0, lastToServer("on_addbdy_resp").optInt("allow"));
        assertTrue(opened(activity, MainFragment.class));
        assertTrue(!server.accounts.get("alice").devices.contains("DB03"));
    }

    private JSONObject lastToServer(String method) {
        waitFor(() -> last(server.received, method) != null);
        return last(server.received, method);
    }
}
