package com.brivaro.doorbell.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap on the video puts it back to the size and place of its first layout.
 */
class CustomSurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CustomSurfaceView view;

    CustomSurfaceGestureListener(CustomSurfaceView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.initLeft != -1) {
            view.layoutView(view.initLeft, view.initTop, view.initRight, view.initBottom);
        }
        return true;
    }
}
