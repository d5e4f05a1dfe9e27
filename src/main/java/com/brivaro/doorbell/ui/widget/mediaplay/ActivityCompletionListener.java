/*
 * Reacts to the end of playback in MediaPlayMainActivity by printing a completion message, showing
 * the play icon again and flipping the activity's shared stopped flag.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.media.MediaPlayer;

import com.brivaro.doorbell.R;

class ActivityCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaPlayMainActivity activity;

	ActivityCompletionListener(MediaPlayMainActivity activity) {
		this.activity = activity;
	}
	
	public void onCompletion(MediaPlayer mp) {
		System.out.println("播放结束");
		this.activity.playButton.setBackgroundResource(R.drawable.play);
		this.activity.stopped = !this.activity.stopped;
	}
}
