/*
 * Thin class that hands on to a served package: the image display options
 * (com.nostra13.universalimageloader.core.DisplayImageOptions, universal-image-loader 1.9.5,
 * Maven Central) under the short name the app calls. Built by f_2, passed to j.a(d_2).
 */
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {

    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
