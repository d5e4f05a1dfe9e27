/*
 * Waiting screen shown while a doorbell is being added: it spins a loading circle, keeps the
 * screen on and listens for the "LoadingDoorbell" and "on_addbdy_req" broadcasts through
 * LoadingDoorbellReceiver. onCreate queues handler messages with what 3 after 2 seconds, 2 after
 * 10 seconds, and 1 with the wait text after 120 seconds. showResult and showFailDialog share
 * canNavigate, so only the first outcome opens a dialog. currentState then tells onClick whether
 * the buttons answer the device or leave the screen.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.tools.wifi.WifiHelper;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

public class LoadingDoorbellActivity extends BaseFragment {
	private final String logTag6 = "LoadingDoorbell";
	private LoadingDoorbellReceiver statusReceiver;
	private int currentState;
	private boolean canNavigate = true;
	String pendingAction = null;
	/**
	 * These values double as handler what codes: showMessageDelayed posts 1, and
	 * cancelPendingMessages removes 4 and 2.
	 */
	private final int stateSuccess = 4;
	private final int stateFail = 5;
	private final int stateWaiting = 2;
	private final int stateTimeout = 3;
	private final int stateStart = 1;
	private final int stateIdle = 0;
	Handler handler = new LoadingDoorbellHandler(this);
	String deviceId;
	String bindId;
	Runnable timeoutTask = new LoadingDoorbellOpenMainTask(this);
	/**
	 * Null or empty text falls back to the main_wait string, which the message carries in obj.
	 */
	void showMessageDelayed(String text, int delayMillis) {
		if (StringUtils.isEmpty(text)) {
			text = getString(R.string.main_wait);
		}
		Message msg = new Message();
		msg.what = stateStart;
		msg.obj = text;
		handler.sendMessageDelayed(msg, delayMillis);
	}
	/**
	 * Afterwards canNavigate is false, so later calls here and in showFailDialog do nothing. The
	 * receiver is also removed, so no further broadcasts arrive.
	 */
	void showResult(String text) {
		if (canNavigate) {
			canNavigate = false;
			showSuccessDialog(text);
			unregisterStatusReceiver();
			cancelPendingMessages();
		}
	}
	private void registerStatusReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("LoadingDoorbell");
		filter.addAction("on_addbdy_req");
		statusReceiver = new LoadingDoorbellReceiver(this);
		registerReceiver(statusReceiver, filter);
	}
	private void showSuccessDialog(String text) {
		currentState = stateSuccess;
		getDialogTool().showDialogWithStrings(text,R.string.reset_device, R.string.back_main);
	}
	private void unregisterStatusReceiver() {
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
	}
	/**
	 * Unlike showResult, this keeps the receiver registered.
	 */
	void showFailDialog(String text) {
		if (canNavigate) {
			canNavigate = false;
			currentState = stateFail;
			getDialogTool().showDialogWithStrings(text,R.string.btn_resend, R.string.btn_skip);
			cancelPendingMessages();
		}
	}
	/**
	 * Removes only what 4 and 2; messages with what 1 or 3 stay queued.
	 */
	final void cancelPendingMessages() {
		handler.removeMessages(stateSuccess);
		handler.removeMessages(stateWaiting);
	}
	@Override
	public void initNavbar() {
		super.initNavbar();
		setTitle2(getString(R.string.add_video));
		getNavLeftLayout().setOnClickListener(new LoadingDoorbellCloseListener(this));
		hideNavRightLayout();

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog,which);
		dialog.dismiss();
		switch(which){
		case 0:
			if (currentState == stateFail) {
					DoorBellService.brivaroUser.respondAddBuddy(deviceId, 1);
			}else {
				Intent intent = new Intent(this,AddDoorBellAcitivty.class);
				startActivity(intent);
				WifiHelper.removeHotspot();
				finish();
			}
			break;
		case 1:
			if (currentState == stateFail) {
				DoorBellService.brivaroUser.respondAddBuddy(deviceId, 0);
			}
			Intent intent = new Intent(this,MainFragment.class);
			startActivity(intent);
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentLayout(R.layout.activity_loading_doorbell);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_yellow), 100);
		ImageView roundCircle = (ImageView) findViewById(R.id.round_circle);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.circle_loading);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		roundCircle.startAnimation(rotate);

		registerStatusReceiver();
		helper.putBoolean2("logoutAddDevice", false);
		showMessageDelayed(null,120000);
		Logger.info(logTag6, " LoadingDoorbellActivity onCreate start ");
		handler.sendEmptyMessageDelayed(stateTimeout,2000);
		handler.sendEmptyMessageDelayed(stateWaiting,10000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		// Clearing canNavigate stops a late showResult or showFailDialog call from opening a
		// dialog on a screen that is closing.
		canNavigate = false;
		unregisterStatusReceiver();
		cancelPendingMessages();
	}
}
