package com.brivaro.doorbell.ui.activity.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The screens that are open, in the order they were opened.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final Stack<Activity> activities = new Stack<Activity>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
