/*
 * Runs userManager.fetchServerIp with the stored host and app id on its own thread once start is
 * called.
 */
package com.brivaro.icvss.core.module.buddy;

class FetchServerIpThread extends Thread {
	final UserManager userManager;
	private String host;
	private String appId;
	
	public FetchServerIpThread(UserManager userManager,String host, String appId){
		this.userManager = userManager;
		this.host = host;
		this.appId = appId;
	}
	
	
	@Override
	public void run() {
		userManager.fetchServerIp(host, appId);
	}

}
