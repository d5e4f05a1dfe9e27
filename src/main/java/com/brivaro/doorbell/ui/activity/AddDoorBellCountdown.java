/*
 * Shows a seconds countdown on the bind button. While countdown is positive it shows the value,
 * decrements it and reposts activity.startRunnable one second later; at 0 it restores the start
 * label.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.R;

class AddDoorBellCountdown implements Runnable {

	final AddDoorBellAcitivty activity;

	AddDoorBellCountdown(AddDoorBellAcitivty activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		System.out.println(activity.countdown + " ** ");
		if (activity.countdown > 0) {
			activity.bindButton.setText((new StringBuilder()).append(
					this.activity.countdown).append(" ").append(
					this.activity.getString(R.string.countdown_seconds)).toString());
			activity.countdown = activity.countdown - 1;
			activity.handler.postDelayed(activity.startRunnable, 1000L);
		} else {
			// Resetting to 5 readies the next countdown. From 5, successive runs show 5 down to 1,
			// and the run that finds 0 resets it.
			activity.countdown = 5;
			activity.bindButton.setText(this.activity.getText(R.string.start_binding));
		}
	}
}
