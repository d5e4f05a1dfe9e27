/*
 * Starts the call when the video surface is created. startCall on the shared service user gets
 * deviceUid, the new Surface and the voice-only flag, and its return value becomes the activity's
 * callId. The mute click and the termination broadcast both check that callId. If the service user
 * is null, an error is logged and callId is left unchanged.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.SurfaceHolder;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.api.ImageUrlResolver;
import com.brivaro.icvss.util.Logger;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallCapture_R26Activity activity;

    VideoSurfaceCallback(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ImageUrlResolver brivaroUser = DoorBellService.brivaroUser;
        if (brivaroUser != null) {
            Logger.info("VideoCallActivity", " VideoCallCapture_R26ActivityLogs, surfaceCreated useOnlyVoice-------->", activity.useOnlyVoice);
            activity.callId = brivaroUser.startCall(activity.deviceUid, holder.getSurface(), activity.useOnlyVoice);
        } else {
            Logger.error("VideoCallActivity", "Error,surfaceCreated icvss is null---------->");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
