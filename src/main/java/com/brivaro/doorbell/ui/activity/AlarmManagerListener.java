package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.ui.activity.base.OnToggleListener;

class AlarmManagerListener implements OnToggleListener {
    final AlarmManagerNew alarmManager;

    AlarmManagerListener(AlarmManagerNew alarmmanagernew) {
        super();
        this.alarmManager = alarmmanagernew;
    }

    public void onToggled(boolean flag) {
        // The toggle state becomes editMode before refreshEditState applies it.
        this.alarmManager.editMode = flag;
        this.alarmManager.refreshEditState();
    }
}
