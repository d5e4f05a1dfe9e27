/*
 * Thin class that hands on to a served package: the image loader's configuration
 * (com.nostra13.universalimageloader.core.ImageLoaderConfiguration, universal-image-loader 1.9.5,
 * Maven Central) under the short name the app calls. Built by j, passed to g.a(h).
 */
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class h {

    final ImageLoaderConfiguration configuration;

    h(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
