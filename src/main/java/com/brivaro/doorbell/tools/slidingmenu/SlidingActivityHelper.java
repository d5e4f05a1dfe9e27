package com.brivaro.doorbell.tools.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an activity to its SlidingMenu: it takes the content (above) and menu (behind) views and
 * puts the menu in place in onPostCreate.
 */
public class SlidingActivityHelper {
    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View viewAbove;
    private View viewBehind;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        if (viewAbove == null || viewBehind == null) {
            throw new IllegalStateException("Both setBehindContentView and setContentView must be called in onCreate");
        }
        slidingMenu.attachToActivity(activity);
        if (savedInstanceState != null && savedInstanceState.getBoolean("SlidingActivityHelper.open")) {
            slidingMenu.showMenu();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SlidingActivityHelper.open", slidingMenu.isMenuShowing());
    }

    /** registers the above (content) view */
    public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
        viewAbove = v;
    }

    /** sets the behind (menu) view */
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        viewBehind = v;
        slidingMenu.setMenu(v);
    }

    /** findViewById within the menu */
    public View findViewById(int id) {
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    /** onKeyUp: back closes an open menu */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }
}
