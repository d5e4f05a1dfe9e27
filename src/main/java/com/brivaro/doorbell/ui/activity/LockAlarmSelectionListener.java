package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.model.ActivityHolder;
import com.brivaro.doorbell.ui.activity.base.OnToggleListener;

/**
 * With no alarms, edit mode is forced off and reported to the registered listener. Otherwise the
 * activity toggles it when it is not already in the state asked for, so a state reported back by
 * the registered listener does not toggle it again.
 */
class LockAlarmSelectionListener implements OnToggleListener {
    final LockAlarmActivity activity;

    LockAlarmSelectionListener(LockAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggled(boolean on) {
        if(activity.alarmList.isEmpty()){
            OnToggleListener listener = ActivityHolder.getFourthActivity();
            // If no listener is registered, nothing changes.
            if(listener != null) {
                activity.editMode = false;
                listener.onToggled(activity.editMode);
            }
        }else if (on != activity.editMode) {
            activity.toggleEditMode();
        }

    }

}
