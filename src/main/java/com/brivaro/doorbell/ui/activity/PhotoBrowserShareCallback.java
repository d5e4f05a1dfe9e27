/*
 * Turns share results into delayed toasts. Completion and error each post message 1 to the
 * activity handler with a string resource id, and PhotoBrowserHandler shows it 2 seconds later. A
 * cancellation posts nothing, so no toast appears.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

import java.util.HashMap;

class PhotoBrowserShareCallback implements PlatformActionListener {
	
	final PhotoBrowser activity;

	PhotoBrowserShareCallback(PhotoBrowser activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action,
                     HashMap<String, Object> result) {
		Logger.info("PhotoBrowser", "onComplete, Share Success...");
		Message msg = new Message();
		msg.what = 1;
		msg.obj = R.string.share_complete;
		activity.handler.sendMessageDelayed(msg, 2000);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// getMessage can return null; the value is only logged.
		Logger.error("PhotoBrowser", "Error, Share Failed---->", throwable.getMessage());
		Message msg = new Message();
		msg.what = 1;
		msg.obj = R.string.share_failed;
		activity.handler.sendMessageDelayed(msg, 2000);
	}

}
