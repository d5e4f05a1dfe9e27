/*
 * Keeps one server-address record in tab_icvss_configinfo, always at id 1. Callers call open(),
 * then get, insert, update or save, then close(). Every query uses the db field, which is null
 * until open() runs. get reads the row through the shared cursor field and closes it in finally.
 * save inserts when get finds nothing and updates otherwise.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.db.DatabaseHelper;
import com.brivaro.doorbell.model.ICVSSConfigInfo;

public class ConfigInfoDao {
    private Context context;

    private final String tag = "ICVSSConfigInfoService";
    private Cursor cursor;
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public ConfigInfoDao(Context context) {
        this.context = context;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must already have positioned
     * the cursor on a row.
     */
    private ICVSSConfigInfo readConfig(Cursor cursor) {
        ICVSSConfigInfo config = new ICVSSConfigInfo();
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String serverIp = cursor.getString(cursor.getColumnIndex("server_ip"));
        String serverIpOther = cursor.getString(cursor.getColumnIndex("server_ip_other"));

        config.setId(id);
        config.setServerIp(serverIp);
        config.setServerIpOther(serverIpOther);

        return config;
    }

    private ContentValues toContentValues(ICVSSConfigInfo config) {
        ContentValues values = new ContentValues();
        values.put("id", config.getId());
        values.put("server_ip", config.getServerIp());
        values.put("server_ip_other", config.getServerIpOther());

        return values;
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
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, so true means a row was
     * added.
     */
    public boolean insert(ICVSSConfigInfo config) {
        boolean flag = false;
        long result = db.insert("tab_icvss_configinfo", null, toContentValues(config));
        if (0 < result) {
            flag = true;
        }
        return flag;
    }

    /**
     * The where clause always targets id 1. toContentValues also writes config.getId() into the id
     * column.
     */
    public boolean update(ICVSSConfigInfo config) {
        boolean flag = false;
        flag =
               db.update("tab_icvss_configinfo", toContentValues(config), "id = ? ",
                       new String[] { String.valueOf(1) }) > 0;
        return flag;
    }

    public ICVSSConfigInfo get() {
        ICVSSConfigInfo config = null;
        try {
            cursor =
                      db.rawQuery("select * from tab_icvss_configinfo where id = ?",
                              new String[] { String.valueOf(1) });
            // Only the first match is read. A query that throws is printed, and get returns null.
            if (cursor.moveToNext()) {
                config = readConfig(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }
        return config;
    }

    public void save(ICVSSConfigInfo config) {
    	// get returns null both when the row is missing and when its query fails, so a failed read
    	// leads to an insert.
    	if (get() == null) {
    		insert(config);
    	} else {
    		update(config);
    	}
    }

    public void open() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

}
