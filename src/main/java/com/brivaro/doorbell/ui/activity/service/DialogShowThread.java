package com.brivaro.doorbell.ui.activity.service;

import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.brivaro.doorbell.ui.view.AlertDialogBuilder;
import com.brivaro.doorbell.ui.view.SimpleAlertDialog;

/** Shows the built dialog from the service on the main thread, as a system alert window. */
class DialogShowThread extends Thread {
	private final AlertDialogBuilder builder;

	DialogShowThread(ConfirmDialogThread owner, AlertDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SimpleAlertDialog dialog = builder.create();
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
			}
		});
	}
}
