package com.brivaro.doorbell.ui.widget.mediaplay;

import android.view.SurfaceHolder;

import com.brivaro.icvss.util.Logger;

/**
 * Ties the player to the drawing surface. It opens the video when the surface is created and
 * releases the player when it is destroyed.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	final VideoPlayView view;

	SurfaceCallback(VideoPlayView paramMyVideoView) {
		this.view = paramMyVideoView;
	}

	public void surfaceChanged(SurfaceHolder paramSurfaceHolder,
			int paramInt1, int paramInt2, int paramInt3) {
		this.view.surfaceWidth = paramInt2;
		this.view.surfaceHeight = paramInt3;
		// Starts only a prepared player whose video size matches the new surface size. Any pending
		// seek is applied first.
		if ((this.view.mediaPlayer != null) && (this.view.isPrepared)
				&& (this.view.videoWidth == paramInt2)
				&& (this.view.videoHeight == paramInt3)) {
			if (this.view.seekWhenPrepared != 0) {
				this.view.mediaPlayer.seekTo(this.view.seekWhenPrepared);
				this.view.seekWhenPrepared = 0;
			}
			Logger.e(this.view.tag, " test MediaPlayer onPrepared start 33333333333333.. ");
			this.view.mediaPlayer.start();
			if (this.view.mediaController != null) {
				this.view.mediaController.show();
			}
		}
	}

	public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		this.view.surfaceHolder = paramSurfaceHolder;
		this.view.openVideo();
	}

	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		this.view.surfaceHolder = null;
		if (this.view.mediaController != null) {
			this.view.mediaController.hide();
		}
		if (this.view.mediaPlayer != null) {
			// Resets and releases the player, then clears the field so later null checks skip the
			// freed player.
			this.view.mediaPlayer.reset();
			this.view.mediaPlayer.release();
			this.view.mediaPlayer = null;
		}
	}
}
