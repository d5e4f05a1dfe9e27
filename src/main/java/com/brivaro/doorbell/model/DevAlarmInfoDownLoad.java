/*
 * Holds the parameters of one alarm-info download for a device bid and a user: start and end times
 * as strings, plus offset, limit, max and type as ints, all stored as given with no checks.
 */
package com.brivaro.doorbell.model;

public class DevAlarmInfoDownLoad {

	private int _id;
	private String bid;
	private String userName;
	private String startTime;
	private String endTime;
	/**
	 * Spelled offest internally but reached through setOffset and getOffset; toString prints it
	 * under the label offest.
	 */
	private int offest;
	/**
	 * The ints start at 0 and the strings at null until they are set; no defaults are applied.
	 */
	private int limit;
	private int max;
	private int type;
	public int getId() {
		return _id;
	}
	public void setId(int id) {
		this._id = id;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setOffset(int offest) {
		this.offest = offest;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public String getUserName() {
		return userName;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public int getOffset() {
		return offest;
	}
	public void setType(int type) {
		this.type = type;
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
	public String getBid() {
		return bid;
	}
	@Override
	public String toString() {
		return "DevAlarmInfoDownLoad [_id=" + _id + ", bid=" + bid
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", userName=" + userName + ", offest=" + offest + ", limit="
				+ limit + ", max=" + max + ", type=" + type + "]";
	}
	
}
