/*
 * Opens the photo viewer on a temporary .jpg file written with IcvssServer.IMAGE bytes. It checks
 * how the viewer splits the dateAndTime extra into a date line and a time line and shows the file
 * path. It also checks what result the viewer returns when its left navigation area is clicked.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The plain Application replaces the app's own application class, so only this activity's code
 * runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoBrowserTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDateTimeAndPathAndReturnsOk() throws Exception {
        File picture = tmp.newFile("r1.jpg");
        Files.write(picture.toPath(), IcvssServer.IMAGE);
        PhotoBrowser a = Robolectric.buildActivity(PhotoBrowser.class, new Intent()
                .putExtra("filePath", picture.getPath()).putExtra("dateAndTime", "20240102030405")).setup().get();
        // The 14-digit dateAndTime is split as yyyyMMddHHmmss. The first eight digits become the
        // date with dashes and the last six the time with colons. The two lines land in the views
        // with ids file_name and file_size.
        assertEquals("Date: 2024-01-02", text(a, R.id.file_name));
        assertEquals("Time: 03:04:05", text(a, R.id.file_size));
        assertEquals("Path: " + picture.getPath(), text(a, R.id.file_path));

        // Leaving through the left area finishes with RESULT_OK and a "result" extra whose value
        // is also "result".
        a.findViewById(R.id.nav_left_layout).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("result", shadowOf(a).getResultIntent().getStringExtra("result"));
    }
}
