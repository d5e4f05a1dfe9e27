package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoDao;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class MessageInfoActivityTest extends DeviceTestBase {
    private void storeAlarm(String aid, String time, String path) {
        DeviceRecord r = new DeviceRecord();
        r.setBid(bell.bid);
        r.setUid(bell.uid);
        r.setUserName("alice");
        r.setAid(aid);
        r.setTime(time);
        r.setType(3);
        r.setImagePath(path);
        DevAlarmInfoDao dao = new DevAlarmInfoDao(app);
        dao.open();
        dao.insert(r);
        dao.close();
    }

    private MessageInfoActivity open() {
        return open(1);
    }

    private MessageInfoActivity open(int type) {
        return Robolectric.buildActivity(MessageInfoActivity.class,
                new Intent().putExtra("bid", bell.bid).putExtra("intentExtraActivityType", type)).setup().get();
    }

    @Test
    public void selectAllAndDeleteRemovesTheAlarmsOnTheServerAndHere() {
        login();
        storeDevice(22);
        storeAlarm("A1", "1700000000000", "/sdcard/DoorBell/x/a1.jpg");
        storeAlarm("A2", "1700000100000", "/sdcard/DoorBell/x/a2.jpg");
        MessageInfoActivity a = open();
        assertEquals(2, a.listAdapter.getCount());
        a.toggleEditMode();
        a.findViewById(R.id.check_all_layout).performClick();
        a.findViewById(R.id.delete_layout).performClick();
        a.onClick(DialogTool.currentDialog, 0);
        waitFor(() -> last(server.received, "delalm") != null);
        assertEquals(2, last(server.received, "delalm").optJSONArray("aid").length());
        waitFor(() -> {
            DevAlarmInfoDao dao = new DevAlarmInfoDao(app);
            dao.open();
            boolean gone = dao.queryByBidUser("alice", bell.bid) == null;
            dao.close();
            return gone;
        });
    }

    @Test
    public void aPictureAlarmOpensThePhotoBrowserWithItsDateAndTime() {
        storeDevice(22);
        storeAlarm("A1", "1700000000000", "/sdcard/DoorBell/x/a1.jpg");
        MessageInfoActivity a = open();
        a.openAlarmItem(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoBrowser.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("dateAndTime"));
    }

    @Test
    public void visitorListNavbarTogglesEditingAndCloses() {
        storeDevice(22);
        CallHistoryDao rings = new CallHistoryDao(app);
        rings.open();
        rings.checkInsert(new CallHistory("front door", "1700000000000", "/sdcard/DoorBell/x/r1.jpge", "alice", "F1", bell.bid, 1, 3));
        rings.close();
        MessageInfoActivity a = open(0);
        a.findViewById(R.id.nav_right_layout).performClick();
        assertTrue(a.editMode);
        a.findViewById(R.id.nav_right_layout).performClick();
        assertFalse(a.editMode);
        a.findViewById(R.id.navbar_left_layout).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAlarmPictureDownloadsAfterARetryAndOpensInThePager() {
        login();
        storeDevice(22);
        storeAlarm("A1", "1700000000000", "/sdcard/DoorBell/x/a1");
        MessageInfoActivity list = open();
        list.openAlarmItem(0);
        Intent show = shadowOf(list).getNextStartedActivity();
        assertEquals(AlarmImageShowActivity.class.getName(), show.getComponent().getClassName());
        show.putExtra("url", show.getStringExtra("url").replaceAll("token=[^&]*", "token=expired"));
        AlarmImageShowActivity a = Robolectric.buildActivity(AlarmImageShowActivity.class, show).setup().get();
        waitFor(() -> a.retryLayout.getVisibility() == View.VISIBLE);

        a.retryLayout.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        String picture = pager.getStringArrayListExtra("image_urls").get(0);
        assertTrue(new File(picture.substring("file://".length())).length() > 0);
    }
}
