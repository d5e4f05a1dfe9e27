/*
 * Tracks the drawing surface for VideoPlayView: creation stores the holder and opens the video, a
 * size change resumes a prepared player whose video size matches, and destruction releases the
 * player. It shares surface size, prepared state and the pending seek with ViewPreparedListener.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.view.SurfaceHolder;

import com.brivaro.icvss.util.Logger;

class SurfaceCallback implements SurfaceHolder.Callback {
	final VideoPlayView view;

	SurfaceCallback(VideoPlayView view) {
		this.view = view;
	}

	public void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
		this.view.surfaceWidth = width;
		this.view.surfaceHeight = height;
		if ((this.view.mediaPlayer != null) && (this.view.isPrepared)
				&& (this.view.videoWidth == width)
				&& (this.view.videoHeight == height)) {
			if (this.view.seekWhenPrepared != 0) {
				this.view.mediaPlayer.seekTo(this.view.seekWhenPrepared);
				// Cleared so the seek is not repeated by ViewPreparedListener or a later size
				// change.
				this.view.seekWhenPrepared = 0;
			}
			Logger.e(this.view.tag, " test MediaPlayer onPrepared start 33333333333333.. ");
			this.view.mediaPlayer.start();
			if (this.view.mediaController != null) {
				this.view.mediaController.show();
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.view.surfaceHolder = holder;
		this.view.openVideo();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		this.view.surfaceHolder = null;
		if (this.view.mediaController != null) {
			this.view.mediaController.hide();
		}
		if (this.view.mediaPlayer != null) {
			this.view.mediaPlayer.reset();
			this.view.mediaPlayer.release();
			// Nulling the reference makes the null checks here and in surfaceChanged skip the
			// released player.
			this.view.mediaPlayer = null;
		}
	}
}
