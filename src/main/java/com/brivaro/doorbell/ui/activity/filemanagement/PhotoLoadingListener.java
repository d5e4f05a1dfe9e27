package com.brivaro.doorbell.ui.activity.filemanagement;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.brivaro.doorbell.R;

/**
 * Loading callbacks for one PhotoFragment. The progress bar is shown when loading starts and
 * hidden on completion or failure.
 */
class PhotoLoadingListener extends com.a.a.b.a.m {
    final PhotoFragment fragment;

    PhotoLoadingListener(PhotoFragment photoFragment) {
        fragment = photoFragment;
    }

    @Override
    public void a(String imageUri, View view) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.attacher.k();
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
        // All listed failure reasons give the same load-failure text; any other reason leaves
        // message null.
        String message = null;
        switch (failReason.a()) {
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
