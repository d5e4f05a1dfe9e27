/*
 * Ends or updates the default video call screen from four broadcast actions; other actions are
 * ignored. A device status refresh ends the call when loadBuddy reports status 0, and a bell
 * received in the background refreshes the call history.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

class VideoCallEventReceiver extends BroadcastReceiver {
    final VideoCallDefaultActivity activity;

    VideoCallEventReceiver(VideoCallDefaultActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Call-end handling does not depend on the playback state that the "videoplay_status_playing"
     * broadcast sets.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The activity finishes only if both ids pass the checks and the uid matches this call,
        // whether or not playback has started.
        if (action.equals("msg_callTerminated")) {
            String uid = intent.getStringExtra("uid");
            String sidTemp = intent.getStringExtra("sid");
            // sid is only checked for being non-empty; its value is never compared with this call.
            if (StringUtils.isEmpty(sidTemp)) {
                Logger.error("VideoCallActivity", "Error, callTerminated sidTemp is Null...");
            }else if(StringUtils.isEmpty(activity.callerId)){
                // An empty callerId, as left when no call was opened on the surface, also blocks
                // finishing.
                Logger.error("VideoCallActivity", "Error, callTerminated callId is Null...");
            }else {
                // Calling equals on activity.uid means a missing uid extra simply fails the match.
                if (activity.uid.equals(uid)){
                    Logger.info("VideoCallActivity", "Info, Broadcast action equals callTerminated...");
                    activity.finish();
                }
            }
        } else if (action.equals("videoplay_status_playing")) {
            // This flag records that playback has started.
            activity.isPlaying = true;
        } else if (action.equals("deviceStatusRefresh")) {
        	Logger.info("VideoCallActivity", "DEBUG, VideoCallR26Activity DEVICE_STATUS_REFRESH Start...");
            int status = activity.loadBuddy().getBuddyStatus();
            Logger.info("VideoCallActivity", "INFO, VideoCallR26Activity DEVICE_STATUS_REFRESH buddyInfo.status:", status);
			// Status 0 ends the call through finishCall; any other status leaves the call running.
			if (status == 0) {
				activity.finishCall();
			}
        } else if(action.equals("incomingDeviceBackGround")){
            Logger.info("VideoCallActivity", " Constant.INCOMING_DEVICE_BACKGROUND... ");
        	Logger.info("VideoCallActivity", " Receive Bell Tel  VideoCallDefaultActivity Broadcast... ");
        	activity.refreshCallHistory();
        }
   }
}
