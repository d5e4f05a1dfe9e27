package com.brivaro.doorbell.ui.activity.filemanagement;

import android.os.Handler;
import android.os.Message;

import com.brivaro.icvss.util.Logger;

/**
 * Closes the share pop-up window and shows the delayed share result
 */
class PhotoPagerHandler extends Handler{
	final PhotoPagerActivity activity;
	PhotoPagerHandler(PhotoPagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// Message 0 closes the popup and 1 shows a toast; 1 needs a string resource id as Integer
		// in obj; other values are ignored.
		switch (msg.what) {
			case 0:// Close the share popup window

				if (activity.popupWindow.isShowing()) {
					activity.popupWindow.dismiss();
				}
				break;

			case 1:// Show the share result
				int stringsResId = (Integer) msg.obj;
				Logger.showToast(activity, stringsResId);
				break;
		}
	}
}
