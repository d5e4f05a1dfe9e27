/*
 * Plays a video from the snapshot grid in MediaPlayMainActivity under Robolectric. open creates an
 * empty video file, opens SnapShotPicturesActivity on the folder two levels above it, clicks the
 * video's cell, builds the player from the intent the grid started, and signals the fake surface
 * as created so playback can begin. Whether ShadowMediaPlayer can play the file depends on media
 * info registered before open: with it, the first test sees the length and progress; without it,
 * the second gets the error dialog.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.filemanagement.SnapShotPicturesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlayMainActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    // The video under the snapshot folder, tapped in the snapshots grid (header row, then the video); the player's surface comes up.
    private MediaPlayMainActivity open(File video) throws Exception {
        video.getParentFile().mkdirs();
        video.createNewFile();
        // The path is the video's grandparent plus "/", e.g. tmp/DoorBell/ for
        // tmp/DoorBell/20240102/x.mp4.
        SnapShotPicturesActivity grid = Robolectric.buildActivity(SnapShotPicturesActivity.class, new Intent().putExtra("path",
                video.getParentFile().getParent() + "/").putExtra("userName", "alice").putExtra("bid", "B1")).setup().get();
        ((GridView) grid.findViewById(android.R.id.list)).performItemClick(null, 3, 3);
        // The grid finishes itself once it has opened the video.
        assertTrue(grid.isFinishing());
        MediaPlayMainActivity a = Robolectric.buildActivity(MediaPlayMainActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        // Robolectric's SurfaceView never creates a surface on its own, so each registered
        // callback is told by hand and the main looper then runs what they posted.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) a.mediaPlayer).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void playsTheVideoShowsItsLengthAndPausesOnTap() throws Exception {
        File video = new File(tmp.getRoot(), "DoorBell/20240102/20240102030405.mp4");
        // Registered under the file's path with a 65000 ms length and no preparation delay; 65000
        // ms shows as 00:01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayMainActivity a = open(video);
        assertEquals("00:01:05", a.totalTimeView.getText().toString());
        assertTrue(a.mediaPlayer.isPlaying());
        // About two seconds of looper time lets the progress updates run, moving the current time
        // and the seek bar to at least 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2050));
        assertNotEquals("00:00:00", a.currentTimeView.getText().toString());
        assertTrue(a.seekBar.getProgress() >= 1000);
        // A tap while playing pauses, and the control layout stays visible.
        a.playButton.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.course_surfaceview_layout_controls).getVisibility());
    }

    @Test
    public void aFileThePlayerCannotReadShowsTheErrorDialogThatClosesIt() throws Exception {
        // No media info is registered for this path, so the shadow player cannot read the file.
        MediaPlayMainActivity a = open(new File(tmp.getRoot(), "DoorBell/20240102/20240102030405.mp4"));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
