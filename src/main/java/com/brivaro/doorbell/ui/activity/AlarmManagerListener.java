/*
 * Relays the edit toggle to AlarmManagerNew, storing the new state in editMode before
 * refreshEditState runs.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.ui.activity.base.OnToggleListener;

class AlarmManagerListener implements OnToggleListener {
    final AlarmManagerNew alarmManager;

    AlarmManagerListener(AlarmManagerNew alarmManager) {
        super();
        this.alarmManager = alarmManager;
    }

    public void onToggled(boolean flag) {
        this.alarmManager.editMode = flag;
        this.alarmManager.refreshEditState();
    }
}
