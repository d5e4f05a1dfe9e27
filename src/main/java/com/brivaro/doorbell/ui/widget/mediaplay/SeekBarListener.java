package com.brivaro.doorbell.ui.widget.mediaplay;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MediaPlayMainActivity activity;

	SeekBarListener(MediaPlayMainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onProgressChanged(SeekBar paramSeekBar, int paramInt,
			boolean paramBoolean) {
		// Only drags made by the user seek, and only while buffer display is off.
		if (paramBoolean && !activity.bufferEnabled) {
			activity.mediaPlayer.seekTo(paramInt);
			activity.seekPosition = paramInt;
		}
	}

	public void onStartTrackingTouch(SeekBar paramSeekBar) {
		// Cancels any pending message 1 while the thumb is held. Releasing the thumb reposts it
		// after 6868 ms.
		activity.handler.removeMessages(1);
	}

	public void onStopTrackingTouch(SeekBar paramSeekBar) {
		activity.handler.sendEmptyMessageDelayed(1, 6868L);
	}
}
