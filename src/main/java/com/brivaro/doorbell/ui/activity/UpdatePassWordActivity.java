/*
 * Screen for changing the login password. onCreate lays out the page, registers a receiver for the
 * "reUserPass" broadcast, creates the LoginUserDao and wires the save button to a click listener
 * that holds this activity. The receiver and the listener both work on this activity's
 * package-visible fields. onDestroy unregisters the receiver and hides any loading indicator.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;

public class UpdatePassWordActivity extends BaseFragment {

	/**
	 * Created with a reference to this screen. It is registered in onCreate and unregistered in
	 * onDestroy, so it only receives while the screen exists.
	 */
	BroadcastReceiver resultReceiver = new UpdatePassWordReceiver(this);

	// 输入的密码
	EditText passwordInput;

	// 确认的密码
	EditText confirmInput;

	// 新密码
	String pendingPassword;

	// 数据库操作类
	LoginUserDao passwordService;
	private final String TAG = UpdatePassWordActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentLayout(R.layout.activity_update_password);
		StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.bldy_bule),100);

		IntentFilter reUserPFilter = new IntentFilter("reUserPass");
		registerReceiver(resultReceiver, reUserPFilter);
		
		passwordService = new LoginUserDao(this);
		
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);

		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		
		hideLoading();
		if (timeoutPending) {
			timeoutPending = false;
		}
	}

	/**
	 * 结束界面并返回结果
	 */
	void finishWithResult(boolean result) {
		// The result code is always RESULT_OK; success or failure travels only in the boolean
		// extra "activityResult", so the caller must read the extra.
		Intent intent = new Intent();
		intent.putExtra("activityResult", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void initNavbar() {
		super.initNavbar();
		setTitle2(getString(R.string.change_login_password));
		// Clicks on the left nav area go to this activity's inherited onClick.
		getNavLeftLayout().setOnClickListener(this);
	}

	/**
	 * 初始化页面
	 */
	private void initViews() { 
		passwordInput = (EditText) findViewById(R.id.modify_new_password_input);
		confirmInput = (EditText) findViewById(R.id.modify_confirm_new_password_input);
		Button okBtn = (Button) findViewById(R.id.modify_save_password_btn);
		// The listener gets this activity so it can reach the package-visible password fields.
		okBtn.setOnClickListener(new UpdatePassWordClickListener(this));
	}

	
}
