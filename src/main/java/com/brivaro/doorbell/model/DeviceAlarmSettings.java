/*
 * Holds a device's alarm settings and parses them from JSON. parseSettings turns sense
 * sensitivity, sense time, ringtone and volume into strings, keeps PIR mode and capture count as
 * ints, and returns a new object tagged with the given bid.
 */
package com.brivaro.doorbell.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Loged device's Alarm Settings
 */
public class DeviceAlarmSettings implements Serializable {

	/**
	 * parseSettings never fills id, username or doorbellLight. username and doorbellLight have no
	 * setters and appear only in toString.
	 */
	private int id;
	private String bid;
	private String username;
	
	private String senseTime;
	
	private String senseSensitivity;
	
	private String ringtone;
	private String doorbellLight;
	private String volume;
	private int pirMode;
	private int continuousCapture;
	
	public DeviceAlarmSettings() {
		super();
	}

	/**
	 * Parse the alarm settings of the device bid from a JSON object
	 */
	public DeviceAlarmSettings parseSettings(JSONObject object ,String bid){
    	
    	// Each optInt default applies when its key is absent or not numeric. For example,
    	// {"sense_time":5} yields senseTime "5", senseSensitivity "1", ringtone "5" and volume
    	// "5".
    	final String sense_sensitivity = String.valueOf(object.optInt("sense_sensitivity",1));
        final String sense_time = String.valueOf(object.optInt("sense_time", 3));
        final String ringtone = String.valueOf(object.optInt("ringtone", 5));
        final String volume = String.valueOf(object.optInt("volume", 5));
        
        // The capture count defaults to 1 when the key is absent.
        final int capture_num = object.optInt("capture_num", 1);
        
        // PIR mode is read from the key format, not from a key named after the field, and it is 0
        // when that key is absent.
        final int pir_mode = object.optInt("format", 0);
    	
    	// A new object is returned and the receiver is left untouched, so any instance can serve
    	// as the parser.
    	DeviceAlarmSettings alarmSettings = new DeviceAlarmSettings();
    	alarmSettings.setBid(bid);
    	alarmSettings.setRingtone(ringtone);
    	alarmSettings.setSenseSensitivity(sense_sensitivity);
    	alarmSettings.setSenseTime(sense_time);
    	alarmSettings.setVolume(volume);
    	alarmSettings.setPirMode(pir_mode);
    	alarmSettings.setContinuousCapture(capture_num);
    	
    	return alarmSettings;
    }
	
	public String getSenseTime() {
		return senseTime;
	}
	
	public void setId(int id) {
		this.id = id;
	}


	public void setSenseTime(String senseTime) {
		this.senseTime = senseTime;
	}


	public String getSenseSensitivity() {
		return senseSensitivity;
	}


	public void setSenseSensitivity(String senseSensitivity) {
		this.senseSensitivity = senseSensitivity;
	}


	public void setPirMode(int pirMode) {
		this.pirMode = pirMode;
	}


	public String getRingtone() {
		return ringtone;
	}


	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}


	public void setContinuousCapture(int continuousCapture) {
		this.continuousCapture = continuousCapture;
	}


	public String getVolume() {
		return volume;
	}


	public void setVolume(String volume) {
		this.volume = volume;
	}


	public int getPirMode() {
		return pirMode;
	}


	public void setBid(String bid) {
		this.bid = bid;
	}


	public int getContinuousCapture() {
		return continuousCapture;
	}


	public String getBid() {
		return bid;
	}

	@Override
	public String toString() {
		return "DeviceAlarmSettings [id=" + id + ", bid=" + bid + ", username="
				+ username + ", sense_time=" + senseTime
				+ ", sense_sensitivity=" + senseSensitivity + ", ringtone="
				+ ringtone + ", doorbell_light=" + doorbellLight + ", volume="
				+ volume + ", pirMode=" + pirMode + ", continuousCapture="
				+ continuousCapture + "]";
	}

	
}
