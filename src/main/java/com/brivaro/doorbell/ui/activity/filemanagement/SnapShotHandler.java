/*
 * Applies a picture delete result on the main thread. Message 100 carries a boolean. On success it
 * leaves edit mode if no pictures remain, refreshes the list, sets the device's unread image flag
 * to 1 in the sync store and shows a success toast. On failure it only shows a failure toast.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.AlarmUnreadTag;
import com.brivaro.icvss.util.Logger;

/**
 * Handles the result of deleting pictures
 */
class SnapShotHandler extends Handler{
	final SnapShotPicturesActivity activity ;
	SnapShotHandler(SnapShotPicturesActivity activity ){
		this.activity=activity ;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			case 100:// Deleting pictures finished
				// obj must be a Boolean; messages with any code other than 100 fall through and
				// are ignored.
				boolean ret = (boolean) msg.obj;

				if (ret) {
					if (activity.pictures.isEmpty()) {
						activity.exitEditMode();
					}
					activity.adapter.notifyDataSetChanged();
					// open and close bracket the flag query and update. The update runs only when
					// a tag exists and its flag is not already 1, and it is skipped when bid or
					// userName is null.
					activity.syncManager.open();
					// Set the device's unread image flag to 1 if it is not already
					if (activity.bid != null && activity.userName != null) {
						AlarmUnreadTag alarmUnreadTag = activity.syncManager.queryAlarmUnreadTag(activity.bid, activity.userName);
						if (alarmUnreadTag != null && alarmUnreadTag.getImageInfoFlag() != 1) {
							activity.syncManager.updateImageInfoFlag(1, activity.userName, activity.bid);
						}
					}
					activity.syncManager.close();

					Logger.showToast(activity, activity.getString(R.string.tips_delete_ok));
				} else {
					Logger.showToast(activity, activity.getString(R.string.tips_delete_fail));
				}
		}

	}
}
