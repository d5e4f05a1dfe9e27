/*
 * Logging settings: a level and an on/off flag shared through static fields, plus a per-instance
 * tag defaulting to CommonLog.
 */
package com.brivaro.doorbell.ui.imageloader;

import android.util.Log;

public class LogConfig {

    public static int logLevel = Log.VERBOSE;
    public static boolean logEnabled = true ;

    private String logTag = "CommonLog";

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }
}
