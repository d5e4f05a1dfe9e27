/*
 * Holds one saved login as a plain bean with no logic: user name, a stored password and a display
 * password, login time, email and an md5 flag.
 */
package com.brivaro.doorbell.model;

public class LoginUserInfo {

	private int _id;
	private String userName;
	
	/**
	 * Both password strings are stored exactly as given. Nothing here hashes or compares them, and
	 * passIsMd5 is only a recorded flag.
	 */
	private String passWord;
    private String passWdForDisplay;
	
	private String loginTime;
	
	private String email;
	
	/** Indicate the user's status is logined or not */
	private int userIsLogined;
	
	/**
	 * Written by the constructor or setPassIsMd5 and read only by toString; there is no getter.
	 */
	private int passIsMd5;

	public LoginUserInfo() {
		super();
	}
	
	
	
	/**
	 * userIsLogined is not a parameter and stays 0, because no method ever writes it.
	 */
	public LoginUserInfo(String userName, String passWord,
			String passWdForDisplay, String loginTime, String email, int passIsMd5) {
		super();
		this.userName = userName;
		this.passWord = passWord;
		this.passWdForDisplay = passWdForDisplay;
		this.loginTime = loginTime;
		this.email = email;
		this.passIsMd5 = passIsMd5;
	}



	public int getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassIsMd5(int passIsMd5) {
		this.passIsMd5 = passIsMd5;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWdForDisplay(String passWdForDisplay) {
		this.passWdForDisplay = passWdForDisplay;
	}

	public String getPassWdForDisplay() {
		return passWdForDisplay;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	@Override
	public String toString() {
		return "LoginUserInfo [id=" + _id + ", userName=" + userName
				+ ", passWord=" + passWord + ", passWdForDisplay="
				+ passWdForDisplay + ", loginTime=" + loginTime + ", email="
				+ email + ", userIsLogined=" + userIsLogined + ", passIsMd5="
				+ passIsMd5 + "]";
	}
	
}
