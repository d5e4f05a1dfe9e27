/*
 * Checks the ringing screen that a doorbell call opens and the call screens it leads to, using the
 * bell and server fixtures from DeviceTestBase. ring makes the bell ring with an image stored for
 * its preview, then builds the screen the app starts. find and atBell search the call messages the
 * app sent back to the bell by state and sid, and ringRecord reads the newest stored call record.
 * Setup gives every media source a 2000 ms duration and resets ShadowVideoCall before logging in,
 * so no call state carries over between tests.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.icvss.stub.Doorbell;
import com.brivaro.icvss.stub.IcvssServer;
import com.brivaro.icvss.stub.jni.ShadowVideoCall;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

public class InComingCallActivityTest extends DeviceTestBase {
    private String sid;

    @Before
    public void loggedIn() {
        // MediaInfo of 2000 ms with offset 0 lets the ring tone be prepared and played under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowVideoCall.reset();
        bell.role = 22;
        login();
    }

    // The system creates a call screen's surface.
    static void surfaceCreated(SurfaceView view) {
        // Robolectric creates no real surface, so this calls surfaceCreated on each registered
        // callback by hand. The call screens' isPlaying and update checks below come only after
        // this call.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    // The doorbell's button is pressed: its call opens the ringing screen, built as soon as it is started.
    private InComingCallActivity ring() {
        server.media.put("F1", IcvssServer.IMAGE);
        sid = bell.calls.ring("F1");
        // The wait uses peek rather than get, so it does not consume the intent that open takes
        // next.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return open(InComingCallActivity.class, shadowOf(app).getNextStartedActivity());
    }

    // The call message with this state (and sid, unless null) that the app sent the doorbell.
    private JSONObject find(String state, String callSid) {
        // Returns the first match in arrival order, or null when none has arrived.
        return bell.received.stream().filter(m -> "call".equals(m.optString("method")) && state.equals(m.optString("state"))
                && (callSid == null || callSid.equals(m.optString("sid")))).findFirst().orElse(null);
    }

    private JSONObject atBell(String state, String callSid) {
        // Waits until the message exists, then searches again to return it, because waitFor yields
        // no value.
        waitFor(() -> find(state, callSid) != null);
        return find(state, callSid);
    }

    private CallHistory ringRecord() {
        CallHistoryDao rings = new CallHistoryDao(app);
        rings.open();
        // The lookup is by user alice and the bell's bid; the status on this record is what
        // answering changes.
        CallHistory ring = rings.findLatestByUserNameAndBid("alice", bell.bid);
        rings.close();
        return ring;
    }

    @Test
    public void aRingKeepsRingingWithItsPreviewAndVideoAnswerPlaysTheRingsOwnCall() {
        InComingCallActivity a = ring();
        assertEquals(bell.bid, a.bid);
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv_inComingImage)).getDrawable() != null);
        String dots = a.statusText.getText().toString();
        // Advancing the main looper by 700 ms must add exactly one dot to the status text; for
        // example, a text ending in two dots then ends in three.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(dots + ".", a.statusText.getText().toString());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // By now the looper has advanced 2.7 s, longer than the 2000 ms the media provider
        // reports, and the tone must still be playing.
        assertTrue(a.ringPlayer.isPlaying());

        a.findViewById(R.id.tv_VideoCall).performClick();
        // Answering by video nulls ringPlayer, finishes the screen, sets the ring record's status
        // to 1 and passes the preview image path on as onPreviewPath.
        assertNull(a.ringPlayer);
        assertTrue(a.isFinishing());
        assertEquals(1, ringRecord().getStatus());
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(a.filePath, answer.getStringExtra("onPreviewPath"));
        VideoCallDefaultActivity call = open(VideoCallDefaultActivity.class, answer);
        surfaceCreated(call.surfaceView);
        waitFor(() -> call.isPlaying);
        // The answered call must carry this ring's sid and send update for it. No open message may
        // appear, so the call reuses the ring's session.
        assertEquals(sid, call.callerId);
        atBell("update", sid);
        assertNull(find("open", null));
    }

    @Test
    public void rejectClosesTheRingAtTheDoorbellSoTheNextRingComesThroughAndVoiceAnswersIt() {
        InComingCallActivity a = ring();
        String first = sid;
        a.findViewById(R.id.tv_Hangup).performClick();
        assertTrue(a.isFinishing());
        assertNull(a.ringPlayer);
        // Rejecting starts no activity and sends close for the first sid to the bell, after which
        // a second ring comes through.
        assertNull(shadowOf(a).getNextStartedActivity());
        atBell("close", first);

        InComingCallActivity b = ring();
        // The app sends try for the new sid before voice is chosen. The voice screen then sends
        // update for that same sid, again with no open.
        atBell("try", sid);
        b.findViewById(R.id.tv_VoiceCalls).performClick();
        VideoCallCaptureActivity voice = open(VideoCallCaptureActivity.class, shadowOf(b).getNextStartedActivity());
        surfaceCreated(voice.surfaceView);
        atBell("update", sid);
        assertEquals(sid, voice.doorId);
        assertNull(find("open", null));
    }

    @Test
    public void aPushedRingAfterAnotherDoorbellsRingHasNoSessionSoItsRejectClosesNothing() {
        Doorbell gate = server.addDevice("alice", "DB02", "back door");
        gate.setStatus(1);
        // The front door rings and its started intent is consumed without opening a screen, so the
        // next started activity can only come from the push.
        bell.calls.ring("F1");
        // the front door's ring screen is started and left ringing
        waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
        // A pushed ring for DB02 carries no sid extra, so rejecting its screen must send no close.
        // 500 ms of idling gives any close time to show up.
        push("{\"method\":\"ring\",\"uid\":\"DB02\",\"fid\":\"F2\"}");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        InComingCallActivity pushed = open(InComingCallActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(gate.bid, pushed.bid);
        assertNull(pushed.getIntent().getStringExtra("sid"));
        pushed.findViewById(R.id.tv_Hangup).performClick();
        AppRunner.idle(500);
        assertNull(find("close", null));
    }

    @Test
    public void theDoorbellEndingItsRingClosesTheScreen() {
        InComingCallActivity a = ring();
        // The bell ending its ring must finish the screen and release the ring player without any
        // tap.
        bell.calls.endRing(sid);
        waitFor(a::isFinishing);
        assertNull(a.ringPlayer);
    }
}
