/*
 * When run, shows the low-battery dialog with service.cachedText as it is at that moment, not at
 * construction.
 */
package com.brivaro.doorbell.ui.activity.service;

class ServiceStartRunnable implements Runnable {
	final DoorBellService service;

	ServiceStartRunnable(DoorBellService s) {
		service = s;
	}

	@Override
	public void run() {
		service.showLowBatteryDialog(service.cachedText);
	}
}
