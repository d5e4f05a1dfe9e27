/*
 * Stores one row of flags per device and account. findByBidAndUserName has two other names that
 * run the same query. Every flag setter goes through setFlag, which matches on userName and bid.
 * saveAll combines a lookup with either an insert or a full-row update.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivaro.doorbell.model.AlarmUnreadTag;

import java.util.ArrayList;

/** tab_devalarm_unread_flag: per device and account, the unread alarm, visitor and picture flags. */
public class AlarmUnreadTagDao extends TableDao<AlarmUnreadTag> {

	public AlarmUnreadTagDao(Context context) {
		super(context, "tab_devalarm_unread_flag");
	}

	@Override
	AlarmUnreadTag read(Cursor c) {
		// The constructor arguments bind by position, so reordering these num calls would swap one
		// flag's value into another.
		AlarmUnreadTag t = new AlarmUnreadTag(str(c, "bid"), str(c, "userName"), num(c, "imageInfoFlag"), num(c, "alarmFlag"),
				num(c, "imageInfoAmount"), num(c, "imageInfoUnreadFlag"), num(c, "visitorUnreadFlag"));
		// The row id is set on its own, and values leaves it out of writes.
		t.setRowId(num(c, "_id"));
		return t;
	}

	@Override
	ContentValues values(AlarmUnreadTag t) {
		ContentValues cv = new ContentValues();
		cv.put("bid", t.getBid());
		cv.put("userName", t.getUserName());
		cv.put("imageInfoFlag", t.getImageInfoFlag());
		cv.put("imageInfoAmount", t.getImageInfoAmount());
		cv.put("visitorUnreadFlag", t.getVisitorUnreadFlag());
		cv.put("imageInfoUnreadFlag", t.getImageInfoUnreadFlag());
		cv.put("alarmFlag", t.getAlarmFlag());
		return cv;
	}

	public AlarmUnreadTag findByBidAndUserName(String bid, String userName) {
		return first("bid = ? and userName = ?", bid, userName);
	}

	public AlarmUnreadTag queryAlarmUnreadTag(String bid, String userName) {
		return findByBidAndUserName(bid, userName);
	}

	public AlarmUnreadTag queryUnreadTag(String bid, String userName) {
		return findByBidAndUserName(bid, userName);
	}

	public ArrayList<AlarmUnreadTag> queryByUserName(String userName) {
		return list("userName = ?", userName);
	}

	/**
	 * The where clause names userName before bid, and the arguments follow that order.
	 */
	private void setFlag(String column, int value, String userName, String bid) {
		update(one(column, value), "userName = ? and bid = ?", userName, bid);
	}

	public void updateVisitorUnreadFlag(int value, String userName, String bid) {
		setFlag("visitorUnreadFlag", value, userName, bid);
	}

	public void updateAlarmFlag(int value, String userName, String bid) {
		setFlag("alarmFlag", value, userName, bid);
	}

	public void updateImageInfoFlag(int value, String userName, String bid) {
		setFlag("imageInfoFlag", value, userName, bid);
	}

	public void updateImageInfoUnreadFlag(int value, String userName, String bid) {
		setFlag("imageInfoUnreadFlag", value, userName, bid);
	}

	/**
	 * Despite its name, this writes imageInfoUnreadFlag, not visitorUnreadFlag.
	 */
	public void updateUnreadFlag(int value, String userName, String bid) {
		updateImageInfoUnreadFlag(value, userName, bid);
	}

	/**
	 * Matches on userName only, so the flag changes on every device of the account; the next
	 * method works the same way.
	 */
	public void updateImageInfoFlagByUserName(int value, String userName) {
		update(one("imageInfoFlag", value), "userName = ?", userName);
	}

	public void updateImageInfoUnreadFlagByUserName(int value, String userName) {
		update(one("imageInfoUnreadFlag", value), "userName = ?", userName);
	}

	/**
	 * Rewrites every column of the rows whose bid and userName equal the tag's own.
	 */
	public void update(AlarmUnreadTag tag) {
		update(values(tag), "bid = ? and userName = ?", tag.getBid(), tag.getUserName());
	}

	/** Stores each tag, updating the row of the same device and account or adding one. */
	public void saveAll(ArrayList<AlarmUnreadTag> tags) {
		for (AlarmUnreadTag tag : tags) {
			// The lookup and the write are separate statements with no shared transaction. If the
			// list holds the same device twice, the second entry updates the row the first one
			// inserted.
			if (findByBidAndUserName(tag.getBid(), tag.getUserName()) == null) {
				insert(tag);
			} else {
				update(tag);
			}
		}
	}

	public void deleteByBid(String bid) {
		// Matches bid only, so the device's flags are removed for every account.
		delete("bid = ?", bid);
	}
}
