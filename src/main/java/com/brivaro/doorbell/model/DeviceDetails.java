/*
 * Holds a snapshot of one device's status and settings for a user. Battery, storage, Wi-Fi,
 * hardware and software version values are strings; alarm, mute, light and ring switches are ints;
 * and the mute schedule is split into week, start and end strings. It is a plain Serializable
 * bean, and nothing in it parses, converts or checks values.
 */
package com.brivaro.doorbell.model;

import java.io.Serializable;

public class DeviceDetails  implements Serializable{

	/**
	 * id has a setter but no getter, and only toString reads it.
	 */
	private int id;
	private String bid;
	
	/**
	 * Levels, sizes and versions are strings stored exactly as set, with no unit or range applied
	 * here, and each starts as null.
	 */
	private String batteryLevel; 
	private String storageFreeSize;
	private String storageTotalSize;
	private String wifiLevel;
	private String wifiConfig;
	private String hwVersion;
	private String swVersion;
	
	private String userName;
	
	/**
	 * The int settings start at 0 until set, and this class gives them no named values.
	 */
	private int batteryStatus;
	private int alarm;
	private int muteNotifications;
	private int dbLight;
	private int doorbellRing;
	
	/**
	 * Two separate low-battery alarm ints, each with its own setter and getter; setting one leaves
	 * the other unchanged.
	 */
	private int batteryLowAlarmOnce;
	private int batteryLowAlarmTwice;
	
	/**
	 * The ring name is stored apart from the doorbellRing int, so setting one does not change the
	 * other.
	 */
	private String doorbellRingName;
	
	/**
	 * The mute schedule parts are independent strings; nothing here ties week, start and end
	 * together or checks their format.
	 */
	private String muteSettingWeek;
	private String muteSettingStartTime;
	private String muteSettingEndTime;
	
	public String getBatteryLevel() {
		return batteryLevel;
	}
	
	
	public void setId(int id) {
		this.id = id;
	}


	public void setBatteryLevel(String batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public String getStorageFreeSize() {
		return storageFreeSize;
	}

	public void setStorageFreeSize(String storageFreeSize) {
		this.storageFreeSize = storageFreeSize;
	}

	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}


	public String getStorageTotalSize() {
		return storageTotalSize;
	}

	public void setStorageTotalSize(String storageTotalSize) {
		this.storageTotalSize = storageTotalSize;
	}

	public void setMuteNotifications(int muteNotifications) {
		this.muteNotifications = muteNotifications;
	}

	public String getWifiConfig() {
		return wifiConfig;
	}

	public void setWifiConfig(String wifiConfig) {
		this.wifiConfig = wifiConfig;
	}

	public void setDbLight(int dbLight) {
		this.dbLight = dbLight;
	}

	public String getWifiLevel() {
		return wifiLevel;
	}

	public void setWifiLevel(String wifiLevel) {
		this.wifiLevel = wifiLevel;
	}

	public void setBatteryStatus(int batteryStatus) {
		this.batteryStatus = batteryStatus;
	}

	public String getHwVersion() {
		return hwVersion;
	}

	public void setHwVersion(String hwVersion) {
		this.hwVersion = hwVersion;
	}

	public void setDoorbellRing(int doorbellRing) {
		this.doorbellRing = doorbellRing;
	}

	public String getSwVersion() {
		return swVersion;
	}

	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}

	public void setBatteryLowAlarmOnce(int batteryLowAlarmOnce) {
		this.batteryLowAlarmOnce = batteryLowAlarmOnce;
	}

	public int getAlarm() {
		return alarm;
	}

	public void setDoorbellRingName(String doorbellRingName) {
		this.doorbellRingName = doorbellRingName;
	}

	public void setBatteryLowAlarmTwice(int batteryLowAlarmTwice) {
		this.batteryLowAlarmTwice = batteryLowAlarmTwice;
	}

	public int getMuteNotifications() {
		return muteNotifications;
	}

	public void setMuteSettingWeek(String muteSettingWeek) {
		this.muteSettingWeek = muteSettingWeek;
	}

	public int getDbLight() {
		return dbLight;
	}

	public void setMuteSettingStartTime(String muteSettingStartTime) {
		this.muteSettingStartTime = muteSettingStartTime;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}

	public void setMuteSettingEndTime(String muteSettingEndTime) {
		this.muteSettingEndTime = muteSettingEndTime;
	}

	public int getDoorbellRing() {
		return doorbellRing;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDoorbellRingName() {
		return doorbellRingName;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getMuteSettingWeek() {
		return muteSettingWeek;
	}

	public String getMuteSettingStartTime() {
		return muteSettingStartTime;
	}

	public String getMuteSettingEndTime() {
		return muteSettingEndTime;
	}

	public int getBatteryLowAlarmOnce() {
		return batteryLowAlarmOnce;
	}

	public int getBatteryLowAlarmTwice() {
		return batteryLowAlarmTwice;
	}

	public String getUserName() {
		return userName;
	}

	public String getBid() {
		return bid;
	}


	/**
	 * The labels use snake_case names such as battery_level instead of the field names, and the
	 * output covers every field.
	 */
	@Override
	public String toString() {
		return "DeviceDetails [id=" + id + ", bid=" + bid + ", battery_level="
				+ batteryLevel + ", storage_free_size=" + storageFreeSize
				+ ", storage_total_size=" + storageTotalSize + ", wifi_level="
				+ wifiLevel + ", wifi_config=" + wifiConfig + ", hw_version="
				+ hwVersion + ", sw_version=" + swVersion + ", userName="
				+ userName + ", battery_status=" + batteryStatus + ", alarm="
				+ alarm + ", mute_notifications=" + muteNotifications
				+ ", db_light=" + dbLight + ", doorbell_ring=" + doorbellRing
				+ ", battery_low_alarm_once=" + batteryLowAlarmOnce
				+ ", battery_low_alarm_twice=" + batteryLowAlarmTwice
				+ ", doorbell_ring_name=" + doorbellRingName
				+ ", mute_setting_week=" + muteSettingWeek
				+ ", mute_setting_startTime=" + muteSettingStartTime
				+ ", mute_setting_endTime=" + muteSettingEndTime + "]";
	}
	
	
}
