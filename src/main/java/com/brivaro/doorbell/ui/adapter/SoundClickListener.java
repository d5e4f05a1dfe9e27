/*
 * Plays the sound for one DevAlarmSettingAdapter row when its arrow is tapped. In mode 2 this
 * happens only for rows below the playable count of the current selection, and in mode 6 only for
 * rows 0 to 2. Taps in every other mode do nothing.
 */
package com.brivaro.doorbell.ui.adapter;

import android.view.View;

class SoundClickListener implements View.OnClickListener {
    final DevAlarmSettingAdapter adapter;
    /**
     * Row position captured when the row was bound, used as the index into the adapter's sounds
     * array.
     */
    final int position;
    SoundClickListener(DevAlarmSettingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (2 == adapter.mode) {
            if (position < adapter.getSelectableCount(adapter.getSelectedIndex())) {
                adapter.playSound(position);
            }
        } else if (6 == adapter.mode) {
            if (position <= 2) {
                adapter.playSound(position);
            }
        }
    }
}
