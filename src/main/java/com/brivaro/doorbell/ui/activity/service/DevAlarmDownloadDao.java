/*
 * Stores offline-download bookkeeping records (start and end time, limit, max, offset, type) in
 * tab_devalarminfo_download, with several rows per device told apart by bid, user name and type.
 * open() must run before any call, and close() ends the connection. Queries fill the shared cursor
 * field and release it through closeCursor in a finally block, while writes go straight to the
 * database. save picks update by _id or insert from the record's id, and queryForMax returns the
 * row with the greatest end_time for one bid, user and type.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.db.DatabaseHelper;
import com.brivaro.doorbell.model.DevAlarmInfoDownLoad;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

/**
 * 监控离线接口的操作类
 * 可以存储多个设备，一对多，设备对应多条存储数据，区别通过bid，userName，type
 */
public class DevAlarmDownloadDao {
    private final String TAG = "DevAlarmDownLoadService";//DevAlarmDownLoadService
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;
    /**
     * Shared by every query and cleared by closeCursor, so queries on one instance must not
     * overlap.
     */
    private Cursor cursor;

    public DevAlarmDownloadDao(Context context) {
        this.context = context;
    }

    /**
     * Maps the current row, reading the column named offest into offset; the column names here and
     * in toValues must match the table.
     */
    private DevAlarmInfoDownLoad fromCursor(Cursor cursor) {
        DevAlarmInfoDownLoad info = new DevAlarmInfoDownLoad();
        info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        info.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
        info.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
        info.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
        info.setLimit(cursor.getInt(cursor.getColumnIndex("dev_limit")));
        info.setMax(cursor.getInt(cursor.getColumnIndex("max")));
        info.setOffset(cursor.getInt(cursor.getColumnIndex("offest")));
        info.setType(cursor.getInt(cursor.getColumnIndex("type")));
        info.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        return info;
    }

    /**
     * _id is omitted, so update keeps the existing key and insert lets the table assign one.
     */
    private ContentValues toValues(DevAlarmInfoDownLoad info) {
        ContentValues values = new ContentValues();
        values.put("start_time", info.getStartTime());
        values.put("end_time", info.getEndTime());
        values.put("user_name", info.getUserName());
        values.put("dev_limit", info.getLimit());
        values.put("max", info.getMax());
        values.put("offest", info.getOffset());
        values.put("type", info.getType());
        values.put("bid", info.getBid());
        return values;
    }

    /**
     * 根据离线数据库的id获取离线数据
     */
    public DevAlarmInfoDownLoad queryById(int id) {
        // Stays null when no row has that id or the query fails; the exception is printed rather
        // than thrown.
        DevAlarmInfoDownLoad devAlarmInfoDownLoad = null;
        try {
            cursor = database.rawQuery("select * from tab_devalarminfo_download where _id = ? ", new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                devAlarmInfoDownLoad = DevAlarmDownloadDao.this.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return devAlarmInfoDownLoad;
    }

    /**
     * 根据条件查找离线数据库的最大结束时间离线数据
     */
    public DevAlarmInfoDownLoad queryForMax(String bid, String userName, int type) {
        DevAlarmInfoDownLoad devAlarmInfoDownLoad = null;
        try {
            // Descending order puts the greatest end_time first, so only the first row is read;
            // with no match the result stays null.
            cursor = database.rawQuery("select * from tab_devalarminfo_download where bid = ? and user_name = ? and type = ? order by end_time desc",
                    new String[]{bid, userName, String.valueOf(type)});
            if (cursor.moveToNext()) {
                Logger.logArgs(TAG, " AlarmTest10 queryForMax cursor.moveToNext ");
                devAlarmInfoDownLoad = DevAlarmDownloadDao.this.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return devAlarmInfoDownLoad;
    }

    private void closeCursor() {
        try {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void open() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        database = dbHelper.getWritableDatabase();
    }

    public boolean insert(DevAlarmInfoDownLoad info) {
        ContentValues values = toValues(info);
        return database.insert("tab_devalarminfo_download", null, values) > 0;
    }


    /**
     * Removes every record of this device for this user, whatever its type; true when at least one
     * row went.
     */
    public boolean deleteByBid(String bid, String user_name) {
        return database.delete("tab_devalarminfo_download", "bid = ? and user_name = ?", new String[]{bid, user_name}) > 0;
    }

    /**
     * Only rows whose end_time equals endTime exactly, for the same bid and user, are removed.
     */
    public boolean deleteByEndTimeBidUser(String endTime, String bid, String user_name) {
        return database.delete("tab_devalarminfo_download", "end_time = ? and bid = ? and user_name = ?", new String[]{endTime, bid, user_name}) > 0;
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    public boolean deleteById(int i) {
        return database.delete("tab_devalarminfo_download", "_id = ? ", new String[]{String.valueOf(i)}) > 0;
    }

    public boolean update(DevAlarmInfoDownLoad info) {
        return database.update("tab_devalarminfo_download", toValues(info), "_id = ? ", new String[]{String.valueOf(info.getId())}) > 0;
    }

    /**
     * Returns every row of the table, or an empty list when there are none or the query fails.
     */
    public ArrayList queryAll() {
        ArrayList<DevAlarmInfoDownLoad> list = new ArrayList<>();
        try {
            cursor = database.rawQuery("select * from tab_devalarminfo_download", new String[0]);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return list;
    }

    /**
     * An id above -1 counts as an existing row and is updated by _id. For example, id 5 runs
     * update where _id = 5, and if no such row exists update returns false and nothing is
     * inserted, so a new record needs an id of -1 or lower to be inserted.
     */
    public void save(DevAlarmInfoDownLoad info) {
        Logger.logArgs(TAG, " checkMsgLoadInfoById info.toString----------->", info.toString());
        if (info.getId() > -1) {
            Logger.logArgs(TAG, " updateDevAlarmInfoDownLoad update DownLoadInfo is OK? ", update(info));
        } else {
            Logger.logArgs(TAG, " updateDevAlarmInfoDownLoad insert new DownLoadInfo is OK? ", insert(info));
        }
    }

    /**
     * Same result as queryAll under another name.
     */
    public ArrayList findAll() { return queryAll(); }
}
