/*
 * Handles a row tap on the message list, which shows rings or alarms according to activityType.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.ui.adapter.AlarmViewHolder;

class MessageInfoItemClickListener implements AdapterView.OnItemClickListener {
	
	final MessageInfoActivity activity;

	MessageInfoItemClickListener(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
		// The tap position is moved down by one to index the data list. For example, position 1
		// reads element 0.
		position -= 1;
		
		if(activity.editMode){
			AlarmViewHolder holder = (AlarmViewHolder) view.getTag();
			holder.checkBox.toggle();
			
			boolean isChecked;
			
			// checkedCount follows the toggled box. The select-all icon lights when the count
			// equals the size of the shown list, for example 3 checked out of 3.
			if(holder.checkBox.isChecked()){
				activity.checkedCount += 1;
				isChecked = true;
			}else{
				activity.checkedCount -= 1;
				isChecked = false;
			}
			
			int dataSize = 0;
			switch (activity.activityType) {
			case 0:
				CallHistory ring = activity.ringList.get(position);
				ring.setChecked(isChecked);
				dataSize = activity.ringList.size();
				break;
			case 1:
				DeviceRecord alarm = activity.alarmList.get(position);
				alarm.setChecked(isChecked);
				dataSize = activity.alarmList.size();
				break;
			}
			
			if(dataSize == activity.checkedCount){
				activity.allChecked = true;
				activity.checkIcon.setBackgroundResource(R.drawable.select_all_selected);
			}else{
				activity.allChecked = false;
				activity.checkIcon.setBackgroundResource(R.drawable.select_all_unselected);
			}

		}else{
			// Outside edit mode the tap opens the item instead of selecting it; any activityType
			// other than 0 or 1 does nothing.
			switch (activity.activityType) {
			case 0:
				activity.openHistoryPhoto(position);
				break;
			case 1:
				activity.openAlarmItem(position);
				break;
			}
		}
	
	}
	
}
