package com.brivaro.doorbell.ui.widget.mediaplay;

import android.media.MediaPlayer;

class ViewSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoPlayView view;

	ViewSizeChangedListener(VideoPlayView view) {
		this.view = view;
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Keeps the video's size and sizes the surface to it once both are known.
		view.videoWidth = width;
		view.videoHeight = height;
		if (width != 0 && height != 0) view.getHolder().setFixedSize(width, height);
	}
}
