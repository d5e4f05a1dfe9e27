/*
 * Collects a password and sends an open-lock request for the lock and user ids passed as "lid" and
 * "uid" extras. onCreate builds the views, shows the keyboard, loads the error string and code
 * arrays, and registers a receiver for "onOpenZigbeeLock" broadcasts. The open-door button checks
 * the length, shows a loading dialog, calls DoorBellService.brivaroUser.openLock and posts message
 * 0 to timeoutHandler2 after 30 seconds. waitingResult is true from the request until onPause
 * clears it.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

public class PassWordUnLockActivity extends BaseFragment {
    private EditText passwordInput;
    TextView hintText;
    boolean waitingResult = false;
    private String lockId;
    private String userId;
    /**
     * Filled from resource arrays in readIntentExtras and package-visible, so the receiver and
     * handler classes in this package can read them.
     */
    String[] messages;
    int[] codeValues;

    private BroadcastReceiver unlockReceiver = new PassWordUnLockReceiver(this);
    Handler timeoutHandler2 = new PassWordUnLockHandler(this);

    private void initViews() {
        this.passwordInput = ((EditText) findViewById(R.id.pwd));
        this.hintText = ((TextView) findViewById(R.id.hint));
        Button submitButton = (Button) findViewById(R.id.opendoor);
        submitButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        this.messages = getResources().getStringArray(R.array.open_lock_error);
        this.codeValues = getResources().getIntArray(R.array.zigbee_error_code);
        this.lockId = getIntent().getStringExtra("lid");
        this.userId = getIntent().getStringExtra("uid");
    }

    private void registerUnlockReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onOpenZigbeeLock");
        registerReceiver(this.unlockReceiver, filter);
    }

    /**
     * Skips unregistering when the receiver field is null.
     */
    private void unregisterUnlockReceiver() {
        if (this.unlockReceiver != null)
            unregisterReceiver(this.unlockReceiver);
    }

    @Override
    public void initNavbar() {
        super.initNavbar();
        TextView title = getNavTitle();
        title.setText(getString(R.string.password_unlock));
        // Bind listener
        getNavLeftLayout().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.opendoor:
                // An empty entry gets a warning toast and no request.
                String key = this.passwordInput.getText().toString();
                if (StringUtils.isEmpty(key)) {
                    Logger.showToast(this, this.getString(R.string.input_null_warn_msg));
                    return;
                }
                int length = key.length();
                // Accepts 6 to 12 characters: "12345" (5) and a 13-character entry are rejected,
                // while "123456" is sent.
                if ((length < 6) || (length > 12)) {
                    Logger.showToast(this, this.getString(R.string.incorrect));
                    return;
                }

                this.waitingResult = true;
                createDialog(R.string.tips);
                DoorBellService.brivaroUser.openLock(this.userId, this.lockId, key);
                // Message 0 is delivered 30000 ms after the request is sent.
                this.timeoutHandler2.sendEmptyMessageDelayed(0, 30000L);
                break;
        }
    }

    /**
     * The activity is added to ActivityStack before its layout is set. The receiver is registered
     * last, after the views and extras are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register with the activity stack
        ActivityStack.getInstance().addActivity(this);
        // Set layout
        this.setContentLayout(R.layout.activity_telecontroller_pwdunlock);
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.blue_2298), 100);
        initViews();
        AppTool.showKeyboard(this.passwordInput);
        readIntentExtras();
        registerUnlockReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Un-register Activity
        ActivityStack.getInstance().removeActivity(this);
        unregisterUnlockReceiver();
    }

    /**
     * Pausing while a request is pending hides the loading dialog and clears waitingResult.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.waitingResult) {
            this.waitingResult = false;
            hideLoading();
        }
    }
}
