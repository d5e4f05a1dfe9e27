package com.brivaro.doorbell.model;

/**
 * One lock message row: its id, time, the key type (timezone), key number (count) and the state
 * (building) that picks the notice text.
 */
public class LockMessageItem {
	private String oid;
	private String time;
	private int count;
	private int timezone;
	private int building;
	private boolean selected;

	public String getOid() { return oid; }
	public void setOid(String oid) { this.oid = oid; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getTimezone() { return timezone; }
	public void setTimezone(int timezone) { this.timezone = timezone; }
	public int getBuilding() { return building; }
	public void setBuilding(int building) { this.building = building; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
