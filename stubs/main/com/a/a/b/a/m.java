/*
 * Thin class that hands on to a served package: SimpleImageLoadingListener of
 * universal-image-loader 1.9.5 (Maven Central) under the short name the app extends. The loader's
 * callbacks are handed on to the short names the app overrides: a(uri, view) = onLoadingStarted,
 * a(uri, view, bitmap) = onLoadingComplete, a(uri, view, reason) = onLoadingFailed.
 */
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class m extends SimpleImageLoadingListener {

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, new b(failReason));
    }

    /** Loading started. */
    public void a(String imageUri, View view) {
    }

    /** Loading done. */
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    /** Loading failed. */
    public void a(String imageUri, View view, b failReason) {
    }
}
