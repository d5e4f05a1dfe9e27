/*
 * Plain holder for one lock alarm row, filled and read through its setters and getters; checked is
 * a selection flag kept beside the alarm data.
 */
package com.brivaro.doorbell.model;

/**
 * One lock alarm row: its id, time and alarm code.
 */
public class LockAlarmItem {
	private String alarmId;
	private String time;
	private int code;
	/**
	 * Defaults to false, so a new row starts unchecked.
	 */
	private boolean checked;

	public String getAlarmId() { return alarmId; }
	public void setAlarmId(String alarmId) { this.alarmId = alarmId; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
