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
		m.lid = str(c, "lid");
		m.oid = str(c, "oid");
		m.p1Num = num(c, "p1_num");
		m.p1Type = num(c, "p1_type");
		m.p2Num = num(c, "p2_num");
		m.p2Type = num(c, "p2_type");
		m.state = num(c, "state");
		m.time = str(c, "time");
		m.createTime = str(c, "create_time");
		m.userName = str(c, "userName");
		m.bid = str(c, "bid");
		return m;
	}

	@Override
	ContentValues values(LockMessageItem m) {
		ContentValues cv = new ContentValues();
		cv.put("lid", m.lid);
		cv.put("oid", m.oid);
		cv.put("p1_num", m.p1Num);
		cv.put("p1_type", m.p1Type);
		cv.put("p2_num", m.p2Num);
		cv.put("p2_type", m.p2Type);
		cv.put("state", m.state);
		cv.put("time", m.time);
		cv.put("create_time", m.createTime);
		cv.put("userName", m.userName);
		cv.put("bid", m.bid);
		return cv;
	}

	public boolean deleteByBidUser(String bid, String userName) {
		return delete("bid = ? and userName = ?", bid, userName) > 0;
	}

	/** Newest first. */
	public ArrayList<LockMessageItem> listMessages(String bid, String lid, String userName) {
		ArrayList<LockMessageItem> rows = list("bid = ? and lid = ? and userName = ?", bid, lid, userName);
		java.util.Collections.sort(rows, (a, b) -> String.valueOf(b.time).compareTo(String.valueOf(a.time)));
		return rows;
	}

	public LockMessageItem query(String oid) {
		return first("oid = ?", oid);
	}

	public void delete(ArrayList<LockMessageItem> messages) {
		for (LockMessageItem m : messages) {
			delete("oid = ?", m.oid);
		}
	}

	/** Adds the record unless one with its oid is stored. */
	public void save(LockMessageItem m) {
		if (query(m.oid) == null) {
			insert(m);
		}
	}
}
