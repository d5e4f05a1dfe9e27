/*
 * Thin class that hands on to a served package: FailReason of universal-image-loader 1.9.5
 * (Maven Central) under the short name the app reads. a() = getType().
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public final class b {

    private final FailReason reason;

    b(FailReason reason) {
        this.reason = reason;
    }

    /** FailReason.getType(): IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY or UNKNOWN. */
    public FailReason.FailType a() {
        return reason == null ? FailReason.FailType.UNKNOWN : reason.getType();
    }
}
