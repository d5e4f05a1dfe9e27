/*
 * Holds an id and two server address strings as a plain bean. The fields are public and also have
 * getters and setters, so both routes change the same values.
 */
package com.brivaro.doorbell.model;

public class ICVSSConfigInfo {

	public int id;
	
	public String serverIp;
	public String serverIpOther;
	
	public ICVSSConfigInfo() {
		super();
	}

	public ICVSSConfigInfo(int id, String serverIp, String serverIpOther) {
		super();
		this.id = id;
		this.serverIp = serverIp;
		this.serverIpOther = serverIpOther;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIpOther(String serverIpOther) {
		this.serverIpOther = serverIpOther;
	}

	public String getServerIpOther() {
		return serverIpOther;
	}
	
	
	/**
	 * The labels use the snake_case names server_ip and server_ip_other.
	 */
	@Override
	public String toString() {
		return "ICVSSConfigInfo [id=" + id + ", server_ip="
				+ serverIp + ", server_ip_other=" + serverIpOther + "]";
	}
}
