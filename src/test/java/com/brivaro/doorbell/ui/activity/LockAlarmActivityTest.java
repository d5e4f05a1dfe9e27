/*
 * Exercises the lock alarm list with 45 server records for lock L1 on the test bell. Login stores
 * the newest 20 locally, and the screen loads older pages from its list footer. stored counts
 * alarms in SmartLockAlarmStore, and windowKept reports whether LockMessageDownloadDao still holds
 * a record for this bell, lock and user with max "3". pageRequests counts lockalarmlist messages
 * received by the server, so each step can check both the local store and the traffic.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.icvss.stub.IcvssServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.ui.activity.service.LockMessageDownloadDao;
import com.brivaro.doorbell.ui.activity.service.SmartLockAlarmStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LockAlarmActivityTest extends DeviceTestBase {
    private int stored() {
        SmartLockAlarmStore dao = new SmartLockAlarmStore(app);
        dao.open();
        int n = dao.listAlarms(bell.bid, "L1", "alice").size();
        dao.close();
        return n;
    }

    private boolean windowKept() {
        LockMessageDownloadDao dao = new LockMessageDownloadDao(app);
        dao.open();
        boolean kept = dao.findLatestWithMax(bell.bid, "L1", "alice", "3") != null;
        dao.close();
        return kept;
    }

    private int pageRequests() {
        int n = 0;
        for (JSONObject m : server.received) {
            n += m.optString("method").equals("lockalarmlist") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void recordsAppearTheFooterLoadsOlderPagesOneAtATimeAndSelectAllDeletesHereAndOnTheServer() {
        bell.role = 22;
        server.locks.add(json("lid", "L1", "devid", bell.bid, "nick", "front lock"));
        // Added newest first: i = 45 gives time 1700000045000, so la45 is the newest record.
        for (int i = 45; i >= 1; i--) {
            server.lockAlarms.add(json("aid", "la" + i, "devid", bell.bid, "lid", "L1", "time", 1700000000000L + i * 1000, "alarm", 1));
        }
        login();
        // After login, 20 alarms are stored and a window record remains; the later "no older page
        // left" check ties that record to older pages still existing.
        waitFor(() -> stored() == 20 && windowKept());
        LockAlarmActivity a = Robolectric.buildActivity(LockAlarmActivity.class,
                new Intent().putExtra("bid", bell.bid).putExtra("nick", "front door").putExtra("type", 22)).setup().get();
        assertEquals(20, a.alarmAdapter.getCount());

        // The footer is the adapter's last view and stays visible while older pages remain.
        View footer = a.listView.getAdapter().getView(a.listView.getAdapter().getCount() - 1, null, a.listView);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Two quick taps must cause one request: the list reaches 40, and pageRequests is 2, the
        // login fetch plus one.
        footer.performClick();
        footer.performClick();
        waitFor(() -> a.alarmList.size() == 40);
        assertEquals("one request for one load-more", 2, pageRequests());
        // The third page holds only the 5 remaining alarms (45 - 40). Afterwards neither the
        // window record nor the footer is left, and the final count of 3 shows that a further tap
        // sends nothing.
        footer.performClick();
        waitFor(() -> a.alarmList.size() == 45);
        assertFalse("no older page left", windowKept() || footer.getVisibility() == View.VISIBLE);
        footer.performClick();

        // Select all, then delete, confirmed by calling onClick with the open dialog and button
        // value 0.
        a.toggleEditMode();
        a.findViewById(R.id.select_all_layout).performClick();
        a.findViewById(R.id.delete_layout).performClick();
        a.onClick(DialogTool.currentDialog, 0);
        waitFor(() -> stored() == 0);
        // One dellockalarm request must carry all 45 aids. Afterwards edit mode ends and the
        // bottom bar is hidden.
        assertEquals(45, last(server.received, "dellockalarm").optJSONArray("aid").length());
        assertEquals(0, server.lockAlarms.size());
        assertFalse(a.editMode);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals(3, pageRequests());
    }
}
