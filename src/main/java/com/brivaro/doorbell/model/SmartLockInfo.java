/*
 * Holds one smart lock entry as a plain bean with no logic: lock id, device id, nickname, an int
 * type and a creation string.
 */
package com.brivaro.doorbell.model;

/** smart lock info */
public class SmartLockInfo {
	/**
	 * Written only through setId, not by the constructor, and read only by toString.
	 */
	private int _id;
	private String lid;
	private String devId;
	private String lockNick;
	private int type;
	/**
	 * create is a string stored as given, and no date parsing happens here.
	 */
	private String create;
	
	public SmartLockInfo() {
		super();
	}
	
	public SmartLockInfo(String lid, String devId, String lockNick, int type,
			String create) {
		super();
		this.lid = lid;
		this.devId = devId;
		this.lockNick = lockNick;
		this.type = type;
		this.create = create;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public void setId(int id) {
		this._id = id;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLockNick() {
		return lockNick;
	}

	public void setLockNick(String lockNick) {
		this.lockNick = lockNick;
	}

	public int getType() {
		return type;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public String getCreate() {
		return create;
	}

	@Override
	public String toString() {
		return "SmartLockInfo [_id=" + _id + ", lid=" + lid + ", devId="
				+ devId + ", lockNick=" + lockNick + ", type=" + type
				+ ", create=" + create + "]";
	}
	
}
