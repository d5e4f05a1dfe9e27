/*
 * Tests the message list screen for a bell, opened with intentExtraActivityType 1 for alarms and 0
 * for rings, and the screens its rows open. list logs in and waits until the local alarm and ring
 * stores hold as many records for the bell as the server has, then builds the screen. tapFirst,
 * viewer and pager follow a row to AlarmImageShowActivity and on to PhotoPagerActivity, asserting
 * each target class along the way.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.icvss.stub.IcvssServer.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoDao;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

// Alarms and rings come from the stand-in server through the service's login; the list opens as its starters open it.
public class MessageInfoActivityTest extends DeviceTestBase {
    /**
     * One fixed record time lets the time shown in a row be compared with the downloaded picture's
     * file name.
     */
    private static final long TIME = 1700000000000L;

    private MessageInfoActivity list(int type) {
        login();
        waitFor(() -> {
            DevAlarmInfoDao alarms = new DevAlarmInfoDao(app);
            CallHistoryDao rings = new CallHistoryDao(app);
            alarms.open();
            rings.open();
            // The counts must match the server exactly, so the screen opens only after login has
            // stored every record.
            boolean stored = alarms.countByBidUser(bell.bid, "alice") == server.alarms.size()
                    && rings.queryByBidAndUserName(bell.bid, "alice").size() == server.rings.size();
            alarms.close();
            rings.close();
            return stored;
        });
        return Robolectric.buildActivity(MessageInfoActivity.class, new Intent().putExtra("bid", bell.bid)
                .putExtra("nick", bell.nick).putExtra("intentExtraActivityType", type)).setup().get();
    }

    // Taps the row of the list's first record; returns the screen it starts.
    private static Intent tapFirst(MessageInfoActivity a) {
        // Child 0 is not a record, so the first record is child 1 at position 1 with id 0.
        a.listView.performItemClick(a.listView.getChildAt(1), 1, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private AlarmImageShowActivity viewer(Intent show) {
        assertEquals(AlarmImageShowActivity.class.getName(), show.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmImageShowActivity.class, show).setup().get();
    }

    private Intent pager(AlarmImageShowActivity a) {
        // The viewer starts the pager only later, so the wait peeks without consuming the intent.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        return pager;
    }

    @Test
    public void anAlarmRowOpensItsPictureDownloadedFromTheServerAtTheTimeTheRowShows() throws Exception {
        server.alarms.add(json("aid", "A1", "devid", bell.bid, "fid", "F1", "time", TIME, "type", 3));
        server.media.put("F1", IcvssServer.IMAGE);
        MessageInfoActivity a = list(1);
        String shown = ((TextView) a.listView.getChildAt(1).findViewById(R.id.time_text)).getText().toString();

        String picture = pager(viewer(tapFirst(a))).getStringArrayListExtra("image_urls").get(0).substring("file://".length());
        assertArrayEquals(IcvssServer.IMAGE, Files.readAllBytes(new File(picture).toPath()));
        // the pager dates a picture by its name, yyyyMMddHHmmss.jpg
        assertEquals(shown.replace(":", ""), new File(picture).getName().substring(8, 12));
    }

    @Test
    public void theViewerShowsTheServersRefusalsAndARetryWithTheNewTokenLoads() {
        server.alarms.add(json("aid", "A1", "devid", bell.bid, "fid", "F1", "time", TIME, "type", 3));
        MessageInfoActivity a = list(1);
        Intent show = tapFirst(a);
        // No media is stored for F1 yet, so the first viewer must show its retry layout and the
        // load-failed toast.
        AlarmImageShowActivity unknown = viewer(show);
        waitFor(() -> unknown.retryLayout.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.alarm_media_load_failed), ShadowToast.getTextOfLatestToast());

        server.media.put("F1", IcvssServer.IMAGE);
        // The same intent is reused with its url's token replaced by expired. The viewer then
        // shows alarm_media_err_4403, and tapping retry must still reach the pager.
        show.putExtra("url", show.getStringExtra("url").replaceAll("token=[^&]*", "token=expired"));
        AlarmImageShowActivity stale = viewer(show);
        waitFor(() -> stale.retryLayout.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.alarm_media_err_4403), ShadowToast.getTextOfLatestToast());
        stale.retryLayout.performClick();
        pager(stale);
    }

    @Test
    public void theVisitorListShowsTheRingsDeletesTheSelectedOneOnTheServerAndARingOpensItsPreview() {
        server.rings.add(json("fid", "R1", "devid", bell.bid, "time", TIME));
        // R0 is an hour (3600000 ms) older than R1, so R1 is listed first.
        server.rings.add(json("fid", "R0", "devid", bell.bid, "time", TIME - 3600000));
        server.media.put("R1", IcvssServer.IMAGE);
        MessageInfoActivity a = list(0);
        // no storage notice: the host gives the storage a phone's free space
        assertNull(DialogTool.currentDialog);
        assertEquals(2, a.listAdapter.getCount());
        assertEquals("R1", a.ringList.get(0).getFid());
        // Edit, the older ring, Delete: the server drops it
        a.findViewById(R.id.nav_right_layout).performClick();
        assertTrue(a.editMode);
        // Child 2 is the second record, R0. Deleting it leaves only R1, both on the server and in
        // ringList.
        a.listView.performItemClick(a.listView.getChildAt(2), 2, 1);
        a.findViewById(R.id.delete_layout).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> server.rings.size() == 1);
        assertEquals("R1", server.rings.get(0).optString("fid"));
        assertEquals(1, a.ringList.size());
        a.findViewById(R.id.nav_right_layout).performClick();
        assertFalse(a.editMode);

        // The preview must be downloaded to the ring's path before the tap, since the row opens
        // PhotoBrowser with that path as filePath.
        waitFor(() -> new File(a.ringList.get(0).getPath()).length() > 0);
        Intent browser = tapFirst(a);
        assertEquals(PhotoBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(a.ringList.get(0).getPath(), browser.getStringExtra("filePath"));
    }
}
