/*
 * Shows the unlock success screen: it sets the navbar title, routes clicks on the left navbar area
 * to this activity, and has AddDeviceTools fill the content layout. The activity joins the shared
 * activity stack on create and leaves it on destroy.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;

public class UnLockSuccessActivity extends BaseFragment {
    private LinearLayout contentLayout4;

    /**
     * Closes the screen; the clicked view is not used.
     */
    public void myOnClick(View v) {
        this.finish();
    }

    @Override
    public void initNavbar() {
        super.initNavbar();
        // 设置导航栏标题
        getNavTitle().setText(getString(R.string.str_unlock_success_tip));
        getNavLeftLayout().setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        ActivityStack.getInstance().addActivity(this);

        setContentLayout(R.layout.activity_unlock_success);
        contentLayout4 = (LinearLayout) findViewById(R.id.linearLayout);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.toolbar_color), 100);

        // Fills the container found above with content built by AddDeviceTools.
        AddDeviceTools addDeviceTools = new AddDeviceTools(this);
        addDeviceTools.setupLayout(this, contentLayout4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
