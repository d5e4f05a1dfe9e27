/*
 * One page of the photo pager, showing a single image. newInstance stores the url in the arguments
 * and onCreate reads it back. onCreateView builds the image view with a zoom attacher and finds
 * the progress bar, and onActivityCreated then starts loading the url through ImageLoader. The
 * PhotoLoadingListener it passes uses the package-visible progressBar and attacher fields.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoFragment extends Fragment {

    /**
     * 手势缩放图片的封装类
     */
    PhotoViewAttacher attacher;
    /**
     * 要显示的图片的url
     */
    private String url;
    /**
     * 要显示的图片
     */
    private ImageView imageView;
    /**
     * 显示图片进度条
     */
    ProgressBar progressBar;

    /**
     * Create a new instance and pass the path to load.
     *
     * @param url image url
     * @return the new Instance
     */
    public static PhotoFragment newInstance(String url) {
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // Keeping the url in the arguments lets it be read again when the fragment is re-created.
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 从url加载图片
        ImageLoader.getInstance().displayImage(url, imageView, new PhotoLoadingListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url stays null.
        url = (getArguments() != null) ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.file_photo_layout, container, false);
        imageView = (ImageView) v.findViewById(R.id.photo_view);
        // The attacher must exist before loading completes, since the loading listener calls its
        // update.
        attacher = new PhotoViewAttacher(imageView);
        attacher.setOnViewTapListener(new PhotoViewTapListener(this));

        progressBar = (ProgressBar)v.findViewById(R.id.photo_progressbar);
        return v;
    }

}
