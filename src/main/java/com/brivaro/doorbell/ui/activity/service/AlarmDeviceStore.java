/*
 * Maps AlarmDeviceFor433 objects to rows through the read and values pair, which must name the
 * same columns. Lookups and writes are keyed either by bid and sn or by bid and username.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivaro.icvss.core.module.setting.AlarmDeviceFor433;

import java.util.ArrayList;

/** tab_add433AlarmDevice: the 433 MHz sensors paired with each doorbell. */
public class AlarmDeviceStore extends TableDao<AlarmDeviceFor433> {

	public AlarmDeviceStore(Context context) {
		super(context, "tab_add433AlarmDevice");
	}

	@Override
	AlarmDeviceFor433 read(Cursor c) {
		AlarmDeviceFor433 d = new AlarmDeviceFor433();
		// _id is read into the object, but values never writes it.
		d.setId(num(c, "_id"));
		d.setNickName(str(c, "nickname"));
		d.setEnableMd(num(c, "enablemd"));
		d.setSn(str(c, "sn"));
		d.setBid(str(c, "bid"));
		d.setUsername(str(c, "username"));
		return d;
	}

	@Override
	ContentValues values(AlarmDeviceFor433 d) {
		ContentValues cv = new ContentValues();
		cv.put("nickname", d.getNickName());
		cv.put("enablemd", d.getEnableMd());
		cv.put("sn", d.getSn());
		cv.put("bid", d.getBid());
		cv.put("username", d.getUsername());
		return cv;
	}

	public ArrayList<AlarmDeviceFor433> listByBidUser(String bid, String userName) {
		return list("bid = ? and username = ?", bid, userName);
	}

	public AlarmDeviceFor433 findByBidSn(String bid, String sn) {
		return first("bid = ? and sn = ?", bid, sn);
	}

	/**
	 * The match is bid and sn only, so the row is removed for every account that has that sensor.
	 */
	public boolean deleteBySn(String bid, String sn) {
		return delete("bid = ? and sn = ?", bid, sn) > 0;
	}

	public void updateName(String name, String bid, String sn) {
		// Like updateType, this matches bid and sn only and so renames the sensor for every
		// account.
		update(one("nickname", name), "bid = ? and sn = ?", bid, sn);
	}

	public void updateType(int enable, String bid, String sn) {
		update(one("enablemd", enable), "bid = ? and sn = ?", bid, sn);
	}

	/** Makes the doorbell's stored sensors equal to the list the device reported. */
	public void replaceAll(String bid, String userName, ArrayList<AlarmDeviceFor433> devices) {
		// The old rows are deleted by bid and username, but each new row keeps whatever bid and
		// username its object holds. An empty list leaves the account with no sensors for this
		// doorbell.
		delete("bid = ? and username = ?", bid, userName);
		for (AlarmDeviceFor433 d : devices) {
			insert(d);
		}
	}
}
