/*
 * Starts the video call once the preview surface exists. surfaceCreated first adjusts the
 * background: if a preview is already loaded, the surface's background is cleared; otherwise the
 * capture layout is hidden, and the preview background is loaded when previewPath is set. It then
 * asks DoorBellService.brivaroUser to start a call to buddyUid on this surface and stores the
 * returned id in doorId. surfaceChanged and surfaceDestroyed only log.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.SurfaceHolder;
import android.view.View;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.api.ImageUrlResolver;
import com.brivaro.icvss.util.Logger;

class VideoCallSurfaceCallback implements SurfaceHolder.Callback {
    VideoCallSurfaceCallback(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        Logger.logDebug("VideoCallActivity", " surfaceChanged arg1 ", arg1, " arg2: ", arg2, " arg3 ", arg3);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Logger.logDebug("VideoCallActivity", " surfaceCreated start ");
        // previewLoaded becomes true when VideoCallReceiver handles videoplay_status_playing.
        if (this.activity.previewLoaded) {
            this.activity.surfaceView.setBackgroundDrawable(null);
        } else {
            this.activity.captureLayout.setVisibility(View.GONE);

            if (this.activity.previewPath != null) {
                this.activity.loadPreviewBackground();
            }
        }

        // When brivaroUser is null, doorId is not assigned and keeps any earlier value, which the
        // log below then reports.
        ImageUrlResolver icvss = DoorBellService.brivaroUser;
        if (icvss != null) {
            // The call needs holder.getSurface(), so it can only start once the surface has been
            // created.
            this.activity.doorId = icvss.startCall(this.activity.buddyUid,
                    holder.getSurface(), true);
        } else {
            Logger.logWarn("VideoCallActivity", " surfaceCreated icvss is null !! ");
        }
        if (this.activity.doorId != null)
            Logger.logWarn("VideoCallActivity", " surfaceCreated callId: ",
                    this.activity.doorId);
        else
            Logger.logWarn("VideoCallActivity", " surfaceCreated callId is null !! ");
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.logDebug("VideoCallActivity", " surfaceDestroyed ");
    }

    final VideoCallCaptureActivity activity;
}
