/*
 * Calls from the client core to the base harness's doorbell, with ShadowVideoCall and
 * ShadowTransportRelayPeer in place of the native call and relay code. Each test logs in, starts a
 * call on DB01 and checks the messages the doorbell got, through atBell and find matching method,
 * state and optionally sid. bell.calls flags make the doorbell's P2P or relay fail, and
 * ShadowTransportRelayPeer.refuse makes the client unable to join a relay.
 */
package com.brivaro.icvss.core.module.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivaro.icvss.api.ClientFactory;
import com.brivaro.icvss.api.CoreTestBase;
import com.brivaro.icvss.stub.jni.ShadowTransportRelayPeer;
import com.brivaro.icvss.stub.jni.ShadowVideoCall;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

// Calls to the stand-in doorbell through the app's client core, with the native library's shadows.
public class CallTest extends CoreTestBase {
    @Before
    public void clearCalls() {
        // The shadows' state is static, so calls from earlier tests are cleared out of CALLS, and
        // with them out of media().
        ShadowVideoCall.reset();
        ShadowTransportRelayPeer.refuse = false;
    }

    private String callUntilPlaying() {
        loginAndList();
        // startCall returns the call's sid; the playing event marks the media as running.
        String sid = core.startCall("DB01", null, false);
        await("event", "videoplay_status_playing");
        return sid;
    }

    private JSONObject atBell(String method, String state, String sid) {
        // The lambda's match is thrown away, so the message is looked up once more after the wait.
        waitFor(() -> find(method, state, sid) != null, "doorbell gets " + method + "/" + state);
        return find(method, state, sid);
    }

    private JSONObject find(String method, String state, String sid) {
        for (JSONObject m : bell.received) {
            // A null sid matches any sid, for messages whose sid is a channel id the test does not
            // know beforehand.
            if (m.optString("method").equals(method) && m.optString("state").equals(state)
                    && (sid == null || m.optString("sid").equals(sid))) {
                return m;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, then sleeps 20 ms so the server's threads can move on, and fails with
     * the description after 10 seconds.
     */
    private void waitFor(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private ShadowVideoCall media() {
        // The most recently created call shadow.
        return ShadowVideoCall.CALLS.get(ShadowVideoCall.CALLS.size() - 1);
    }

    @Test
    public void callTakesP2PAndClosesTheUnusedRelay() throws Exception {
        String sid = callUntilPlaying();

        JSONObject update = atBell("call", "update", sid);
        assertEquals("p2p", update.getString("type"));
        // The p2p update names as its channel the sid of the punch the doorbell opened, and the
        // relay that went unused is closed.
        assertEquals(update.getString("channid"), find("punch", "open", null).getString("sid"));
        atBell("relay", "close", null);
    }

    @Test
    public void callFallsBackToRelayWhenTheDoorbellsP2PFails() throws Exception {
        bell.calls.p2pFails = true;
        String sid = callUntilPlaying();

        JSONObject update = atBell("call", "update", sid);
        assertEquals("relay", update.getString("type"));
        assertEquals(update.getString("channid"), find("relay", "open", null).getString("sid"));
        // The relay open sent to the doorbell carries srvflx 127.0.0.1.
        assertEquals("127.0.0.1", find("relay", "open", null).getString("srvflx"));
    }

    @Test
    public void whenEveryTransportFailsTheCallIsClosedAndTheDoorbellTold() throws Exception {
        bell.calls.p2pFails = true;
        bell.calls.relayFails = true;
        loginAndList();
        String sid = core.startCall("DB01", null, false);

        // With both transports failing, the doorbell gets a close under the call's sid, no media
        // is created, and no update is sent.
        atBell("call", "close", sid);
        assertTrue(ShadowVideoCall.CALLS.isEmpty());
        assertTrue(find("call", "update", sid) == null);
    }

    @Test
    public void aRelayThatCannotBeJoinedIsClosedAtTheDoorbellUnderItsSid() throws Exception {
        bell.calls.p2pFails = true;
        ShadowTransportRelayPeer.refuse = true;
        loginAndList();
        core.startCall("DB01", null, false);

        // The inner wait takes the sid of the relay open; the outer one waits for a relay close
        // under that same sid, with code 4003.
        JSONObject close = atBell("relay", "close", atBell("relay", "open", null).getString("sid"));
        assertEquals(4003, close.getInt("code"));
    }

    @Test
    public void closingTheClientHangsUpEveryCall() {
        String sid = callUntilPlaying();
        ShadowVideoCall media = media();

        // Releasing the client sends the doorbell a close for the call and destroys its media.
        ClientFactory.release();

        atBell("call", "close", sid);
        assertTrue(media.destroyed);
    }

    @Test
    public void aSecondCallHangsUpTheFirst() {
        String first = callUntilPlaying();
        ShadowVideoCall media = media();

        // A second call to the same doorbell closes and destroys the first while the new one stays
        // open.
        String second = core.startCall("DB01", null, false);
        await("event", "videoplay_status_playing");

        atBell("call", "close", first);
        assertTrue(media.destroyed);
        assertTrue(find("call", "close", second) == null);
    }
}
