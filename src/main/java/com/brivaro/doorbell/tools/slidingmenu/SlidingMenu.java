/*
 * FrameLayout that stacks two full-size frames, the menu frame behind and the content frame above.
 * attachToActivity swaps this view in for the activity's first content child, which becomes the
 * above content. showMenu reveals the behind frame and shifts the above frame right by width minus
 * behindOffset; showContent reverses both, and menuShowing records which state is current.
 */
package com.brivaro.doorbell.tools.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the screen's content: showing it slides the content aside by the menu's width
 * (the whole width less the behind offset); a tap on the slid content closes it.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    private final FrameLayout behind;
    private final FrameLayout above;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset = 0;
    private boolean menuShowing = false;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        // Order matters: the child added last draws on top, so above covers behind.
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The menu stays hidden until showMenu.
        behind.setVisibility(INVISIBLE);
    }

    /** Sets the touch mode of the content (TOUCHMODE_*). */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void setMenu(View menu) {
        // Replaces any earlier menu, so one menu view is held at a time.
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content) {
        above.removeAllViews();
        above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the menu in place of the activity's content view, which becomes the above view. */
    void attachToActivity(Activity activity) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Takes only the first child, so the activity's content view must be set before this runs.
        View content = contentParent.getChildAt(0);
        // A view can have one parent, so it is removed here before setContent adds it to the above
        // frame.
        contentParent.removeView(content);
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        // Example: width 1080 and offset 200 move the content 880 pixels right, leaving a
        // 200-pixel strip in view; before layout getWidth is 0, so the shift becomes minus
        // behindOffset.
        above.setTranslationX(getWidth() - behindOffset);
    }

    public void showContent() {
        menuShowing = false;
        above.setTranslationX(0);
        // Hidden after the slide back so the menu no longer draws under the content.
        behind.setVisibility(INVISIBLE);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a finger lift at or right of the content's left edge closes the menu; returning
        // true takes that event from the children, and touches on the visible menu pass through.
        if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP && ev.getX() >= above.getTranslationX()) {
            showContent();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
