/*
 * Runs numbered UI actions for the non-R26 call screen: finishing it, showing horizontal controls,
 * the timeout tip, unmuting speaker and microphone for doorId, ending an unlock that timed out,
 * and resetting the capture icons.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

/**
 * Handles messages for call control actions.
 */
class VideoCallCaptureHandler extends Handler {
    final VideoCallCaptureActivity activity;

    VideoCallCaptureHandler(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.finish();
                break;
            case 2:
                activity.setHorizontalVisible(true);
                break;
            case 3:
                activity.showTimeoutTip();
                break;
            case 4:
                Logger.debug("VideoCallActivity", " MSG_SET_MUTE start.. ");
                DoorBellService.brivaroUser.setSpeakerMute(false, activity.doorId);
                DoorBellService.brivaroUser.setMicMute(false, activity.doorId);
                break;
            case 5:
                // The timeout acts only while unlockPending is still set. It then clears the flag,
                // resets the icons and shows a verification-timeout toast.
                if (activity.unlockPending) {
                    activity.unlockPending = false;
                    activity.resetCaptureIcons();
                    Logger.showToast(activity, R.string.video_play_veri_timeout_tip);
                }
                break;
            case 6:
                activity.resetCaptureIcons();
                break;
        }
    }
}
