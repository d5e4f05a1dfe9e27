/*
 * Stores per-device status and settings in tab_device_details, with rows keyed by the device id
 * bid together with the owning userName; a NULL userName marks an ownerless row. open() must run
 * before any other call, since every method uses the db field, and close() ends the session.
 * Lookups read rows through readDevice, which fills blank mute settings with defaults. save looks
 * a row up by bid and user before choosing insert or update. copyMuteNotifyInfo carries mute and
 * low-battery settings from an existing row onto a new record and may delete ownerless rows, while
 * the single-column setters write straight through execSQL.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import com.brivaro.doorbell.db.DatabaseHelper;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

public class DeviceDetailsDao {
	private Context context;

	private final String tag = "DeviceDetailsService";
	/**
	 * Held in a field so that closeCursor, in each finder's finally block, can close it and reset
	 * it to null.
	 */
	private Cursor cursor;
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;
	
	public DeviceDetailsDao(Context context){
		this.context = context;
	}
	
	/**
	 * Maps the cursor's current row to a DeviceDetails without moving the cursor. A column missing
	 * from the result makes getColumnIndex return -1, and the read then throws; the finders catch
	 * that.
	 */
	private DeviceDetails readDevice(Cursor cursor){
		
		DeviceDetails devDetail = new DeviceDetails();
		
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		String bid = cursor.getString(cursor.getColumnIndex("bid"));
		String batteryLevel = cursor.getString(cursor.getColumnIndex("battery_level"));
		int batteryStatus = cursor.getInt(cursor.getColumnIndex("battery_status"));
		String storageTotalSize = cursor.getString(cursor.getColumnIndex("storage_total_size"));
		String storageFreeSize = cursor.getString(cursor.getColumnIndex("storage_free_size"));
		String wifiConfig = cursor.getString(cursor.getColumnIndex("wifi_config"));
		String wifiLevel = cursor.getString(cursor.getColumnIndex("wifi_level"));
		String hwVersion = cursor.getString(cursor.getColumnIndex("hw_version"));
		String swVersion = cursor.getString(cursor.getColumnIndex("sw_version"));
		int alarm = cursor.getInt(cursor.getColumnIndex("alarm"));
		String userName = cursor.getString(cursor.getColumnIndex("userName"));
		int dbLight = cursor.getInt(cursor.getColumnIndex("db_light"));
		int doorbellRing = cursor.getInt(cursor.getColumnIndex("doorbell_ring"));
		String doorbellRingName = cursor.getString(cursor.getColumnIndex("doorbell_ring_name"));
		
		int batteryLowAlarmOnce = cursor.getInt(cursor.getColumnIndex("batteryLowAlarmOnce"));
		int batteryLowAlarmTwice = cursor.getInt(cursor.getColumnIndex("batteryLowAlarmTwice"));

		//MuteNotify Setting
		int muteNotifications = cursor.getInt(cursor.getColumnIndex("mute_notifications"));
		String muteSettingWeek = cursor.getString(cursor.getColumnIndex("mute_setting_week"));
		String muteSettingStartTime = cursor.getString(cursor.getColumnIndex("mute_setting_start_time"));
		String muteSettingEndTime = cursor.getString(cursor.getColumnIndex("mute_setting_end_time"));
		
		// Fallbacks used when StringUtils.isEmpty returns true for the stored value. They match the
		// defaults in copyMuteNotifyInfo, so change both together.
		String strWeek = "1,2,3,4,5";
		String strStartTime = "08:00";
		String strEndTime = "23:00";
		
		// Example: a row stored with mute_setting_week NULL or "" comes back with "1,2,3,4,5",
		// while a stored "6,7" is kept as it is.
		if (StringUtils.isEmpty(muteSettingWeek)) {
			muteSettingWeek = strWeek;
		}
		if (StringUtils.isEmpty(muteSettingStartTime)) {
			muteSettingStartTime = strStartTime;
		}
		if (StringUtils.isEmpty(muteSettingEndTime)) {
			muteSettingEndTime = strEndTime;
		}

		devDetail.setId(_id);
		devDetail.setBid(bid);
		devDetail.setBatteryLevel(batteryLevel);
		devDetail.setBatteryStatus(batteryStatus);
		devDetail.setStorageTotalSize(storageTotalSize);
		devDetail.setStorageFreeSize(storageFreeSize);
		devDetail.setWifiConfig(wifiConfig);
		devDetail.setWifiLevel(wifiLevel);
		devDetail.setHwVersion(hwVersion);
		devDetail.setSwVersion(swVersion);
		devDetail.setAlarm(alarm);
		devDetail.setUserName(userName);
		devDetail.setDbLight(dbLight);
		devDetail.setDoorbellRing(doorbellRing);
		devDetail.setDoorbellRingName(doorbellRingName);
		
		devDetail.setBatteryLowAlarmOnce(batteryLowAlarmOnce);
		devDetail.setBatteryLowAlarmTwice(batteryLowAlarmTwice);
		
		//MuteNotify Setting
		devDetail.setMuteNotifications(muteNotifications);
		devDetail.setMuteSettingWeek(muteSettingWeek);
		devDetail.setMuteSettingStartTime(muteSettingStartTime);
		devDetail.setMuteSettingEndTime(muteSettingEndTime);

		return devDetail;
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
	 * _id is not written, so insert leaves it to the database and update never changes it.
	 */
	private ContentValues toContentValues(DeviceDetails device){
		ContentValues values = new ContentValues();
		values.put("bid", device.getBid());
		values.put("userName", device.getUserName());
		values.put("battery_level", device.getBatteryLevel());
		values.put("battery_status", device.getBatteryStatus());
		values.put("storage_free_size", device.getStorageFreeSize());
		values.put("storage_total_size", device.getStorageTotalSize());
		values.put("wifi_config", device.getWifiConfig());
		values.put("wifi_level", device.getWifiLevel());
		values.put("hw_version", device.getHwVersion());
		values.put("sw_version", device.getSwVersion());
		values.put("alarm", device.getAlarm());
		values.put("db_light", device.getDbLight());
		values.put("doorbell_ring", device.getDoorbellRing());
		values.put("doorbell_ring_name", device.getDoorbellRingName());
		
		//MuteNotify Setting
		values.put("mute_notifications", device.getMuteNotifications());
		values.put("mute_setting_week", device.getMuteSettingWeek());
		values.put("mute_setting_start_time", device.getMuteSettingStartTime());
		values.put("mute_setting_end_time", device.getMuteSettingEndTime());
		
		values.put("batteryLowAlarmOnce", device.getBatteryLowAlarmOnce());
		values.put("batteryLowAlarmTwice", device.getBatteryLowAlarmTwice());
		
		return values;
	}

	/**
	 * insert returns the new row id, or -1 on failure. The id is narrowed to int before the check.
	 */
	public boolean insert(DeviceDetails device) {
		boolean flag = false;
		int add = (int) db.insert("tab_device_details", null, toContentValues(device));
		if (0 < add) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Returns true when at least one row changed. A device with no matching row returns false, and
	 * nothing is inserted.
	 */
	public boolean update(DeviceDetails device){
		boolean flag = false;
		// Matches on bid and userName, so rows owned by other users are left alone.
		if (device.getUserName() == null) {
			// SQL = never matches NULL, so ownerless rows need the is null form, which binds only
			// bid.
			flag = db.update("tab_device_details", toContentValues(device), "bid = ? and userName is null", new String[]{device.getBid()}) > 0;
		} else {
			flag = db.update("tab_device_details", toContentValues(device), "bid = ? and userName = ?", new String[]{device.getBid(), device.getUserName()}) > 0;
		}
		return flag;
	}
	
	//copy muteNotify info from the stored record of this device,if not exist muteNotify Info,return default;
	public DeviceDetails copyMuteNotifyInfo(DeviceDetails device){
		// Fills the device's mute and low-battery fields, changing and returning the same object.
		// The user's own row wins. Failing that, findByBid returns the first row for this bid from
		// any user, and it is used only when ownerless; those ownerless rows are then deleted.
		// Example: with no row for ("A","u") but an ownerless row for "A" with mute 1, the device
		// gets mute 1 and that row is removed. If the first row belongs to user "v" instead, an
		// error is logged and the defaults stay.
		String bid= device.getBid();
		String userName = device.getUserName();
		
		DeviceDetails copyDevDetailsBefore = null;
		copyDevDetailsBefore = findByBidAndUser(bid, userName);
		
		DeviceDetails deviceDetailsBefore = null;
		deviceDetailsBefore = findByBid(bid);

		// Defaults used when no row supplies values. The mute strings match readDevice's
		// fallbacks.
		int batteryLowAlarmOnce = 0;
		int batteryLowAlarmTwice = 0;
		int muteNotifications = 0;
		String muteSettingWeek = "1,2,3,4,5";
		String muteSettingStartTime = "08:00";
		String muteSettingEndTime = "23:00";
		
		if (copyDevDetailsBefore == null) {
			if (deviceDetailsBefore != null) {
				String UserName = null;
            	Logger.info(tag, " INFO, DeviceDetailsService copyMuteNotifyInfo " + "detailsBefore.toString:", deviceDetailsBefore.toString());
				UserName = deviceDetailsBefore.getUserName();
				// The ownerless row's values are copied, then only the ownerless rows for this bid
				// are removed.
				if (UserName == null) {
					// These values have already passed through readDevice, so blank mute strings
					// arrive here as its defaults.
					muteNotifications = deviceDetailsBefore.getMuteNotifications();
					muteSettingStartTime = deviceDetailsBefore.getMuteSettingStartTime();
					muteSettingEndTime = deviceDetailsBefore.getMuteSettingEndTime();
					muteSettingWeek = deviceDetailsBefore.getMuteSettingWeek();
					batteryLowAlarmOnce = deviceDetailsBefore.getBatteryLowAlarmOnce();
					batteryLowAlarmTwice = deviceDetailsBefore.getBatteryLowAlarmTwice();

					//delete the old record that has no user name
					db.delete("tab_device_details", "bid = ? and userName is null", new String[]{bid});

				} else {
					Logger.error(tag, "ERROR, DeviceDetailsService: " + 
							  "copyMuteNotifyInfo " + "detailsBefore.getUserName is Not Null...");
				}
			}
		} else { //user exist DevDetailsInfo in DB
			muteNotifications = copyDevDetailsBefore.getMuteNotifications();
			muteSettingStartTime = copyDevDetailsBefore.getMuteSettingStartTime();
			muteSettingEndTime = copyDevDetailsBefore.getMuteSettingEndTime();
			muteSettingWeek = copyDevDetailsBefore.getMuteSettingWeek();
			batteryLowAlarmOnce = copyDevDetailsBefore.getBatteryLowAlarmOnce();
			batteryLowAlarmTwice = copyDevDetailsBefore.getBatteryLowAlarmTwice();
		}
		
		device.setMuteNotifications(muteNotifications);
		device.setMuteSettingStartTime(muteSettingStartTime);
		device.setMuteSettingEndTime(muteSettingEndTime);
		device.setMuteSettingWeek(muteSettingWeek);
		device.setBatteryLowAlarmOnce(batteryLowAlarmOnce);
		device.setBatteryLowAlarmTwice(batteryLowAlarmTwice);

		return device;
	}
	
	
	/**
	 * Removes the rows for bid of every user, ownerless ones included, and returns true when any
	 * row was removed.
	 */
	public boolean delete(String bid) {
		boolean flag = false;
		if (db.delete("tab_device_details", "bid= ? ", new String[]{bid}) > 0){
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Removes the rows with this bid that belong to this user.
	 */
	public boolean deleteByBidUser(String bid, String userName) {
		// userName must not be null, because a null selection argument is rejected when it is
		// bound. Ownerless rows are removed by delete or copyMuteNotifyInfo.
		return db.delete("tab_device_details", "bid = ? and userName = ?", new String[]{bid, userName}) > 0;
	}
	
	/**
	 * Changes doorbell_ring on every row with this bid, whatever its userName. execSQL reports no
	 * row count, so a bid with no row passes silently.
	 */
	public void updateDoorbellRing(int doorbellRing, String bid){

		db.execSQL(
				"update tab_device_details set " +
						"doorbell_ring= ? where bid = ? ",
				new Object[] { 
						String.valueOf(doorbellRing), bid
				}
				);
	}
	
	/**
	 * The is operator matches equal values and also matches NULL to NULL. So one statement serves
	 * both a named user and, with a null userName, the ownerless row.
	 */
	public void updateMuteWeek(String userName, String week, String bid){
		db.execSQL(
				"update tab_device_details set " +
						"mute_setting_week =? where userName is ? and bid = ? ",
				new Object[] { 
						week, userName, bid
				}
				);
	}
	
	/**
	 * Matches rows the same way as updateMuteWeek; only mute_setting_start_time changes.
	 */
	public void updateMuteStartTime(String userName, String startTime, String bid){
		db.execSQL(
				"update tab_device_details set " +
						"mute_setting_start_time =? where userName is ? and bid = ? ",
				new Object[] { 
						startTime, userName, bid
				}
				);
	}
	
	/**
	 * Matches rows the same way as updateMuteWeek; only mute_setting_end_time changes.
	 */
	public void updateMuteEndTime(String userName, String endTime, String bid){
		db.execSQL(
				"update tab_device_details set " +
						"mute_setting_end_time =? where userName is ? and bid = ? ",
				new Object[] { 
						endTime, userName, bid
				}
				);
	}
	
	/**
	 * A null userName matches rows whose userName is SQL NULL.
	 */
	public void updateMuteNotifications(String userName, int muteNotifySwitch, String bid){
		// The switch value is bound as its decimal text; for example, 1 becomes "1".
		db.execSQL( "update tab_device_details"
				+ " set mute_notifications= ? where userName is ? and bid = ?",
				new Object[] { String.valueOf(muteNotifySwitch), userName, bid });
	}
	
	/**
	 * One statement sets both doorbell_ring and db_light on every row with this bid, so the two
	 * columns change together.
	 */
	public void updateRingAndLight(int dbRing, int isNightMode, String bid){
		db.execSQL(
				"update tab_device_details set " +
						"doorbell_ring =?, " +
						"db_light= ? where bid = ? ",
				new Object[] { 
						String.valueOf(dbRing), 
						String.valueOf(isNightMode), bid
				}
				);
	}
	
	/**
	 * Like updateDoorbellRing, this ignores userName and touches every row for bid.
	 */
	public void updateDbLight(int dbLight, String bid){
		db.execSQL(
				"update tab_device_details set " +
						"db_light= ? where bid = ? ",
				new Object[] { 
						String.valueOf(dbLight), bid
				}
				);
	}
	
	/**
	 * Sets alarm on every row for bid, whatever the user.
	 */
	public void updateAlarm(int alarm, String bid){
		db.execSQL(
				"update tab_device_details set " +
						"alarm= ? where bid = ? ",
				new Object[] { 
						String.valueOf(alarm), bid
				}
				);
	}
	
	/**
     * 设备电池电量
     * @param batteryLevel 电池电量
     * @param bid 设备ID
     */
    public void updateBatteryLevel(int batteryLevel, String bid){
        // Stored as decimal text, for example 80 becomes "80", matching the string readDevice
        // reads back from battery_level.
        db.execSQL(
                "update tab_device_details set " +
                        "battery_level= ? where bid = ? ", 
                new Object[] {
                        String.valueOf(batteryLevel), bid         
                }
                );
    }
    
    /**
     * 设备Wifi配置状态
     * @param wifiConfig 
     * @param bid 设备ID
     */
    public void updateWifiConfig(String wifiConfig, String bid){
        // A null wifiConfig is stored as the text "null", since String.valueOf gives that text.
        db.execSQL(
                "update tab_device_details set " +
                        "wifi_config= ? where bid = ? ", 
                new Object[] { 
                        String.valueOf(wifiConfig), bid
                }
                );
    }
    
    
    /**
     * 设备Wifi信号
     * @param wifiLevel 
     * @param bid 设备ID
     */
    public void updateWifiLevel(int wifiLevel, String bid){
        // Written as text and read back by readDevice with getString; for example, -55 becomes
        // "-55".
        db.execSQL(
                "update tab_device_details set " +
                        "wifi_level= ? where bid = ? ", 
                new Object[] { 
                		String.valueOf(wifiLevel), bid
                }
                );
    }
    
  
    /**
     * 设备电池状态
     * @param batteryStatus 电池状态
     * @param bid 设备ID
     */
    public void updateBatteryStatus(int batteryStatus, String bid){
        // batteryStatus is bound as a number rather than text, and readDevice reads it back with
        // getInt.
        db.execSQL(
                "update tab_device_details set " +
                        "battery_status= ? where bid = ? ", 
                new Object[] { batteryStatus, bid}
                );
    }
	
	/**
	 * Returns the first row for bid from any user. It returns null when nothing matches or the
	 * query throws, since the catch is empty.
	 */
	public DeviceDetails findByBid(String bid) {
		DeviceDetails deviceDetails = null;
		try {
			cursor = db.rawQuery("select * from tab_device_details where bid = ?", new String[]{bid});
			if (cursor.moveToNext()) {
				deviceDetails = readDevice(cursor);
			}
		} catch (Exception e) {
		} finally {
			closeCursor();
		}
		return deviceDetails;
	}
	
	/**
	 * Returns null on no match or on an exception, as findByBid does. Only the first matching row
	 * is read.
	 */
	public DeviceDetails findByBidAndUser(String bid,String userName) {
		DeviceDetails deviceDetails = null;
		try {
			// A row with a NULL userName never satisfies userName = ?, so a null userName is
			// matched with is null instead.
			if (userName == null) {
				cursor = db.rawQuery("select * from tab_device_details where bid = ? " +
						"and userName is null", new String[]{bid});
			} else {
				cursor = db.rawQuery("select * from tab_device_details where bid = ? " +
						"and userName = ?", new String[]{bid, userName});
			}
			if (cursor.moveToNext()) {
				deviceDetails = readDevice(cursor);
			}
		} catch (Exception e) {
		} finally {
			closeCursor();
		}
		return deviceDetails;
	}
	
	/**
	 * Returns every row, not filtered by user. If a row fails to read, the list holds only the
	 * rows read before it.
	 */
	public ArrayList findAll(){
		 ArrayList devices = new ArrayList();
		try {
			cursor = db.rawQuery("select * from tab_device_details" , null);
			while (cursor.moveToNext()) {
				devices.add(readDevice(cursor));
			}
			
		} catch (Exception e) {
		} finally {
			closeCursor();
		}
      return devices;
	}

	/**
	 * Insert-or-update keyed by bid and userName. The
	 * outcome is only logged.
	 */
	public void save(DeviceDetails deviceDetails) {
		boolean isOk = false;
        String bid = deviceDetails.getBid();
        String userName = deviceDetails.getUserName();
        
		//database update Info according bid, userName
		DeviceDetails deviceDetailsInfo = findByBidAndUser(bid, userName);
		// A failed lookup also returns null, which sends the record down the insert path.
		if (deviceDetailsInfo == null) {
			Logger.info(tag, "INFO, DeviceDetailsService insert deviceDetails.toString:", deviceDetails.toString());
			isOk= insert(deviceDetails);
			Logger.info(tag, "INFO,DeviceDetailsService updateDevDetails by bid,userName insert devDetailsInfo isOk?", isOk);
		} else {
			Logger.info(tag, "INFO, DeviceDetailsService update deviceDetails.toString:", deviceDetails.toString());
			isOk= update(deviceDetails);
			Logger.info(tag, "INFO,DeviceDetailsService updateDevDetails by bid,userName update devDetailsInfo isOk?", isOk);
		}
		
	}
	
	/**
	 * The helper is created once per instance and reused, and getWritableDatabase is called again
	 * on every open.
	 */
	public void open() {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * db is reset to null, so any call before the next open fails with a NullPointerException. The
	 * helper is kept for reuse.
	 */
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}

	/**
	 * Aliases that forward unchanged to findByBidAndUser, findAll and updateDoorbellRing.
	 */
	public DeviceDetails query(String bid, String userName) { return findByBidAndUser(bid, userName); }
	public ArrayList queryAll() { return findAll(); }
	public void updateRing(int ring, String bid) { updateDoorbellRing(ring, bid); }
}
