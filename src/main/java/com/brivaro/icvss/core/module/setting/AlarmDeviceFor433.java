/*
 * Describes one alarm device, holding its serial number, nickname and enable flag together with
 * the bid and username it belongs to. fromJson builds a fresh instance from a JSON entry.
 */
package com.brivaro.icvss.core.module.setting;

import com.brivaro.icvss.util.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AlarmDeviceFor433 {
	private int id;
	private String sn;
	private String nickName;
	private int enableMd;
	private String bid;
	private String username;
	
	/**
	 * Returns a new object and leaves this one unchanged; id is not read from the JSON. For
	 * example, {"sn":"A1","enable":1} gives nickName "A1" and enableMd 1.
	 */
	public AlarmDeviceFor433 fromJson(JSONObject json, String bid, String username){
		String sn = json.optString("sn");
		int enablemd = json.optInt("enable", -1);
		String nickName = json.optString("nick");
		AlarmDeviceFor433 aDevice = new AlarmDeviceFor433();
		
		// When StringUtils.isEmpty(nickName) is true, the serial number is used as the nickname.
		if(StringUtils.isEmpty(nickName)){
			nickName = sn;
		}
		aDevice.setBid(bid);
		aDevice.setSn(sn);
		aDevice.setNickName(nickName);
		aDevice.setUsername(username);
		// optInt gives -1 when "enable" is missing or not numeric. That case is logged and stored
		// as 0.
		if(enablemd == -1){
			Logger.debug("", " get433DeviceForJson enable == -1 !! ");
			enablemd = 0; 
		}
		aDevice.setEnableMd(enablemd);
		
		return aDevice;
	}
	
	public String getNickName() {
		return nickName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getEnableMd() {
		return enableMd;
	}
	public void setEnableMd(int enableMd) {
		this.enableMd = enableMd;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getSn() {
		return sn;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getBid() {
		return bid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	@Override
	public String toString() {
		return "AlarmDeviceFor433 [_id=" + id + ", sn=" + sn + ", nickName="
				+ nickName + ", enablemd=" + enableMd + ", bid=" + bid
				+ ", username=" + username + "]";
	}
}
