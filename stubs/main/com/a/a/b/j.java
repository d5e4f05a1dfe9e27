/*
 * Thin class that hands on to a served package: ImageLoaderConfiguration.Builder of
 * universal-image-loader 1.9.5 (Maven Central) under the short name the app calls.
 * a(options) = defaultDisplayImageOptions, a(int) = diskCacheSize (bytes), b(int) =
 * diskCacheFileCount, a() = denyCacheImageMultipleSizesInMemory, b() = build.
 */
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class j {

    private final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** defaultDisplayImageOptions(options). */
    public j a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** diskCacheSize(bytes). */
    public j a(int bytes) {
        builder.diskCacheSize(bytes);
        return this;
    }

    /** diskCacheFileCount(count). */
    public j b(int count) {
        builder.diskCacheFileCount(count);
        return this;
    }

    /** denyCacheImageMultipleSizesInMemory(). */
    public j a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    /** build(). */
    public h b() {
        return new h(builder.build());
    }
}
