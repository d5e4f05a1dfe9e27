/*
 * Thin class that hands on to a served package: the image loader under the short name the app
 * calls. g is com.nostra13.universalimageloader.core.ImageLoader (universal-image-loader 1.9.5,
 * Maven Central): a() = getInstance(), a(config) = init(config), a(uri, view, listener) =
 * displayImage(uri, view, listener).
 */
package com.a.a.b;

import android.widget.ImageView;

import com.a.a.b.a.m;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class g {

    private static final g INSTANCE = new g();

    private g() {
    }

    /** ImageLoader.getInstance(). */
    public static g a() {
        return INSTANCE;
    }

    /** ImageLoader.init(configuration). */
    public void a(h configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** ImageLoader.displayImage(uri, imageView, listener). */
    public void a(String uri, ImageView imageView, m listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, listener);
    }
}
