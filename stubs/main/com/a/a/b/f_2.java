/*
 * Thin class that hands on to a served package: DisplayImageOptions.Builder of
 * universal-image-loader 1.9.5 (Maven Central) under the short name the app calls.
 * a(int) = showImageOnLoading, b(int) = showImageForEmptyUri and showImageOnFail,
 * a(boolean) = cacheInMemory, b(boolean) = cacheOnDisk, a() = build.
 */
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class f_2 {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public f_2() {
    }

    /** showImageOnLoading(resId): the picture shown while loading. */
    public f_2 a(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    /** showImageForEmptyUri(resId) and showImageOnFail(resId): the picture shown when there is none. */
    public f_2 b(int resId) {
        builder.showImageForEmptyUri(resId).showImageOnFail(resId);
        return this;
    }

    /** cacheInMemory(on). */
    public f_2 a(boolean on) {
        builder.cacheInMemory(on);
        return this;
    }

    /** cacheOnDisk(on). */
    public f_2 b(boolean on) {
        builder.cacheOnDisk(on);
        return this;
    }

    /** build(). */
    public d_2 a() {
        return new d_2(builder.build());
    }
}
