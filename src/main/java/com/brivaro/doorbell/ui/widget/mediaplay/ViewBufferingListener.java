package com.brivaro.doorbell.ui.widget.mediaplay;

import android.media.MediaPlayer;

class ViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayView view;

	ViewBufferingListener(VideoPlayView paramMyVideoView) {
		this.view = paramMyVideoView;
	}

	public void onBufferingUpdate(android.media.MediaPlayer paramMediaPlayer,
			int paramInt) {
		// Keeps the latest buffered percentage, 0 to 100, for later reads.
		this.view.bufferPercent = paramInt;
	}
}
