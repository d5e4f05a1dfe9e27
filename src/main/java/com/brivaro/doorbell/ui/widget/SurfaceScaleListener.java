/*
 * Turns pinch gestures into bound changes on a CustomSurfaceView, and acts only while that view's
 * touchMode is 2.
 */
package com.brivaro.doorbell.ui.widget;

import android.util.Log;
import android.view.ScaleGestureDetector;

class SurfaceScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final CustomSurfaceView view;

    SurfaceScaleListener(CustomSurfaceView customSurfaceView1) {
        this.view = customSurfaceView1;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector1) {
        return true;
    }

    /**
     * Each call reports a zoom and then grows or shrinks the view by a sixth of its height times
     * the factor's distance from 1, split between opposite edges. Example: height 600 and factor
     * 1.2 give 20 pixels, so each edge moves out by 10. Returning false keeps the detector
     * measuring the factor from the gesture's start, so each step reflects the whole pinch so far.
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

        if (view.touchMode == 2
                ) {

            float f = scaleGestureDetector.getScaleFactor();

            int l = view.getLeft();
            int t = view.getTop();
            int b = view.getBottom();
            int r = view.getRight();

            if (view.callback != null) {
                view.callback.onZoom();
            }

            if (f > 1.0f) {

                Log.i("MyGesture", "CustomSurfaceView width : " + view.getWidth() + "CustomSurfaceView height : " + view.getHeight());
                float zoomInY = (int) (((f - 1) * view.getHeight() / 6.0));
                l = (int) (l - zoomInY / 2f);
                r = (int) (r + zoomInY / 2f);
                b = (int) (b + zoomInY / 2f);
                t = (int) (t - zoomInY / 2f);

                // Growth stops once the width exceeds three screen widths or the height exceeds
                // three parent heights; the check uses the size before this step.
                if (view.getWidth() > 3 * view.screenWidth || view.getHeight() > 3 * view.fatherHeight) {


                } else
                    view.layoutView(l, t, r, b);

            } else {
                Log.i("MyGesture", "CustomSurfaceView width : " + view.getWidth() + "CustomSurfaceView height : " + view.getHeight());
                float zoonInX = (int) (((1 - f) * view.getHeight() / 6.0));
                l = (int) (l + zoonInX / 2f);
                r = (int) (r - zoonInX / 2f);
                b = (int) (b - zoonInX / 2f);
                t = (int) (t + zoonInX / 2f);

                // Shrinking is clamped so the view still spans from 0 to screenWidth across and
                // from 0 down to the bottom recorded at the first layout.
                if (l >= 0) {
                    l = 0;
                }

                if (r <= (view.screenWidth)) {
                    Log.i("MyGesture", "screenWidth : " + view.screenWidth);
                    r = view.screenWidth;
                }

                if (t >= 0) {
                    t = 0;
                }

                if (b <= view.initBottom) {
                    b = view.initBottom;
                }

                // Once the view is at or below its first-layout width or the parent height, it
                // snaps back to its first-layout bounds.
                if (view.getWidth() <= view.initViewWidth || view.getHeight() <= view.fatherHeight) {
                    view.layoutView(view.initLeft, view.initTop, view.initRight, view.initBottom);
                } else {
                    view.layoutView(l, t, r, b);
                }
            }
        }

        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }


}
