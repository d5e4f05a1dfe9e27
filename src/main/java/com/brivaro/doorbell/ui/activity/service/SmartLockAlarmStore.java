/*
 * Maps lock alarms to rows of tab_smart_lock_alarm through TableDao's helpers. read and values
 * cover the aid, alarm and time columns, and save adds bid, lid, userName and create_time around
 * them. save skips an alarm already stored for the same lock and user, so repeated saves of one
 * alarm keep a single row.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivaro.doorbell.model.LockAlarmItem;

import java.util.ArrayList;

/** tab_smart_lock_alarm: the alarms of each lock. */
public class SmartLockAlarmStore extends TableDao<LockAlarmItem> {

	public SmartLockAlarmStore(Context context) {
		super(context, "tab_smart_lock_alarm");
	}

	@Override
	LockAlarmItem read(Cursor c) {
		LockAlarmItem a = new LockAlarmItem();
		a.setAlarmId(str(c, "aid"));
		a.setCode(num(c, "alarm"));
		a.setTime(str(c, "time"));
		return a;
	}

	@Override
	ContentValues values(LockAlarmItem a) {
		ContentValues cv = new ContentValues();
		cv.put("aid", a.getAlarmId());
		cv.put("alarm", a.getCode());
		cv.put("time", a.getTime());
		return cv;
	}

	public boolean deleteByBidUser(String bid, String userName) {
		// True when at least one row of the device for the user was deleted, across all of its
		// locks.
		return delete("bid = ? and userName = ?", bid, userName) > 0;
	}

	/** Newest first. */
	public ArrayList<LockAlarmItem> listAlarms(String bid, String lid, String userName) {
		ArrayList<LockAlarmItem> rows = list("bid = ? and lid = ? and userName = ?", bid, lid, userName);
		java.util.Collections.sort(rows, new java.util.Comparator<LockAlarmItem>() {
			@Override
			public int compare(LockAlarmItem a, LockAlarmItem b) {
				// Compares the time text from b to a, so the larger text comes first. A null time
				// compares as "null".
				return String.valueOf(b.getTime()).compareTo(String.valueOf(a.getTime()));
			}
		});
		return rows;
	}

	public LockAlarmItem query(String aid) {
		// Matches on aid alone, across every lock and user.
		return first("aid = ?", aid);
	}

	public void delete(ArrayList<LockAlarmItem> alarms) {
		for (LockAlarmItem a : alarms) {
			// Each alarm removes every row with its aid, whichever lock or user holds it.
			delete("aid = ?", a.getAlarmId());
		}
	}

	/** Adds the alarm of the device's lock unless one with its aid is stored for that lock and user. */
	public void save(LockAlarmItem a, String bid, String lid, String userName) {
		if (first("aid = ? and bid = ? and lid = ? and userName = ?", a.getAlarmId(), bid, lid, userName) == null) {
			ContentValues cv = values(a);
			cv.put("bid", bid);
			cv.put("lid", lid);
			cv.put("userName", userName);
			cv.put("create_time", String.valueOf(System.currentTimeMillis()));
			database.insert("tab_smart_lock_alarm", null, cv);
		}
	}
}
