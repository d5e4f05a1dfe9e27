/*
 * Keeps download-progress records in tab_lockMessage_download, one per device, lock, user and end
 * time, each with start time, limit, max, offset and type. open must be called before use and
 * close afterwards. save is the main write path: it looks a record up by end_time, dev_id, lid and
 * user_name and then inserts or updates it. saveAll wraps many saves in one transaction. The find
 * methods return the first row of their query or null, keeping the cursor in a field that
 * closeCursor clears in finally.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.db.DatabaseHelper;
import com.brivaro.doorbell.model.LockMessageDownLoad;

import java.util.ArrayList;

public class LockMessageDownloadDao {

    private final String tag = "DevAlarmDownLoadService";
    private Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Cursor cursor;

	public LockMessageDownloadDao(Context context) {
		this.context = context;
	}

    /**
     * The limit comes from column dev_limit and the offset from column offest. toContentValues
     * writes the same names, so both mappings must change together.
     */
    private LockMessageDownLoad readAlarm(Cursor cursor) {
        LockMessageDownLoad load = new LockMessageDownLoad();
        load.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        load.setDevId(cursor.getString(cursor.getColumnIndex("dev_id")));
        load.setLid(cursor.getString(cursor.getColumnIndex("lid")));
        load.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
        load.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
        load.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
        load.setLimit(cursor.getInt(cursor.getColumnIndex("dev_limit")));
        load.setMax(cursor.getInt(cursor.getColumnIndex("max")));
        load.setOffset(cursor.getInt(cursor.getColumnIndex("offest")));
        load.setType(cursor.getInt(cursor.getColumnIndex("type")));
        return load;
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
     * _id is not written, so inserts get a database-assigned id and updates never change it.
     */
    private ContentValues toContentValues(LockMessageDownLoad load) {
        ContentValues cv = new ContentValues();
        cv.put("start_time", load.getStartTime());
        cv.put("dev_id", load.getDevId());
        cv.put("lid", load.getLid());
        cv.put("end_time", load.getEndTime());
        cv.put("user_name", load.getUserName());
        cv.put("dev_limit", load.getLimit());
        cv.put("max", load.getMax());
        cv.put("offest", load.getOffset());
        cv.put("type", load.getType());
        return cv;
    }

    /**
     * Returns null when no row has this id or the query throws.
     */
    public LockMessageDownLoad findById(int id){
        LockMessageDownLoad loadMessage = null;
        try {
            cursor = database.rawQuery(
                    "select * from tab_lockMessage_download where _id = ? ",
                            new String[] { String.valueOf(id) });
            if (cursor.moveToNext()) {
                loadMessage = readAlarm(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeCursor();
        }
        return loadMessage;
    }

    public void open() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        database = dbHelper.getWritableDatabase();
    }

    /**
     * All saves share one transaction. An exception from any of them skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch and the error is only
     * printed.
     */
    public void saveAll(ArrayList<LockMessageDownLoad> loadMes){
        database.beginTransaction();
        try {
            for(int i=0;i<loadMes.size();i++){
                save(loadMes.get(i));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    public boolean insert(LockMessageDownLoad load) {
        long rowId = database.insert("tab_lockMessage_download", null, this.toContentValues(load));
        // The database insert returns -1 on failure, which gives false here.
        return (rowId > 0);
    }

    /**
     * Removes every record of this device for this user, across all locks and end times.
     */
    public boolean deleteByDevIdUserName(String devId,String userName) {
        String whereClause = "dev_id = ? and user_name = ? ";
        String[] whereArgs = { devId,userName};
        int i = database.delete("tab_lockMessage_download", whereClause, whereArgs);
        return (i > 0);
    }

    public boolean deleteById(int id) {
        String whereClause = "_id = ?";
        String[] whereArgs = { String.valueOf(id) };
        int i = database.delete("tab_lockMessage_download", whereClause, whereArgs);
        return (i > 0);
    }

    /**
     * The where values are taken from load itself, so the key columns are rewritten with the same
     * values and only start time, limit, max, offset and type change. When no row matches, nothing
     * is written and the result is false; save is the method that falls back to insert.
     */
    public boolean update(LockMessageDownLoad load) {
        String whereClause = "end_time = ? and dev_id = ? and lid = ? and user_name = ?";
        String[] whereArgs = { load.getEndTime(),load.getDevId(),load.getLid(),load.getUserName()};
        int i = database.update("tab_lockMessage_download", toContentValues(load), whereClause, whereArgs);
        return (i > 0);
    }

    public boolean deleteByEndTimeDevLidUser(String endTime, String devId, String lid, String userName){
        String whereClause = "end_time = ? and dev_id = ? and lid = ? and user_name = ?";
        String[] whereArgs = { endTime,devId,lid,userName};
        int i = database.delete("tab_lockMessage_download", whereClause, whereArgs);
        return (i > 0);
    }

    /**
     * The parameters come in the order end time, device, lock, user, but the query binds the user
     * first; the where clause still matches all four. Example: ("t1","d1","l1","u1") selects
     * user_name u1, dev_id d1, lid l1 and end_time t1.
     */
    public LockMessageDownLoad findByUserDevLidEndTime(String endTime, String devId,String lid, String userName){
        LockMessageDownLoad alarmLoad = null;
        try {
            cursor = database.rawQuery(
                    "select * from tab_lockMessage_download where user_name = ? and dev_id = ? and lid = ? and end_time = ? ",
                            new String[] { userName,devId,lid, endTime });
            if (cursor.moveToNext()) {
                alarmLoad = readAlarm(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeCursor();
        }
        return alarmLoad;
    }

    /**
     * Rows are sorted by end_time descending and only the first is read, so the result is the row
     * with the greatest stored end_time for these four values.
     */
    public LockMessageDownLoad findLatestByType(String devId, String lid, String userName, String type){
        LockMessageDownLoad alarmLoad = null;
        try {
            cursor = database.rawQuery(
                    "select * from tab_lockMessage_download where dev_id = ? and lid = ? and type = ? and user_name = ?  order by end_time desc",
                            new String[] { devId,lid, type, userName });
            if (cursor.moveToNext()) {
                alarmLoad = readAlarm(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeCursor();
        }
        return alarmLoad;
    }

    /* Latest record (by end time) for this device, lock, type and user whose max is above 0 */
    public LockMessageDownLoad findLatestWithMax(String devId, String lid, String userName, String type){
        LockMessageDownLoad alarmLoad = null;
        try {
            cursor = database.rawQuery(
                    "select * from tab_lockMessage_download where dev_id = ? and lid = ? and type = ? and user_name = ? and max> 0  order by end_time desc",
                            new String[] { devId,lid, type, userName });
            if (cursor.moveToNext()) {
                alarmLoad = readAlarm(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeCursor();
        }
        return alarmLoad;
    }
    /* Inserts the record, or updates the one with the same end time, device, lock and user */
    public void save(LockMessageDownLoad load){
        // Looking the record up first means that saving the same key twice leaves one row, which
        // the second call updates.
        LockMessageDownLoad alarmLoad = findByUserDevLidEndTime(load.getEndTime(),load.getDevId(),load.getLid(), load.getUserName());
        if (alarmLoad == null) {
            insert(load);
        } else {
            update(load);
        }
    }

    /**
     * Same as findLatestByType with the same argument order, so it has no max filter, unlike
     * findLatestWithMax.
     */
    public LockMessageDownLoad queryLatest(String devId, String lid, String userName, String type) { return findLatestByType(devId, lid, userName, type); }
}
