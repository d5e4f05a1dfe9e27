/*
 * The login path of the client core against the test server: logging in through the distribute
 * host, saving the server address in BrivaroPrefs and fetching the device list, with 4003 for a
 * wrong password and 4005 for a silent distribute host. Other tests cover looking up the server
 * alone, logging out without a disconnect callback, the two-minute heartbeat with and without a
 * pong, a dropped connection, and ClientFactory.release stopping the engine threads.
 */
package com.brivaro.icvss.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivaro.doorbell.ui.prefs.BrivaroPrefs;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

public class LoginTest extends CoreTestBase {
    @Test
    public void logsInAtTheDistributedAddressAndGetsTheDeviceList() throws Exception {
        login("secret");
        JSONObject login = await("response", "login");
        assertEquals(4000, login.getInt("code"));
        // The address the distribute host gave out is stored under server_ip.
        assertEquals(server.address(), new BrivaroPrefs(ctx).getString("server_ip"));
        assertTrue(core.isLoggedIn());

        core.getDeviceInfo();
        JSONObject list = await("event", "bdylist");
        assertEquals("front door", list.getJSONArray("bdylist").getJSONObject(0).getString("name"));
        // The core holds the token the server issued for this account.
        assertEquals(server.accounts.get("alice").token, core.getToken());
    }

    @Test
    public void wrongPasswordEndsInTheLoginErrorCode() throws Exception {
        login("wrong");
        assertEquals(4003, await("response", "login").getInt("code"));
        assertFalse(core.isConnected());
    }

    @Test
    public void distributeHostNotAnsweringEndsIn4005() throws Exception {
        // Stopping the server's HTTP side leaves the distribute host unanswered.
        server.http().stop(0);
        login("secret");
        assertEquals(4005, await("response", "login").getInt("code"));
    }

    @Test
    public void findsTheServerAndReportsIt() throws Exception {
        core.requestServerIp(ctx, null, distributeHost());
        // The address lookup is reported as an event with an empty method, hence the empty method
        // in await.
        assertEquals(server.address(), await("event", "").getString("ip"));
        assertEquals(server.address(), new BrivaroPrefs(ctx).getString("server_ip"));
    }

    @Test
    public void logoutClosesWithoutReportingADisconnect() throws Exception {
        loginAndList();
        core.logout();
        assertFalse(core.isLoggedIn());
        // One second of looper time gives any late disconnect callback a chance to be recorded
        // before the scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (JSONObject e : events) {
            assertFalse(e.toString(), "disconnect".equals(e.getString("kind")));
        }
    }

    @Test
    public void heartbeatEveryTwoMinutesGetsItsPong() throws Exception {
        loginAndList();
        // 120 s of main-looper time sets off the heartbeat, and its pong comes back as code 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(4000, await("code", "code").getInt("code"));
        assertTrue(core.isLoggedIn());
    }

    @Test
    public void heartbeatWithoutPongLogsOutWith4002() throws Exception {
        loginAndList();
        // With pings unanswered, a ping sent by hand ends in code 4002 and a logged-out core.
        server.answerPings = false;
        core.sendPing();
        assertEquals(4002, await("code", "code").getInt("code"));
        assertFalse(core.isLoggedIn());
    }

    @Test
    public void droppedConnectionIsReported() throws Exception {
        loginAndList();
        // Stopping the server cuts the connection, which must arrive as onDisconnect.
        server.stop();
        await("disconnect", "disconnect");
        assertFalse(core.isLoggedIn());
    }

    @Test
    public void releaseStopsTheEngineAndTheConnection() throws Exception {
        loginAndList();
        ClientFactory.release();
        assertFalse(core.isLoggedIn());
        // ICVSSEngineImpl is a Thread, so after release no live thread of that class may remain.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            assertFalse(t instanceof ICVSSEngineImpl && t.isAlive());
        }
    }
}
