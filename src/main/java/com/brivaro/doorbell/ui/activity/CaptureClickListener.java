/*
 * Dispatches clicks on the R26 call screen by view id, with the portrait and landscape copy of
 * each control sharing one case. The controls are remote unlock, mute, snapshot, hang-up, dialog
 * close and PIN submit. A valid PIN submit sends the open request, starts a loading animation,
 * sets lockOpening and paused, and queues message 5 after 15 seconds. The lock-result broadcast
 * clears paused and removes that message if it arrives first.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import org.apache.commons.lang3.StringUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.AlarmUnreadTag;
import com.brivaro.doorbell.tools.MessageDialog;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

class CaptureClickListener implements View.OnClickListener {
    final VideoCallCapture_R26Activity activity;

    CaptureClickListener(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remoteUnLock_Horizontal:
            case R.id.linear_remoteUnLock:
                // The unlock dialog is not reopened while lockOpening is set.
                if (!activity.lockOpening) {
                    activity.showPasswordDialog(null);
                }
                break;
            case R.id.iv_mute_Horizontal:
            case R.id.tv_mute:
                // Mute toggles only once a call id exists; applyMuteState then applies the flipped
                // flag.
                if (activity.callId != null) {
                    activity.muteFlag = !activity.muteFlag;
                    activity.applyMuteState();
                }
                break;
            case R.id.iv_camera_Horizontal:
            case R.id.tv_camera:
                // Needs a record path and started playback (isPlaying is set when playback
                // starts).
                if (activity.hasRecordPath && activity.recordFilePath != null && activity.isPlaying) {
                    // The name is recordFilePath, a compact timestamp and .jpg joined with no
                    // separator, so any directory separator has to be part of recordFilePath
                    // itself.
                    String snapshotPath = StringUtils.join(new String[]{activity.recordFilePath, DateUtil.getCompactNow(), ".jpg"});
                    // The size defaults to 640x480 and is changed by deviceRole: 9 gives 640x360,
                    // 11 and 18 give 864x480, and 21 gives 1280x720. Any other role keeps the
                    // default.
                    int width = 640;
                    int height = 480;
                    switch (activity.deviceRole) {
                        case 9:
                            height = 360;
                            break;
                        case 11:
                        case 18:
                            width = 864;
                            break;
                        case 21:
                            width = 1280;
                            height = 720;
                            break;
                    }
                    DoorBellService.brivaroUser.captureSnapshot(width, height, snapshotPath);
                    Logger.showTip(activity, activity.getString(R.string.video_snapshot_start));

                    // The DAO is opened around the lookup. A tag for this bindId and userName is
                    // marked as having image info and as unread, but only if the tag exists and
                    // its image flag is not already 1.
                    activity.alarmUnreadTagDao.open();
                    AlarmUnreadTag unreadTag = activity.alarmUnreadTagDao.queryUnreadTag(activity.bindId, activity.userName);
                    if (unreadTag != null && unreadTag.getImageInfoFlag() != 1) {
                        activity.alarmUnreadTagDao.updateImageInfoFlag(1, activity.userName, activity.bindId);
                        activity.alarmUnreadTagDao.updateUnreadFlag(1, activity.userName, activity.bindId);
                    }
                    activity.alarmUnreadTagDao.close();
                } else {
                    Logger.showTip(activity, activity.getString(R.string.video_snapshot_faild));
                }
                break;
            case R.id.iv_hangup_bg_Horizontal:
            case R.id.tv_hangup_bg:
                activity.hangUp();
                break;
            case R.id.video_play_dia_close:
                MessageDialog.dismissInstance();
                break;
            case R.id.btn_submit_open_lock:
                // passwordEntered is set by the text watcher once the input has at least 6
                // characters. Without it, the button only closes the dialog.
                if (activity.passwordEntered) {
                    String pinCode = activity.messageInput.getText().toString();
                    if (StringUtils.isEmpty(pinCode)) {
                        Logger.showTip(activity,
                                activity.getString(R.string.permission_password_empty_tip));
                    } else if (pinCode.length() < 6 || pinCode.length() > 12) {
                        Logger.showTip(activity,
                                activity.getString(R.string.permission_password_invalid_tip));
                    } else {
                        DoorBellService.brivaroUser.openZigbeeLock(activity.deviceUid, activity.lockId, pinCode);
                        MessageDialog.dismissInstance();
                        AppTool.playFrameAnimation("image_verify_password_loading_", activity.lockIcon, 12, activity);
                        AppTool.playFrameAnimation("image_verify_password_loading_", activity.landscapeLockButton, 12, activity);
                        activity.lockOpening = true;
                        // paused marks the request as in flight for the lock-result broadcast.
                        // Message 5, queued 15000 ms later, is the path taken if no result
                        // arrives.
                        activity.paused = true;
                        activity.handler.sendEmptyMessageDelayed(5, 15000);
                    }
                } else {
                    MessageDialog.dismissInstance();
                }
                break;
        }
    }
}
