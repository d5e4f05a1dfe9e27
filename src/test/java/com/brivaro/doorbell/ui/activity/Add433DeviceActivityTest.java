/*
 * Drives Add433DeviceActivity through the whole life of one sensor: pair, rename, switch off and
 * delete. Each UI action is checked twice. The first check is the request the bell receives, read
 * through sentToBell. The second is the resulting state, either the rows in AlarmDeviceStore or
 * the bell's devices433 array. waitFor polls for changes that arrive asynchronously.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.ui.activity.service.AlarmDeviceStore;
import com.brivaro.icvss.core.module.setting.AlarmDeviceFor433;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class Add433DeviceActivityTest extends DeviceTestBase {
    /**
     * Reads the rows for this bell and user "alice" straight from the store. The database is
     * opened and closed on each call, so every waitFor poll sees current data.
     */
    private List<AlarmDeviceFor433> stored() {
        AlarmDeviceStore store = new AlarmDeviceStore(app);
        store.openDatabase();
        List<AlarmDeviceFor433> list = store.listByBidUser(bell.bid, "alice");
        store.closeDatabase();
        return list;
    }

    // The art of the switch on the list's first shown row.
    private static int switchArt(ListView list) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so the
        // switch's state is compared as a resource id.
        return shadowOf(list.getChildAt(0).findViewById(R.id.iv_device_status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aSensorIsPairedRenamedSwitchedOffAndDeleted() throws Exception {
        bell.role = 5;
        login();
        Add433DeviceActivity activity = Robolectric.buildActivity(Add433DeviceActivity.class,
                new Intent(app, Add433DeviceActivity.class).putExtra("bid", bell.bid)).setup().get();
        // Opening the screen must first ask the bell for its device list.
        sentToBell("get_433_devices");
        ListView list = (ListView) activity.findViewById(android.R.id.list);

        // The right navigation button starts pairing, which must send add_433_device and end with
        // one row in the list.
        activity.getNavRightLayout().performClick();
        sentToBell("add_433_device");
        waitFor(() -> list.getChildCount() == 1);
        // The serial is kept to check that the later delete request names the same sensor.
        String sn = stored().get(0).getSn();
        // the doorbell holds a new sensor on
        assertEquals(R.drawable.device_switch_bg1, switchArt(list));

        // The first layout of the row opens the rename dialog, and its positive button sends the
        // new name as "value".
        list.getChildAt(0).findViewById(R.id.layout_first).performClick();
        ((EditText) DialogTool.currentDialog.findViewById(R.id.et_dialogValue)).setText("hall");
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("hall", sentToBell("update_433_device").getString("value"));
        waitFor(() -> "hall".equals(stored().get(0).getNickName()));

        View toggle = list.getChildAt(0).findViewById(R.id.iv_device_status);
        // the switch shows inside its row
        assertTrue(toggle.getWidth() > 0 && toggle.getRight() <= list.getWidth());
        toggle.performClick();
        // The icon changes only after the bell's answer, so the test waits for it and then checks
        // that the bell stored enable as 0.
        waitFor(() -> switchArt(list) == R.drawable.device_switch_bg2);
        assertEquals(0, bell.devices433.getJSONObject(0).getInt("enable"));

        // The second layout of the row asks to delete, and confirming must send the serial and
        // empty both the list and the bell.
        list.getChildAt(0).findViewById(R.id.layout_second).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(sn, sentToBell("del_433_device").getString("sn"));
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, bell.devices433.length());
    }
}
