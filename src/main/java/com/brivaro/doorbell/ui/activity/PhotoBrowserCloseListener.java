/*
 * Dismisses the PhotoBrowser's more popup when clicked while it is showing; otherwise it does
 * nothing.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

class PhotoBrowserCloseListener implements View.OnClickListener {
	
	final PhotoBrowser activity;

	PhotoBrowserCloseListener(PhotoBrowser activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.morePopup.isShowing()){
			activity.morePopup.dismiss();
		}
	}

}
