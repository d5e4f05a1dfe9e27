package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoDao;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        return Robolectric.buildActivity(MessageInfoActivity.class,
                new Intent().putExtra("bid", bell.bid).putExtra("intentExtraActivityType", 1)).setup().get();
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
}
