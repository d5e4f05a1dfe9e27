/*
 * Image loading callbacks for one PhotoFragment. The progress bar shows while loading and hides on
 * success or failure. On success the zoom attacher is updated for the new image, and on failure a
 * toast is shown.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.brivaro.doorbell.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PhotoLoadingListener extends SimpleImageLoadingListener {
    final PhotoFragment fragment;

    PhotoLoadingListener(PhotoFragment photoFragment) {
        fragment = photoFragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        fragment.progressBar.setVisibility(View.GONE);
        // update makes the attacher take account of the image now loaded into the view.
        fragment.attacher.update();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        // Each listed failure type maps to the same photo_load_fail message.
        switch (failReason.getType()) {
            case IO_ERROR:
            case DECODING_ERROR:
            case NETWORK_DENIED:
            case UNKNOWN:
            case OUT_OF_MEMORY:
                message = fragment.getString(R.string.photo_load_fail);
                break;
            default:
                break;
        }
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();

        fragment.progressBar.setVisibility(View.GONE);
    }
}
