/*
 * Calls the activity's loadCaptcha on whatever thread runs this task.
 */
package com.brivaro.doorbell.ui.activity;

class RegisterRefreshTask implements Runnable {
	
	final RegisterActivity activity;

	RegisterRefreshTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadCaptcha();
	}

}
