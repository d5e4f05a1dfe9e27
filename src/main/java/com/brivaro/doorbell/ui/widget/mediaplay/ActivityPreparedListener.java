/*
 * Once the activity's player is prepared, stores its duration as the seek bar maximum, shows the
 * total time as HH:MM:SS, starts playback, switches the button to the pause icon and starts the
 * progress loop in ProgressHandler.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.media.MediaPlayer;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class ActivityPreparedListener implements MediaPlayer.OnPreparedListener {
	final MediaPlayMainActivity activity;

	ActivityPreparedListener(MediaPlayMainActivity activity) {
		this.activity = activity;
	}

	public void onPrepared(MediaPlayer mp) {
		Logger.e("MainActivity", " test onPrepared start.. ");
		this.activity.hideControlsLater(1);
		int videoDuration = this.activity.mediaPlayer.getDuration();
		
		
		this.activity.duration = videoDuration;
		this.activity.seekBar.setMax(this.activity.duration);
		Logger.e("MainActivity", " test onPrepared start i: ", this.activity.duration);
		
		// Milliseconds become hours, minutes and seconds; for example 3725000 ms gives 3725 s, 62
		// minutes and 1 hour, then the remainders give 01:02:05.
		videoDuration = videoDuration / 1000;
		int minute = videoDuration / 60;
		int hour = minute / 60;
		videoDuration %= 60;
		minute %= 60;
		activity.totalTimeView.setText(String.format("%02d:%02d:%02d", hour, minute,
				videoDuration));
		this.activity.mediaPlayer.start();
		this.activity.playButton.setBackgroundResource(R.drawable.pause);
		this.activity.onPlayStarted();
		this.activity.stopped = false;
		// Message 0 makes ProgressHandler refresh the bar and time, then repost itself every 100
		// ms.
		this.activity.handler.sendEmptyMessage(0);
	}
}
