/*
 * Connects the activity's seek bar to playback: user drags seek the player only while the buffer
 * display is off, and touching the bar postpones hiding the controls.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MediaPlayMainActivity activity;

	SeekBarListener(MediaPlayMainActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser && !activity.bufferEnabled) {
			activity.mediaPlayer.seekTo(progress);
			activity.seekPosition = progress;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.handler.removeMessages(1);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Re-arms the hide-controls message 1 to fire 6868 ms after the finger lifts.
		activity.handler.sendEmptyMessageDelayed(1, 6868L);
	}
}
