package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DevAlarmSettingActivityTest extends DeviceTestBase {
    @Test
    public void theChosenDoorbellRingIsSetOnTheDoorbellAndStored() throws Exception {
        bell.role = 5;
        login();
        DevAlarmSettingActivity activity = Robolectric.buildActivity(DevAlarmSettingActivity.class,
                new Intent(app, DevAlarmSettingActivity.class).putExtra("devAlarmSetttingValuesFlag", 6)
                        .putExtra("type", 5).putExtra("bid", bell.bid).putExtra("uid", bell.uid)
                        .putExtra("devAlarmSetttingValues", "0")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_dev_alarm_setting);
        assertEquals(4, list.getAdapter().getCount());

        list.performItemClick(null, 2, 2);

        assertEquals(2, sentToBell("set_doorbell_ring").getInt("ringtone"));
        waitFor(activity::isFinishing);
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("devAlarmSetttingValues", -1));
        DeviceDetailsDao dao = new DeviceDetailsDao(app);
        dao.open();
        assertEquals(2, dao.findByBidAndUser(bell.bid, "alice").getDoorbellRing());
        dao.close();
    }
}
