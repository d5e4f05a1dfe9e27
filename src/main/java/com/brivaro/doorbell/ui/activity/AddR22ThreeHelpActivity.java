/*
 * Shows a help screen with a left and a right illustration chosen by device type. Tapping the help
 * area or the nav-right button closes the screen.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;

public class AddR22ThreeHelpActivity extends BaseFragment {

    @Override
    public void initNavbar() {
        super.initNavbar();
        setTitle2(getString(R.string.help));
        getNavRightLayout().setOnClickListener(this);
    }

    /**
     * Every view with this listener closes the screen after the base-class handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentLayout(R.layout.activity_three_help);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.R22_red_color), 100);
        LinearLayout helpLayout = (LinearLayout) findViewById(R.id.add_device_help_three_layout);
        helpLayout.setOnClickListener(this);
        // -1 when the extra is missing, which falls to the bell images.
        int type = getIntent().getIntExtra("adding_device_type", -1);
        ImageView leftImage = (ImageView) findViewById(R.id.add_device_three_left_image);
        ImageView rightImage = (ImageView) findViewById(R.id.add_device_three_right_image);
        int left = 0;
        int right = 0;
        // Only type 8 gets its own pair of images. Every other type, including 7 and 13, shows the
        // bell pair.
        if (type == 8) {
            left = R.drawable.eco_go_in_3;
            right = R.drawable.eco_go_out_3;
        } else {
            left = R.drawable.bg_add_help_three_bell_light;
            right = R.drawable.bg_add_help_three_bell_dark;
        }
        leftImage.setBackgroundResource(left);
        rightImage.setBackgroundResource(right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

}
