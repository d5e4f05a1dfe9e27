/*
 * Stores one row per visitor ring. checkInsert skips a ring whose fid is already stored for that
 * device and account. Reads sort by numeric time, newest first. InComingCallActivity uses
 * findLatestByUserNameAndBid to find the ring to show and updateRingState to mark it.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivaro.doorbell.model.CallHistory;

import java.util.ArrayList;

/** tab_call_history: visitor rings with their preview picture. */
public class CallHistoryDao extends TableDao<CallHistory> {

	public CallHistoryDao(Context context) {
		super(context, "tab_call_history");
	}

	@Override
	CallHistory read(Cursor c) {
		// time and path are strings; uid is read here, but values never writes uid or _id.
		CallHistory h = new CallHistory(str(c, "devNick"), str(c, "time"), str(c, "path"), str(c, "userName"), str(c, "fid"),
				str(c, "bid"), num(c, "type"), num(c, "status"));
		h.setRowId(num(c, "_id"));
		h.setUid(str(c, "uid"));
		return h;
	}

	@Override
	ContentValues values(CallHistory h) {
		ContentValues cv = new ContentValues();
		cv.put("devNick", h.getDevNick());
		cv.put("time", h.getTime());
		cv.put("type", h.getType());
		cv.put("status", h.getStatus());
		cv.put("path", h.getPath());
		cv.put("userName", h.getUserName());
		cv.put("fid", h.getFid());
		cv.put("bid", h.getBid());
		return cv;
	}

	/** Adds the ring unless the account already has one with the same fid for the device. */
	public boolean checkInsert(CallHistory h) {
		// A duplicate returns false and writes nothing.
		if (first("fid = ? and bid = ? and userName = ?", h.getFid(), h.getBid(), h.getUserName()) != null) {
			return false;
		}
		return insert(h) > 0;
	}

	public boolean deleteByBidAndUserName(String bid, String userName) {
		return delete("bid = ? and userName = ?", bid, userName) > 0;
	}

	public ArrayList<CallHistory> findAll() {
		return list(null);
	}

	public ArrayList<CallHistory> queryAll() {
		return findAll();
	}

	/** Newest first by the ring's time (milliseconds). */
	public ArrayList<CallHistory> queryByBidAndUserName(String bid, String userName) {
		// The cast makes time sort as a number. As text, "999" would sort above "1000" in
		// descending order; cast to integer, 1000 comes first. Ties go to the higher _id.
		return listOrdered("cast(time as integer) desc, _id desc", "bid = ? and userName = ?", bid, userName);
	}

	public CallHistory findLatestByUserNameAndBid(String userName, String bid) {
		// Every ring of the device is loaded just to take the first; with none, the result is
		// null.
		ArrayList<CallHistory> rows = queryByBidAndUserName(bid, userName);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * This takes bid before userName, the reverse of findLatestByUserNameAndBid.
	 */
	public CallHistory findRing(String bid, String userName) {
		return findLatestByUserNameAndBid(userName, bid);
	}

	public void updateRingState(int status, String userName, String bid) {
		// The status is set on every ring of the device and account.
		update(one("status", status), "userName = ? and bid = ?", userName, bid);
	}

	public void deleteRings(ArrayList<CallHistory> rings) {
		for (CallHistory h : rings) {
			// Each ring is deleted by its own row id, one statement per ring.
			delete("_id = ?", String.valueOf(h.getRowId()));
		}
	}
}
