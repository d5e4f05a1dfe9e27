/*
 * Drives the alarm records screen end to end against the stub server. Each test seeds alarms or
 * lock records on the server, logs in, and waits until the sync has filled the local stores. It
 * then opens the records screen from the main screen's alarms tile. The shadows let the screen's
 * tabs run their real code. TabActivities builds each tab's activity on its first start, keeps it
 * for later switches and reports the latest one as current, so the test can inspect the live tab.
 * Helpers read the local stores, select list rows and confirm the delete dialog.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.icvss.stub.IcvssServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.ActivityHolder;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.ui.activity.service.LockMessageDownloadDao;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoDao;
import com.brivaro.doorbell.ui.activity.service.SmartLockAlarmStore;
import com.brivaro.doorbell.ui.activity.service.SmartLockMessageStore;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

// The real tab classes, not Robolectric's stand-ins (which start no tab activities); a tab's activity is built by Robolectric.
@Config(shadows = {AlarmManagerNewTest.RealGroup.class, AlarmManagerNewTest.RealTabs.class, AlarmManagerNewTest.RealHost.class,
        AlarmManagerNewTest.RealSpec.class, AlarmManagerNewTest.TabActivities.class})
public class AlarmManagerNewTest extends DeviceTestBase {
    @Implements(ActivityGroup.class)
    public static class RealGroup extends ShadowActivity {
    }

    // Extends RealGroup because TabActivity extends ActivityGroup, and Robolectric shadows must
    // follow the same class hierarchy.
    @Implements(TabActivity.class)
    public static class RealTabs extends RealGroup {
    }

    // Extends ShadowViewGroup because TabHost is a ViewGroup (through FrameLayout), so view
    // lookups and clicks keep their view shadows.
    @Implements(TabHost.class)
    public static class RealHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealSpec {
    }

    // Replaces the tab host's activity manager: a tab switch calls startActivity, and the Window
    // it returns supplies the content the host shows.
    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        /**
         * Maps each tab id to its activity. An id seen before gets its earlier instance back with
         * no further lifecycle calls, so a tab's loaded list survives switching away and back.
         */
        private final Map<String, Activity> started = new HashMap<>();
        /**
         * The activity from the latest startActivity call, whether new or cached; null until any
         * tab starts.
         */
        private Activity current;

        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) throws Exception {
            current = started.get(id);
            if (current == null) {
                // The class comes from the intent's component, so every tab intent must name an
                // explicit Activity class; an unknown name makes startActivity throw
                // ClassNotFoundException.
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // Runs create, start, postCreate and resume in launch order before the tab is
                // shown.
                current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }

    @After
    public void forgetTheScreen() {
        // Clears the static fourth-screen slot so a screen from this test is not seen by the next
        // one.
        ActivityHolder.setFourthActivity(null);
    }

    // The main screen's alarms tile, as the user taps it, opens the records screen.
    private AlarmManagerNew openRecords() {
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        main.findViewById(R.id.layut_alarmInfoMune).performClick();
        // Robolectric only records the started intent, so the screen is built from that same
        // intent and gets whatever extras the tile put in it.
        Intent records = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmManagerNew.class.getName(), records.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmManagerNew.class, records).setup().get();
    }

    // Counts lock alarms (true) or lock messages (false) stored for this doorbell, lock L1 and
    // user alice; both stores are opened and closed on each call, whichever one is read.
    private int stored(boolean lockAlarms) {
        SmartLockAlarmStore alarms = new SmartLockAlarmStore(app);
        SmartLockMessageStore messages = new SmartLockMessageStore(app);
        alarms.open();
        messages.open();
        int n = lockAlarms ? alarms.listAlarms(bell.bid, "L1", "alice").size() : messages.listMessages(bell.bid, "L1", "alice").size();
        alarms.close();
        messages.close();
        return n;
    }

    // True while the download store holds a latest record for lock L1 and this type, passed as its
    // decimal string (2 becomes "2").
    private boolean windowKept(int type) {
        LockMessageDownloadDao dao = new LockMessageDownloadDao(app);
        dao.open();
        boolean kept = dao.findLatestWithMax(bell.bid, "L1", "alice", String.valueOf(type)) != null;
        dao.close();
        return kept;
    }

    // The tab's list rows: header at 0, so the first record at 1.
    private static void tap(SingleLayoutListView list, int... rows) {
        for (int row : rows) {
            // Position is the row itself and id is one less. For example, tap(list, 1, 3) clicks
            // positions 1 and 3 with ids 0 and 2, the first and third records.
            list.performItemClick(list.getChildAt(row), row, row - 1);
        }
    }

    // Relies on DialogTool.currentDialog, which DeviceTestBase nulls before each test, so a delete
    // button that opens no dialog fails here with a NullPointerException.
    private static void confirmDelete(android.app.Activity tab, int deleteButton) {
        tab.findViewById(deleteButton).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void theAlarmsTileOpensTheAlarmListWhoseEditDeletesTheSelectedAlarmsOnTheServer() {
        for (int i = 1; i <= 3; i++) {
            // Three alarms, A1 to A3, all of type 3, placed 1000, 2000 and 3000 ms past the base
            // time.
            server.alarms.add(json("aid", "A" + i, "devid", bell.bid, "fid", "F" + i, "time", 1700000000000L + i * 1000, "type", 3));
        }
        login();
        // The tab reads the local alarm store, so the screen opens only after the sync has stored
        // all three.
        waitFor(() -> {
            DevAlarmInfoDao alarms = new DevAlarmInfoDao(app);
            alarms.open();
            int n = alarms.countByBidUser(bell.bid, "alice");
            alarms.close();
            return n == 3;
        });
        AlarmManagerNew a = openRecords();
        MessageInfoActivity tab = (MessageInfoActivity) a.getCurrentActivity();
        assertEquals(3, tab.listAdapter.getCount());

        // The action button sits on the outer screen, but it is the tab's activity that enters
        // edit mode.
        a.findViewById(R.id.navbar_action_button).performClick();
        assertTrue(tab.editMode);
        // Rows 1 and 3 hold the outer records. A2 is the middle one whether the list runs oldest
        // or newest first, so the expected survivor holds either way.
        tap(tab.listView, 1, 3);
        confirmDelete(tab, R.id.delete_layout);
        // Waits on both the server and the tab's own list, so the delete must reach the server and
        // the shown list must drop both rows.
        waitFor(() -> server.alarms.size() == 1 && tab.alarmList.size() == 1);
        assertEquals("A2", server.alarms.get(0).optString("aid"));
        assertEquals("A2", tab.alarmList.get(0).getAid());
    }

    @Test
    public void theLockTabsListAndPageBothKindsApartAndEditDeletesFromTheShownTab() {
        bell.role = 22;
        server.locks.add(json("lid", "L1", "devid", bell.bid, "nick", "front lock"));
        // Adds 25 of each kind to the server, from i = 25 (the latest time) down to 1.
        for (int i = 25; i >= 1; i--) {
            server.lockMessages.add(json("oid", "o" + i, "devid", bell.bid, "lid", "L1", "time", 1700000000000L + i * 1000, "p1_num", i));
            server.lockAlarms.add(json("aid", "la" + i, "devid", bell.bid, "lid", "L1", "time", 1700000000000L + i * 1000, "alarm", 1));
        }
        login();
        // Login stores only 20 of each 25. The test also waits until both download records exist,
        // so each list still has more to fetch.
        waitFor(() -> stored(false) == 20 && stored(true) == 20 && windowKept(2) && windowKept(3));
        AlarmManagerNew a = openRecords();
        assertEquals(View.VISIBLE, a.getTabWidget().getVisibility());
        assertTrue(a.getCurrentActivity() instanceof MessageInfoActivity);

        // Tab 1 is the lock messages; switching to it must also recolour its label to the focused
        // colour.
        a.getTabWidget().getChildTabViewAt(1).performClick();
        LockMessageActivity messages = (LockMessageActivity) a.getCurrentActivity();
        assertEquals(20, messages.messageAdapter.getCount());
        TextView label = a.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_item_label);
        assertEquals(a.getResources().getColor(R.color.tab_label_focused), label.getCurrentTextColor());
        // A refresh of the messages list fetches the five not yet loaded, taking it from 20 to 25.
        messages.listView.refresh();
        waitFor(() -> messages.messages.size() == 25);

        a.getTabWidget().getChildTabViewAt(2).performClick();
        LockAlarmActivity alarms = (LockAlarmActivity) a.getCurrentActivity();
        assertEquals(20, alarms.alarmAdapter.getCount());
        // Builds and clicks the view at the alarm list adapter's last position, with no convert
        // view; this loads the remaining five alarms.
        alarms.listView.getAdapter().getView(alarms.listView.getAdapter().getCount() - 1, null, alarms.listView).performClick();
        waitFor(() -> alarms.alarmList.size() == 25);
        // Once all 25 of both kinds are loaded, neither download record is kept.
        assertFalse(windowKept(2) || windowKept(3));

        a.findViewById(R.id.navbar_action_button).performClick();
        assertTrue(alarms.editMode);
        // Edit mode hides the tab widget and turns the navbar's right text into the Done string.
        assertEquals(View.GONE, a.getTabWidget().getVisibility());
        assertEquals(a.getString(R.string.done), ((TextView) a.findViewById(R.id.navbar_right_text)).getText().toString());
        // Deleting two of the 25 leaves 23 on the server and in the store. The 25 lock messages
        // stay, since only the shown tab's rows are deleted.
        tap(alarms.listView, 1, 2);
        confirmDelete(alarms, R.id.delete_layout);
        waitFor(() -> server.lockAlarms.size() == 23 && stored(true) == 23);
        assertEquals(25, server.lockMessages.size());
    }

    @Test
    public void backInEditModeOnTheLockAlarmsTabLeavesEditMode() {
        bell.role = 22;
        server.locks.add(json("lid", "L1", "devid", bell.bid, "nick", "front lock"));
        server.lockAlarms.add(json("aid", "la1", "devid", bell.bid, "lid", "L1", "time", 1700000001000L, "alarm", 1));
        login();
        waitFor(() -> stored(true) == 1);
        AlarmManagerNew a = openRecords();
        a.getTabWidget().getChildTabViewAt(2).performClick();
        LockAlarmActivity alarms = (LockAlarmActivity) a.getCurrentActivity();
        a.findViewById(R.id.navbar_action_button).performClick();
        assertTrue(alarms.editMode);

        // Back while editing must undo all of edit mode: the flag, the bottom bar and the hidden
        // tab widget.
        alarms.onBackPressed();
        assertFalse(alarms.editMode);
        assertEquals(View.GONE, alarms.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, a.getTabWidget().getVisibility());
    }
}
