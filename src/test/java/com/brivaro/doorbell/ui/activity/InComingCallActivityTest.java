package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.icvss.stub.IcvssServer;
import com.brivaro.icvss.stub.jni.ShadowVideoCall;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import cn.jpush.android.api.JPushInterface;

public class InComingCallActivityTest extends DeviceTestBase {
    @Before
    public void loggedIn() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowVideoCall.reset();
        login();
        storeDevice(22);
    }

    // The system creates a call screen's surface.
    static void surfaceCreated(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    // The doorbell rings (its preview uploaded to the server): its push opens the ringing screen once the preview is downloaded.
    private InComingCallActivity ring() {
        server.media.put("F1", IcvssServer.IMAGE);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"method\":\"ring\",\"uid\":\"" + bell.uid + "\",\"fid\":\"F1\"}"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && FileUtils.exists(ringRecord().getPath()));
        return Robolectric.buildActivity(InComingCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    // The call the app opened at the doorbell.
    JSONObject callOpen() {
        waitFor(() -> find("call", "open") != null);
        return find("call", "open");
    }

    private JSONObject find(String method, String state) {
        return bell.received.stream().filter(m -> method.equals(m.optString("method")) && state.equals(m.optString("state")))
                .findFirst().orElse(null);
    }

    private CallHistory ringRecord() {
        CallHistoryDao rings = new CallHistoryDao(app);
        rings.open();
        CallHistory ring = rings.findLatestByUserNameAndBid("alice", bell.bid);
        rings.close();
        return ring;
    }

    @Test
    public void ringPushRingsShowsThePreviewAndLeadsToAnAnsweredVideoCall() {
        InComingCallActivity a = ring();
        assertEquals(bell.bid, a.bid);
        assertTrue(a.ringPlayer.isPlaying());
        assertTrue(((ImageView) a.findViewById(R.id.iv_inComingImage)).getDrawable() != null);
        String dots = a.statusText.getText().toString();
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertEquals(dots + ".", a.statusText.getText().toString());

        a.findViewById(R.id.tv_VideoCall).performClick();
        assertNull(a.ringPlayer);
        assertTrue(a.isFinishing());
        assertEquals(1, ringRecord().getStatus());
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoCallDefaultActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(a.filePath, answer.getStringExtra("onPreviewPath"));
        VideoCallDefaultActivity call = Robolectric.buildActivity(VideoCallDefaultActivity.class, answer).setup().get();
        surfaceCreated(call.surfaceView);
        waitFor(() -> call.isPlaying);
        assertFalse(callOpen().optBoolean("useOnlyVoice", true));
    }

    @Test
    public void voiceAnswersOnTheVoiceScreenAndHangUpOnlyEndsTheRing() {
        InComingCallActivity a = ring();
        a.findViewById(R.id.tv_VoiceCalls).performClick();
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoCallCaptureActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getBooleanExtra("useOnlyVoice", false));

        InComingCallActivity b = Robolectric.buildActivity(InComingCallActivity.class, a.getIntent()).setup().get();
        b.findViewById(R.id.tv_Hangup).performClick();
        assertTrue(b.isFinishing());
        assertNull(b.ringPlayer);
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
