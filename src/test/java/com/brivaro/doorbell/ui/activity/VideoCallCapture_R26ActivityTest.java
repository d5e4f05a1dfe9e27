/*
 * Drives the call screen that is started with inComingFlag for a doorbell that has lock L1.
 * @Before sets the role, lock and login as in the voice-only test and then calls pushType(21).
 * open() builds the activity and keeps its controller so configuration changes can be replayed.
 * playing() also reports the surface as created and waits for isPlaying. media() returns the most
 * recently recorded ShadowVideoCall. The tests cover talk, mute and snapshot, a cancelled
 * hold-to-talk, the loading timeout, landscape layout, PIN unlock, and hang-up from either side.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.stub.IcvssServer;
import com.brivaro.icvss.stub.jni.ShadowVideoCall;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

public class VideoCallCapture_R26ActivityTest extends DeviceTestBase {
    /**
     * Set by each open(). configurationChange later replays orientation changes on the activity it
     * holds.
     */
    private ActivityController<VideoCallCapture_R26Activity> controller;

    @Before
    public void doorbellWithLock() {
        ShadowVideoCall.reset();
        bell.role = 22;
        server.locks.add(IcvssServer.json("lid", "L1", "devid", bell.bid, "nick", "gate lock"));
        login();
        waitFor(() -> broadcast("lockListRefresh") != null);
        pushType(21);
    }

    // The call screen as the device page's call button opens it.
    private VideoCallCapture_R26Activity open() {
        controller = Robolectric.buildActivity(VideoCallCapture_R26Activity.class,
                new Intent().putExtra("bid", bell.bid).putExtra("inComingFlag", true)).setup();
        return controller.get();
    }

    // The surface comes up, the call starts and plays through the native stand-in.
    private VideoCallCapture_R26Activity playing() {
        VideoCallCapture_R26Activity a = open();
        InComingCallActivityTest.surfaceCreated(a.surfaceView);
        waitFor(() -> a.isPlaying);
        return a;
    }

    private static ShadowVideoCall media() {
        // The last entry is taken because one test can open two calls, and each needs its own
        // record.
        return ShadowVideoCall.CALLS.get(ShadowVideoCall.CALLS.size() - 1);
    }

    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void callPlaysAndTalkMuteAndSnapshotReachIt() {
        VideoCallCapture_R26Activity a = playing();
        // The call message's "to" must be the doorbell's uid. The surface layout is hidden and the
        // remote unlock row is shown.
        assertEquals(bell.uid, sentToBell("call").optString("to"));
        assertEquals(View.GONE, a.surfaceLayout.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_remoteUnLock).getVisibility());
        ShadowVideoCall media = media();

        touch(a.findViewById(R.id.btn_dialMic), MotionEvent.ACTION_DOWN);
        waitFor(() -> media.audioPlayPaused && !media.audioRecordPaused);
        touch(a.findViewById(R.id.btn_dialMic), MotionEvent.ACTION_UP);
        waitFor(() -> !media.audioPlayPaused && media.audioRecordPaused);
        a.findViewById(R.id.tv_mute).performClick();
        waitFor(() -> media.audioPlayPaused && media.audioRecordPaused);

        a.findViewById(R.id.tv_camera).performClick();
        File dir = new File(a.recordFilePath);
        waitFor(() -> dir.list() != null && dir.list().length == 1 && dir.list()[0].endsWith(".jpg"));
    }

    @Test
    public void aHoldToTalkThatTheSystemCancelsGoesBackToListening() {
        VideoCallCapture_R26Activity a = playing();
        ShadowVideoCall media = media();
        touch(a.findViewById(R.id.btn_dialMic), MotionEvent.ACTION_DOWN);
        waitFor(() -> media.audioPlayPaused && !media.audioRecordPaused);
        // ACTION_CANCEL ends talking just as ACTION_UP does: playback resumes and recording
        // pauses.
        touch(a.findViewById(R.id.btn_dialMic), MotionEvent.ACTION_CANCEL);
        waitFor(() -> !media.audioPlayPaused && media.audioRecordPaused);
    }

    @Test
    public void withoutPictureTheLoadingEndsInItsTimeoutTip() {
        // Without surfaceCreated no picture arrives. Advancing the main looper by 25 s runs the
        // screen's timeout, which replaces the loading icon with statusText.
        VideoCallCapture_R26Activity a = open();
        assertEquals(View.VISIBLE, a.loadingIcon.getVisibility());
        assertEquals(View.GONE, a.statusText.getVisibility());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(View.VISIBLE, a.statusText.getVisibility());
        assertEquals(View.GONE, a.loadingIcon.getVisibility());
    }

    @Test
    public void landscapeHidesThePortraitControlsAndShowsTheSideLock() {
        VideoCallCapture_R26Activity a = playing();
        assertEquals(View.VISIBLE, a.bottomToolbar.getVisibility());
        // setQualifiers changes the resource configuration and configurationChange delivers it.
        // The checks read the same instance a, so its own fields must reflect landscape. Going
        // back to +port restores the toolbar and hides the side lock button.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(a.isLandscape);
        assertEquals(View.GONE, a.bottomToolbar.getVisibility());
        assertEquals(View.VISIBLE, a.landscapeLockButton.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, a.bottomToolbar.getVisibility());
        assertEquals(View.GONE, a.landscapeLockButton.getVisibility());
    }

    private void unlock(VideoCallCapture_R26Activity a, String pin) {
        a.findViewById(R.id.linear_remoteUnLock).performClick();
        a.messageInput.setText(pin);
        // messageInput and dialogConfirmButton belong to the PIN dialog that the unlock row opens.
        a.dialogConfirmButton.performClick();
    }

    @Test
    public void unlockWithTheRightPinShowsSuccessAndAWrongOneItsError() {
        bell.lockPins.put("L1", "123456");
        VideoCallCapture_R26Activity a = playing();
        unlock(a, "123456");
        assertEquals("L1", sentToBell("zigbee_open_lock").optString("lid"));
        waitFor(() -> !a.paused);
        // The success text is the menuTitles entry at the index where menuValues holds 1. For
        // example, menuValues {0, 1} selects menuTitles[1].
        assertEquals(a.menuTitles[Arrays.stream(a.menuValues).boxed().toList().indexOf(1)], a.statusText.getText().toString());

        unlock(a, "654321");
        waitFor(() -> !a.paused);
        // A wrong PIN puts permission_password_err_tip in durationText, whereas success wrote to
        // statusText.
        assertEquals(a.getString(R.string.permission_password_err_tip), a.durationText.getText().toString());
    }

    @Test
    public void hangUpEndsBothSidesAndTheDoorbellCanEndTheCall() throws Exception {
        VideoCallCapture_R26Activity a = playing();
        ShadowVideoCall media = media();
        // Unlike the voice-only screen, this hang-up finishes at once without a confirmation
        // dialog. callId is read afterwards to match the close message.
        a.findViewById(R.id.tv_hangup_bg).performClick();
        assertTrue(a.isFinishing());
        String sid = a.callId;
        // Waits until the last "call" message at the doorbell is a close for this sid and the
        // media call is destroyed.
        waitFor(() -> {
            JSONObject close = last(bell.received, "call");
            return close != null && "close".equals(close.optString("state")) && sid.equals(close.optString("sid")) && media.destroyed;
        });

        VideoCallCapture_R26Activity b = playing();
        ShadowVideoCall ended = media();
        // Closing from the doorbell side destroys the second call's media and finishes b.
        bell.calls.close(b.callId);
        waitFor(() -> b.isFinishing() && ended.destroyed);
    }
}
