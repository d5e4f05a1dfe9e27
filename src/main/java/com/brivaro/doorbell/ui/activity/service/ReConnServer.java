package com.brivaro.doorbell.ui.activity.service;

import com.brivaro.icvss.util.Logger;

/** Waits on monitor; each notify logs in again when login is allowed and the client is offline. interrupt() ends it. */
class ReConnServer extends Thread {
	final Object monitor = new Object();
	private final DoorBellService service;

	ReConnServer(DoorBellService service) {
		super("ReConnServer");
		this.service = service;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				synchronized (monitor) {
					monitor.wait();
				}
				if (service.isLoginAllowed() && !DoorBellService.brivaroUser.isLoggedIn()) {
					Logger.info("DoorBellService", " ReConnServer login again");
					service.login();
				}
			}
		} catch (InterruptedException e) {
			Logger.debug("DoorBellService", " ReConnServer stopped");
		}
	}
}
