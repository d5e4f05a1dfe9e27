/*
 * Opens the video call once the surface exists, binding it to the activity's surfaceView. It picks
 * a background drawable: the loaded preview when previewPath is set, otherwise the default
 * incoming-call image. It then asks DoorBellService.brivaroUser to open the call for uid with that
 * drawable and the voice-only flag. The returned id is kept in callerId, which the click listener
 * and the event receiver check; surfaceChanged and surfaceDestroyed only log.
 */
package com.brivaro.doorbell.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.api.ImageUrlResolver;
import com.brivaro.icvss.util.Logger;

class DefaultVideoCallSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallDefaultActivity activity;

    DefaultVideoCallSurfaceCallback(VideoCallDefaultActivity activity) {
        super();
        this.activity = activity;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.info("VideoCallActivity", new Object[]{" surfaceChanged arg1 ", Integer.valueOf(format), " arg2: ", Integer.valueOf(width), " arg3 ", Integer.valueOf(height)});
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info("VideoCallActivity", new Object[]{" surfaceCreated start "});
        Drawable drawable = null;
        if (activity.previewPath != null) {
            drawable = activity.loadPreviewDrawable();
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.ic_incoming_calls_bg);
        }
        ImageUrlResolver resolver = DoorBellService.brivaroUser;
        if (resolver != null) {
            Logger.info("VideoCallActivity", new Object[] {" VideoCallDefaultActivityLogs, surfaceCreated useOnlyVoice-------->",  Boolean.valueOf(activity.useOnlyVoice)});
            // If brivaroUser is null, no call is opened and callerId keeps whatever value it had,
            // which the log below reports.
            activity.callerId = resolver.openCall(activity.uid, activity.surfaceView, drawable, activity.useOnlyVoice);
        } else {
            Logger.warn("VideoCallActivity", new Object[]{" surfaceCreated icvss is null !! "});
        }
        if (activity.callerId != null) {
            Logger.warn("VideoCallActivity", new Object[]{" surfaceCreated callId: ", activity.callerId});
        } else {
            Logger.warn("VideoCallActivity", new Object[]{" surfaceCreated callId is null !! "});
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.info("VideoCallActivity", new Object[]{" surfaceDestroyed "});
    }
}
