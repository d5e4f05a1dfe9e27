/*
 * Hosts one tab per entry of NotificationTables.activityClasses for a single device and keeps an
 * edit mode in step with the tab content. readIntentExtras looks up the device's nick and type
 * through BuddyInfoDao, and initTabs builds the tabs with per-index extras. It shows the tab bar
 * only for device types 6, 10 and 22. The navbar action button flips editMode and forwards it to
 * the OnToggleListener that ActivityHolder stores for the current tab; this activity also
 * registers itself as the fourth listener so tabs can push the mode back. onNewIntent ends edit
 * mode and rebuilds everything for the new device.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.common2.NotificationTables;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.OnToggleListener;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.doorbell.model.ActivityHolder;
import com.brivaro.icvss.util.Logger;

/**
 * Tab container for a device's notifications, with an edit/done toggle in the navbar.
 */
public class AlarmManagerNew extends TabActivity implements View.OnClickListener{
	private final String TAG = "CustomTabActivity";
	private String deviceId;
	private int type;
	private String nickName;

	TabHost tabHost;
	private LayoutInflater inflater;
	private TabWidget tabWidget;
	/**
	 * True while the tabs are in edit mode; it is flipped by the action button or by the
	 * registered fourth listener.
	 */
	public boolean editMode;
	private RelativeLayout navActionButton;
	private TextView navActionText;
	boolean initialized = false;
	private int initialTab;
	/**
	 * Uses the label at the same index as the tab's activity class; initTabs walks
	 * activityClasses, so labels must have at least as many entries.
	 */
	private View createTabIndicator(int index) {
		View contentView = inflater.inflate(R.layout.tab_indicator, null);
		TextView textView = (TextView) contentView.findViewById(R.id.tab_item_label);
		textView.setText(NotificationTables.labels[index]);
		return contentView;
	}
	
	private void initNavbar() {
		Navbar bar = (Navbar) findViewById(R.id.main_navbar);
		bar.getTitleView().setText(getString(R.string.notification));
		bar.getBackButton().setOnClickListener(this);
		navActionButton = bar.getActionButton();
		navActionText = bar.getActionText();
		navActionText.setText(getString(R.string.edit));
		navActionButton.setOnClickListener(this);
	}
	
