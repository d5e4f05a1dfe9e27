/*
 * Drives the ringing screen from the moment it opens until one button is pressed. onCreate loads
 * the newest stored ring for this doorbell and account, keeps its picture path for isCallActive,
 * starts a looping ringtone, registers the call-terminated receiver and queues four handler
 * messages. A click on any button stops the ringtone, marks the device's rings with status 1, and
 * then either hangs up or opens a call screen with the call's extras before finishing. onDestroy
 * undoes onCreate: it drops pending handler messages, releases the player and unregisters the
 * receiver.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

/**
 * The ringing screen of a doorbell push: preview picture, ringtone, "..." animation; answer by
 * video (VideoCallDefaultActivity) or by voice (VideoCallCaptureActivity), or hang up.
 */
public class InComingCallActivity extends BaseFragment {
	String bid;
	String userName;
	String filePath;
	boolean hasWaited;
	boolean isActive;
	int dotCount;
	String baseText;
	StringBuilder dotBuilder;
	TextView statusText;
	CallHistoryDao ringDao;
	CallHistory ringRecord;
	Handler handler = new InComingCallHandler(this);
	private ImageView previewImage;
	MediaPlayer ringPlayer;
	private final InComingCallReceiver receiver = new InComingCallReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These window flags let the screen show over the lock screen, wake the display and keep
		// it on while it rings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.incoming_call_new);
		isActive = true;
		bid = getIntent().getStringExtra("bid");
		userName = getDoorBellUid();
		ringDao = new CallHistoryDao(this);
		ringDao.open();
		// The DAO is opened only for this one query and closed right away; onClick opens it again
		// to write.
		ringRecord = ringDao.findLatestByUserNameAndBid(userName, bid);
		ringDao.close();
		// With no stored ring the path stays null, and isCallActive then returns false without
		// trying to decode anything.
		filePath = ringRecord == null ? null : ringRecord.getPath();
		previewImage = (ImageView) findViewById(R.id.iv_inComingImage);
		statusText = (TextView) findViewById(R.id.tv_incomingDevImage);
		((TextView) findViewById(R.id.tv_incomingDevName)).setText(ringRecord == null ? bid : ringRecord.getDevNick());
		findViewById(R.id.tv_Hangup).setOnClickListener(this);
		findViewById(R.id.tv_VoiceCalls).setOnClickListener(this);
		findViewById(R.id.tv_VideoCall).setOnClickListener(this);
		baseText = getString(R.string.incoming_call_text);
		dotBuilder = new StringBuilder(baseText);
		registerReceiver(receiver, new IntentFilter("msg_callTerminated"));
		// MediaPlayer.create returns null when it cannot prepare the sound, so the ringtone is
		// skipped rather than crashing.
		ringPlayer = MediaPlayer.create(this, R.raw.incoming_call);
		if (ringPlayer != null) {
			ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			ringPlayer.setLooping(true);
			ringPlayer.start();
		}
		// Messages 0 and 2 run at once, 3 after 30 s and 1 after 60 s; onDestroy removes any that
		// have not yet run.
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessageDelayed(3, 30000L);
		handler.sendEmptyMessageDelayed(1, 60000L);
	}

	/** Shows the preview once its file decodes; false while it is still being downloaded. */
	boolean isCallActive() {
		Drawable preview = filePath == null ? null : Drawable.createFromPath(filePath);
		if (preview == null) return false;
		previewImage.setImageDrawable(preview);
		return true;
	}

	/**
	 * Nulling the field after release makes a second call a no-op, so both onClick and onDestroy
	 * can call it.
	 */
	void stopRinging() {
		if (ringPlayer != null) {
			ringPlayer.release();
			ringPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		stopRinging();
		if (ringRecord != null) {
			ringDao.open();
			// The update matches userName and bid, so every stored ring of this device and account
			// gets status 1, not only the newest one.
			ringDao.updateRingState(1, userName, bid);
			ringDao.close();
		}
		if (v.getId() == R.id.tv_Hangup) {
			// Hanging up uses the "sid" extra from the launching intent, not anything read from
			// the database.
			DoorBellService.brivaroUser.hangUp(getIntent().getStringExtra("sid"));
		} else {
			// Video opens VideoCallDefaultActivity with useOnlyVoice false and hasVideo true;
			// voice opens VideoCallCaptureActivity with the opposite values. onPreviewPath may be
			// null.
			boolean video = v.getId() == R.id.tv_VideoCall;
			Intent intent = new Intent(this, video ? VideoCallDefaultActivity.class : VideoCallCaptureActivity.class);
			intent.putExtra("bid", bid);
			intent.putExtra("useOnlyVoice", !video);
			intent.putExtra("hasVideo", video);
			intent.putExtra("onPreviewPath", filePath);
			startActivity(intent);
		}
		isActive = false;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null clears every pending message, so the 30 s and 60 s messages cannot reach a
		// destroyed screen.
		handler.removeCallbacksAndMessages(null);
		stopRinging();
		// Pairs with the registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}
}
