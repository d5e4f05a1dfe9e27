/*
 * Closes the activity's share popup on click; the isShowing check makes a click on an already
 * closed popup do nothing.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;

/**
 * Dismisses the share popup window on click
 */
class PhotoPagerDismissListener implements View.OnClickListener {
	final PhotoPagerActivity activity;
	PhotoPagerDismissListener(PhotoPagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
