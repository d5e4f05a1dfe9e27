/*
 * The @Before step clears ShadowVideoCall's records and gives the doorbell role 22 and lock L1. It
 * logs in and waits for the lock list refresh, then opens the call screen with useOnlyVoice true
 * and hasVideo false. It reports the screen's surface as created and waits for previewReady. The
 * tests read the recorded media call's pause flags, the messages the doorbell received, and the
 * activity's fields to check talk, mute, snapshot, lock opening and the two ways a call ends.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.icvss.stub.IcvssServer;
import com.brivaro.icvss.stub.jni.ShadowVideoCall;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

// The voice answer of a ring, for a doorbell with lock L1.
public class VideoCallCaptureActivityTest extends DeviceTestBase {
    private VideoCallCaptureActivity a;

    @Before
    public void answeredByVoice() {
        // Clears the recorded calls so CALLS.get(0) below is this test's call.
        ShadowVideoCall.reset();
        bell.role = 22;
        server.locks.add(IcvssServer.json("lid", "L1", "devid", bell.bid, "nick", "gate lock"));
        login();
        waitFor(() -> broadcast("lockListRefresh") != null);
        a = Robolectric.buildActivity(VideoCallCaptureActivity.class, new Intent().putExtra("bid", bell.bid)
                .putExtra("useOnlyVoice", true).putExtra("hasVideo", false)).setup().get();
        InComingCallActivityTest.surfaceCreated(a.surfaceView);
        waitFor(() -> a.previewReady);
    }

    private static void touch(View v, int action) {
        // Only the action differs between touches; time, position and meta state are all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void voiceCallPlaysAndTalkMuteAndSnapshotReachIt() {
        // The doorbell must have received an "open" message flagged useOnlyVoice when the screen
        // started.
        assertTrue(bell.received.stream().anyMatch(m -> "open".equals(m.optString("state")) && m.optBoolean("useOnlyVoice")));
        ShadowVideoCall media = ShadowVideoCall.CALLS.get(0);

        // Holding the talk button pauses playback and unpauses recording, and releasing swaps them
        // back. Mute then leaves both paused.
        touch(a.findViewById(R.id.call_center_switch_button), MotionEvent.ACTION_DOWN);
        waitFor(() -> media.audioPlayPaused && !media.audioRecordPaused);
        touch(a.findViewById(R.id.call_center_switch_button), MotionEvent.ACTION_UP);
        waitFor(() -> !media.audioPlayPaused && media.audioRecordPaused);
        a.findViewById(R.id.videoMuteButton).performClick();
        waitFor(() -> media.audioPlayPaused && media.audioRecordPaused);

        a.findViewById(R.id.videoCaptureButton).performClick();
        File dir = new File(a.capturePath);
        // Exactly one .jpg in capturePath means one snapshot was written.
        waitFor(() -> dir.list() != null && dir.list().length == 1 && dir.list()[0].endsWith(".jpg"));
    }

    private void unlock(String pin) {
        a.findViewById(R.id.call_lock_layout).performClick();
        a.unlockPassword.setText(pin);
        a.unlockButton.performClick();
    }

    @Test
    public void unlockWithTheRightPinShowsSuccessAndAWrongOneItsError() {
        bell.lockPins.put("L1", "123456");
        unlock("123456");
        assertEquals("L1", sentToBell("zigbee_open_lock").optString("lid"));
        waitFor(() -> !a.unlockPending);
        // The success text is the stringArray entry at the index where intArray holds 1. For
        // example, intArray {0, 1, 2} selects stringArray[1].
        assertEquals(a.stringArray[Arrays.stream(a.intArray).boxed().toList().indexOf(1)], a.lockText.getText().toString());

        unlock("654321");
        waitFor(() -> !a.unlockPending);
        assertEquals(a.getString(2131165539), a.errorText.getText().toString());
    }

    /**
     * True once the doorbell has received a "call" message with state "close" for this sid.
     */
    private boolean closedAtBell(String sid) {
        return bell.received.stream().anyMatch(m -> "call".equals(m.optString("method"))
                && "close".equals(m.optString("state")) && sid.equals(m.optString("sid")));
    }

    @Test
    public void theDoorbellEndsTheCallAndAConfirmedExitHangsUpBothSides() throws Exception {
        // Closing the call from the doorbell side makes the screen finish by itself.
        bell.calls.close(a.doorId);
        waitFor(a::isFinishing);

        // A second screen from the same intent gives a new call. Its doorId is read before hanging
        // up, so the close sent to the doorbell can be matched.
        VideoCallCaptureActivity b = Robolectric.buildActivity(VideoCallCaptureActivity.class, a.getIntent()).setup().get();
        InComingCallActivityTest.surfaceCreated(b.surfaceView);
        waitFor(() -> b.previewReady);
        String sid = b.doorId;
        b.findViewById(R.id.hangupButton).performClick();
        // Hang-up here asks for confirmation, and nothing is sent before the dialog's positive
        // button is pressed.
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> closedAtBell(sid) && b.isFinishing());
    }
}
