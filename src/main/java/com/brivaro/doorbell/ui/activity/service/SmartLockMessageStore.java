/*
 * Keeps lock opening records in tab_smart_lock_message through TableDao's helpers. read and values
 * map the oid, time, p1_num, p1_type and state columns to the record's fields, and save adds bid,
 * lid, userName and create_time. save inserts only when no row has the same oid for that lock and
 * user, so saving a record twice leaves one row.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivaro.doorbell.model.LockMessageItem;

import java.util.ArrayList;

/** tab_smart_lock_message: the opening records of each lock. */
public class SmartLockMessageStore extends TableDao<LockMessageItem> {

	public SmartLockMessageStore(Context context) {
		super(context, "tab_smart_lock_message");
	}

	@Override
	LockMessageItem read(Cursor c) {
		LockMessageItem m = new LockMessageItem();
		m.setOid(str(c, "oid"));
		m.setTime(str(c, "time"));
		m.setCount(num(c, "p1_num"));
		m.setTimezone(num(c, "p1_type"));
		m.setBuilding(num(c, "state"));
		return m;
	}

	@Override
	ContentValues values(LockMessageItem m) {
		ContentValues cv = new ContentValues();
		cv.put("oid", m.getOid());
		cv.put("time", m.getTime());
		cv.put("p1_num", m.getCount());
		cv.put("p1_type", m.getTimezone());
		cv.put("state", m.getBuilding());
		return cv;
	}

	public boolean deleteByBidUser(String bid, String userName) {
		// True when at least one row of the device for the user was deleted, across all of its
		// locks.
		return delete("bid = ? and userName = ?", bid, userName) > 0;
	}

	/** Newest first. */
	public ArrayList<LockMessageItem> listMessages(String bid, String lid, String userName) {
		ArrayList<LockMessageItem> rows = list("bid = ? and lid = ? and userName = ?", bid, lid, userName);
		java.util.Collections.sort(rows, new java.util.Comparator<LockMessageItem>() {
			@Override
			public int compare(LockMessageItem a, LockMessageItem b) {
				// Compares the time text from b to a, so the larger text comes first. A null time
				// compares as "null".
				return String.valueOf(b.getTime()).compareTo(String.valueOf(a.getTime()));
			}
		});
		return rows;
	}

	public LockMessageItem query(String oid) {
		// Matches on oid alone, across every lock and user.
		return first("oid = ?", oid);
	}

	public void delete(ArrayList<LockMessageItem> messages) {
		for (LockMessageItem m : messages) {
			// Each record removes every row with its oid, whichever lock or user holds it.
			delete("oid = ?", m.getOid());
		}
	}

	/** Adds the record of the device's lock unless one with its oid is stored for that lock and user. */
	public void save(LockMessageItem m, String bid, String lid, String userName) {
		if (first("oid = ? and bid = ? and lid = ? and userName = ?", m.getOid(), bid, lid, userName) == null) {
			ContentValues cv = values(m);
			cv.put("bid", bid);
			cv.put("lid", lid);
			cv.put("userName", userName);
			// create_time is the local time of the insert in milliseconds, stored as text.
			cv.put("create_time", String.valueOf(System.currentTimeMillis()));
			database.insert("tab_smart_lock_message", null, cv);
		}
	}
}
