/*
 * On a tab change, selects the tab by its tag on AlarmManagerNew's TabHost, then redraws the tab
 * colors for the new selection.
 */
package com.brivaro.doorbell.ui.activity;

import android.widget.TabHost;

class AlarmTabChangeListener implements TabHost.OnTabChangeListener {
	final AlarmManagerNew alarmManager;

	AlarmTabChangeListener(AlarmManagerNew alarmManager) {
		super();
		this.alarmManager = alarmManager;
	}

	public void onTabChanged(String s) {
		this.alarmManager.tabHost.setCurrentTabByTag(s);
		this.alarmManager.updateTabColors(this.alarmManager.tabHost);
	}
}
