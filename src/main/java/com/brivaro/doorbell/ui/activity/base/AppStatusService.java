/*
 * isForeground looks for the process whose name equals the package name and reports true only when
 * its importance is IMPORTANCE_FOREGROUND. onBackground passes the event on to
 * BaseFragment.doorBellService when one is set.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells whether the app is in front; AppStatusThread polls it until stopped is set.
 */
public class AppStatusService {
    private final Context context;
    /**
     * volatile makes a write from another thread visible to the polling loop.
     */
    volatile boolean stopped = false;

    public AppStatusService(Context context) {
        this.context = context;
    }

    boolean isForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; in that case, or when no process matches, the
        // result is false.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    void onBackground() {
        if (BaseFragment.doorBellService != null) {
            BaseFragment.doorBellService.onAppBackground();
        }
    }
}
