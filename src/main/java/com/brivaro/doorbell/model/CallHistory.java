/*
 * Holds one call-history entry for a device and a user, with a check flag and int type and status
 * codes, as a plain bean with no logic.
 */
package com.brivaro.doorbell.model;

public class CallHistory {

	private int rowId;
	private String devNick;
	private String bid;
	/**
	 * uid has a setter but no getter, and only toString reads it.
	 */
	private String uid;
	private String path;
	private String time;
	private String userName;
	private String fid;

	/**
	 * Selection flag, written by setFlag or its alias setChecked and read by isFlag.
	 */
	private boolean flag;

	private int type;

	private int status;

	public CallHistory() {
		super();
	}

	/**
	 * The argument order differs from the field order: time comes before path, and bid comes after
	 * fid, all as Strings, so a misordered call compiles without any error. uid and rowId are not
	 * set here.
	 */
	public CallHistory(String devNick, String time, String path, String userName, String fid, String bid, int type,int status) {
		super();
		this.devNick = devNick;
		this.time = time;
		this.path = path;
		this.userName = userName;
		this.fid = fid;
		this.bid = bid;
		this.type = type;
		this.status = status;
	}

	public String getDevNick() {
		return devNick;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDevNick(String devName) {
		this.devNick = devName;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getTime() {
		return time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setRowId(int id) {
		this.rowId = id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getStatus() {
		return status;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUserName() {
		return userName;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPath() {
		return path;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public int getRowId() {
		return rowId;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getFid() {
		return fid;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getBid() {
		return bid;
	}
	
	/**
	 * Prints rowId under the label _id and leaves out flag.
	 */
	@Override
	public String toString() {
		return "CallHistory [devNick=" + devNick + ", uid=" + uid + ", bid="
				+ bid + ", path=" + path + ", time=" + time + ", userName="
				+ userName + ", fid=" + fid + ", _id=" + rowId + ", type="
				+ type + ", status=" + status + "]";
	}	
	
	public void setChecked(boolean checked) { setFlag(checked); }
}
