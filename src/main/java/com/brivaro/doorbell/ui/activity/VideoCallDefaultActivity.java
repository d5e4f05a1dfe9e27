/*
 * Runs the full-screen door bell call screen and its audio. onCreate reads the bid, the voice-only
 * flag and the preview path from the intent. It then loads the buddy, binds the views, registers
 * the call receivers and starts a timer thread. Mute, the volume keys and the talk controls drive
 * the stream volume, the speakerphone, and the call's mic and speaker for callerId. Leaving the
 * screen hangs up, and onDestroy restores the audio and saves the mute flag.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.tools.MusicTools;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.AlarmUnreadTagDao;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class VideoCallDefaultActivity extends BaseFragment {

	private final String logTag = "VideoCallActivity";
	/**
	 * Preference key for autoMute, read in onCreate and saved in onDestroy.
	 */
	private final String autoMuteKey = "autoMuteFlag";
	/**
	 * MSG_TIMEOUT and MSG_STOP are cleared in unregisterReceivers, and MSG_TIMER is posted by
	 * refreshCallHistory.
	 */
	private final int MSG_TIMEOUT = 2;
	/**
	 * Music volume at creation, restored in onDestroy.
	 */
	private int savedVolume;
	private int speakerVolume;
	private AudioManager audioManager;
	/**
	 * Registered with both the global and the local broadcast manager, and set to null after
	 * unregistering.
	 */
	private BroadcastReceiver callReceiver;
	Handler timerHandler;
    
	SurfaceView surfaceView;
	private CallHistory callHistory;	
    TextView timeText;
    
	boolean active;
	boolean useOnlyVoice;
	private AddDoorBellNetworkReceiver networkReceiver;
	private LinearLayout controlLayout;


    private String bid;
    private String doorBellUid;

    /**
     * Peer id for hangUp and the mic and speaker calls; all of these are skipped while it is null.
     */
    String callerId;
    String path;
    
    /**
     * Level last set by the volume keys; unmuting returns the stream to it.
     */
    private int currentVolume;
    private final int MSG_RETRY = 3;

    String previewPath;
    String uid;
    private BuddyInfoDao buddyDao;
    private CallHistoryDao callHistoryDao;
    private AlarmUnreadTagDao alarmTagDao;

    private TextView hangupText;
    private TextView volumeText;

    int seconds;
    int minutes;
    int hours;
    /**
     * Persisted mute flag. While it is set, the volume keys only show a muted toast.
     */
    boolean autoMute;
    boolean isPlaying;

    boolean controlsShown;

    
	private Button actionButton;
	private final int MSG_TIMER = 4;
	private Drawable volumeOnIcon;
	private Drawable volumeOffIcon;
	private final int MSG_STOP = 8;
	
	public VideoCallDefaultActivity() {
		this.callReceiver = new VideoCallEventReceiver(this);
		this.timerHandler = new VideoCallTimerHandler(this);
	}
	
	/**
	 * Cancels pending timeout and stop messages, then unregisters each receiver that is still set.
	 * The call receiver is removed from both managers, as registerCallReceivers added it to both.
	 */
	private void unregisterReceivers() {
		timerHandler.removeMessages(MSG_TIMEOUT);
		timerHandler.removeMessages(MSG_STOP);
		if (this.callReceiver != null) {
			unregisterReceiver(callReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
			callReceiver = null;
		}

		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}

	}
	
	/**
	 * Hangs up first when a caller id is known, then closes the screen.
	 */
	final void finishCall() {
		if (callerId != null) {
			DoorBellService.brivaroUser.hangUp(callerId);
		}
		finish();
	}
	
	/**
	 * Applies autoMute rather than flipping it. When muted, the stream is muted and the call's mic
	 * and speaker are turned off. When unmuted, the stream goes back to currentVolume and the
	 * controls are hidden, which re-enables the mic and may turn the speakerphone on. The volume
	 * icon follows the state.
	 */
	final void toggleMute() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, autoMute);
		if (autoMute){
            if (callerId != null) {
                DoorBellService.brivaroUser.setMicEnabled(false, callerId);
                DoorBellService.brivaroUser.setSpeakerEnabled(false, callerId);
            }
			volumeText.setCompoundDrawablesWithIntrinsicBounds(null, volumeOnIcon, null, null);
		} else {
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			setControlsVisible(false);
			volumeText.setCompoundDrawablesWithIntrinsicBounds(null, volumeOffIcon, null, null);
    	}
	}
	
	/**
	 * Reloads the latest history entry for this user and bid and keeps its path, or null if there
	 * is none. It then posts MSG_TIMER one second later.
	 */
	final void refreshCallHistory() {
		if (this.callHistoryDao != null) {
			this.callHistoryDao.open();
			this.callHistory = this.callHistoryDao.findLatestByUserNameAndBid(this.doorBellUid, this.bid);
			this.callHistoryDao.close();
		}

		this.path = this.callHistory == null ? null : this.callHistory.getPath();
		timerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
	}



	/**
	 * Showing the controls turns the call's mic off, its speaker on and the speakerphone off.
	 * Hiding them turns the call's speaker off and the mic on unless autoMute is set. The
	 * speakerphone is turned on only when no wired headset is plugged in.
	 */
	void setControlsVisible(boolean show) {
		if (show) {
			controlLayout.setVisibility(View.VISIBLE);
			actionButton.setBackgroundResource(R.drawable.talk_on_btn);
			actionButton.setText(getString(R.string.hold_talk));
			if (callerId != null) {
				DoorBellService.brivaroUser.setMicEnabled(false, callerId);
				DoorBellService.brivaroUser.setSpeakerEnabled(true, callerId);
			}
			disableSpeaker();
		} else {
			controlLayout.setVisibility(View.GONE);
			actionButton.setBackgroundResource(R.drawable.talk_on_btn);
			actionButton.setText(getString(R.string.call_start));
			if (callerId != null) {
				DoorBellService.brivaroUser.setSpeakerEnabled(false, callerId);
				if (!autoMute) {
					DoorBellService.brivaroUser.setMicEnabled(true, callerId);
				}
			}
			if (!audioManager.isWiredHeadsetOn()) {
				enableSpeaker();
			}

		}

	}
	

	/**
	 * Sets the decoded image at path as the surface background. Returns false when the file is
	 * missing or cannot be decoded, and the stream is closed in finally.
	 */
	boolean setBackgroundFromFile(String path) {
		InputStream is = null;
		boolean result = true;
		try {
			is = new FileInputStream(path);
			Drawable drawable = Drawable.createFromStream(is, "src");
			if (drawable == null) {
				Logger.debug(logTag, " Voice BackgroundDrawable is null !! ");
				return false;
			}
			surfaceView.setBackgroundDrawable(drawable);
		} catch (FileNotFoundException e) {
			result = false;
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return result;
	}	
	
	/**
	 * Decodes previewPath the same way, returning null when the file is missing or cannot be
	 * decoded.
	 */
	final Drawable loadPreviewDrawable() {
		InputStream is = null;
		Drawable drawable = null;
		try {
			is = new FileInputStream(previewPath);
			drawable = Drawable.createFromStream(is, "src");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return drawable;
	}		

	/**
	 * Null-safe close; a failure to close is only printed.
	 */
	private static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * toggleMute must run last, because it uses volumeText and, through setControlsVisible,
	 * controlLayout and actionButton.
	 */
	private void bindViews() {
		surfaceView = (SurfaceView) findViewById(R.id.surface_show);
        hangupText = (TextView) findViewById(R.id.tv_hangup_bg);
        hangupText.setOnClickListener(new DefaultVideoCallClickListener(this));
        volumeText = (TextView) findViewById(R.id.tv_mute);
        volumeText.setOnClickListener(new DefaultVideoCallClickListener(this));
        timeText = (TextView) findViewById(R.id.tv_top_online_time);
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.relative_videocall);
		contentLayout.setOnClickListener(new DefaultVideoCallClickListener(this));
		controlLayout = (LinearLayout) findViewById(R.id.ll_tip_talk);
		actionButton = (Button) findViewById(R.id.btn_tip_talk);
		actionButton.setOnTouchListener(new DefaultVideoCallTouchListener(this));		
		surfaceView.getHolder().addCallback(new DefaultVideoCallSurfaceCallback(this));
		toggleMute();

	}
	
	/**
	 * The same receiver and filter go to both managers, so the three call actions arrive from
	 * either source.
	 */
	private void registerCallReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("msg_callTerminated");
		intentFilter.addAction("incomingDeviceBackGround");
		intentFilter.addAction("videoplay_status_playing");

		registerReceiver(callReceiver, intentFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, intentFilter);
	}

    /**
     * Pads a single digit: 7 gives "07", while 12 stays "12".
     */
    public String twoDigits(int n) {
        String text = "" + n;
        return (text.length() == 1) ? ("0" + text) : text;
    }
	
	/**
	 * Fetches the audio manager again. If the speakerphone is off, it turns it on and re-applies
	 * the volume read just before, so the level is kept. Failures are only printed.
	 */
	public void enableSpeaker() {
		try {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			speakerVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, speakerVolume, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of enableSpeaker: it acts only when audioManager is set and the speakerphone is on,
	 * and it keeps the music volume across the switch.
	 */
	public void disableSpeaker() {
		try {
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					speakerVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, speakerVolume, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Opens and closes the DAO around the lookup; bid and doorBellUid must be set first.
     */
    public BuddyInfo loadBuddy() {
    	buddyDao.open();
    	BuddyInfo buddy = buddyDao.findByBidAndUserName(bid, doorBellUid);
    	buddyDao.close();
        
    	return buddy;
    }	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.video_call_default);
		audioManager = (AudioManager) VideoCallDefaultActivity.this.getSystemService(Context.AUDIO_SERVICE);

		helper = new UserPrefs(VideoCallDefaultActivity.this);
		this.buddyDao = new BuddyInfoDao(this);
		this.callHistoryDao = new CallHistoryDao(this);
		this.alarmTagDao = new AlarmUnreadTagDao(this);
		// Silent mode stays on until onPause.
		doorBellService.setSilentMode(true);
		
		// The starting music volume is saved for onDestroy and is the starting value for both the
		// speaker volume and the key volume.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		autoMute = helper.getBoolean(autoMuteKey);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		Logger.warn(logTag, "onCreate current: ", savedVolume);
		speakerVolume = savedVolume;
		currentVolume = savedVolume;
		
		isPlaying = false;
		controlsShown = false;
		
		Intent intent = getIntent();
		
		bid = intent.getStringExtra("bid");
		useOnlyVoice = intent.getBooleanExtra("useOnlyVoice", false);
		previewPath = intent.getStringExtra("onPreviewPath");
		Logger.info(logTag, " IntentVocie answer image path： ", previewPath);
		
		doorBellUid = getDoorBellUid();	
		
		volumeOnIcon = getResources().getDrawable(R.drawable.volume_on);
		volumeOffIcon = getResources().getDrawable(R.drawable.volume_off);
		

		// The buddy must exist, since its uid is read straight away.
		BuddyInfo buddyInfo = this.loadBuddy();
		uid = buddyInfo.getUid();
		
		// Comes after audioManager, autoMute and the icons are ready, since bindViews ends in
		// toggleMute.
		bindViews();
		registerCallReceivers();
		if (MusicTools.isMusicPlaying(VideoCallDefaultActivity.this)) {
			BaseFragment.isStarted = true;
			MusicTools.sendMediaKey();
        }
		Thread defaultTimerResetThread = new DefaultTimerResetThread(this);
	    defaultTimerResetThread.start();

	}	
	
	/**
	 * Undoes the audio changes, unregisters the receivers and saves autoMute for the next call.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
    	disableSpeaker();
        active = false;
        unregisterReceivers();
        helper.putBoolean2(autoMuteKey, this.autoMute);
    }
	
	/**
	 * Back hangs up on the first press and ignores key repeats. The volume keys adjust the music
	 * stream, showing the system UI and playing a sound, and record the new level in
	 * currentVolume; while muted they only toast. Other keys go to the superclass.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = true;
		switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
    		if (event.getRepeatCount() == 0) {
    			finishCall();
    		}
            break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (autoMute) {
				Logger.toast(this, R.string.muted);
			} else {
	    		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
            break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (autoMute) {
				Logger.toast(this, R.string.muted);
			} else {
	    		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
            break;	
		default:
			result = super.onKeyDown(keyCode, event);
    	}
		return result;
    }	
	
	/**
	 * Silent mode ends here. If the screen is paused without finishing, the call is hung up.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		doorBellService.setSilentMode(false);
		if (!isFinishing()) {
			finishCall();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
