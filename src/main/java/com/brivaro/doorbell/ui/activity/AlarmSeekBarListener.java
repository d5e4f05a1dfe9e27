/*
 * Copies the seek bar position into DevAlarmSettingManager.progressValue while it moves, and
 * forces a negative position back to 0 when dragging stops.
 */
package com.brivaro.doorbell.ui.activity;

import android.widget.SeekBar;

class AlarmSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DevAlarmSettingManager manager;

    AlarmSeekBarListener(DevAlarmSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress becomes a fraction of max, is scaled back by max, then floored. With max 0 the
        // float math yields NaN, which the int cast turns into 0.
        float f = seekBar.getProgress() / (float) seekBar.getMax();
        float textViewWidth = f * seekBar.getMax();
        manager.progressValue = (int) Math.floor(textViewWidth);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() < 0) {
            seekBar.setProgress(0);
        }
    }
}
