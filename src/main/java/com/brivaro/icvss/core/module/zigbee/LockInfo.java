/*
 * Holds one lock record read from JSON: its ids (lid, devId, oid), a state, two type-and-number
 * pairs, and the time and create values, with getters, setters and a debug string.
 */
package com.brivaro.icvss.core.module.zigbee;

import org.json.JSONObject;

public class LockInfo {
	private String oid;
	private int state;
	private int p1Type;
	private int p1Num;
	private int p2Type;
	private int p2Num;
	private long time;
	private long create;
	private String devId;
	private String lid;

	/**
	 * Builds and returns a new LockInfo from the JSON and leaves the receiver unchanged, so any
	 * instance can be used to call it.
	 */
	public LockInfo parse(JSONObject o) {
		String lid = o.optString("lid");
		// Some JSON keys differ from the field names: devid fills devId, and p1_type, p1_num,
		// p2_type and p2_num fill the matching camel-case fields.
		String devId = o.optString("devid");
		String oid = o.optString("oid");
		long time = o.optLong("time");
		long create = o.optLong("create");
		int p1Type = o.optInt("p1_type");
		int p2Type = o.optInt("p2_type");
		int p1Num = o.optInt("p1_num");
		int p2Num = o.optInt("p2_num");
		// Missing keys do not throw: strings default to empty and numbers to 0, so {"lid":"L1"}
		// yields lid L1, an empty devId and every number 0.
		int state = o.optInt("state");
		LockInfo li = new LockInfo();
		li.setP1Num(p1Num);
		li.setP2Num(p2Num);
		li.setP1Type(p1Type);
		li.setP2Type(p2Type);
		li.setState(state);
		li.setTime(time);
		li.setCreate(create);
		li.setDevId(devId);
		li.setOid(oid);
		li.setLid(lid);
		return li;
	}

	public String getOid() {
		return oid;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public int getState() {
		return state;
	}

	public void setP1Type(int p1Type) {
		this.p1Type = p1Type;
	}

	public void setCreate(long create) {
		this.create = create;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public int getP1Type() {
		return p1Type;
	}

	public void setP1Num(int p1Num) {
		this.p1Num = p1Num;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public int getP1Num() {
		return p1Num;
	}

	public void setP2Type(int p2Type) {
		this.p2Type = p2Type;
	}

	public int getP2Type() {
		return p2Type;
	}

	public void setP2Num(int p2Num) {
		this.p2Num = p2Num;
	}

	public int getP2Num() {
		return p2Num;
	}

	public long getTime() {
		return time;
	}

	public String getDevId() {
		return devId;
	}

	public long getCreate() {
		return create;
	}

	public String getLid() {
		return lid;
	}

	@Override
	public String toString() {
		return "ZigbeeLockInfo [oid=" + oid + ", state=" + state + ", p1Type="
				+ p1Type + ", p1Num=" + p1Num + ", p2Type=" + p2Type
				+ ", p2Num=" + p2Num + ", time=" + time + ", create=" + create
				+ ", devId=" + devId + ", lid=" + lid + "]";
	}
}
