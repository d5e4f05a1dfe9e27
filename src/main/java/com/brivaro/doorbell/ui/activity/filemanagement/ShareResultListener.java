/*
 * Turns the share SDK's outcome into a toast. Success and failure each post message 1 to the
 * activity handler, carrying a string resource id; the handler shows that toast 2000 ms later. A
 * cancelled share produces no message and no toast.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

import java.util.HashMap;

/**
 * Listens for share results
 */
class ShareResultListener implements PlatformActionListener {
	final PhotoPagerActivity  activity ;
	ShareResultListener(PhotoPagerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform pf, int action) {
	}

	@Override
	public void onComplete(Platform pf, int action, HashMap<String, Object> res) {
		// Show the share result after a delay
		Logger.info("PhotoPagerActivity", "onComplete, Share Success...");
		Message msg = new Message();
		// What 1 selects the toast branch of the activity handler, which casts obj back to
		// Integer, so obj must stay a resource id.
		msg.what = 1;
		msg.obj = R.string.share_complete;
		activity.handler.sendMessageDelayed(msg, 2000L);

	}

	@Override
	public void onError(Platform pf, int action, Throwable t) {
		Logger.error("PhotoPagerActivity", "Error, Share Failed---->", t.getMessage());
		// Show the share result after a delay
		Message msg = new Message();
		// Same message shape as onComplete; only the string resource differs, so both outcomes
		// appear after the same 2000 ms delay.
		msg.what = 1;
		msg.obj = R.string.share_failed;
		activity.handler.sendMessageDelayed(msg, 2000L);
	}
}
