/*
 * Stores the player's latest buffering percentage, from 0 to 100, in the view's bufferPercent
 * field.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.media.MediaPlayer;

class ViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayView view;

	ViewBufferingListener(VideoPlayView view) {
		this.view = view;
	}

	public void onBufferingUpdate(android.media.MediaPlayer mp,
			int percent) {
		this.view.bufferPercent = percent;
	}
}
