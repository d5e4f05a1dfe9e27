/*
 * Carries one unread-marker row for a device bid and a user: plain int flags and an image count,
 * set through the constructor or the setters and read back through getters, with no logic of its
 * own.
 */
package com.brivaro.doorbell.model;

public class AlarmUnreadTag {

	/**
	 * Row id. Only setRowId writes it and only toString reads it, so it stays 0 until set.
	 */
	private int _id;
	
	public String bid;
	
	public String userName;
	
	public int imageInfoFlag;
	
	public int alarmFlag;
	
	public int imageInfoAmount;
	
	public int visitorUnreadFlag;
	
	public int imageInfoUnreadFlag;
	
	public AlarmUnreadTag() {
		super();
	}

	/**
	 * The parameter order puts imageInfoUnreadFlag before visitorUnreadFlag, the reverse of the
	 * field order, so swapping those two int arguments still compiles but stores the flags
	 * crosswise. _id is not set here.
	 */
	public AlarmUnreadTag(String bid, String userName, int imageInfoFlag,
			int alarmFlag, int imageInfoAmount, int imageInfoUnreadFlag,
			int visitorUnreadFlag) {
		super();
		this.bid = bid;
		this.userName = userName;
		this.imageInfoFlag = imageInfoFlag;
		this.alarmFlag = alarmFlag;
		this.imageInfoAmount = imageInfoAmount;
		this.imageInfoUnreadFlag = imageInfoUnreadFlag;
		this.visitorUnreadFlag = visitorUnreadFlag;
	}
	
	public String getBid() {
		return bid;
	}


	public void setRowId(int id) {
		this._id = id;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAlarmFlag(int alarmFlag) {
		this.alarmFlag = alarmFlag;
	}

	public int getAlarmFlag() {
		return alarmFlag;
	}

	public void setImageInfoFlag(int imageInfoFlag) {
		this.imageInfoFlag = imageInfoFlag;
	}

	public int getImageInfoFlag() {
		return imageInfoFlag;
	}

	public void setImageInfoAmount(int imageInfoAmount) {
		this.imageInfoAmount = imageInfoAmount;
	}

	public int getImageInfoAmount() {
		return imageInfoAmount;
	}

	public void setVisitorUnreadFlag(int visitorUnreadFlag) {
		this.visitorUnreadFlag = visitorUnreadFlag;
	}

	public int getVisitorUnreadFlag() {
		return visitorUnreadFlag;
	}

	public void setImageInfoUnreadFlag(int imageInfoUnreadFlag) {
		this.imageInfoUnreadFlag = imageInfoUnreadFlag;
	}

	public int getImageInfoUnreadFlag() {
		return imageInfoUnreadFlag;
	}
	

	/**
	 * Lists every field, including _id, which has no getter.
	 */
	@Override
	public String toString() {
		return "AlarmUnreadTag [_id=" + _id + ", bid=" + bid + ", userName="
				+ userName + ", imageInfoFlag=" + imageInfoFlag
				+ ", alarmFlag=" + alarmFlag + ", imageInfoAmount="
				+ imageInfoAmount + ", visitorUnreadFlag=" + visitorUnreadFlag
				+ ", imageInfoUnreadFlag=" + imageInfoUnreadFlag + "]";
	}


	
}
