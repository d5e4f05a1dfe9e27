/*
 * Covers the lock message list for lock L1 on the test bell, fed by 25 server records. stored
 * counts messages in SmartLockMessageStore, and windowKept checks LockMessageDownloadDao for a
 * record with max "2". The first test loads 20 at login, pulls the remaining 5 by refreshing the
 * list, then deletes two chosen rows both locally and on the server. The second test checks that a
 * doorbell nickname containing a dollar sign reaches a row's text unchanged.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.icvss.stub.IcvssServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.ui.activity.service.LockMessageDownloadDao;
import com.brivaro.doorbell.ui.activity.service.SmartLockMessageStore;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

public class LockMessageActivityTest extends DeviceTestBase {
    private int stored() {
        SmartLockMessageStore dao = new SmartLockMessageStore(app);
        dao.open();
        int n = dao.listMessages(bell.bid, "L1", "alice").size();
        dao.close();
        return n;
    }

    private boolean windowKept() {
        LockMessageDownloadDao dao = new LockMessageDownloadDao(app);
        dao.open();
        boolean kept = dao.findLatestWithMax(bell.bid, "L1", "alice", "2") != null;
        dao.close();
        return kept;
    }

    @Test
    public void recordsAppearAnOlderPageLoadsAndSelectedOnesAreDeletedHereAndOnTheServer() throws Exception {
        bell.role = 22;
        server.locks.add(json("lid", "L1", "devid", bell.bid, "nick", "front lock"));
        for (int i = 25; i >= 1; i--) {
            // Added newest first: o25 has time 1700000025000, the latest.
            server.lockMessages.add(json("oid", "o" + i, "devid", bell.bid, "lid", "L1", "time", 1700000000000L + i * 1000, "p1_num", i));
        }
        login();
        waitFor(() -> stored() == 20 && windowKept());
        LockMessageActivity a = Robolectric.buildActivity(LockMessageActivity.class,
                new Intent().putExtra("bid", bell.bid).putExtra("nick", "front door").putExtra("type", 22)).setup().get();
        assertEquals(20, a.messageAdapter.getCount());

        // refresh on this list loads the older page, taking it from 20 to 25 and leaving no window
        // record.
        a.listView.refresh();
        waitFor(() -> a.messages.size() == 25);
        assertFalse("no older page left", windowKept());

        a.toggleEditMode();
        // Records start at child 1 with id 0, so children 1 and 2 are the two newest messages.
        // Each click in edit mode selects one.
        a.listView.performItemClick(a.listView.getChildAt(1), 1, 0);
        a.listView.performItemClick(a.listView.getChildAt(2), 2, 1);
        assertEquals(2, a.selectedCount);
        a.findViewById(R.id.delete_frame).performClick();
        a.onClick(DialogTool.currentDialog, 0);
        waitFor(() -> stored() == 23);
        // The delete request lists o25 then o24, and removing two of 25 leaves 23 in the screen,
        // the local store and the server.
        JSONArray oids = last(server.received, "dellockmsg").getJSONArray("oid");
        assertEquals(23, a.messages.size());
        assertEquals("o25,o24", oids.getString(0) + "," + oids.getString(1));
        assertEquals(23, server.lockMessages.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void aDoorbellNameWithADollarSignShowsInItsRecords() throws Exception {
        bell.role = 22;
        server.locks.add(json("lid", "L1", "devid", bell.bid, "nick", "front lock"));
        server.lockMessages.add(json("oid", "o1", "devid", bell.bid, "lid", "L1", "time", 1700000001000L, "p1_num", 1));
        login();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return stored() == 1;
            }
        });
        // The nick travels through the Intent extra into each row's content text and must come out
        // with $2 intact, as the text's start proves.
        LockMessageActivity a = Robolectric.buildActivity(LockMessageActivity.class,
                new Intent().putExtra("bid", bell.bid).putExtra("nick", "Flat $2 door").putExtra("type", 22)).setup().get();
        String text = ((TextView) a.listView.getChildAt(1).findViewById(R.id.content)).getText().toString();
        assertTrue(text, text.startsWith("Flat $2 door: "));
    }
}
