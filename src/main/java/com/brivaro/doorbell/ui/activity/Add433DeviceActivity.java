/*
 * Screen that lists the wireless alarm devices stored on the phone for one doorbell, keyed by the
 * intent's bid and the current user. It lets the user rename, delete or re-fetch them through the
 * shared service user. Local rows come from the alarm device store and are reloaded on every
 * resume. The buddy record supplies the gateway id and a status that decides whether the refresh
 * button may send a request. Remote requests return nothing directly; the receiver registered in
 * onCreate listens for the result broadcasts, while a progress dialog and delayed handler messages
 * cover the wait until onDestroy removes both.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.AlarmDeviceStore;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.ExpandAnimation;
import com.brivaro.icvss.core.module.setting.AlarmDeviceFor433;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Add433DeviceActivity extends BaseFragment implements AdapterView.OnItemClickListener {
    
	private final String logTag = Add433DeviceActivity.class.getSimpleName();
	/**
	 * Chooses what the dialog's confirm (which == 0) does: stateOne renames and stateZero deletes.
	 * A rename attempt moves it to stateThree.
	 */
	int mode;
	private final int stateOne = 1;
	private final int stateTwo = 2;
	private final int stateThree = 3;
	private final int stateZero = 0;
	private ListView listView;
	View loadingPanel;
	View inputPanel;
	/**
	 * Doorbell id from the launching intent's "bid" extra; together with userName it keys both the
	 * device query and the buddy lookup.
	 */
	String bid;
	private BuddyInfoDao deviceStore;
	ArrayList<AlarmDeviceFor433> devices;
	AlarmDeviceStore alarmDeviceStore;
	private Add433DeviceAdapter adapter;
	private Add433DeviceReceiver receiver;
	private String userName;
	String gatewayId;
	String deviceId;
	Handler handler;
	/**
	 * Starts at -1 and becomes 0 just before a rename request is sent.
	 */
	int pendingId;
	int pendingIndex;
	String positionKey;
	/**
	 * Positions of expanded rows, held as decimal strings such as "3", each at most once.
	 */
	ArrayList selectedPositions;
	EditText nameEdit;
	private final int stateOneBis;
	private final int stateTwoBis;
	private final int stateThreeBis;
	private final int stateOneAlt;
	private final int stateZeroAlt;
	private final int stateTwoAlt;
	private final int stateThreeAlt;
	private final int stateOneThird;
	private final int stateZeroThird;
	/**
	 * Buddy status read in onResume; only the value 1 (stateOneBis) lets the refresh button
	 * request a device list. It stays 0 while no buddy row has matched.
	 */
	int clickState;
	int screenWidth;
	float screenDensity;
	String newName;
	/**
	 * Set back to 0 by resetAddState.
	 */
	int step;

	/**
	 * The handler is created here, so it already exists when onCreate queues delayed messages on
	 * it.
	 */
	public Add433DeviceActivity() {
		super();
		this.stateOneBis = 1;
		this.stateTwoBis = 2;
		this.stateThreeBis = 3;
		this.stateOneAlt = 1;
		this.stateZeroAlt = 0;
		this.stateTwoAlt = 2;
		this.stateThreeAlt = 3;
		this.pendingId = -1;
		this.stateZeroThird = 0;
		this.stateOneThird = 1;
		this.pendingIndex = 0;
		this.handler = new Add433DeviceHandler(this);
		this.clickState = 0;
		this.selectedPositions = new ArrayList();
		this.screenWidth = 0;
		this.screenDensity = 0.0f;
	}

	private void initViews() {
		this.listView = (ListView) findViewById(android.R.id.list);
		this.loadingPanel = findViewById(R.id.loadingPanel);
		this.inputPanel = findViewById(R.id.inputPanel);
		
		((Button) findViewById(R.id.btn_cancel_dialog)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_confirm_create)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_ok_cancel)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel_all)).setOnClickListener(this);
		((ListView) findViewById(android.R.id.list)).setEmptyView(findViewById(android.R.id.empty));
	}

	/**
	 * Listens for the refresh broadcast and the add, delete and update result broadcasts; the
	 * receiver is kept in a field so onDestroy can unregister it.
	 */
	private void registerReceivers() {
		final IntentFilter filter = new IntentFilter();
		
		filter.addAction("refresh433Device");
		filter.addAction("add_433_device_result");
		filter.addAction("del_433_device_result");
		filter.addAction("update_433_device_result");
		this.receiver = new Add433DeviceReceiver(this);
		this.registerReceiver(this.receiver, filter);
	}

	private void unregisterReceivers() {
		if (this.receiver != null) {
			this.unregisterReceiver(this.receiver);
		}
		
		// Drops a still-queued message 3, which onCreate schedules 8 s after start, so it is not
		// delivered after the screen is gone.
		this.handler.removeMessages(3);
	}

	/**
	 * Opens the store, reads once and closes it again. The adapter is built only once, but it is
	 * reattached to the list and the item listener is set again on every call, which onResume
	 * relies on.
	 */
	private void loadDevices() {
		this.alarmDeviceStore.openDatabase();
		this.devices = this.alarmDeviceStore.listByBidUser(this.bid, this.userName);
		this.alarmDeviceStore.closeDatabase();
		if (this.adapter == null) {
			this.adapter = new Add433DeviceAdapter(this, this);
		}
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
	}

	/**
	 * Same read as loadDevices, but an existing adapter is only told that its data changed instead
	 * of being reattached.
	 */
	final void refreshList() {
		this.alarmDeviceStore.openDatabase();
		this.devices = this.alarmDeviceStore.listByBidUser(this.bid, this.userName);
		this.alarmDeviceStore.closeDatabase();
		if (this.adapter == null) {
			this.adapter = new Add433DeviceAdapter(this, this);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(this);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	final void resetAddState() {
		step = 0;
		showNavbar();
	}

	private void readScreenMetrics() {
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenDensity = metrics.density;
	}

	/**
	 * Shows the refresh icon on the right; both nav areas send clicks to onClick(View), where the
	 * right one requests a device list.
	 */
	@Override
	public void initNavbar() {
		super.initNavbar();
		this.getNavTitle().setText(this.getResString(R.string.server_add_info));
		final RelativeLayout layout = this.getNavRightLayout();
		final ImageView view = this.getNavIcon();
		view.setVisibility(View.VISIBLE);
		view.setBackgroundResource(R.drawable.new_bg_btn_refresh);
		this.getNavLeftLayout().setOnClickListener(this);
		layout.setOnClickListener(this);
	}

	/**
	 * The dialog is cancelled first for every button; only which == 0 then acts, and what it does
	 * depends on mode.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		super.onClick(dialog, which);
		dialog.cancel();
		switch (which) {
		case 0: {
			switch (mode) {
			case stateOne:
				// Rename path: the trimmed name must be 1 to 10 characters long; e.g. "  Front
				// door  " trims to "Front door" (10) and passes, while "Back garden" (11) gets the
				// length warning.
				newName = nameEdit.getText().toString().trim();
                // mode leaves stateOne before validation, so a rejected name does not leave the
                // screen in rename mode.
                mode = stateThree;
                int max_len = 10;
                int str_len = newName.length();
                if (str_len <= 0)
                {
                    getDialogTool().showDialog(
                            R.string.blank_home_name_enter);
                    break;
                }
                if (str_len > max_len)
                {
                    getDialogTool().showDialog(
                            R.string.home_new_name_limited);
                    break;
                }
                // The class covers ASCII symbols and their full-width forms; find() rejects the
                // name if any one character anywhere matches.
                final String regEx = "[`~!@#$%^&*+=|':;'\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，,、？]";
                final Pattern pattern = Pattern.compile(regEx);
                Matcher persion = pattern.matcher(newName);
                if(persion.find())
                {
                	getDialogTool().showDialog(
                            R.string.name_contais_special_character);
                	 break;
                }
                // The answer to this request comes back through the update_433_device_result
                // broadcast the receiver listens for.
                pendingId = 0;
                DoorBellService.brivaroUser.update433Device(gatewayId, deviceId,
                            0, newName);
                // A progress dialog and the short timeout cover the wait; the delete path does the
                // same.
                createDialog(-1);
                startShortTimeout();

				break;
			case stateZero:
				// Delete path: the local list is not changed here and only changes when it is read
				// again.
				DoorBellService.brivaroUser.delete433Device(gatewayId, deviceId);
				createDialog(-1);
				startShortTimeout();
				break;

			default:
				break;
			}

			break;
		}
		default:{

		}
		
		
		
		}
	}

	@Override
	public void onClick(final View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.nav_right_layout: {
			// Needs buddy status 1. The request goes to the gateway from the buddy record, with
			// the nav bar hidden and the loading panel shown until btn_cancel_all restores them.
			if (clickState == stateOneBis) {
				this.hideNavbar();
				this.loadingPanel.setVisibility(View.VISIBLE);
				DoorBellService.brivaroUser.list433Devices(this.gatewayId);


			}
			else {
				Logger.showToast(this, this.getString(R.string.alarm_not_set));
			}
			break;
		}
		case R.id.btn_cancel_dialog: {
			this.showNavbar();
			inputPanel.setVisibility(View.GONE);
			createDialog(-1);
			break;
		}
		case R.id.btn_confirm_create: {
			showNavbar();
			inputPanel.setVisibility(View.GONE);
			break;
		}
		// Swaps the loading panel for the input panel.
		case R.id.btn_ok_cancel: {
			this.loadingPanel.setVisibility(View.GONE);
			this.inputPanel.setVisibility(View.VISIBLE);
			break;
		}
		// Falls into default, which only returns, so this acts like a break.
		case R.id.btn_cancel_all: {
			this.showNavbar();
			this.loadingPanel.setVisibility(View.GONE);
		}
		default: {
			return;
		}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		this.setContentLayout(R.layout.activity_add_433_device);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bar_blue), 100);
		this.initViews();
		this.readScreenMetrics();
		this.registerReceivers();
		this.deviceStore = new BuddyInfoDao(this);
		this.alarmDeviceStore = new AlarmDeviceStore(this);
		this.userName = this.getDoorBellUid();
		this.bid = this.getIntent().getStringExtra("bid");
		Logger.debug(logTag, " Add433DeviceActivityLog, onCreate bid------>", bid);
		Logger.debug(logTag, " Add433DeviceActivityLog, onCreate userName------>", userName);
		this.alarmDeviceStore.openDatabase();
		this.devices = this.alarmDeviceStore.listByBidUser(this.bid, this.userName);
		this.alarmDeviceStore.closeDatabase();
		
		// An empty list skips the dialog and the 8 s message.
		if (!devices.isEmpty()) {
		    for (int i = 0; i < devices.size(); i++) {
		        Logger.debug(logTag, " Add433DeviceActivityLog, onCreate devices.get(i).toString------>", devices.get(i).toString());
            }
			this.createDialog(R.string.alarm_refreshing);
			handler.sendEmptyMessageDelayed(stateThreeBis, 8000);
		}
		handler.sendEmptyMessageDelayed(stateTwoBis, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		this.unregisterReceivers();
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		final View layout = view
				.findViewById(R.id.iv_expand_view);
		layout.startAnimation(new ExpandAnimation(layout));
		final int bottomMargin = ((LinearLayout.LayoutParams) layout
				.getLayoutParams()).bottomMargin;
		this.positionKey = String.valueOf(position);
		// A negative bottom margin at click time adds the position and any other margin removes
		// it; the contains checks keep each key unique.
		if (bottomMargin < 0) {
			// Holding String keys makes remove(positionKey) use the remove(Object) overload; an
			// int would pick remove(int) and remove by index.
			if (!this.selectedPositions.contains(positionKey)) {
				this.selectedPositions.add(positionKey);
			}
		}
		else if (this.selectedPositions.contains(positionKey)) {
			this.selectedPositions.remove(positionKey);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any progress dialog so it does not outlive the visible screen.
		this.getDialogTool().dismissDialog();
	}

	@Override
	protected void onResume() {
		// Reloads devices on every return, then refreshes clickState and gatewayId from the buddy
		// record; if no record matches, both keep their earlier values (0 and null on the first
		// resume).
		super.onResume();
		this.loadDevices();
		Logger.info(logTag, " onResume bid: ", this.bid, " | userName: ", this.userName);
        this.deviceStore.open();
        final BuddyInfo doorBell = this.deviceStore
                .findByBidAndUserName(this.bid, this.userName);
        if (doorBell != null) {
        	this.clickState = doorBell.getBuddyStatus();
        	this.gatewayId = doorBell.getUid();
        }
        this.deviceStore.close();
	}
}
