/*
 * Reacts to gestures on the R26 video surface. Drags move the monitor menu in portrait, while
 * releases and zooms adjust landscape control visibility. pendingAction records whether a zoom has
 * happened since the last release.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.ui.widget.SurfaceGestureListener;

/**
 * Handles gesture callbacks from the player view.
 */
class PlayerControlListener implements SurfaceGestureListener {
    final VideoCallCapture_R26Activity activity;

    PlayerControlListener(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onMove(int dx, int dy) {
        if (activity.isLandscape) {
            return;
        }
        activity.monitorMenu.moveBy(dx, dy);
    }

    @Override
    public void onTouchUp() {
        activity.pendingAction = -1;
        // Each release requeues message 2 after 6 seconds. In landscape with the control layout
        // not visible, that message is removed again and setLandscapeControlsHidden is called with
        // controlsShown instead.
        activity.handler.sendEmptyMessageDelayed(2, 6000);
        if (activity.isLandscape && activity.controlLayout.getVisibility() != View.VISIBLE) {
            activity.handler.removeMessages(2);
            activity.setLandscapeControlsHidden(activity.controlsShown);
        }
    }

    @Override
    public void onZoom() {
        // Only the first zoom after a release acts, because it moves pendingAction from -1 to 1
        // until the next release resets it.
        if (activity.pendingAction == -1) {
            activity.pendingAction = 1;
            if (activity.isLandscape && activity.controlLayout.getVisibility() == View.VISIBLE) {
                activity.setLandscapeControlsHidden(false);
            }
        }
    }
}
