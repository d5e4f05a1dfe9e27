/*
 * Shares the browser's current image file to SinaWeibo through ShareHelper, with results going to
 * the activity's shareListener; a null path is only logged.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import com.brivaro.doorbell.tools.ShareHelper;
import com.brivaro.icvss.util.Logger;

class PhotoBrowserWeiboShareListener implements View.OnClickListener {
	
	final PhotoBrowser activity;

	PhotoBrowserWeiboShareListener(PhotoBrowser activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.filePath == null){
			Logger.error("PhotoBrowser", "Error, shareImagePath == null...");
		}else{
			new ShareHelper(activity.filePath).shareTo(activity, 
					SinaWeibo.NAME, activity.shareListener);
			// Message 0 dismisses the more popup 200 ms later.
			activity.handler.sendEmptyMessageDelayed(0, 200);
		}
	}

}
