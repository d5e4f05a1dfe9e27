/*
 * Checks the snapshot grid on a capture folder with two day folders: the newer holds one picture,
 * the older a picture and a video. The screen gets the folder path with a trailing slash, a user
 * and a doorbell id. One test checks grouping with the newest day first, the grid's cells and row
 * layout, and that tapping a picture opens the pager with pictures only; the other selects
 * everything in edit mode and deletes it.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.brivaro.doorbell.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SnapShotPicturesActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private SnapShotPicturesActivity open() throws Exception {
        File root = tmp.newFolder("DoorBell"), day1 = new File(root, "20240101"), day2 = new File(root, "20240102");
        day1.mkdir();
        day2.mkdir();
        new File(day1, "20240101080000.jpg").createNewFile();
        new File(day1, "20240101090000.mp4").createNewFile();
        new File(day2, "20240102080000.jpg").createNewFile();
        Intent intent = new Intent().putExtra("path", root.getPath() + "/").putExtra("userName", "alice").putExtra("bid", "B1");
        return Robolectric.buildActivity(SnapShotPicturesActivity.class, intent).setup().get();
    }

    @Test
    public void groupsByDayAndOpensThePictureTappedAfterAVideo() throws Exception {
        SnapShotPicturesActivity a = open();
        GridView grid = (GridView) a.findViewById(android.R.id.list);
        // All three files count here, the video included.
        assertEquals(3, a.pictures.size());
        assertEquals("20240102", a.pictures.get(0).getHeaderText());
        // day 2: header row + picture row, day 1: header row + video and picture
        assertEquals(11, grid.getAdapter().getCount());
        // a header's row starts under the row above it, and its pictures' row under the header
        assertEquals(grid.getChildAt(0).getBottom(), grid.getChildAt(3).getTop());
        // Cells 0, 3 and 6 begin consecutive rows, so a row holds three cells.
        assertEquals(grid.getChildAt(3).getBottom(), grid.getChildAt(6).getTop());
        // Position 10 is the last cell: 3 header cells and 3 picture-row cells for the newer day,
        // then 3 header cells, the video and the picture for the older day.
        grid.performItemClick(null, 10, 10);
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        ArrayList<String> urls = pager.getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        // Only the two pictures reach the pager, so the index must point into that list rather
        // than at the grid position; the regex keeps the text after the last slash.
        assertEquals("20240101080000.jpg", urls.get(pager.getIntExtra("image_index", -1)).replaceAll(".*/", ""));
    }

    @Test
    public void editSelectAllAndDeleteRemovesTheFiles() throws Exception {
        SnapShotPicturesActivity a = open();
        a.findViewById(R.id.actionbar_right_more_btn).performClick();
        a.findViewById(R.id.actionbar_select_all_layout).performClick();
        a.findViewById(R.id.actionbar_delete_layout).performClick();
        // Polls up to 100 times at 20 ms for the file to vanish, then idles the main looper so
        // posted list updates run before the checks.
        for (int i = 0; i < 100 && new File(tmp.getRoot(), "DoorBell/20240102/20240102080000.jpg").exists(); i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(tmp.getRoot(), "DoorBell/20240102/20240102080000.jpg").exists());
        assertEquals(0, a.pictures.size());
    }
}
