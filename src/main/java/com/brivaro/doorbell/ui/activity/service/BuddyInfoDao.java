/*
 * Maps BuddyInfo objects to rows through read and values. Most lookups are keyed by bid and
 * userName, and two other names run the same query. Others use uid, nid or nick. save and
 * replaceAll are the write paths: save updates a matching row or inserts one, and replaceAll swaps
 * an account's whole list inside a transaction.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.model.BuddyInfo;

import java.util.ArrayList;

/** tab_buddy: the devices of each account. */
public class BuddyInfoDao extends TableDao<BuddyInfo> {

	public BuddyInfoDao(Context context) {
		super(context, "tab_buddy");
	}

	@Override
	BuddyInfo read(Cursor c) {
		BuddyInfo b = new BuddyInfo();
		b.setId(num(c, "_id"));
		b.setUid(str(c, "uid"));
		b.setNid(str(c, "nid"));
		b.setBid(str(c, "bid"));
		b.setName(str(c, "name"));
		b.setFup(num(c, "fup"));
		// The status column is read into buddyStatus, and values writes it back from the same
		// field.
		b.setBuddyStatus(num(c, "status"));
		b.setPir(num(c, "pir"));
		b.setNick(str(c, "nick"));
		b.setUserName(str(c, "userName"));
		b.setVer(num(c, "ver"));
		b.setType(num(c, "type"));
		b.setVersion(num(c, "version"));
		return b;
	}

	@Override
	ContentValues values(BuddyInfo b) {
		ContentValues cv = new ContentValues();
		cv.put("uid", b.getUid());
		cv.put("nid", b.getNid());
		cv.put("bid", b.getBid());
		cv.put("name", b.getName());
		cv.put("fup", b.getFup());
		cv.put("status", b.getBuddyStatus());
		cv.put("pir", b.getPir());
		cv.put("nick", b.getNick());
		cv.put("userName", b.getUserName());
		cv.put("ver", b.getVer());
		cv.put("type", b.getType());
		cv.put("version", b.getVersion());
		return cv;
	}

	/** Reads every row through the given handle (used while the database is being upgraded). */
	public ArrayList<BuddyInfo> getBuddies(SQLiteDatabase db) {
		// Overwrites the inherited database field, so later calls on this object also use the
		// given handle.
		database = db;
		// A null selection returns every row of every account.
		return list(null);
	}

	public BuddyInfo findByBidAndUserName(String bid, String userName) {
		return first("bid = ? and userName = ?", bid, userName);
	}

	public BuddyInfo query(String bid, String userName) {
		return findByBidAndUserName(bid, userName);
	}

	public BuddyInfo queryBuddyInfo(String bid, String userName) {
		return findByBidAndUserName(bid, userName);
	}

	public BuddyInfo findByUidAndUserName(String uid, String userName) {
		return first("uid = ? and userName = ?", uid, userName);
	}

	public ArrayList<BuddyInfo> queryByUserName(String userName) {
		return list("userName = ?", userName);
	}

	/**
	 * bid comes first despite the method's name.
	 */
	public boolean deleteByUserNameAndBid(String bid, String userName) {
		return delete("bid = ? and userName = ?", bid, userName) > 0;
	}

	/** Whether the account already has a device with this nick. */
	public boolean existsByNickAndUserName(String userName, String nick) {
		return first("userName = ? and nick = ?", userName, nick) != null;
	}

	/**
	 * updateName matches by nid, while updateNick below matches by bid; both write the nick
	 * column.
	 */
	public void updateName(String nick, String nid, String userName) {
		update(one("nick", nick), "nid = ? and userName = ?", nid, userName);
	}

	public void updateNick(String nick, String bid, String userName) {
		update(one("nick", nick), "bid = ? and userName = ?", bid, userName);
	}

	/** Inserts the device, or replaces the stored row of the same bid and account. */
	public void save(BuddyInfo buddy) {
		// A returned count of 0 means no row has this bid and account, so the device is inserted.
		// Otherwise every matching row gets all its columns replaced.
		if (update(values(buddy), "bid = ? and userName = ?", buddy.getBid(), buddy.getUserName()) == 0) {
			insert(buddy);
		}
	}

	/** Makes the account's stored list equal to the given one. */
	public void replaceAll(String userName, ArrayList<BuddyInfo> buddies) {
		// If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
		// so the old list stays; the exception still propagates.
		database.beginTransaction();
		try {
			// Every row of the account goes, so an empty list leaves the account with no devices.
			delete("userName = ?", userName);
			for (BuddyInfo buddy : buddies) {
				insert(buddy);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
