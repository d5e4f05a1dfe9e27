/*
 * Holds the parameters of one lock-message download for a device id, a lock id and a user: start
 * and end time strings, plus offset, limit, max and type as ints, all stored as given with no
 * checks.
 */
package com.brivaro.doorbell.model;

public class LockMessageDownLoad {
	/**
	 * Row id, reached through getId and setId. The ints start at 0 and the strings at null until
	 * they are set.
	 */
	private int _id;
	/**
	 * dev_id is reached through setDevId and getDevId.
	 */
	private String dev_id;
	private String lid;
	private String userName;
	private String startTime;
	private String endTime;
	/**
	 * Spelled offest internally and in toString, but reached through setOffset and getOffset.
	 */
	private int offest;
	private int limit;
	private int max;
	private int type;
	
	public int getId() {
		return _id;
	}
	public void setId(int id) {
		this._id = id;
	}
	public void setDevId(String dev_id){
		this.dev_id = dev_id;
	}
	public String getDevId() {
		return dev_id;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public void setOffset(int offest) {
		this.offest = offest;
	}
	public String getLid() {
		return lid;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUserName() {
		return userName;
	}
	public int getOffset() {
		return offest;
	}
	public int getLimit() {
		return limit;
	}
	public int getMax() {
		return max;
	}
	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "LockMessageDownLoad [_id=" + _id + ", dev_id=" + dev_id
				+ ", lid=" + lid + ", startTime=" + startTime + ", endTime="
				+ endTime + ", userName=" + userName + ", offest=" + offest
				+ ", limit=" + limit + ", max=" + max + ", type=" + type + "]";
	}
}
