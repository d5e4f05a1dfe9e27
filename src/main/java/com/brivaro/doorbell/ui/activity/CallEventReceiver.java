/*
 * Reacts to broadcasts for a video call screen, telling them apart by action string: call
 * termination, the result of a remote lock open request, playback start, and a device status
 * refresh. Each branch reads or changes fields on the shared activity and posts or removes
 * numbered messages on the activity's handler. The lock-result branch runs only while paused is
 * set. The unlock submit path in the click listener sets that flag after it sends an open request.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.MessageDialog;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.icvss.util.Logger;

/**
 * Receives broadcast events related to call state and unlock operations.
 */
class CallEventReceiver extends BroadcastReceiver {
    final VideoCallCapture_R26Activity activity;

    CallEventReceiver(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Termination needs a non-empty sid extra and a non-empty callId on the activity. The uid
        // extra is then compared with deviceUid, and a mismatch is ignored without logging.
        if (action.equals("msg_callTerminated")) {
            String sidTemp = intent.getStringExtra("sid");
            String midOrUidTemp = intent.getStringExtra("uid");

            // The screen closes only when both ids are present and the uid matches deviceIp,
            // whether or not playback has started; otherwise an error is logged or nothing
            // happens.
            if (StringUtils.isEmpty(sidTemp)) {
                Logger.error("VideoCallActivity", "Error, callTerminated sidTemp is Null...");
            } else if (StringUtils.isEmpty(activity.callId)) {
                Logger.error("VideoCallActivity", "Error, callTerminated callId is Null...");
            } else if (activity.deviceUid.equals(midOrUidTemp)) {
                Logger.info("VideoCallActivity", "Info, Broadcast action equals callTerminated...");
                activity.finish();
            }
        } else if (action.equals("onOpenZigbeeLock")) {
            // The paused check makes a result count once, and only while a request is outstanding.
            // Clearing it and removing message 5 stops the 15-second timeout queued by the submit
            // click from also acting.
            if (activity.paused) {
                activity.paused = false;
                activity.handler.removeMessages(5);

                // A missing ret extra defaults to 0, which falls into the password-dialog case
                // below.
                int lockResult = intent.getIntExtra("ret", 0);
                String actionLabel = null;
                // menuValues and menuTitles are parallel arrays: if menuValues[2] equals the
                // result, the label is menuTitles[2]. With no match the label stays null and is
                // passed on as null.
                for (int idx = 0; idx < activity.menuValues.length; idx++) {
                    if (lockResult == activity.menuValues[idx]) {
                        actionLabel = activity.menuTitles[idx];
                        break;
                    }
                }

                // Any running frame animation is stopped and the lock view reset before the
                // outcome-specific animation or dialog replaces it.
                AppTool.stopFrameAnimation();
                activity.resetLockView();

                switch (lockResult) {
                    // Result 1 plays the 11-frame unlock animation on both the portrait icon and
                    // the landscape button. It then queues message 6 to reset the lock view 3000
                    // ms later.
                    case 1:
                        activity.statusText.setText(actionLabel);
                        AppTool.playFrameAnimation("image_unlock_key_an_", activity.lockIcon,
                                11, activity);
                        AppTool.playFrameAnimation("image_unlock_key_an_", activity.landscapeLockButton,
                                11, activity);
                        activity.handler.sendEmptyMessageDelayed(6, 3000);
                        break;
                    // Results -1, -2 and 0 reopen the password dialog with the matched label.
                    case -1:
                    case -2:
                    case 0:
                        activity.showPasswordDialog(actionLabel);
                        break;
                    // Results -11, -16 and -4 switch both icons to the hand drawable and show a
                    // custom dialog with the password error text. The dialog's close button is
                    // wired to a CaptureClickListener. No reset message is queued on this path.
                    case -11:
                    case -16:
                    case -4: {
                        String errorText = activity.getString(R.string.permission_password_err_tip);
                        activity.lockIcon.setBackgroundResource(R.drawable.yantai_unlock_hand);
                        activity.landscapeLockButton.setBackgroundResource(R.drawable.yantai_unlock_hand);
                        View dialogRoot = MessageDialog.createDialog(activity)
                                .inflateCustomView(R.layout.password_dialog_layout_r26);
                        activity.durationText = (TextView) dialogRoot.findViewById(R.id.video_play_dia_text);
                        activity.dialogCancelButton = (Button) dialogRoot.findViewById(R.id.video_play_dia_close);
                        activity.dialogCancelButton.setOnClickListener(new CaptureClickListener(activity));
                        activity.durationText.setText(errorText);
                        break;
                    }
                    // Any other result shows the error text, plays the 9-frame failure animation
                    // on both icons and queues a reset after 3000 ms.
                    default: {
                        String errorText = activity.getString(R.string.permission_password_err_tip);
                        activity.statusText.setText(errorText);
                        AppTool.playFrameAnimation("image_lock_key_failed_an_", activity.lockIcon,
                                9, activity);
                        AppTool.playFrameAnimation("image_lock_key_failed_an_", activity.landscapeLockButton,
                                9, activity);
                        activity.handler.sendEmptyMessageDelayed(6, 3000);
                        break;
                    }
                }
            }
        } else if (action.equals("videoplay_status_playing")) {
            // Playback has started: a snapshot may now be taken, and capture controls show
            // only when deviceAlias is set.
            activity.isPlaying = true;
            // Colour 0 is transparent, so the surface's background no longer covers the video. The
            // lock layout is shown only when lockId is non-null.
            activity.surfaceView.setBackgroundColor(0);
            activity.setLockLayoutVisible(activity.lockId != null);
            // Any queued message 0 is dropped and message 7 is sent at once.
            activity.handler.removeMessages(0);
            activity.handler.sendEmptyMessage(7);
        } else if (action.equals("deviceStatusRefresh")) {
            Logger.info("VideoCallActivity", "DEBUG, VideoCallR26Activity DEVICE_STATUS_REFRESH Start...");
            int status = activity.queryBuddyInfo().getBuddyStatus();
            Logger.info("VideoCallActivity", "INFO, VideoCallR26Activity DEVICE_STATUS_REFRESH buddyInfo.status:", status);
            // Only a buddy status of 0 hangs up; any other status leaves the call running.
            if (status == 0) {
                activity.hangUp();
            }
        }
    }
}
