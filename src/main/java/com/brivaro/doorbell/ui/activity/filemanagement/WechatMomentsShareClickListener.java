/*
 * Shares the image on the current page to WeChat Moments. currentPath is set by page selection;
 * while it is null the tap only logs an error. Otherwise ShareHelper receives the path and the
 * activity's result listener.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.brivaro.doorbell.tools.ShareHelper;
import com.brivaro.icvss.util.Logger;

/**
 * WeChat Moments sharing
 */
class WechatMomentsShareClickListener implements View.OnClickListener {
	final PhotoPagerActivity  activity;
	WechatMomentsShareClickListener(PhotoPagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.currentPath == null) {
			Logger.error("PhotoPagerActivity", "Error, shareImagePath == null...");
			return;
		}
		ShareHelper share = new ShareHelper(activity.currentPath);
		share.shareTo(activity, WechatMoments.NAME, activity.shareListener);
		// The delayed message 0 lets the activity handler close the share popup 200 ms after the
		// share starts.
		activity.handler.sendEmptyMessageDelayed(0, 200L);
	}
}
