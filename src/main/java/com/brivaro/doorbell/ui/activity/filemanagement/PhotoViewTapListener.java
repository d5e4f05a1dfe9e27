/*
 * Tap listener attached to each photo's zoom view; taps are received and ignored.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;

import com.brivaro.doorbell.ui.widget.photoview.OnViewTapListener;

class PhotoViewTapListener implements OnViewTapListener {
    final PhotoFragment fragment;

    PhotoViewTapListener(PhotoFragment photoFragment) {
        fragment = photoFragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
    }
}
