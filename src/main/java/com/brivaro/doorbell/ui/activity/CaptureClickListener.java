package com.brivaro.doorbell.ui.activity;

import android.view.View;

import a.a.a.a.b;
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
            case R.id.videoplay_designatedunlock_btn1:
            case R.id.video_designated_unlock:
                // While an unlock is in progress, the PIN dialog is not opened again.
                if (!activity.recording) {
                    VideoCallCapture_R26Activity.showInputDialog(activity, null);
                }
                break;
            case R.id.video_speak_btn1:
            case R.id.video_speak:
                // Mute toggles only once startCall has set a call id.
                if (activity.callId != null) {
                    activity.muteFlag = !activity.muteFlag;
                    activity.updateMuteState();
                }
                break;
            case R.id.video_snapshot_btn1:
            case R.id.video_catch_btn:
                // Needs a record path and started playback (pendingHangup is set when playback
                // starts).
                if (activity.hasRecordPath && activity.recordFilePath != null && activity.pendingHangup) {
                    String snapshotPath = b.a(new String[]{activity.recordFilePath, DateUtil.getCompactNow(), ".jpg"});
                    // Default is 640x480: mode 9 gives 640x360, modes 11 and 18 give 864x480, mode
                    // 21 gives 1280x720, other modes keep the default.
                    int width = 640;
                    int height = 480;
                    switch (activity.videoMode) {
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

                    // The helper is opened and closed around the query; the flags are set to 1
                    // only when a tag exists and its image flag is not already 1.
                    activity.serviceHelper.open();
                    AlarmUnreadTag unreadTag = activity.serviceHelper.queryUnreadTag(activity.bindId, activity.storageDir);
                    if (unreadTag != null && unreadTag.getImageInfoFlag() != 1) {
                        activity.serviceHelper.updateImageInfoFlag(1, activity.storageDir, activity.bindId);
                        activity.serviceHelper.updateUnreadFlag(1, activity.storageDir, activity.bindId);
                    }
                    activity.serviceHelper.close();
                } else {
                    Logger.showTip(activity, activity.getString(R.string.video_snapshot_faild));
                }
                break;
            case R.id.video_hang_up1:
            case R.id.video_hang_up:
                activity.endCall();
                break;
            case R.id.video_play_dia_close:
                MessageDialog.dismissInstance();
                break;
            case R.id.video_play_dia_ok:
                // dialogShown is set by CaptureTextWatcher at six or more characters; otherwise OK
                // only closes the dialog. Accepted length is 6 to 12.
                if (activity.dialogShown) {
                    String pinCode = activity.messageInput.getText().toString();
                    if (b.b(pinCode)) {
                        Logger.showTip(activity,
                                activity.getString(R.string.permission_password_empty_tip));
                    } else if (pinCode.length() < 6 || pinCode.length() > 12) {
                        Logger.showTip(activity,
                                activity.getString(R.string.permission_password_invalid_tip));
                    } else {
                        DoorBellService.brivaroUser.openZigbeeLock(activity.deviceIp, activity.deviceAlias, pinCode);
                        MessageDialog.dismissInstance();
                        AppTool.playFrameAnimation("image_verify_password_loading_", activity.recordIndicator, 12, activity);
                        AppTool.playFrameAnimation("image_verify_password_loading_", activity.snapshotButton, 12, activity);
                        // Flags are set before the 15-second timeout is posted; whichever of the
                        // timeout and the lock broadcast runs first clears paused.
                        activity.recording = true;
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