	/**
	 * Colors every tab label: the current tab uses the focused color, the rest use the unfocused
	 * one.
	 */
	void updateTabColors(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			// set label
			TextView textView = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_item_label);
			if (tabHost.getCurrentTab() == i) {
				textView.setTextColor(getResources().getColor(R.color.tab_label_focused));
			} else {
				textView.setTextColor(getResources().getColor(R.color.tab_label_unfocused));
			}
		}
	}

	/**
	 * Tab 0 gets intentExtraActivityType 1 instead of the device type; tabs 1 and 2 get the type.
	 * Index 2 falls into default, which only breaks, and higher indexes get no extras at all.
	 */
	private Intent createTabIntent(int index) {
		Intent intent = new Intent(this, NotificationTables.activityClasses[index]);
		switch (index) {
			case 0 :
				intent.putExtra("bid", deviceId);
				intent.putExtra("nick", nickName);
				intent.putExtra("intentExtraActivityType", 1);
				break;
			case 1 :
				intent.putExtra("bid", deviceId);
				intent.putExtra("nick", nickName);
				intent.putExtra("type", type);
				break;
			case 2 :
				intent.putExtra("bid", deviceId);
				intent.putExtra("nick", nickName);
				intent.putExtra("type", type);
			default :
				break;
		}
		return intent;
	}

	private void initTabs() {
		tabHost = getTabHost();
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		inflater = LayoutInflater.from(this);
		int count = NotificationTables.activityClasses.length;
		// Clearing first lets onNewIntent call this again without adding a second set of tabs.
		tabHost.clearAllTabs();
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(this.getString(NotificationTables.labels[i]))
					.setIndicator(createTabIndicator(i)).setContent(createTabIntent(i));
			tabHost.addTab(tabSpec);
		}
		// The initial tab is selected before the listener is attached, so this selection does not
		// reach AlarmTabChangeListener.
		tabHost.setCurrentTab(initialTab);
		tabHost.setOnTabChangedListener(new AlarmTabChangeListener(this));
		
		// the tabs are only shown for device types 6, 10 and 22
		if (type == 6 ||type == 10 
				|| type == 22) {
			Logger.debugValues( TAG, " initView type == TYPE_WIFI_DOOR_R22E",type);
			tabWidget.setVisibility(View.VISIBLE);
			// Colors are set only when the bar is visible.
			updateTabColors(tabHost);
			
		} else {
			tabWidget.setVisibility(View.GONE);
		}
	}


	private void readIntentExtras() {
		editMode = false;
		Intent intent = getIntent();
		deviceId = intent.getStringExtra("bid");
		String userName = intent.getStringExtra("userName");
		BuddyInfoDao bdd = new BuddyInfoDao(this);
		// The DAO is opened for a single lookup and closed right away; the nick and type come from
		// the stored buddy matching bid and userName.
		bdd.open();
		BuddyInfo buddy = bdd.findByBidAndUserName(deviceId, userName);
		bdd.close();
		nickName = buddy.getNick();
		type = buddy.getType();
		initialTab = intent.getIntExtra("alarmManagerTabPosition", 0);
	}

	/**
	 * Shows "done" while editing and "edit" otherwise. For types 6, 10 and 22 the tab bar is
	 * hidden while editing, so the tab cannot change mid-edit; for other types it stays hidden.
	 */
	final void refreshEditState() {
		int labelRes = editMode ? R.string.done : R.string.edit;
		if (type == 6 
				|| type == 10
				|| type == 22) {
			if (editMode) {
				tabWidget.setVisibility(View.GONE);
			} else {
				tabWidget.setVisibility(View.VISIBLE);
			}
		}
		
		navActionText.setText(getString(labelRes));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navbar_back_button:
				finish();
				break;
			case R.id.navbar_action_button:
				// The new mode goes to the listener that ActivityHolder holds for the current tab:
				// slot 1, 2 or 3 for tabs 0, 1 or 2.
				this.editMode = !this.editMode;
				this.refreshEditState();
				int currentTab = tabHost.getCurrentTab();
				OnToggleListener fragment = null;
				switch (currentTab) {
					case 0 :
						fragment = ActivityHolder.getFirstActivity();
						break;
					case 1 :
						fragment = ActivityHolder.getSecondActivity();
						break;
					case 2 :
						fragment = ActivityHolder.getThirdActivity();
						break;
					default :
						break;
				}
				if (fragment != null) {
					fragment.onToggled(editMode);
				}
				break;
			default:
				break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_tab);

		 StatusBarUtil.setColor(this,
				 				this.getResources().getColor(R.color.main_top_color),100);
		readIntentExtras();

		initNavbar();
		initTabs();
		
		// A tab can call this to set the mode. The editMode != editable guard ends any loop: when
		// this forwards the mode to the tab and the tab reports the same value back, nothing more
		// happens.
		ActivityHolder.setFourthActivity(new OnToggleListener() {
			
			@Override
			public void onToggled(boolean editable) {
				if (editMode != editable && tabHost != null) {
					// upgrade my own
					editMode = editable;
					refreshEditState();
					// upgrade others
					int currentTab = tabHost.getCurrentTab();
					OnToggleListener fragment = null;
					switch (currentTab) {
						case 0 :
							fragment = ActivityHolder.getFirstActivity();
							break;
						case 1 :
							fragment = ActivityHolder.getSecondActivity();
							break;
						case 2 :
							fragment = ActivityHolder.getThirdActivity();
							break;
						default :
							break;
					}
					if (fragment != null) {
						fragment.onToggled(editMode);
					}
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent ends edit mode, in the shown tab as well, as the done button does.
		if (editMode) {
			onClick(navActionButton);
		}
		// This repeats the lookup in readIntentExtras, but editMode is not reset here because the
		// toggle above has already turned it off.
		deviceId = intent.getStringExtra("bid");
		String userName = intent.getStringExtra("userName");
		BuddyInfoDao bdd = new BuddyInfoDao(this);
		bdd.open();
		BuddyInfo buddy = bdd.findByBidAndUserName(deviceId, userName);
		bdd.close();
		nickName = buddy.getNick();
		type = buddy.getType();
		initialTab = intent.getIntExtra("alarmManagerTabPosition", 0);
		// Tabs are rebuilt so their intents carry the new device's id, nick and type.
		initTabs();
	}
}
