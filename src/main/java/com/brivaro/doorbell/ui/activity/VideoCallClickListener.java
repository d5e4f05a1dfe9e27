package com.brivaro.doorbell.ui.activity;

import android.view.View;

import a.a.a.a.b;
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
    /**
     * Both ids in each case trigger the same action.
     */
    final VideoCallCaptureActivity activity;

    VideoCallClickListener(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_speak_btn1:
            case R.id.video_speak:
                // Mute toggles only when a door id is set; otherwise the click is ignored and
                // autoMute keeps its value.
                if (activity.doorId != null) {
                    activity.autoMute = !activity.autoMute;
                    activity.applyMuteState();
                }
                break;

            case R.id.video_snapshot_btn1:
            case R.id.video_catch_btn:
                // Until capture is enabled, a tip is shown and the rest of the case is skipped.
                if (!activity.captureEnabled) {
                    Logger.showTip(activity, activity.getString(R.string.video_snap_invalid));
                    break;
                }

                // Needs a ready preview and a snapshot path; otherwise only the failure toast is
                // shown.
                if (activity.previewReady && activity.snapshotPath != null) {
                    activity.snapshotPath = b.a(new String[]{activity.snapshotPath, DateUtil.getCompactNow(), ".jpg"});

                    // Video modes 9 and 11 set the capture height to 360; other modes keep the
                    // current value.
                    if (activity.videoMode == 9 || activity.videoMode == 11) {
                        activity.captureHeight = 360;
                    }

                    Logger.showTip(activity, activity.getString(R.string.video_snapshot_start));
                } else {
                    Logger.showToast(activity, activity.getString(R.string.video_snapshot_faild));
                }
                break;

            case R.id.video_hang_up1:
            case R.id.video_hang_up:
                activity.showExitConfirm();
                break;

            case R.id.videoplay_designatedunlock_btn1:
            case R.id.video_designated_unlock:
                // While an unlock is in flight, no second unlock dialog is opened.
                if (activity.remoteUnlocking) {
                    Logger.warn("VideoCallActivity", " isRemoteUnLocking... ");
                } else {
                    VideoCallCaptureActivity.showRemoteUnlockDialog(activity, null);
                }
                break;

            case R.id.video_play_dia_close:
                MessageDialog.dismissInstance();
                break;

            case R.id.video_play_dia_ok:
                // passwordValid is set by PasswordTextWatcher once the input reaches six
                // characters; otherwise OK only closes the dialog.
                if (activity.passwordValid) {
                    String pinCode = activity.passwordInput.getText().toString();
                    if (b.b(pinCode)) {
                        Logger.showTip(activity,
                                activity.getString(R.string.permission_password_empty_tip));
                    } else if (pinCode.length() < 6 || pinCode.length() > 12) {
                        Logger.showTip(activity,
                                activity.getString(R.string.permission_password_invalid_tip));
                    } else {
                        Logger.debug("VideoCallActivity", "lid: ", activity.deviceAlias);
                        DoorBellService.brivaroUser.openZigbeeLock(activity.deviceIp, activity.deviceAlias, pinCode);
                        MessageDialog.dismissInstance();
                        AppTool.playFrameAnimation("image_verify_password_loading_", activity.lockIcon,
                                12, activity);
                        AppTool.playFrameAnimation("image_verify_password_loading_", activity.lockIconAlt,
                                12, activity);
                        // Both flags are set before the 15-second timeout (message 5) is posted,
                        // and that handler acts only while unlockPending is still true.
                        activity.remoteUnlocking = true;
                        activity.unlockPending = true;
                        activity.handler.sendEmptyMessageDelayed(5, 15000);
                    }
                } else {
                    MessageDialog.dismissInstance();
                }
                break;

            case R.id.videoplay_play_layout:
                // Only in horizontal mode: drop any queued message 2 first, so at most one is
                // pending, then repost it after 6 seconds if the horizontal view is shown.
                if (activity.horizontalEnabled) {
                    activity.handler.removeMessages(2);
                    VideoCallCaptureActivity.setControlsVisible(activity, activity.horizontalVisible);
                    if (activity.horizontalVisible) {
                        activity.handler.sendEmptyMessageDelayed(2, 6000);
                    }
                }
                break;
        }
    }
}
