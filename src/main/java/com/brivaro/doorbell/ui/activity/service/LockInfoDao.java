/*
 * Reads and writes SmartLockInfo rows in tab_lock_info. open must run before any other public
 * method because it sets the database field they all use, and close releases it; the helper is
 * kept so later opens reuse it. Each query stores its cursor in a field and closes it in finally
 * through closeCursor. readLockInfo and toContentValues map the same columns except _id, which is
 * read but never written, so inserts leave it to the database.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.db.DatabaseHelper;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

public class LockInfoDao {
	private final String tag = "LockInfoService";
	private Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private Cursor cursor;

	public LockInfoDao(Context context) {
		this.context = context;
	}
	
	public void open() {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}
	
	private SmartLockInfo readLockInfo(Cursor cursor) {
		SmartLockInfo info = new SmartLockInfo();
		info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		info.setLid(cursor.getString(cursor.getColumnIndex("lid")));
		info.setDevId(cursor.getString(cursor.getColumnIndex("dev_id")));
		info.setLockNick(cursor.getString(cursor.getColumnIndex("lock_nick")));
		info.setType(cursor.getInt(cursor.getColumnIndex("type")));
		info.setCreate(cursor.getString(cursor.getColumnIndex("create_time")));
		return info;
	}
	
	private ContentValues toContentValues(SmartLockInfo info) {
		ContentValues cv = new ContentValues();
		cv.put("lid", info.getLid());
		cv.put("dev_id", info.getDevId());
		cv.put("lock_nick", info.getLockNick());
		cv.put("type", info.getType());
		cv.put("create_time", info.getCreate());
		return cv;
	}
	
	private void closeCursor() {
		if (cursor != null) {
			try {
				cursor.close();
				cursor = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every insert runs in one transaction. If any insert throws, setTransactionSuccessful is
	 * skipped, endTransaction rolls all of them back, and the exception is only printed. An insert
	 * that returns false without throwing does not stop the loop.
	 */
	public void insertAll(ArrayList<SmartLockInfo> recInfos){
		database.beginTransaction();
		try {
			for(int i=0;i<recInfos.size();i++){
				insert(recInfos.get(i));
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	public boolean insert(SmartLockInfo info) {
		// The database insert yields -1 when the row cannot be written, so the result is false in
		// that case.
		long rowId = database.insert("tab_lock_info", null, toContentValues(info));
		return ((int) rowId > 0);
	}
	
	/**
	 * True when at least one row with this dev_id was removed; zero matches gives false.
	 */
	public boolean deleteByDevId(String id) {
		String whereClause = "dev_id = ? ";
		String[] whereArgs = { id };
		int i = database.delete("tab_lock_info", whereClause, whereArgs);
		return (i > 0);
	}
	
	public boolean deleteByLidAndDevId(String id,String devId){
		String whereClause = "lid = ? and dev_id = ?";
		String[] whereArgs = { id,devId };
		int i = database.delete("tab_lock_info", whereClause, whereArgs);
		return (i > 0);
	}
	
	/**
	 * Returns every matching row, or an empty list when none match or the query fails; a failure
	 * is only logged.
	 */
	public ArrayList queryByDevId(String devId){
		ArrayList<SmartLockInfo> datas = new ArrayList<SmartLockInfo>();
		
		try {
			cursor = database.rawQuery("select * from tab_lock_info where dev_id = ? ", new String[] {devId});
			while (cursor.moveToNext()) {
				datas.add(readLockInfo(cursor));
			}
		} catch (Exception e) {
			Logger.log(tag, " SmartLockAlarmInfo queryAll Error !!");
		} finally {
			closeCursor();
		}

		return datas;
	}

	
}
