/*
 * Drives a doorbell call answered with video through its controls. Setup resets the recorded media
 * calls, logs in, starts the screen for the doorbell with voice-only off, creates its surface and
 * waits until it plays. The tests then read the first recorded media call and the messages the
 * doorbell received.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.stub.IcvssServer;
import com.brivaro.icvss.stub.jni.ShadowVideoCall;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

// The video answer of a ring.
public class VideoCallDefaultActivityTest extends DeviceTestBase {
    private VideoCallDefaultActivity a;

    @Before
    public void answeredByVideo() {
        ShadowVideoCall.reset();
        bell.role = 22;
        login();
        a = Robolectric.buildActivity(VideoCallDefaultActivity.class, new Intent().putExtra("bid", bell.bid)
                .putExtra("useOnlyVoice", false)).setup().get();
        InComingCallActivityTest.surfaceCreated(a.surfaceView);
        waitFor(() -> a.isPlaying);
    }

    /**
     * True once the doorbell has received a call message with state close for this session id;
     * optString reads a missing field as an empty string, which never matches.
     */
    private boolean closedAtBell(String sid) {
        return bell.received.stream().anyMatch(m -> "call".equals(m.optString("method"))
                && "close".equals(m.optString("state")) && sid.equals(m.optString("sid")));
    }

    @Test
    public void talkAndMuteReachTheCallAndHangUpEndsBothSides() {
        ShadowVideoCall media = ShadowVideoCall.CALLS.get(0);
        View talk = a.findViewById(R.id.btn_tip_talk);
        // Holding talk must pause playback and open the microphone, releasing it must swap them
        // back, and mute then pauses both.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> media.audioPlayPaused && !media.audioRecordPaused);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> !media.audioPlayPaused && media.audioRecordPaused);
        a.findViewById(R.id.tv_mute).performClick();
        waitFor(() -> media.audioPlayPaused && media.audioRecordPaused);

        // The session id is captured before hang-up so the close message can be matched against
        // it.
        String sid = a.callerId;
        a.findViewById(R.id.tv_hangup_bg).performClick();
        waitFor(() -> closedAtBell(sid) && media.destroyed && a.isFinishing());
    }

    @Test
    public void aRingDuringTheCallShowsItsPictureAndKeepsTheCallThatTheDoorbellThenEnds() throws Exception {
        Drawable before = a.surfaceView.getBackground();
        server.media.put("F2", IcvssServer.IMAGE);
        bell.calls.ring("F2");
        // This is a reference comparison: any new background drawable means the ring's picture
        // arrived.
        waitFor(() -> a.surfaceView.getBackground() != before);
        assertFalse(a.isFinishing() || closedAtBell(a.callerId));
        bell.calls.close(a.callerId);
        waitFor(a::isFinishing);
    }
}
