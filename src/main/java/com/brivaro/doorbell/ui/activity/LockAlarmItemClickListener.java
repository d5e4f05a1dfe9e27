/*
 * Item click handler for the lock-alarm list that acts only in edit mode; outside edit mode a
 * click does nothing. It toggles the clicked row's checkbox and copies the new state into that
 * alarm's checked flag. It also keeps selectedCount and the select-all icon in step.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.adapter.RecordViewHolder;

class LockAlarmItemClickListener implements AdapterView.OnItemClickListener {
    final LockAlarmActivity activity;

    LockAlarmItemClickListener(LockAlarmActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // the list has a header row, so shift to the data index
        position -= 1;
        if (activity.editMode) {
            RecordViewHolder listItem = (RecordViewHolder) view.getTag();
            listItem.checkBox.toggle();
            // The checkbox is read after toggle, so checking adds one and unchecking subtracts
            // one. The count stays right only while each alarm's flag matches its row's checkbox.
            if (listItem.checkBox.isChecked()) {
                activity.selectedCount++;
                activity.alarmList.get(position).setChecked(true);
            } else {
                activity.selectedCount--;
                activity.alarmList.get(position).setChecked(false);
            }
            activity.titleText.setText(activity.getString(R.string.edit_title));

            // Select-all shows only when every alarm is checked, for example 5 of 5; at 4 of 5 the
            // unselected icon is shown.
            if (activity.alarmList.size() == activity.selectedCount) {
                activity.allSelected = true;
                activity.selectAllIcon.setBackgroundResource(R.drawable.select_all_selected);
            } else {
                activity.allSelected = false;
                activity.selectAllIcon.setBackgroundResource(R.drawable.select_all_unselected);
            }
        }

    }

}
