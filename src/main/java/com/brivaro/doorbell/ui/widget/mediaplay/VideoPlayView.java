/*
 * setVideoPath opens the video at once only if surfaceHolder is already set; otherwise openVideo
 * returns and must be called again later. Until isPrepared is true, start() and seekTo() only
 * store the request in startOnPrepared and seekWhenPrepared, and the getters return false, -1 or
 * 0. The View* listener classes receive the player's own events.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

/**
 * A SurfaceView that plays one video file through MediaPlayer once its surface exists.
 */
public class VideoPlayView extends SurfaceView {
	String tag = "VideoPlayView";
	Context context;
	String path;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	int surfaceWidth, surfaceHeight, videoWidth, videoHeight;
	boolean isPrepared, startOnPrepared;
	int seekWhenPrepared;
	int bufferPercent;
	MediaController mediaController;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getHolder().addCallback(new SurfaceCallback(this));
	}

	public void setVideoPath(String path) {
		this.path = path;
		// A new path drops any seek saved for the previous one.
		seekWhenPrepared = 0;
		openVideo();
	}

	void openVideo() {
		if (path == null || surfaceHolder == null) return;
		if (mediaPlayer != null) {
			// The old player is reset and released before a new one replaces it.
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		isPrepared = false;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new ViewPreparedListener(this));
			mediaPlayer.setOnVideoSizeChangedListener(new ViewSizeChangedListener(this));
			mediaPlayer.setOnCompletionListener(new ViewCompletionListener(this));
			mediaPlayer.setOnErrorListener(new ViewErrorListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new ViewBufferingListener(this));
			// The buffer percentage restarts at 0 for each new player.
			bufferPercent = 0;
			mediaPlayer.setDataSource(path);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once and preparation finishes later in a callback; until then isPrepared
			// stays false.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// A failure during setup goes through the same error path as a player error, as
			// MEDIA_ERROR_UNKNOWN with extra 0.
			new ViewErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { preparedListener = l; }

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { completionListener = l; }

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) { errorListener = l; }

	public void start() {
		if (mediaPlayer != null && isPrepared) mediaPlayer.start();
		else startOnPrepared = true;
	}

	public void pause() {
		if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
		// Pausing always cancels a start requested before preparation.
		startOnPrepared = false;
	}

	public boolean isPlaying() { return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying(); }

	/**
	 * A result of -1 means the length is not yet known.
	 */
	public int getDuration() { return mediaPlayer != null && isPrepared ? mediaPlayer.getDuration() : -1; }

	public int getCurrentPosition() { return mediaPlayer != null && isPrepared ? mediaPlayer.getCurrentPosition() : 0; }

	public void seekTo(int msec) {
		if (mediaPlayer != null && isPrepared) mediaPlayer.seekTo(msec);
		else seekWhenPrepared = msec;
	}

	public int getBufferPercentage() { return mediaPlayer != null ? bufferPercent : 0; }

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// With the field null, later calls return their defaults until openVideo makes a new
			// player.
			mediaPlayer = null;
		}
		isPrepared = false;
	}
}
