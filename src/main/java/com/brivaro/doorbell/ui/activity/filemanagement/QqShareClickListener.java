/*
 * Shares the image on the current page to QQ. It only logs when no page has set currentPath yet;
 * otherwise it passes the path to ShareHelper with the activity's shared result listener.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

import com.brivaro.doorbell.tools.ShareHelper;
import com.brivaro.icvss.util.Logger;

/**
 * QQ share
 */
class QqShareClickListener implements View.OnClickListener {
	final PhotoPagerActivity  activity ;
	QqShareClickListener(PhotoPagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.currentPath == null) {
			Logger.error("PhotoPagerActivity", "Error, shareImagePath == null...");
			return;
		}
		ShareHelper share = new ShareHelper(activity.currentPath);
		share.shareTo(activity, QQ.NAME, activity.shareListener);
		// Message 0 makes the activity handler dismiss the share popup 200 ms after the share has
		// been started.
		activity.handler.sendEmptyMessageDelayed(0, 200L);
	}
}
