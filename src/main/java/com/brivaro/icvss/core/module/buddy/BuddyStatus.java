/*
 * Maps server status codes to buddy states and tells which states count as active.
 */
package com.brivaro.icvss.core.module.buddy;

public enum  BuddyStatus {
    BEGIN(-1),
    OFFLINE(0), // buddy offline
    ONLINE(1), // buddy online
    CALLING(2), // buddy on call
    DOWNLOADING(3),
    UPGRADING(4),
    UNKNOWN(5), // buddy is unknown
    END(6);


    public int code;
    private BuddyStatus(int code) {
        this.code = code;
    }

    public static BuddyStatus fromCode(int code) {
        // BEGIN sits at index 0, so code 2 maps to values()[3], CALLING; codes outside 0..5 give
        // UNKNOWN.
        return code > BEGIN.code && code < END.code ? BuddyStatus.values()[code + 1] : UNKNOWN;
    }

    public boolean isActive() {
        return code >= ONLINE.code && code < UNKNOWN.code;
    }
}
