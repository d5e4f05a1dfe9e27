/*
 * Keeps alarm records (DeviceRecord) in tab_devalarminfo, scoped by user name and device bid, with
 * status marking read state and isdelete marking soft deletion. After open(), callers insert
 * single records or batches, query by aid, uid, bid or time, mark records read and delete them,
 * and close() releases the connection. Each query stores its cursor in a shared field and closes
 * it through closeCursor in a finally block. saveAll and deleteByAids each wrap their work in one
 * transaction, and saveAll sends every record through insertIfAbsent so that only records not
 * already stored are inserted.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.db.DatabaseHelper;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

public class DevAlarmInfoDao {

    private final String TAG = "DevAlarmInfoService";//DevAlarmInfoService
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * One cursor field is shared by all queries, so calls on one instance must run one after
     * another.
     */
    private Cursor cursor;
    private Context context;

    public DevAlarmInfoDao(Context context) {
        this.context = context;
    }

    /**
     * Spins in an empty loop until neither this thread nor another thread holds the database lock,
     * then returns the same database object.
     */
    private SQLiteDatabase waitUnlocked(SQLiteDatabase sqLiteDatabase) {

        while (sqLiteDatabase.isDbLockedByCurrentThread() ||
                sqLiteDatabase.isDbLockedByOtherThreads()) {

        }
        return sqLiteDatabase;
    }

    /**
     * Copies every column of the current row, isdelete and status included, so callers can see
     * soft-deleted and read state.
     */
    private DeviceRecord fromCursor(Cursor cursor) {
        DeviceRecord deviceRecord;
        deviceRecord = new DeviceRecord();
        deviceRecord.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        deviceRecord.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        deviceRecord.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        deviceRecord.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        deviceRecord.setType(cursor.getInt(cursor.getColumnIndex("type")));
        deviceRecord.setTime(cursor.getString(cursor.getColumnIndex("time")));
        deviceRecord.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        deviceRecord.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        deviceRecord.setToken(cursor.getString(cursor.getColumnIndex("token")));
        deviceRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        deviceRecord.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        deviceRecord.setFid(cursor.getString(cursor.getColumnIndex("fid")));
        deviceRecord.setPvid(cursor.getString(cursor.getColumnIndex("pvid")));
        deviceRecord.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
        deviceRecord.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        deviceRecord.setIsDelete(cursor.getInt(cursor.getColumnIndex("isdelete")));
        deviceRecord.setAlarmDevSn(cursor.getString(cursor.getColumnIndex("alarmDevSn")));
        return deviceRecord;
    }

    /**
     * _id is left out so the table assigns it on insert.
     */
    private ContentValues toValues(DeviceRecord deviceRecord) {
        ContentValues values = new ContentValues();
        values.put("nid", deviceRecord.getNid());
        values.put("bid", deviceRecord.getBid());
        values.put("uid", deviceRecord.getUid());
        values.put("aid", deviceRecord.getAid());
        values.put("type", deviceRecord.getType());
        values.put("fid", deviceRecord.getFid());
        values.put("pvid", deviceRecord.getPvid());
        values.put("imagePath", deviceRecord.getImagePath());
        values.put("nick", deviceRecord.getNick());
        values.put("time", deviceRecord.getTime());
        values.put("createTime", deviceRecord.getCreateTime());
        values.put("status", deviceRecord.getStatus());
        values.put("token", deviceRecord.getToken());
        values.put("userName", deviceRecord.getUserName());
        values.put("isdelete", deviceRecord.getIsDelete());
        values.put("alarmDevSn", deviceRecord.getAlarmDevSn());
        return values;
    }

    /**
     * 判断是否已存
     */
    public int insertIfAbsent(DeviceRecord deviceRecord) {

        int id = 0;
        DeviceRecord devAlarmInfo = queryByUserAidOrTime(deviceRecord.getUserName(), deviceRecord.getAid(), deviceRecord.getTime());
        if (devAlarmInfo == null) {
            id = insert(deviceRecord);
        } else {
            Logger.log(TAG, " onAlarmList alarmInfo is exists !! ");
        }
        return id;
    }

    /**
     * 查找bid对应报警条数
     */
    public int countByBidUser(String bid, String user) {

        int counts = 0;
        try {
            cursor = database.rawQuery("select * from tab_devalarminfo where bid = ? and userName = ? and isdelete = 0", new String[]{bid, user});
            if (cursor != null) {
                counts = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return counts;
    }

    /**
     * A row matches when it belongs to the user and has the same aid or the same time, and the
     * first match is returned. Exceptions are swallowed and yield null, which insertIfAbsent
     * treats as absent and inserts.
     */
    public DeviceRecord queryByUserAidOrTime(String userName, String aid, String alarmtime) {
        DeviceRecord deviceRecord = null;
        try {
            cursor = database.rawQuery("select * from tab_devalarminfo where userName = ? and (aid = ? or time = ?)", new String[]{userName, aid, alarmtime});
            if (cursor.moveToNext()) {
                deviceRecord = DevAlarmInfoDao.this.fromCursor(cursor);
            }
        } catch (Exception e) {
        } finally {
            closeCursor();
        }
        return deviceRecord;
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

    /**
     * Deletes by aid alone, across all users. If any delete throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every delete made in this call.
     */
    public void deleteByAids(ArrayList<DeviceRecord> mList) {
        database.beginTransaction();
        try {
            for (DeviceRecord deviceRecord : mList) {
                String aid = deviceRecord.getAid();
                boolean isDelete = database.delete("tab_devalarminfo", "aid = ? ", new String[]{aid}) > 0;
                Logger.logArgs(TAG, " delete Alarm isDelete: ", isDelete);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public int insert(DeviceRecord deviceRecord) {

        ContentValues values = toValues(deviceRecord);
        // SQLiteDatabase.insert returns the long row id, or -1 on failure, and the value is cast
        // to int.
        return (int) database.insert("tab_devalarminfo", null, values);
    }

    /**
     * Returns non-deleted rows newest first by time, but returns null rather than an empty list
     * when nothing matches. The query runs before the try, so a failing query propagates to the
     * caller.
     */
    public ArrayList queryByBidUser(String userName, String bid) {

        ArrayList<DeviceRecord> list = new ArrayList<>();
        cursor = database.query("tab_devalarminfo", null, "bid = ? and userName = ? and isdelete = ? ",
                new String[]{bid, userName, "0"}, null, null, "time desc");
        try {

            if (cursor.getCount() == 0) {
                // The finally block still closes the cursor on this early return.
                return null;
            }
            while (cursor.moveToNext()) {
                list.add(DevAlarmInfoDao.this.fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return list;
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    public void updateBidByUid(String nid, String uid, String userName) {
        // Sets bid to the nid argument on every row with that uid for the user.
        database.execSQL("update tab_devalarminfo set bid = ?  where uid = ? and userName = ? ", new String[]{nid, uid, userName});
    }


    /**
     * Does nothing when the integrity check fails. Inside the transaction each insertIfAbsent sees
     * rows inserted earlier in the same batch, so a list holding two records with the same aid
     * stores only the first. An exception reaching the catch skips setTransactionSuccessful, and
     * endTransaction then rolls back the whole batch.
     */
    public void saveAll(ArrayList<DeviceRecord> alarmList) {

        if (database.isDatabaseIntegrityOk()) {
            database = waitUnlocked(database);
            database.beginTransaction();
            try {
                for (DeviceRecord record : alarmList) {
                    insertIfAbsent(record);
                }
                database.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * 查当前设备最新的一条信息
     */
    public DeviceRecord queryLatest(String userName, String bid) {
        // Has no isdelete filter, so a soft-deleted record can come back as the latest; the result
        // is null when the user has no record for this bid.
        DeviceRecord deviceRecord = null;
        try {
            cursor = database.rawQuery("select * from tab_devalarminfo where userName = ? and bid = ? order by time desc", new String[]{userName, bid});
            if (cursor.moveToNext()) {
                deviceRecord = DevAlarmInfoDao.this.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return deviceRecord;
    }

    /**
     * Returns every row, soft-deleted ones included, or an empty list when the table is empty or
     * the query fails.
     */
    public ArrayList queryAll() {
        ArrayList lst = new ArrayList();
        try {
            cursor = database.rawQuery("select * from tab_devalarminfo", new String[]{});
            if (cursor.getCount() == 0) {
                Logger.log(TAG, " selectAll cursor getCount == 0 !! ");
            }
            while (cursor.moveToNext()) {
                lst.add(DevAlarmInfoDao.this.fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return lst;
    }

    /**
     * Returns the first row with that uid for the user; exceptions are swallowed and give null.
     */
    public DeviceRecord queryByUserUid(String userName, String uid) {
        DeviceRecord deviceRecord = null;
        try {
            cursor = database.rawQuery("select * from tab_devalarminfo where userName = ? and uid = ? ", new String[]{userName, uid});
            if (cursor.moveToNext()) {
                deviceRecord = DevAlarmInfoDao.this.fromCursor(cursor);
            }
        } catch (Exception e) {
        } finally {
            closeCursor();
        }
        return deviceRecord;
    }

    /**
     * Returns the first row with that aid for the user, or null when none is found or the query
     * throws.
     */
    public DeviceRecord queryByUserAid(String userName, String aid) {
        DeviceRecord deviceRecord = null;
        try {
            cursor = database.rawQuery("select * from tab_devalarminfo where userName = ? and aid = ? ", new String[]{userName, aid});
            if (cursor.moveToNext()) {
                deviceRecord = DevAlarmInfoDao.this.fromCursor(cursor);
            }
        } catch (Exception e) {
        } finally {
            closeCursor();
        }
        return deviceRecord;
    }

    /**
     * Removes the rows physically rather than setting isdelete, for every alarm of this device and
     * user.
     */
    public boolean deleteByBidUser(String bid, String userName) {

        return database.delete("tab_devalarminfo", "bid = ? and userName = ? ",
                new String[]{bid, userName}) > 0;
    }

    public void markRead(String aid, String userName) {
        // Status 1 marks every row with this aid for the user as read.
        database.execSQL("update tab_devalarminfo set status= ? where aid = ? and userName = ?",
                new Object[]{1, aid, userName});
    }


    /**
     * findAll, getAlarm and deleteAlarms delegate unchanged to queryAll, queryByUserAid and
     * deleteByAids.
     */
    public ArrayList findAll() { return queryAll(); }
    public DeviceRecord getAlarm(String userName, String aid) { return queryByUserAid(userName, aid); }
    public void deleteAlarms(ArrayList<DeviceRecord> list) { deleteByAids(list); }
}
