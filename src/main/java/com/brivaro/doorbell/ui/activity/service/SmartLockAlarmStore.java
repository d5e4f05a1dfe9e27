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
		a.aid = str(c, "aid");
		a.alarm = num(c, "alarm");
		a.lid = str(c, "lid");
		a.time = str(c, "time");
		a.createTime = str(c, "create_time");
		a.userName = str(c, "userName");
		a.bid = str(c, "bid");
		return a;
	}

	@Override
	ContentValues values(LockAlarmItem a) {
		ContentValues cv = new ContentValues();
		cv.put("aid", a.aid);
		cv.put("alarm", a.alarm);
		cv.put("lid", a.lid);
		cv.put("time", a.time);
		cv.put("create_time", a.createTime);
		cv.put("userName", a.userName);
		cv.put("bid", a.bid);
		return cv;
	}

	public boolean deleteByBidUser(String bid, String userName) {
		return delete("bid = ? and userName = ?", bid, userName) > 0;
	}

	/** Newest first. */
	public ArrayList<LockAlarmItem> listAlarms(String bid, String lid, String userName) {
		ArrayList<LockAlarmItem> rows = list("bid = ? and lid = ? and userName = ?", bid, lid, userName);
		java.util.Collections.sort(rows, (a, b) -> String.valueOf(b.time).compareTo(String.valueOf(a.time)));
		return rows;
	}

	public LockAlarmItem query(String aid) {
		return first("aid = ?", aid);
	}

	public void delete(ArrayList<LockAlarmItem> alarms) {
		for (LockAlarmItem a : alarms) {
			delete("aid = ?", a.aid);
		}
	}

	/** Adds the alarm unless one with its aid is stored. */
	public void save(LockAlarmItem a) {
		if (query(a.aid) == null) {
			insert(a);
		}
	}
}
