/*
 * Checks that the loading screen leads to MainFragment once doorbell DB02 belongs to alice on the
 * server. openAndLogIn builds the screen and advances the main looper 2 seconds. opened peeks at
 * the next started activity without consuming it, so waitFor can poll it repeatedly.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.icvss.stub.HotspotDoorbell;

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
        // The final assertion confirms that DB02 ends up in alice's device list on the server
        // after this login.
        doorbell.registerOnNextLogin("alice");
        LoadingDoorbellActivity activity = openAndLogIn();

        waitFor(() -> opened(activity, MainFragment.class));
        assertTrue(server.accounts.get("alice").devices.contains("DB02"));
    }
}
