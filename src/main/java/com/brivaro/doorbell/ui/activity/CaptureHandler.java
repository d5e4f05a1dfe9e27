/*
 * Runs the R26 call screen's UI work for numbered messages: ending the loading display, hiding
 * landscape controls, the timeout tip, lock view reset, the unlock timeout, and a once-per-second
 * elapsed-time clock.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

/**
 * Handles internal UI state messages.
 */
class CaptureHandler extends Handler {
    final VideoCallCapture_R26Activity activity;

    CaptureHandler(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 ends loading but keeps statusText visible. Message 7 also hides the
            // surface layout, leaves loadingIcon alone and requests orientation 4, which is
            // sensor-driven.
            case 0:
                activity.stopLoadingAnimation();
                activity.loadingText.setVisibility(View.GONE);
                activity.loadingIcon.setVisibility(View.GONE);
                activity.statusText.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.setLandscapeControlsHidden(true);
                break;
            case 3:
                activity.showTimeoutTip();
                break;
            case 6:
                activity.resetLockView();
                break;
            case 7:
                activity.stopLoadingAnimation();
                activity.loadingText.setVisibility(View.GONE);
                activity.surfaceLayout.setVisibility(View.GONE);
                activity.setRequestedOrientation(4);
                break;
            case 5:
                // The timeout acts only if paused is still set, that is, if no lock result has
                // cleared it first.
                if (activity.paused) {
                    activity.paused = false;
                    activity.resetLockView();
                    Logger.showToast(activity, R.string.video_play_veri_timeout_tip);
                }
                break;
            case 8:
                // This is a self-reposting clock that runs while pageActive is set.
                // lastOrientation counts seconds, frameCount minutes and frameIndex hours, each
                // carrying at 60: 00:59:59 becomes 01:00:00. Clearing pageActive stops the next
                // repost.
                if (activity.pageActive) {
                    activity.lastOrientation++;
                    if (activity.lastOrientation >= 60) {
                        activity.frameCount++;
                        activity.lastOrientation = activity.lastOrientation % 60;
                    }
                    if (activity.frameCount >= 60) {
                        activity.frameIndex++;
                        activity.frameCount = activity.frameCount % 60;
                    }
                    activity.titleText.setText(activity.formatTwoDigits(activity.frameIndex) +
                            ":" + activity.formatTwoDigits(activity.frameCount) +
                            ":" + activity.formatTwoDigits(activity.lastOrientation));
                    activity.handler.sendEmptyMessageDelayed(8, 1000);
                }
                break;
        }
    }
}
