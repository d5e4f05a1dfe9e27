/*
 * Base screen for the file-management activities. onCreate sets the shared base_activity layout
 * and looks up its navbar, and subclasses then call inflateContent to place their own layout
 * inside the content area. Lifecycle hooks only log, and the picture callback does nothing.
 * Tapping the content area hides the soft keyboard.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.icvss.util.Logger;

public class BaseFragmentActivity extends FragmentActivity implements Camera.PictureCallback {
    public Navbar navbar;

    public RelativeLayout contentLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("BaseFragmentActivity", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("BaseFragmentActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("BaseFragmentActivity", "onResume");
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("BaseFragmentActivity", "onCreate");
        setContentView(R.layout.base_activity);
        // initNavbar must run after setContentView because findViewById searches the layout just
        // set; subclasses read navbar only after super.onCreate returns.
        initNavbar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back finishes the activity, but the event still goes on to super.onKeyDown, whose result
        // is returned.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Logger.log("BaseFragmentActivity",
                    "onkey down, key code is back. finish");
            finish();
        }

        result = super.onKeyDown(keyCode, event);
        return result;
    }

    public void inflateContent(int layoutId) {
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are not applied; MATCH_PARENT
        // params are set explicitly below so the content fills the area.
        View contentView = inflater.inflate(layoutId, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);

        if (contentLayout != null) {
            // The photo pager layout gets a black background behind its content.
            if (layoutId == R.layout.file_photo_pager_layout_acvtivity) {
                contentLayout.setBackgroundColor(Color.BLACK);
            }

            contentLayout.addView(contentView);
        }

        contentLayout.setOnClickListener(new ActivityHideInputListener(this));
    }

    private void initNavbar() {
        navbar = (Navbar) findViewById(R.id.base_navbar);
    }


}
