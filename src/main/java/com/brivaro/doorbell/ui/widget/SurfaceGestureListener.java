/*
 * Lets CustomSurfaceView report touch down, touch up, drags with its x position and width, and
 * zooms.
 */
package com.brivaro.doorbell.ui.widget;

public interface SurfaceGestureListener {

    public void onTouchUp();

    public void onTouchDown();

    public void onMove(int x, int surfaceViewWidth);

    public void onZoom();

}
