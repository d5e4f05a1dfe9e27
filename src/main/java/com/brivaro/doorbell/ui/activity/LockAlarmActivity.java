/*
 * Lists the alarm records of one smart lock and lets the user select and delete them. The lock is
 * the first one LockInfoDao returns for the "bid" device. Its alarms for the current account come
 * from SmartLockAlarmStore into alarmList, which RecordAdapter shows in a pull-to-refresh list.
 * Edit mode shows a bottom bar with select-all and delete; delete opens a confirmation dialog
 * whose button 0 removes the checked items locally and sends their ids to the service. Edit-mode
 * changes are exchanged with another screen through ActivityHolder, and alarm broadcasts go to
 * LockAlarmReceiver.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.ActivityHolder;
import com.brivaro.doorbell.model.LockAlarmItem;
import com.brivaro.doorbell.model.LockMessageDownLoad;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.base.OnToggleListener;
import com.brivaro.doorbell.ui.activity.service.LockMessageDownloadDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LockInfoDao;
import com.brivaro.doorbell.ui.activity.service.SmartLockAlarmStore;
import com.brivaro.doorbell.ui.adapter.RecordAdapter;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

public class LockAlarmActivity extends BaseFragment {
	private CheckBox deleteCheckBox;
	TextView titleText;
	private View dialogView;
	private LinearLayout selectAllLayout;
	private LinearLayout deleteLayout;
	private LinearLayout bottomBar;
	private String nickName;
	String deviceId;
	String lockId;
	String ownerId;
	SingleLayoutListView listView;
	boolean editMode;
	boolean allSelected;
	ImageView selectAllIcon;
	/**
	 * Created by refreshAlarmList. exitEditMode and the select-all click use it without a null
	 * check, so a list must have been shown first.
	 */
	RecordAdapter alarmAdapter;
	private final String logTag7 = "LockMessageActivity";
	ArrayList<LockAlarmItem> alarmList = null;
	/**
	 * Filled by deleteSelectedAlarms with the items it took out of alarmList.
	 */
	ArrayList selectedList = null;
	SmartLockAlarmStore alarmDao;
	private LockInfoDao lockDao ;
	/**
	 * Number of checked rows; delete_layout opens the dialog only when this is above 0.
	 */
	int selectedCount = 0;
	LockMessageDownloadDao messageService;
	/**
	 * Only 0 is ever set and handled, and it means deleting the checked alarms.
	 */
	int deleteType = 0;
	UserPrefs prefs;
	Handler mainHandler = new LockAlarmHandler(this);
	OnToggleListener callback = new LockAlarmSelectionListener(this);
	private BroadcastReceiver alarmReceiver = new LockAlarmReceiver(this);
	Handler updateHandler = new LockAlarmDownloadHandler(this);
	Runnable loadTask = new LockAlarmDownloadTask(this);

	/**
	 * Reuses the existing adapter and notifies it; the first call creates the adapter with
	 * nickName and type 2 and binds it to the list.
	 */
	final void refreshAlarmList() {
		if (alarmAdapter != null) {
			alarmAdapter.setMessageList(alarmList);
			alarmAdapter.notifyDataSetChanged();
		} else {
			alarmAdapter = new RecordAdapter(this, nickName,2);
			alarmAdapter.setMessageList(alarmList);
			listView.bindAdapter(alarmAdapter);
		}
	}
	private void registerAlarmReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("lockNewAlarm");
		filter.addAction("lockGetUnreadAlarm");
		filter.addAction("lockDeleteAlarm");
		registerReceiver(alarmReceiver, filter);
	}
	/**
	 * Runs only in edit mode with a non-empty list. Each removal inside the index loop is followed
	 * by i--, so the element that shifts into the freed slot is still checked. For example, with A
	 * and B both checked, A is removed at index 0, i returns to 0, and B is removed next. The ids
	 * of the removed items are then sent with type 0.
	 */
	private void deleteSelectedAlarms() {
		if (!alarmList.isEmpty() && editMode) {
			selectedList = new ArrayList();
			for ( int i = 0; i < alarmList.size(); i++) {
				LockAlarmItem item = alarmList.get(i);
				if (item.isChecked()) {
					selectedList.add(item);
					alarmList.remove(item);
					i--;
				}
			}
			String ids[] = new String[selectedList.size()];
			for ( int i = 0; i < ids.length; i++) {
				ids[i] = ((LockAlarmItem) selectedList.get(i)).getAlarmId();
			}
			DoorBellService.brivaroUser.deleteLockAlarms(deviceId, lockId, 0, ids);
		}
	}
	/**
	 * Returns null unless both deviceId and lockId are set; setupList and onNewIntent allow
	 * loading more only for a non-null result.
	 */
	final LockMessageDownLoad loadLockMessage() {
		LockMessageDownLoad info = null;
		Logger.info(logTag7, " LockMessageDownLoad devId... ", deviceId);
		Logger.info(logTag7, " LockMessageDownLoad lid... ", lockId);
		if (deviceId != null && lockId != null) {
			messageService.open();
			info = messageService.findLatestWithMax(deviceId, lockId, ownerId, String.valueOf(3));
			messageService.close();
		}
		return info;
	}
	private void initViews() {
		deviceId = getIntent().getStringExtra("bid");
		nickName = getIntent().getStringExtra("nick");
		getIntent().getIntExtra("type", -1);
		listView = (SingleLayoutListView) findViewById(android.R.id.list);
		View emptyView = findViewById(android.R.id.empty);
		TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_message_tips);
		bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
		selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);
		selectAllLayout.setOnClickListener(this);
		selectAllIcon = (ImageView) findViewById(R.id.all_select);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		deleteLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_total);
		listView.setEmptyView(emptyView);
		emptyText.setText(R.string.lock_empty_message_tips);
	}
	private void setupList() {
		loadLocalAlarms();
		listView.setOnRefreshListener(new LockAlarmRefreshListener(this));
		listView.setOnItemClickListener(new LockAlarmItemClickListener(this));
		listView.setCanLoadMore(loadLockMessage() != null);
		listView.setAutoLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoRefresh(false);
		listView.setMoveToFirstItemAfterRefresh(false);
	}
	/**
	 * Clears the selection and unchecks every row through the adapter. When the fourth
	 * ActivityHolder slot is set, it is told that edit mode is off.
	 */
	final void exitEditMode() {
		editMode = false;
		bottomBar.setVisibility(View.GONE);
		allSelected = false;
		selectedCount = 0;
		selectAllIcon.setBackgroundResource(R.drawable.select_all_unselected);
		alarmAdapter.setAllChecked(allSelected);
		OnToggleListener l = ActivityHolder.getFourthActivity();
		if (l != null) {
			l.onToggled(editMode);
		}
	}
	/**
	 * Only the first lock of the device is used; when the device has no lock, lockId and alarmList
	 * keep their old values. Every loaded alarm starts unchecked, and the list is refreshed only
	 * when the result is non-empty.
	 */
	final void loadLocalAlarms() {
		lockDao.open();
		ArrayList allLocks = lockDao.queryByDevId(deviceId);
		lockDao.close();
		if (!allLocks.isEmpty()) {
			lockId = ((SmartLockInfo) allLocks.get(0)).getLid();
			alarmDao.open();
			alarmList = alarmDao.listAlarms(deviceId,lockId,ownerId);
			alarmDao.close();
			if (!alarmList.isEmpty()) {
				for (int i = 0; i < alarmList.size(); i++) {
					alarmList.get(i).setChecked(false);
				}
				refreshAlarmList();
			}
		}
	}
	/**
	 * Entering edit mode needs at least one alarm, while leaving always works. Either way, the
	 * adapter's checkable state follows editMode.
	 */
	public void toggleEditMode() {
		if (editMode) {
			exitEditMode();
		} else if (!alarmList.isEmpty()) {
			for ( int i = 0; i < alarmList.size(); i++) {
				alarmList.get(i).setChecked(false);
			}
			selectedCount = 0;
			titleText.setText(getString(R.string.to_edit));
			editMode = true;
			bottomBar.setVisibility(View.VISIBLE);
		}
		if (alarmAdapter != null) {
			alarmAdapter.setCheckable(editMode);
			alarmAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * loadTask runs on its own thread, off the main thread.
	 */
	public void startLoad(){
		new Thread(loadTask).start();
	}
	@Override
	public void onBackPressed() {
		// Back leaves edit mode first and closes the screen only when not editing.
		if (editMode) {
			exitEditMode();
			alarmAdapter.notifyDataSetChanged();
		} else {
			closeActivity();
		}
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog,which);
		dialog.dismiss();
		switch(which){
		case 0:
			// The loading dialog and long timeout are shown before the delete request is sent, so
			// a wait indicator is up while it runs.
			createDialog(-1);
			startLongTimeout();
			switch (deleteType) {
			case 0:
				deleteSelectedAlarms();
				break;
			}
			break;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				closeActivity();
				break;
			case R.id.select_all_layout:
				// Select-all sets selectedCount to the full list size or to 0, and checks or
				// unchecks every row through the adapter.
				allSelected = !allSelected;
				int iconRes = R.drawable.select_all_unselected;
				if (allSelected) {
					selectedCount = alarmList.size();
					iconRes = R.drawable.select_all_selected;
				} else
					selectedCount = 0;
				selectAllIcon.setBackgroundResource(iconRes);
				alarmAdapter.setAllChecked(allSelected);
				titleText.setText(getString(R.string.to_edit));
				break;
			case R.id.delete_layout:
				if (selectedCount > 0) {
					deleteType = 0;
					dialogView = getDialogTool().showDialogWithButtonAndView(R.string.delete_all_alarm, R.layout.alert_msg_del_layout);
					deleteCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox);
					TextView tipsText = (TextView) dialogView.findViewById(R.id.dialog_msg_tips);
					// The checkbox is removed from the layout, while the tips text is made
					// invisible and still keeps its space.
					deleteCheckBox.setVisibility(View.GONE);
					tipsText.setVisibility(View.INVISIBLE);
				} else {
					Logger.showToast(this,R.string.selete_fist);
				}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		prefs = helper;
		setContentView(R.layout.activity_record_main);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_yellow), 100);
		registerAlarmReceiver();
		// Registered here so that AlarmManagerNew can toggle edit mode in this tab. exitEditMode
		// reports back through the fourth slot, which AlarmManagerNew holds.
		ActivityHolder.setThirdActivity(callback);
		// The list, the stores and ownerId must exist before setupList, because its
		// loadLocalAlarms uses all of them.
		alarmList = new ArrayList();
		alarmDao = new SmartLockAlarmStore(this);
		lockDao = new LockInfoDao(this);
		messageService = new LockMessageDownloadDao(this);
		ownerId = getDoorBellUid();
		initViews();
		setupList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (alarmReceiver != null) {
			unregisterReceiver(alarmReceiver);
			alarmReceiver = null;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		deviceId = intent.getStringExtra("bid");
		nickName = intent.getStringExtra("nick");
		if (alarmList != null && !alarmList.isEmpty()) {
			alarmList.clear();
		}
		// refreshAlarmList is called here as well because loadLocalAlarms refreshes only for a
		// non-empty result; this way a cleared or empty list is shown too.
		loadLocalAlarms();
		refreshAlarmList();
		listView.setCanLoadMore(loadLockMessage() != null);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
