package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InComingCallActivityTest extends DeviceTestBase {
    @Test
    public void answeringByVideoOrVoiceOpensTheCallScreenForTheDoorbell() {
        storeDevice(22);
        InComingCallActivity a = Robolectric.buildActivity(InComingCallActivity.class,
                new Intent().putExtra("bid", bell.bid).putExtra("inComingFlagHangupCall", true)).setup().get();
        assertTrue(a.isActive);
        a.findViewById(R.id.tv_VideoCall).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoCallDefaultActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(bell.bid, call.getStringExtra("bid"));
        assertFalse(call.getBooleanExtra("useOnlyVoice", true));
        assertTrue(a.isFinishing());

        InComingCallActivity b = Robolectric.buildActivity(InComingCallActivity.class,
                new Intent().putExtra("bid", bell.bid)).setup().get();
        b.findViewById(R.id.tv_VoiceCalls).performClick();
        assertEquals(VideoCallCaptureActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
