/*
 * Shares the image on the current page to Weibo. A null currentPath ends the tap with an error
 * log; otherwise ShareHelper receives the path and the activity's shared result listener.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.brivaro.doorbell.tools.ShareHelper;
import com.brivaro.icvss.util.Logger;

/**
 * Weibo share
 */
class WeiboShareClickListener implements View.OnClickListener {
	final PhotoPagerActivity activity ;
	WeiboShareClickListener(PhotoPagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.currentPath ==  null) {
			Logger.error("PhotoPagerActivity", "Error, shareImagePath == null...");
			return;
		}
		ShareHelper share = new ShareHelper(activity.currentPath);
		share.shareTo(activity, SinaWeibo.NAME, activity.shareListener);
		// After 200 ms, message 0 makes the activity handler close the share popup if it is still
		// open.
		activity.handler.sendEmptyMessageDelayed(0, 200L);
	}
}
