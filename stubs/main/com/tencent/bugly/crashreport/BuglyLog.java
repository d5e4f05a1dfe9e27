/*
 * Plain stand-in for the crash report service's log buffer, which is not served on Maven Central.
 * A no-op.
 */
package com.tencent.bugly.crashreport;

public final class BuglyLog {

    private BuglyLog() {
    }

    public static void setCache(int size) {
        // no-op
    }
}
