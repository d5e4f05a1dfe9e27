/*
 * Item click handler for the lock-message list that acts only in edit mode. It toggles the row's
 * checkbox and copies the state into that message's selected flag. It also updates selectedCount
 * and the select-all icon.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.adapter.RecordViewHolder;

class LockMessageItemClickListener implements AdapterView.OnItemClickListener {
    final LockMessageActivity activity;

    LockMessageItemClickListener(LockMessageActivity activity) {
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
            // The checkbox is read after toggle, so checking adds one to selectedCount and
            // unchecking subtracts one.
            if (listItem.checkBox.isChecked()) {
                activity.selectedCount++;
                activity.messages.get(position).setSelected(true);
            } else {
                activity.selectedCount--;
                activity.messages.get(position).setSelected(false);
            }
            activity.tvEditButton.setText(activity.getString(R.string.edit_title));

            // All-selected holds only when the count equals the list size, for example 3 of 3. At
            // 2 of 3 it is cleared and the unselected icon is shown.
            if (activity.messages.size() == activity.selectedCount) {
                activity.allSelected = true;
                activity.selectAllIcon.setBackgroundResource(R.drawable.select_all_selected);
            } else {
                activity.allSelected = false;
                activity.selectAllIcon.setBackgroundResource(R.drawable.select_all_unselected);
            }
        }
    }
}
