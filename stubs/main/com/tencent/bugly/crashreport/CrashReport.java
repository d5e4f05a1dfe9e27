/*
 * Plain stand-in for the crash report service's client, which is not served on Maven Central.
 * A no-op: nothing is collected or sent.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        // no-op
    }
}
