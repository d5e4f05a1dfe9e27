/*
 * Carries out the download thread's results on the UI thread. Message 0 opens PhotoPagerActivity
 * at the first listed image and finishes this screen. Message 1 reports a failure and offers
 * retry, 2 plays a downloaded video, and 3 starts loading the alarm media.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity;
import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

class AlarmImageShowHandler extends Handler {
	final AlarmImageShowActivity activity;

	AlarmImageShowHandler(AlarmImageShowActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// When the activity is not focused, the image list is dropped with only a log, and the
			// loading view stays up.
			if (activity.activityFocused) {
				activity.hideLoading2();
				ArrayList arraylist = (ArrayList) message.obj;
				Intent intent = new Intent(activity, PhotoPagerActivity.class);
				intent.putExtra("image_index", 0);
				intent.putStringArrayListExtra("image_urls", arraylist);
				activity.startActivity(intent);
				activity.finish();
			} else {
				Logger
						.error("AlarmImageShowActivity",
								"Error, showImage, AlarmImageShowActivity is onPause...");
			}
			break;
		case 1:
			activity.hideLoading2();
			String text = (String) message.obj;
			// An empty message 1 carries a null obj, so it shows the retry view with no toast.
			if (!StringUtils.isEmpty(text)) {
				Logger.toast(activity, text);
			}
			// The activity handles retry clicks.
			activity.retryLayout.setVisibility(View.VISIBLE);
			activity.retryLayout.setOnClickListener(activity);
			break;
		case 2: //video mp4
			activity.hideLoading2();
			String path = (String) message.obj;
			activity.playVideo(path);
			break;
		case 3:
			activity.loadAlarmMedia();
			break;
		default:
			break;
		}
	}
}
