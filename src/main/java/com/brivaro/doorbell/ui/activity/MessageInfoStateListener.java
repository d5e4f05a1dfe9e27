package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.model.ActivityHolder;
import com.brivaro.doorbell.ui.activity.base.OnToggleListener;

class MessageInfoStateListener implements OnToggleListener {
	
	final MessageInfoActivity activity;

	MessageInfoStateListener(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggled(boolean on) {
		// With nothing to edit, edit mode is forced off and reported to the fourth activity, if
		// one is registered, instead of toggling. A state the activity is already in, as the
		// fourth activity reports it back, does not toggle it again.
		if(activity.alarmList.isEmpty()){
			OnToggleListener listener = ActivityHolder.getFourthActivity();
			if(listener != null){
				activity.editMode = false;
				listener.onToggled(activity.editMode);
			}
		}else if (on != activity.editMode) {
			activity.toggleEditMode();
		}
	}

}
