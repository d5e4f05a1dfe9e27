/*
 * Persists one alarm-settings row per device bid in tab_device_alarm_settings over a SQLite
 * connection obtained from DatabaseHelper. Callers must call open() before any query or write and
 * close() afterwards. fromCursor and toValues map between DeviceAlarmSettings and the row's
 * columns. save chooses between insert and update by first looking the bid up with queryByBid.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.db.DatabaseHelper;
import com.brivaro.doorbell.model.DeviceAlarmSettings;

public class AlarmSettingsDao {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;
    /**
     * Holds the cursor of the query in progress so closeCursor can release it, so one query must
     * finish before the next starts on the same instance.
     */
    private Cursor cursor;

    public AlarmSettingsDao(Context context) {
        this.context = context;
    }

    /**
     * Reads only the current row, so the cursor must already be positioned, and the result must
     * contain every named column, which the select * query provides.
     */
    private DeviceAlarmSettings fromCursor(Cursor cursor) {
        DeviceAlarmSettings settings = new DeviceAlarmSettings();
        settings.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        settings.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        settings.setSenseTime(cursor.getString(cursor.getColumnIndex("sense_time")));
        settings.setSenseSensitivity(cursor.getString(cursor.getColumnIndex("sense_sensitivity")));
        settings.setRingtone(cursor.getString(cursor.getColumnIndex("ringtone")));
        settings.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
        settings.setPirMode(cursor.getInt(cursor.getColumnIndex("pirMode")));
        settings.setContinuousCapture(cursor.getInt(cursor.getColumnIndex("continuous_capture")));
        return settings;
    }

    /**
     * _id is left out, so an insert gets a fresh key and an update never changes the key.
     */
    private ContentValues toValues(DeviceAlarmSettings settings) {
        ContentValues values = new ContentValues();

        values.put("bid", settings.getBid());
        values.put("sense_sensitivity", settings.getSenseSensitivity());
        values.put("sense_time", settings.getSenseTime());
        values.put("ringtone", settings.getRingtone());
        values.put("volume", settings.getVolume());
        values.put("pirMode", settings.getPirMode());
        values.put("continuous_capture", settings.getContinuousCapture());
        return values;
    }

    /**
     * Returns the first row matching bid, or null when none matches or the query throws, including
     * when open() has not run and database is still null.
     */
    public DeviceAlarmSettings queryByBid(String bid) {
        DeviceAlarmSettings settings = null;

        try {
            cursor = database.rawQuery("select * from tab_device_alarm_settings where bid = ?", new String[]{bid});
            if (cursor.moveToNext()) {
                settings = AlarmSettingsDao.this.fromCursor(cursor);
            }
        } catch (Exception e) {
            // closeCursor nulls the field, so the second call from the finally block does nothing.
            closeCursor();
            return settings;
        } finally {
            closeCursor();
        }
        return settings;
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
     * The existence check uses the bid argument while update matches settings.getBid(), so the two
     * should be equal; otherwise the update may change a different row or none.
     */
    public void save(DeviceAlarmSettings deviceAlarmSettings, String bid) {
        if (queryByBid(bid) == null) {
            insert(deviceAlarmSettings);
        } else {
            update(deviceAlarmSettings);
        }
    }

    public boolean insert(DeviceAlarmSettings settings) {
        // SQLiteDatabase.insert returns -1 on failure, so only a real row id gives true.
        return database.insert("tab_device_alarm_settings", null, toValues(settings)) > 0;
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    public boolean update(DeviceAlarmSettings settings) {
        // True when at least one row with this bid was changed.
        return database.update("tab_device_alarm_settings", toValues(settings), "bid = ?", new String[]{settings.getBid()}) > 0;
    }
}
