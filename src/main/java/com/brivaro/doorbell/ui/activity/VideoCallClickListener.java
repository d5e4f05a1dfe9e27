/*
 * Dispatches clicks on the non-R26 call screen by view id, pairing each control's icon id and
 * button id: mute, snapshot, hang-up confirmation, remote unlock, dialog close, PIN submit, and a
 * volume-id control that reapplies horizontal visibility. A valid PIN submit sends the open
 * request, shows a loading animation, sets capturing and unlockPending, and queues message 5 after
 * 15 seconds.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import org.apache.commons.lang3.StringUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.MessageDialog;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

/**
 * Click listener for all interactive UI elements (controls and dialog).
 */
class VideoCallClickListener implements View.OnClickListener {
    final VideoCallCaptureActivity activity;

    VideoCallClickListener(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_mute_icon:
            case R.id.videoMuteButton:
                // Mute toggles only once doorId is set; the flipped autoMute flag is then applied.
                if (activity.doorId != null) {
                    activity.autoMute = !activity.autoMute;
                    activity.applyMuteState();
                }
                break;

            case R.id.video_capture_icon:
            case R.id.videoCaptureButton:
                // Without a ready capture directory, a tip is shown and nothing else happens.
                if (!activity.captureDirReady) {
                    Logger.showTip(activity, activity.getString(R.string.video_snap_invalid));
                    break;
                }

                // Both previewReady and a non-null capturePath are required; otherwise a failure
                // toast is shown instead of a tip.
                if (activity.previewReady && activity.capturePath != null) {
                    // The name is capturePath, a compact timestamp and .jpg joined with no
                    // separator added.
                    String snapshotPath = StringUtils.join(new String[]{activity.capturePath, DateUtil.getCompactNow(), ".jpg"});

                    // Buddy types 9 and 11 set previewHeight to 360 on the activity itself, so the
                    // change persists for later snapshots.
                    if (activity.buddyType == 9 || activity.buddyType == 11) {
                        activity.previewHeight = 360;
                    }
                    DoorBellService.brivaroUser.captureSnapshot(activity.previewWidth, activity.previewHeight, snapshotPath);

                    Logger.showTip(activity, activity.getString(R.string.video_snapshot_start));
                } else {
                    Logger.showToast(activity, activity.getString(R.string.video_snapshot_faild));
                }
                break;

            case R.id.handsfree_talk_icon:
            case R.id.hangupButton:
                activity.showExitConfirm();
                break;

            case R.id.unlock_icon:
            case R.id.call_lock_layout:
                // capturing is set when a PIN is sent, so the dialog is not reopened while an
                // unlock is in flight; a warning is logged instead.
                if (activity.capturing) {
                    Logger.warn("VideoCallActivity", " isRemoteUnLocking... ");
                } else {
                    activity.showRemoteUnlockDialog(null);
                }
                break;

            case R.id.btn_open_lock_failed:
                MessageDialog.dismissInstance();
                break;

            case R.id.unlock_input_ok_btn:
                // unlockDialogOpen is the text watcher's six-character flag. Without it, the
                // button only closes the dialog.
                if (activity.unlockDialogOpen) {
                    String pinCode = activity.unlockPassword.getText().toString();
                    if (StringUtils.isEmpty(pinCode)) {
                        Logger.showTip(activity,
                                activity.getString(R.string.permission_password_empty_tip));
                    } else if (pinCode.length() < 6 || pinCode.length() > 12) {
                        Logger.showTip(activity,
                                activity.getString(R.string.permission_password_invalid_tip));
                    } else {
                        Logger.debug("VideoCallActivity", "lid: ", activity.lockId);
                        DoorBellService.brivaroUser.openZigbeeLock(activity.buddyUid, activity.lockId, pinCode);
                        MessageDialog.dismissInstance();
                        AppTool.playFrameAnimation("image_verify_password_loading_", activity.lockIcon,
                                12, activity);
                        AppTool.playFrameAnimation("image_verify_password_loading_", activity.unlockIcon,
                                12, activity);
                        activity.capturing = true;
                        // unlockPending arms the message 5 timeout queued next. If it is still set
                        // 15000 ms later, the timeout resets the icons and shows a toast.
                        activity.unlockPending = true;
                        activity.handler.sendEmptyMessageDelayed(5, 15000);
                    }
                } else {
                    MessageDialog.dismissInstance();
                }
                break;

            case R.id.increase_talk_volume:
                // Only in horizontal mode: any queued message 2 is cancelled and visibility is
                // reapplied from horizontalVisible. If it is visible, a new message 2 is queued
                // for 6 seconds later.
                if (activity.horizontalEnabled) {
                    activity.handler.removeMessages(2);
                    activity.setHorizontalVisible(activity.horizontalVisible);
                    if (activity.horizontalVisible) {
                        activity.handler.sendEmptyMessageDelayed(2, 6000);
                    }
                }
                break;
        }
    }
}
