/*
 * Shares the image on the current page to Qzone. ShareHelper receives currentPath and the
 * activity's result listener; when currentPath is still null the tap is only logged.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

import com.brivaro.doorbell.tools.ShareHelper;
import com.brivaro.icvss.util.Logger;

/**
 * Qzone sharing
 */
class QzoneShareClickListener implements View.OnClickListener {
	final PhotoPagerActivity  activity ;
	QzoneShareClickListener(PhotoPagerActivity activity ){
		this.activity  =activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.currentPath == null) {
			Logger.error("PhotoPagerActivity", "Error, shareImagePath == null...");
			return;
		}
		ShareHelper share = new ShareHelper(activity.currentPath);
		share.shareTo(activity, QZone.NAME, activity.shareListener);
		// Message 0 is handled by the activity handler, which closes the share popup if it is
		// still showing after 200 ms.
		activity.handler.sendEmptyMessageDelayed(0, 200L);
	}
}
