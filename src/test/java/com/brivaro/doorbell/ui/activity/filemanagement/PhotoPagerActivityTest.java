/*
 * Checks the full-screen picture pager, started with a start index and two empty picture files
 * from a temporary folder passed as file URLs. One test follows the start page and then paging
 * through the path label, the current path and the page counter; the other shares the shown
 * picture from the more menu and expects the recorded share and a completion toast.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import cn.sharesdk.framework.Platform;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoPagerActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private PhotoPagerActivity start(int index) throws Exception {
        // The shared image loader must have a configuration before the activity asks it to show
        // pages.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(org.robolectric.RuntimeEnvironment.getApplication()));
        ArrayList<String> urls = new ArrayList<String>();
        for (String name : new String[] {"20240102030405.jpg", "20240506070809.jpg"}) {
            File f = tmp.newFile(name);
            urls.add("file://" + f.getPath());
        }
        // An index of 1 opens on the second file.
        Intent intent = new Intent().putExtra("image_index", index).putStringArrayListExtra("image_urls", urls);
        ActivityController<PhotoPagerActivity> c = Robolectric.buildActivity(PhotoPagerActivity.class, intent);
        return c.setup().get();
    }

    @Test
    public void showsDateTimeAndPathOfTheStartPictureAndFollowsPaging() throws Exception {
        PhotoPagerActivity a = start(1);
        assertTrue(((TextView) a.findViewById(R.id.tv_path)).getText().toString().endsWith("20240506070809.jpg"));
        assertEquals(1, a.viewPager.getCurrentItem());
        a.viewPager.setCurrentItem(0);
        assertTrue(a.currentPath.endsWith("20240102030405.jpg"));
        // The counter is one-based: page 0 of two reads 1 / 2.
        assertEquals("1 / 2", a.counterText.getText().toString());
    }

    @Test
    public void sharingHandsTheShownPictureToTheAppAndReportsItsResult() throws Exception {
        PhotoPagerActivity a = start(0);
        a.viewPager.setCurrentItem(1);
        a.findViewById(R.id.actionbar_right_more_btn).performClick();
        a.popupWindow.getContentView().findViewById(R.id.ll_share_wet_chat).performClick();
        // The newest recorded share is the one this click made, so it must name the second
        // picture, which is shown after paging.
        assertTrue(Platform.SHARED.get(Platform.SHARED.size() - 1).endsWith("20240506070809.jpg"));
        // Advancing the main looper three seconds lets posted share callbacks run before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(a.getString(R.string.share_complete), ShadowToast.getTextOfLatestToast());
    }
}
