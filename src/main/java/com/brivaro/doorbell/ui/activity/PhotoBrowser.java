/*
 * Shows one image file full screen with pinch zoom, along with its date, time and path, and offers
 * a share popup. onCreate builds the popup first; initViews then reads the "filePath" and
 * "dateAndTime" extras, loads the image or an error picture, and fills the info labels through
 * showFileInfo. A click on the back area returns RESULT_OK through returnResult. A click on the
 * more area opens the popup, and bindPopupItems wires its items each time it opens. While the
 * popup shows, any key press only dismisses it.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.widget.photoview.PhotoViewAttacher;

/**
 * 大图浏览
 */
public class PhotoBrowser extends BaseFragment {
    /**
     * Adds zoom and pan to the image view; released in onDestroy.
     */
    private PhotoViewAttacher zoomAttacher;
    private View bottomBar;
    private RelativeLayout backLayout;
    private TextView headerTitleView;
    private RelativeLayout moreLayout;
    private TextView fileNameView;
    private TextView fileSizeView;
    private TextView filePathView;

    /**
     * Created once by initPopup in onCreate, before any click or key event can reach onClick or
     * onKeyDown, which use it directly.
     */
    PopupWindow morePopup = null;
    /**
     * Path from the intent, reset to null when the file is missing so the path label shows nothing
     * and sharing stays hidden.
     */
    String filePath = null;
    private String cachedText = null;
    Handler handler = new PhotoBrowserHandler(this);

    /**
     * 初始化组件
     */
    private void initViews() {
        filePath = getIntent().getStringExtra("filePath");
        String dateAndTime = getIntent().getStringExtra("dateAndTime");
        ImageView zoomImage = (ImageView) findViewById(R.id.zoom_image);
        bottomBar = findViewById(R.id.bottom_bar);
        backLayout = (RelativeLayout) bottomBar.findViewById(R.id.nav_left_layout);
        headerTitleView = (TextView) bottomBar.findViewById(R.id.nav_subtitle);
        moreLayout = (RelativeLayout) bottomBar.findViewById(R.id.nav_right_layout);
        fileNameView = (TextView) findViewById(R.id.file_name);
        fileSizeView = (TextView) findViewById(R.id.file_size);
        filePathView = (TextView) findViewById(R.id.file_path);
        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        headerTitleView.setText(R.string.title_snap_image_view);
        Drawable bg;
        // A missing file gets the error picture and hides the more area, so the share popup cannot
        // be opened for it.
        if (FileUtils.fileExists(filePath)) {
            bg = BitmapDrawable.createFromPath(filePath);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            bg = getResources().getDrawable(R.drawable.bimp_error);
            filePath = null;
            moreLayout.setVisibility(View.GONE);
        }
        zoomImage.setImageDrawable(bg);
        zoomAttacher = new PhotoViewAttacher(zoomImage);
        showFileInfo(dateAndTime);
    }

    /**
     * dateAndTime must hold at least eight characters: the first eight go to formatDateDigits and
     * the rest, possibly empty, to formatTimeDigits; a shorter or null value throws.
     */
    private void showFileInfo(String dateAndTime) {
        final String datePart = dateAndTime.substring(0, 8);//取文件日期

        String date = DateUtil.formatDateDigits(datePart);
        //取文件时间
        String timePart = dateAndTime.substring(8, dateAndTime.length());

        String time = DateUtil.formatTimeDigits(timePart);

        String dateVal = this.getString(R.string.text_local_date);
        String sizeVal = this.getString(R.string.text_local_size);
        String pathVal = this.getString(R.string.text_local_path);
        // String.replace substitutes every "%" in the template, not only the first one.
        dateVal = dateVal.replace("%", date);
        fileNameView.setText(dateVal);

        sizeVal = sizeVal.replace("%", time);
        fileSizeView.setText(sizeVal);
        // An empty path is used when the file was missing, so the template never shows the word
        // null.
        pathVal = pathVal.replace("%", filePath != null ? filePath : "");
        filePathView.setText(pathVal);
    }

    /**
     * Hands RESULT_OK with a fixed "result" extra back to the caller and closes the screen.
     */
    private void returnResult() {
        Intent mIntent = new Intent();
        mIntent.putExtra("result", "result");
        // 设置结果，并进行传送
        this.setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    // -------------------------------------- share popup -----------------------------------------

    private Dialog loadingDialog = null;

    /**
     * Builds the full-screen popup only on the first call, then makes sure it is not showing.
     */
    private void initPopup() {
        if (morePopup == null) {
            View contentView = this.getLayoutInflater().inflate(R.layout.share_menu, null);
            morePopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (morePopup.isShowing()) morePopup.dismiss();
    }

    PlatformActionListener shareListener = new PhotoBrowserShareCallback(this);

    /**
     * Finds the close button and the five share entries in the popup content and gives each its
     * own listener; it runs on every open, and setOnClickListener replaces the previous listener
     * rather than adding another.
     */
    private void bindPopupItems() {
        Button close = (Button) morePopup.getContentView().findViewById(R.id.share_menu_close);

        LinearLayout wechatShare = (LinearLayout) morePopup.getContentView().findViewById(R.id.share_menu_layout_wechat);
        LinearLayout wechatMomentsShare = (LinearLayout) morePopup.getContentView().findViewById(R.id.share_menu_layout_wechatmoments);
        LinearLayout qqShare = (LinearLayout) morePopup.getContentView().findViewById(R.id.share_menu_layout_qq);
        LinearLayout qzoneShare = (LinearLayout) morePopup.getContentView().findViewById(R.id.share_menu_layout_qzone);
        LinearLayout sinaWeiboShare = (LinearLayout) morePopup.getContentView().findViewById(R.id.share_menu_layout_sinaweibo);

        close.setOnClickListener(new PhotoBrowserCloseListener(this));

        wechatShare.setOnClickListener(new PhotoBrowserWechatShareListener(this));
        wechatMomentsShare.setOnClickListener(new PhotoBrowserWechatMomentsShareListener(this));
        qqShare.setOnClickListener(new PhotoBrowserQqShareListener(this));
        qzoneShare.setOnClickListener(new PhotoBrowserQzoneShareListener(this));
        sinaWeiboShare.setOnClickListener(new PhotoBrowserWeiboShareListener(this));

    }

    // ----------------------------------- 系统回调 ----------------------------------------------
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_left_layout) {
            returnResult();
        }
        if (v.getId() == R.id.nav_right_layout) {
            // Shown at the bottom of the anchor view and raised by 30 pixels; the items are bound
            // right after.
            morePopup.showAtLocation(findViewById(R.id.item_popupwindows), Gravity.BOTTOM, 0, 30);
            bindPopupItems();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the shared activity stack here and leaves it again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_photo_browser);
        // The popup must exist before initViews and before any click or key press uses it.
        initPopup();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Releases the zoom helper created in initViews.
        zoomAttacher.cleanup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the key is consumed while closing the popup; otherwise the default key
        // handling decides.
        boolean bool = true;

        if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            bool = super.onKeyDown(keyCode, event);
        }

        return bool;
    }
}
