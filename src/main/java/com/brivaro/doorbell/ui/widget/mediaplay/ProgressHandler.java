/*
 * Drives the activity's playback display through two message codes: 0 copies the player position
 * into the seek bar, buffer bar and elapsed-time text, then reposts itself every 100 ms until
 * removed, while 1 hides the controls.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.os.Handler;
import android.os.Message;

import com.brivaro.icvss.util.Logger;

class ProgressHandler extends Handler {
	final MediaPlayMainActivity activity;

	ProgressHandler(MediaPlayMainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			this.activity.setControlsVisible(false);
			break;
		case 0:
			int position = this.activity.mediaPlayer.getCurrentPosition();
			this.activity.seekBar.setProgress(position);
			Logger.e("MainActivity", " test PROGRESS_CHANGED start 000000i: ", position);
			// When buffering is shown, the percentage is scaled to the bar's range; for example 40
			// percent with a max of 200000 gives a secondary progress of 80000.
			if (this.activity.bufferEnabled){
				int percent = this.activity.mediaPlayer.getBufferPercentage();
				this.activity.seekBar.setSecondaryProgress(percent
									* this.activity.seekBar.getMax() / 100);
			} else {
				this.activity.seekBar.setSecondaryProgress(0);
			}

			int seconds = position / 1000;
			int minutes = seconds / 60;
			int hours = minutes / 60;
			seconds %= 60;
			minutes %= 60;

			this.activity.currentTimeView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
			// Refresh the progress again in 100 ms
			sendEmptyMessageDelayed(0, 100L);
			break;
		}
		// Every message, including codes other than 0 and 1, still reaches the base Handler.
		super.handleMessage(msg);
	}
}
