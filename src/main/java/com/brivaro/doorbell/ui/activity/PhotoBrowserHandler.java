/*
 * Handles PhotoBrowser messages. Message 0 dismisses the more popup if it is showing, and message
 * 1 shows a toast for the string resource id carried in obj.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.icvss.util.Logger;

class PhotoBrowserHandler extends Handler {
	
	final PhotoBrowser activity;

	PhotoBrowserHandler(PhotoBrowser activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 0:
			if(activity.morePopup.isShowing()){
				activity.morePopup.dismiss();
			}
			break;
		case 1:
			// obj must hold an Integer, as PhotoBrowserShareCallback sets it.
			int resId = (Integer) msg.obj;
			Logger.showToast(activity, resId);
			break;
		default:
			break;
		}
	}

}
