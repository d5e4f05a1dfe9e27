/*
 * A surface view that moves itself with a one-finger drag and resizes itself with a two-finger
 * pinch by calling layout on its own bounds. onTouchEvent passes each event to a gesture detector
 * and a scale detector. It sets touchMode to 1 on the first down, 2 when a second finger lands
 * (which lets SurfaceScaleListener resize the view), and 0 on any finger up. The bounds from the
 * first layout are kept as the resting position and the bottom limit. setFatherSize and
 * setScreenSize should be called before gestures start, since the drag and zoom limits use them.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

public class CustomSurfaceView extends SurfaceView {
    /**
     * This field is static, so every instance uses the value set by the most recent init.
     */
    private static float touchSlop = 0;
    View targetView;
    GestureDetector gestureDetector = null;
    ScaleGestureDetector scaleDetector = null;
    private int screenHeight = 0;
    int screenWidth = 0;
    int fatherHeight;
    private int fatherWidth;
    private int fatherTop;
    private int fatherBottom;
    /**
     * 0 means idle, 1 a one-finger drag and 2 a two-finger zoom; SurfaceScaleListener reads it.
     */
    public int touchMode = 0;
    private long lastEventTime = 0;
    private int lastY;
    private int lastX;
    /**
     * A value of -1 here means the first-layout bounds have not been recorded yet.
     */
    public int initTop = -1;
    public int initRight = -1;
    public int initLeft = -1;
    public int initBottom = -1;
    private int startWidth = 0;
    private int startHeight = 0;
    int initViewWidth = 0;
    int initViewHeight = 0;
    int deltaX = 0;
    int deltaY = 0;
    private boolean canMoveVertically = false;
    private boolean canMoveHorizontally = false;
    float zoomThreshold = 0.3f;
    private int downY;
    private int downX;
    SurfaceGestureListener callback = null;

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSurfaceView(Context context) {
        super(context);
        init();
    }

    private float distance(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    private void init() {
        touchSlop = ViewConfiguration.getTouchSlop();
        this.setFocusable(true);
        this.setClickable(true);
        this.setLongClickable(true);

        targetView = this;
        scaleDetector = new ScaleGestureDetector(getContext(), new SurfaceScaleListener(this));
        gestureDetector = new GestureDetector(new CustomSurfaceGestureListener(this));
    }

    private void handleTouchUp(MotionEvent event) {
        if (this.callback != null) {
            callback.onTouchUp();
        }
    }

    final void layoutView(int left, int top, int right, int bottom) {

        layout(left, top, right, bottom);
    }

    /**
     * Moves the view by the raw finger travel since the last applied move. onMove fires on every
     * move event, before the slop check. A move shorter than touchSlop returns without updating
     * lastX and lastY, so small motions add up until they pass the slop.
     */
    private void handleDrag(MotionEvent event) {
        if (touchMode != 1) return;

        int left = getLeft();
        int right = getRight();
        int top = getTop();
        int bottom = getBottom();
        deltaX = (int) (event.getRawX() - lastX);
        deltaY = (int) (event.getRawY() - lastY);
        if (this.callback != null) {
            Log.i("MyGesture", "surfaceView width" + getWidth());
            callback.onMove((int) getX(), getWidth());
        }

        if (touchSlop > distance(deltaX, deltaY))
            return;

        int newLeft = left + deltaX;
        int newRight = right + deltaX;
        int newBottom = bottom + deltaY;
        int newTop = top + deltaY;

        // Keeps the left edge at or left of 0 and the right edge at or right of screenWidth.
        // Example: width 2160, screenWidth 1080, left -500 and deltaX 600 give newLeft 100, so
        // left is pinned to 0 and right to 2160.
        if (canMoveHorizontally) {
            if (newLeft >= 0) {
                newLeft = 0;
                newRight = getWidth();
            }

            if (newRight <= screenWidth) {
                newRight = screenWidth;
                newLeft = screenWidth - getWidth();
            }
        } else {
            newLeft = getLeft();
            newRight = getRight();
        }

        // The top may not move below 0, and the bottom may not rise above the bottom recorded at
        // the first layout.
        if (canMoveVertically) {
            if (newTop > 0) {
                newTop = 0;
                newBottom = getHeight();
            }

            if (newBottom <= initBottom) {
                newBottom = initBottom;
                newTop = initBottom - getHeight();
            }
        } else {
            newTop = getTop();
            newBottom = getBottom();
        }

        if (canMoveHorizontally || canMoveVertically)
            layoutView(newLeft, newTop, newRight, newBottom);

        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();
    }

    private void handlePointerDown(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            touchMode = 2;
        }
    }

    /**
     * Records the start point and fixes the free axes once per gesture. An axis can be dragged
     * only when the view is larger than the parent size on that axis. If setFatherSize was never
     * called, both parent sizes are 0, so any view with a size can move.
     */
    private void handleTouchDown(MotionEvent event) {
        touchMode = 1;
        downX = (int) event.getRawX();
        downY = (int) event.getRawY();
        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();
        startWidth = getWidth();
        startHeight = getHeight();
        // which direction to move
        if (startHeight > fatherHeight) {
            canMoveVertically = true;
        } else {
            canMoveVertically = false;
        }

        if (startWidth > fatherWidth) {
            canMoveHorizontally = true;
        } else {
            canMoveHorizontally = false;
        }

        if (callback != null)
            callback.onTouchDown();
    }

    /*
    * set fatherWidth and fatherHeight
    * */
    public void setFatherSize(int father_W, int father_H) {
        this.fatherWidth = father_W;
        this.fatherHeight = father_H;

        Log.i("MyGesture", "CustomSurfaceView fatherView_W : " + father_W);
        Log.i("MyGesture", "CustomSurfaceView fatherView_H : " + father_H);
    }

    public void setFatherBounds(int top, int bottom, int left, int right) {

        this.fatherTop = top;
        this.fatherBottom = bottom;
        Log.i("MyGesture", "CustomSurfaceView fatherTop : " + top);
        Log.i("MyGesture", "CustomSurfaceView fatherBottom : " + bottom);

    }

    public void setCallback(SurfaceGestureListener callback) {
        this.callback = callback;
    }


    /**
     * screenWidth is the right-edge limit for drags and zoom-outs, and three times it is the width
     * cap for zoom-ins.
     */
    public void setScreenSize(int screen_W, int screen_H) {
        this.screenWidth = screen_W;
        this.screenHeight = screen_H;
        Log.i("MyGesture", "screenWidth " + screen_W);
        Log.i("MyGesture", "screenHeigt " + screen_H);
    }

    /**
     * Records bounds only on the first layout. Later layouts, including those this view triggers
     * while dragging or zooming, leave them unchanged.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (initTop == -1) {
            initTop = t;
            initLeft = l;
            initRight = r;
            initBottom = b;

            initViewWidth = targetView.getWidth();
            initViewHeight = targetView.getHeight();
            Log.i("MyGesture", "initViewWidth : " + initViewWidth);
            Log.i("MyGesture", "initViewHeight : " + initViewHeight);
        }
    }


    /**
     * The gesture detector sees every event before the switch. Masking the action strips the
     * pointer index, so secondary finger down and up events match their cases.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                handleTouchUp(event);
                break;
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleDrag(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown(event);
                break;
            // Lifting any one of several fingers also ends dragging, because only a new
            // ACTION_DOWN sets mode 1 again.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
        }

        return scaleDetector.onTouchEvent(event);
    }

}
