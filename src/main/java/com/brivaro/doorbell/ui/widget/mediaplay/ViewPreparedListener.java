/*
 * Handles the prepared event for VideoPlayView: marks it prepared, notifies its own listener,
 * enables the controller, then applies a pending seek and an optional start. When a video size is
 * known, these run only if the surface already matches it, otherwise
 * SurfaceCallback.surfaceChanged does so later; with an unknown size they run at once. Finally
 * prints whether the path is a network or local source.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.media.MediaPlayer;

import com.brivaro.icvss.util.Logger;

class ViewPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayView view;

	ViewPreparedListener(VideoPlayView view) {
		this.view = view;
	}

	public void onPrepared(android.media.MediaPlayer mp) {
		Logger.e(this.view.tag, " test MediaPlayer onPrepared start.. ");
		this.view.isPrepared = true;
		if (this.view.preparedListener != null)
			this.view.preparedListener.onPrepared(this.view.mediaPlayer);

		if (this.view.mediaController != null)
			this.view.mediaController.setEnabled(true);

		if ((this.view.videoWidth != 0) && (this.view.videoHeight != 0)) {
			if ((this.view.surfaceWidth == this.view.videoWidth)
					&& (this.view.surfaceHeight == this.view.videoHeight)) {
				if (this.view.seekWhenPrepared != 0) {
					this.view.mediaPlayer.seekTo(this.view.seekWhenPrepared);
					this.view.seekWhenPrepared = 0;
				}
				if (this.view.startOnPrepared) {
					Logger.e(this.view.tag, " test MediaPlayer onPrepared start 111111111.. ");
					this.view.mediaPlayer.start();
					this.view.startOnPrepared = false;
					if (this.view.mediaController != null)
						;
				} else if (!this.view.isPlaying()
						&& ((this.view.seekWhenPrepared != 0) || (this.view.getCurrentPosition() > 0))
						&& (this.view.mediaController != null)) {
					this.view.mediaController.show(0);
				}
			}
		} else {
			if (this.view.seekWhenPrepared != 0) {
				this.view.mediaPlayer.seekTo(this.view.seekWhenPrepared);
				this.view.seekWhenPrepared = 0;
			}
			if (this.view.startOnPrepared) {
				Logger.e(this.view.tag, " test MediaPlayer onPrepared start 222222222222.. ");
				this.view.mediaPlayer.start();
				this.view.startOnPrepared = false;
			}
		}
		// Classification is by prefix only: any path starting with http, including https, counts
		// as network playback.
		if (!(String.valueOf(this.view.path).startsWith("http")))
			System.out.println("本地播放:" + String.valueOf(this.view.path));
		else 
			System.out.println("网络播放:" + String.valueOf(this.view.path));
	}
}
