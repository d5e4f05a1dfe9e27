/*
 * Renames a bound device. initViews reads the "nid", "bid" and "nick" extras and shows the current
 * nickname. Tapping the navbar confirm area validates the new name, checks the local buddy
 * database for a duplicate, shows a dialog, sends the rename and starts a short timeout. A
 * receiver for "reNameBuddy" is registered in onCreate and unregistered once in onDestroy, which
 * also hides the dialog and clears the timeout flag.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.ToastUtil;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateDevNameActivity extends BaseFragment {

    private final String TAG = "UpdateDevNameActivity";

    private final String emptyString = "";
    private final String defaultValue = "0";
    private String nickName;
    EditText nameInput;
    ImageView clearButton;

    String nodeId;
    /**
     * Current user id from getDoorBellUid, used as the owner in the duplicate-name query.
     */
    String deviceId;
    String newName;
    private String bindId;
    BuddyInfoDao buddyService;

    private void renameBuddy(String bindId, String newName) {
        DoorBellService.brivaroUser.renameDevice(bindId, newName);
    }

    BroadcastReceiver renameReceiver = new UpdateDevNameReceiver(this);

    private void initViews() {
        nodeId = getIntent().getStringExtra("nid");
        bindId = getIntent().getStringExtra("bid");
        nickName = getIntent().getStringExtra("nick");
        nameInput = (EditText) findViewById(R.id.name_input);
        nameInput.setText(nickName);
        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        nameInput.setOnFocusChangeListener(new UpdateDevNameFocusListener(this));
        nameInput.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    public void initNavbar() {
        super.initNavbar();
        setTitle2(getString(R.string.title_update_nick));
        RelativeLayout saveLayout = getNavRightLayout();
        TextView saveText = getNavSubtitle();
        saveText.setText(getString(R.string.str_ok));
        saveLayout.setOnClickListener(this);
        getNavLeftLayout().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.nav_right_layout:
                if (!NetworkUtils.isAnyNetworkConnected(this)) {
                    ToastUtil.show(this, getString(R.string.network_not_good));
                    return;
                }
                // Leading and trailing spaces are dropped before any check; "  Door  " becomes
                // "Door", length 4.
                newName = nameInput.getText().toString().trim();
                int strSize = newName.length();
                // The trimmed name must be 1 to 20 characters; 21 or more gets the length tip.
                if (strSize <= 0) {
                    ToastUtil.show(this, getString(R.string.add_dev_hint));
                    return;
                }
                if (strSize > 20){
                    ToastUtil.show(this, getString(R.string.nickname_length_error_tip));
                    return;
                }

                // Rejects the name if it contains any one of the listed ASCII or full-width
                // punctuation marks.
                String regEx = "[`~!@#$%^&*+=|\':;\'\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，,、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(newName);
                if (m.find()) {
                    ToastUtil.show(this, getString(R.string.str_nickname_invalid));
                    return;
                }

                // The database is opened just for this lookup and closed before the result is
                // used.
                buddyService.open();
                boolean status = buddyService.existsByNickAndUserName(deviceId, newName);
                buddyService.close();
                if (status) {
                    Logger.showToast(this, R.string.str_nickname_exists);
                    return;
                }

                // The rename request goes out only after every check above has passed.
                createDialog(-1);
                renameBuddy(bindId, newName);
                startShortTimeout();
                break;
            case R.id.clear:
                // setText also notifies the text watcher added in initViews.
                nameInput.setText(emptyString);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentLayout(R.layout.activity_edit_info);
        // Registered before any rename can be sent, so the reply broadcast is not missed.
        registerReceiver(renameReceiver, new IntentFilter("reNameBuddy"));
        buddyService = new BuddyInfoDao(this);
        // deviceId must be set before a save click, since the duplicate check uses it.
        deviceId = getDoorBellUid();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        if (renameReceiver != null) {
            // Nulled after unregistering so the receiver is never unregistered twice.
            unregisterReceiver(renameReceiver);
            renameReceiver = null;
        }
        hideLoading();
        // Clears the timeout flag when a timeout is still marked pending.
        if (timeoutPending) {
            timeoutPending = false;
        }

    }
}
