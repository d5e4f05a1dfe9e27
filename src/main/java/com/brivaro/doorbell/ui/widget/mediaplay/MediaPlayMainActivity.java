/*
 * Hands the views to helper listeners built with this activity and sets the video path last. A tap
 * on the play button toggles play and pause and swaps its icon, and a tap elsewhere on the video
 * shows the controls; both restart the hide timer. onDestroy drops pending messages and stops
 * playback.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import java.io.File;

/**
 * Plays a local video ("alarmVideoLocalPath"): play and pause, a seek bar with elapsed and total
 * time, and the controls hide a while after the last touch.
 */
public class MediaPlayMainActivity extends Activity implements View.OnClickListener {
	VideoPlayView mediaPlayer;
	ImageView playButton;
	SeekBar seekBar;
	TextView totalTimeView, currentTimeView;
	private View controls;
	Handler handler = new ProgressHandler(this);
	/**
	 * Shared with the listener and handler classes that are given this activity.
	 */
	int duration, seekPosition;
	/**
	 * stopped starts true and is cleared by the first play tap.
	 */
	boolean stopped = true, bufferEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediaplay_main);
		String path = getIntent().getStringExtra("alarmVideoLocalPath");
		mediaPlayer = (VideoPlayView) findViewById(R.id.course_custom_videoplay);
		playButton = (ImageView) findViewById(R.id.course_button_play);
		seekBar = (SeekBar) findViewById(R.id.course_skbProgress);
		totalTimeView = (TextView) findViewById(R.id.course_textView_time_end);
		currentTimeView = (TextView) findViewById(R.id.course_textView_time_start);
		controls = findViewById(R.id.course_surfaceview_layout_controls);
		((TextView) findViewById(R.id.course_textView_time_coursename)).setText(path == null ? "" : new File(path).getName());
		findViewById(R.id.course_button_time_back).setOnClickListener(this);
		playButton.setOnClickListener(this);
		mediaPlayer.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		mediaPlayer.setOnPreparedListener(new ActivityPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new ActivityCompletionListener(this));
		mediaPlayer.setOnErrorListener(new ErrorDialogListener(this));
		mediaPlayer.setVideoPath(path);
	}

	/** Hides the controls after a while; message 1 of the progress handler. */
	void hideControlsLater(int what) {
		// Removing first keeps only one timer, so each tap restarts the full delay.
		handler.removeMessages(what);
		handler.sendEmptyMessageDelayed(what, 6868L);
	}

	void setControlsVisible(boolean visible) {
		controls.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void onPlayStarted() {
		setControlsVisible(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.course_button_time_back) {
			finish();
		} else if (v == playButton) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setBackgroundResource(R.drawable.play);
			} else {
				// Before the video is prepared, VideoPlayView only remembers this start.
				mediaPlayer.start();
				stopped = false;
				playButton.setBackgroundResource(R.drawable.pause);
			}
			hideControlsLater(1);
		} else {
			// The only other registered view is the video itself, and tapping it shows the
			// controls.
			setControlsVisible(true);
			hideControlsLater(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message and callback, so no hide runs after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.stopPlayback();
	}
}
