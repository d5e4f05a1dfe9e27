/*
 * Handles the messages posted for the message list. Message 3 ends load more with a network error
 * toast, 4 ends load more and disables further pulls, and 5 ends a refresh; other codes are
 * ignored.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class MessageInfoHandler extends Handler {
	
	final MessageInfoActivity activity;

	MessageInfoHandler(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override 
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			
			activity.listView.stopLoadMore();
			Logger.showToast(activity, activity.getString(R.string.error_network));
			break;
		case 4:

			Logger.info("MessageInfoActivity", "MSG_IS_LAST_ONE-------------->");
			activity.listView.stopLoadMore();
			activity.listView.setPullLoadEnable(false);
			break;
		case 5:
			activity.listView.stopRefresh();
			break;
		default:
			break;	
		}
	}

}
