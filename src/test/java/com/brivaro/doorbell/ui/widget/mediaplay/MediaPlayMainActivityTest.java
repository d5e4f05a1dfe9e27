package com.brivaro.doorbell.ui.widget.mediaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlayMainActivityTest {
    private MediaPlayMainActivity open(String path) {
        MediaPlayMainActivity a = Robolectric.buildActivity(MediaPlayMainActivity.class,
                new Intent().putExtra("alarmVideoLocalPath", path)).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) a.mediaPlayer).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void playsTheVideoShowsItsLengthAndPausesOnTap() {
        String path = "/sdcard/DoorBell/20240102030405.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayMainActivity a = open(path);
        assertEquals("00:01:05", a.totalTimeView.getText().toString());
        assertTrue(a.mediaPlayer.isPlaying());
        a.playButton.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.course_surfaceview_layout_controls).getVisibility());
    }

    @Test
    public void aFileThePlayerCannotReadShowsTheErrorDialogThatClosesIt() {
        MediaPlayMainActivity a = open("/sdcard/DoorBell/broken.mp4");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
