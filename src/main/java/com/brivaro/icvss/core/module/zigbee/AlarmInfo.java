/*
 * Holds one alarm record (aid, alarm, time, create) read from a JSON object, with getters, setters
 * and a debug string.
 */
package com.brivaro.icvss.core.module.zigbee;

import org.json.JSONObject;

public class AlarmInfo {
	private String aid;
	private int alarm;
	private long time;
	private long create;

	/**
	 * Builds and returns a new AlarmInfo, leaving the receiver untouched; missing keys give an
	 * empty aid and zero numbers, which are the optString, optInt and optLong defaults.
	 */
	public AlarmInfo parse(JSONObject o) {
		AlarmInfo al = new AlarmInfo();
		al.setAid(o.optString("aid"));
		al.setAlarm(o.optInt("alarm"));
		al.setTime(o.optLong("time"));
		al.setCreate(o.optLong("create"));
		return al;
	}

	public String getAid() {
		return aid;
	}

	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public int getAlarm() {
		return alarm;
	}

	public void setCreate(long create) {
		this.create = create;
	}

	public long getTime() {
		return time;
	}

	public long getCreate() {
		return create;
	}

	@Override
	public String toString() {
		return "ZigbeeAlarmInfo [aid=" + aid + ", alarm=" + alarm + ", time="
				+ time + ", create=" + create + "]";
	}
}
