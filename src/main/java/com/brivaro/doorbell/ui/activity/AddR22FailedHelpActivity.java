/*
 * Shows help after a failed pairing, with a dial-out link offered only when AppTool reports the
 * language "zh_CN". Tapping the link opens the phone dialer on a fixed number in a new task; it
 * does not place the call.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;

public class AddR22FailedHelpActivity extends BaseFragment {
    private final String tag = "AddR22FailedHelpActivity";
    private TextView dialLink;
    private final int resultNone = 0;
    private final int resultOk = 1;

    @Override
    public void initNavbar() {
        super.initNavbar();
        setTitle2(getString(R.string.help));
        getNavRightLayout().setOnClickListener(this);
    }

    /**
     * Only the dial link is handled here. Other taps, such as the nav-right button, go to the base
     * class only.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.help_telephone:
                Intent demoIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:5550000000"));
                demoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(demoIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentLayout(R.layout.activity_failed_help);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.R22_red_color), 100);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initViews() {
        dialLink = (TextView) findViewById(R.id.help_telephone);
        String language = AppTool.getLanguage();
        // Other locales hide the link and never attach the listener, so it cannot be tapped.
        if (!language.equals("zh_CN")) {
            dialLink.setVisibility(View.GONE);
        } else {
            dialLink.setVisibility(View.VISIBLE);
            dialLink.setOnClickListener(this);
        }
    }

}
