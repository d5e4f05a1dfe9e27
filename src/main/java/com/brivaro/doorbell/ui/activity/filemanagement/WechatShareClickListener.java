/*
 * Shares the image on the current page to a WeChat friend. It only logs when currentPath has not
 * been set; otherwise ShareHelper receives the path and the activity's result listener.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.brivaro.doorbell.tools.ShareHelper;
import com.brivaro.icvss.util.Logger;

/**
 * WeChat sharing
 */
class WechatShareClickListener implements View.OnClickListener {
	final PhotoPagerActivity  activity;
	WechatShareClickListener(PhotoPagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.currentPath == null) {
			Logger.error("PhotoPagerActivity", "Error, shareImagePath == null...");
			return;
		}
		ShareHelper share = new ShareHelper(activity.currentPath);
		share.shareTo(activity, Wechat.NAME, activity.shareListener);
		// Message 0 tells the activity handler to dismiss the share popup, if it is showing, after
		// 200 ms.
		activity.handler.sendEmptyMessageDelayed(0, 200L);
	}
}
