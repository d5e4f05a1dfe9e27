/*
 * Runs the screen for a live door-bell video call. onCreate reads the call's bid and preview path
 * from the intent, looks up the buddy record and optional smart lock, prepares a capture
 * directory, binds views, registers receivers and starts the call timer. Audio state is shared
 * through originalVolume, muteVolume, savedVolume, autoMute and streamMuted, while applyMuteState
 * and updateSpeakerButton switch listen, talk and speakerphone for the call while doorId is set.
 * Layout follows orientation through updateVideoSize. Leaving the foreground hangs up, and
 * onDestroy restores the volume, stops the timer, drops the receivers and saves the mute choice.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.tools.MessageDialog;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import org.apache.commons.lang3.StringUtils;

/**
 * 展示视频界面
 */
public class VideoCallCaptureActivity extends BaseFragment {

	private final String tag = "VideoCallActivity";
	/**
	 * Preference key for the mute choice. It is read into autoMute in onCreate and written back in
	 * onDestroy, so the choice carries over to the next call.
	 */
	private final String autoMuteKey = "autoMuteFlag";
	private final int stateIdle = 0;
	private final int stateConnecting = 2;
	private final int stateRinging = 3;
	private final int stateConnected = 4;
	private final int stateBusy = 5;
	private final int stateEnded = 6;
	/**
	 * Music-stream volume when the screen opened; onDestroy restores it.
	 */
	private int originalVolume;
	SurfaceView surfaceView;
	LinearLayout captureLayout;
	ImageView unlockIcon;
	private Drawable mutedIcon;
	/**
	 * Last volume read by openSpeaker or closeSpeaker, set again right after the speakerphone is
	 * toggled.
	 */
	private int savedVolume;
	private int screenWidth;
	private int screenHeight;
	private ImageView muteIcon;
	private TextView captureText;
	private TextView muteText;
	private LinearLayout controlBar;
	private LinearLayout hangupBar;
	private LinearLayout bottomBar;
	private Button speakerButton;
	private ImageView speakerIcon;
	private ImageView recordIcon;
	/**
	 * Call id on the device. While it is non-null, hangUp and the audio methods send commands for
	 * it, and hangUp sets it back to null so the call is ended at most once from here.
	 */
	String doorId;
	private LinearLayout topBar;
	String buddyUid;
	boolean hasVideo;
	private String bid;
	private LinearLayout infoBar;
	/**
	 * True only while in landscape, as set by updateVideoSize; setHorizontalVisible does nothing
	 * while it is false.
	 */
	boolean horizontalEnabled;
	boolean horizontalVisible;
	private LinearLayout lockLayout;
	ImageView lockIcon;
	String lockId;
	TextView lockText;
	TextView nameText;
	private String buddyNick;
	private String buddyName;
	int buddyType = 0;

	int previewWidth = 640;
	int previewHeight = 480;

	/** 远程开门解锁密码Dialog的标题 */
	private TextView dialogTitleText;

	/** 远程开门解锁密码框 */
	EditText unlockPassword;
	/** 远程开门解锁密码Dialog的确认按钮 */
	Button unlockButton;

	/** 远程开门解锁密码框 dialog 取消按钮 */
	Button dialogCancelButton;

	boolean unlockDialogOpen;

	/**
	 * Volume to restore when mute is turned off. It starts at originalVolume and follows the
	 * volume keys.
	 */
	private int muteVolume;
	boolean autoMute;
	/**
	 * Whether this screen has already sent a mute for the music stream; it keeps applyMuteState
	 * from muting twice.
	 */
	private boolean streamMuted;

	private BroadcastReceiver hangupReceiver = new VideoCallReceiver(this);
	private AddDoorBellNetworkReceiver callReceiver;

	long timeoutMillis = 5000;
	long elapsedMillis = 0;
	Handler handler = new VideoCallCaptureHandler(this);
	private Runnable timerTask = new CallTimerTask(this);
	Runnable delayedShowTask = new HideViewTask(this);
	int hours;
	int minutes;
	int seconds;
	TextView timerText;
	boolean timerRunning;
	boolean capturing;
	boolean captureDirReady;
	private AudioManager audioManager;
	private String doorUid;
	private Drawable unmutedIcon;
	private AudioLevelMeter audioMeter;
	boolean hasCallDialog;
	boolean previewReady, previewLoaded, unlockPending;
	TextView errorText;

	String capturePath;
	String[] stringArray;
	int[] intArray;

	String previewPath;
	private TextView hangupText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		// Lets the call screen appear over the lock screen and keeps the display on for the call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_capture);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		helper = new UserPrefs(this);
        // Paired with setSilentMode(false) in onPause.
        doorBellService.setSilentMode(true);
        
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        autoMute = helper.getBoolean(autoMuteKey);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        
        Logger.debugValue(tag, "onCreate current: ", originalVolume);
        // All three volume fields start from the same reading, so unmuting before any key press
        // restores the opening volume.
        savedVolume = originalVolume;
        muteVolume = originalVolume;
        horizontalEnabled = false;
        horizontalVisible = false;
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        // Defaults to true when the extra is missing.
        hasVideo = intent.getBooleanExtra("hasVideo", true);
        /* 打开视频通话获取预览图的路径 */
        previewPath = intent.getStringExtra("onPreviewPath");
        doorUid = getDoorBellUid();
        // In the muted state applyMuteState shows call_sound; otherwise it shows call_mute.
        mutedIcon = getResources().getDrawable(R.drawable.call_sound);
        unmutedIcon = getResources().getDrawable(R.drawable.call_mute);
        stringArray = getResources().getStringArray(R.array.open_lock_error);
        intArray = getResources().getIntArray(R.array.zigbee_error_code);
        
        BuddyInfoDao dao = new BuddyInfoDao(this);
        dao.open();
        // The result is used without a null check, so a buddy record must exist for this bid and
        // door-bell user.
        BuddyInfo currBuddy = dao.findByBidAndUserName(bid, doorUid);
        dao.close();
        buddyNick = currBuddy.getNick();
        buddyUid = currBuddy.getUid();
        buddyType = currBuddy.getType();
        buddyName = currBuddy.getName();
        audioMeter = new AudioLevelMeter();
        // Runs after buddyName is set because the capture path is built from it. The field records
        // whether the directory is usable.
        captureDirReady = prepareCaptureDir();
        /* 获取门锁信息 */
        SmartLockInfo smartLock = doorBellService.getBuddyInfo(bid);
        if(smartLock != null){
        	lockId = smartLock.getLid();
        }
        // bindViews must run before setLockVisible, which uses lockLayout. delayedShowTask runs
        // once, 2 s after creation.
        bindViews();
        registerCallReceivers();
        startCallTimer();
        handler.postDelayed(delayedShowTask, 2000);
        setLockVisible(lockId != null);
	}
	
	/**
     * Creates the capture directory if it does not exist yet.
     *
     * @return true if the directory exists or was created
     */
    private boolean prepareCaptureDir() {
        // The path depends on buddyName, today's date and doorUid, so it differs from day to day.
        capturePath = AppTool.buildCapturePath(this, buddyName, DateUtil.getToday(), doorUid);
        boolean captureDirReady;
        boolean fileIsExist = FileUtils.exists(capturePath);
        Logger.debugValue(tag, " Capture fileIsExist: ", fileIsExist);
        // An existing directory counts as ready. Otherwise the result of creating it is returned,
        // which is false when creation fails.
        if (!fileIsExist) {
        	 captureDirReady = FileUtils.makeDirectory(capturePath);
           Logger.debugValue(tag, " Capture createDirectory bo: ", captureDirReady);
        }else{
            captureDirReady = true;
        }
        return captureDirReady;
    }

	private void registerCallReceivers() {
		IntentFilter callFilter = new IntentFilter();
		callFilter.addAction("msg_callTerminated");
		callFilter.addAction("onOpenZigbeeLock");
		callFilter.addAction("videoplay_status_playing");
		
		// The same receiver is registered both system-wide and with LocalBroadcastManager, so it
		// gets the three actions however they are sent. unregisterReceivers removes both
		// registrations.
		registerReceiver(hangupReceiver, callFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(hangupReceiver, callFilter);
	}
	
	private void enableFullscreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void disableFullscreen() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears the fullscreen bit in the current attributes and also drops
		// FLAG_LAYOUT_NO_LIMITS, undoing enableFullscreen.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void updateVideoSize() {
		Logger.debug(tag, " setVideoSize start ");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// A reported width of 1812 is treated as 1920 for all sizing below.
		if (screenWidth == 1812) {
			screenWidth = 1920;
		}
		LinearLayout.LayoutParams btnLayoutParams;
		// Mute state is applied again on every call, including each orientation change.
		applyMuteState();
		// Landscape fills the screen with the video and hides the controls. Portrait keeps the
		// system bars, sizes the video by aspect ratio and shows the controls.
		if (getResources().getConfiguration().orientation 
	                == Configuration.ORIENTATION_LANDSCAPE) {
	        btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
	        		ViewGroup.LayoutParams.WRAP_CONTENT);
	        enableFullscreen();
		    surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
		    setControlsVisible(false);
	        horizontalEnabled = true;
	    } else {
	    	btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
		       ViewGroup.LayoutParams.MATCH_PARENT);
	    	disableFullscreen();
	    	fixSurfaceSize();
	    	setControlsVisible(true);
	    	horizontalEnabled = false;
	    }
		speakerButton.setLayoutParams(btnLayoutParams);
	}

	private void fixSurfaceSize() {
		// 类型9和11使用16:9画面，其余为4:3
        if(buddyType == 9 || buddyType == 11) {
        	// Height comes from width with integer math, multiplying first: a 1080-pixel width
        	// gives 1080*9/16 = 607 for types 9 and 11, and 1080*3/4 = 810 otherwise.
        	surfaceView.getHolder().setFixedSize(screenWidth, screenWidth * 9 / 16);
		} else {
			surfaceView.getHolder().setFixedSize(screenWidth, screenWidth * 3 / 4);
		}
	}

	final void showExitConfirm() {
		// The answer is handled in onClick(DialogInterface, int).
		getDialogTool().showTwoButtonDialog(R.string.tip_return_activity);
	}

	private void unregisterReceivers() {
		// Drops any pending messages 0 and 2, including the one hangUp schedules, so they are not
		// handled after the screen is gone.
		handler.removeMessages(0); 
		handler.removeMessages(2); 
		if (hangupReceiver != null) {
			unregisterReceiver(hangupReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(hangupReceiver);
			// Fields are nulled after unregistering so a second call skips them; unregistering a
			// receiver that is not registered throws IllegalArgumentException.
			hangupReceiver = null;
		}
		if (callReceiver != null) {
			unregisterReceiver(callReceiver);
			callReceiver = null;
		}
	}

	private void hangUp() {
		if (doorId != null) {
			DoorBellService.brivaroUser.endCall(doorId);
			doorId = null;
		}
		// Message 0 is sent one second later even when no call id was set. unregisterReceivers
		// removes it if the screen is destroyed first.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	final void applyMuteState() {
		Logger.debugValue(tag, "onCreate currVolume0: ", savedVolume);
		Logger.debugValue(tag, "onCreate isMuteFlag: ", autoMute);
		// Mute requests add up, so a mute is sent only when this screen has not muted the stream
		// already; onDestroy then needs one unmute.
		if (!autoMute || !streamMuted) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, autoMute);
		}
		// Recorded after the mute call so the next call knows a mute is already in place.
		streamMuted = autoMute;
		if (autoMute) {
			// Muting also turns off listen and talk on the device when a call id exists. Unmuting
			// restores muteVolume and returns to listen mode through updateSpeakerButton(false).
			if (doorId != null) {
				DoorBellService.brivaroUser.setListenEnabled(false, doorId);
				DoorBellService.brivaroUser.setTalkEnabled(false, doorId);
			}
			Logger.debugValue(tag, "onCreate currVolume1: ", savedVolume);
			muteText.setCompoundDrawablesWithIntrinsicBounds(null, mutedIcon, null, null);
			muteIcon.setBackgroundResource(R.drawable.call_sound);
		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, muteVolume, 0);
			Logger.debugValue(tag, "setAudioMute muteVolume: ", muteVolume);
			updateSpeakerButton(false);
			muteText.setCompoundDrawablesWithIntrinsicBounds(null, unmutedIcon, null, null);
			muteIcon.setBackgroundResource(R.drawable.call_mute);
		}
	}

	final void resetCaptureIcons() {
		// Clears the capture flag and returns both lock controls to the unlock drawable and text.
		capturing = false;
		AppTool.stopFrameAnimation();
		lockIcon.setBackgroundResource(R.drawable.unlock);
		lockText.setText(getString(R.string.str_lock));
		unlockIcon.setBackgroundResource(R.drawable.unlock);
	}

	private void setLockVisible(boolean state) {
		if (state) {
			lockLayout.setVisibility(View.VISIBLE);
		} else {
			lockLayout.setVisibility(View.GONE);
		}
	}

	void showRemoteUnlockDialog(String title) {
    	// Reset before the dialog is built.
    	unlockDialogOpen = false;
    	MessageDialog unlockDialog = MessageDialog.createDialog(this);
    	View view = unlockDialog.inflateCustomView(R.layout.dialog_unlock);
    	dialogTitleText = (TextView)view.findViewById(R.id.unlock_dialog_title);
    	unlockPassword = (EditText)view.findViewById(R.id.unlock_origin_input);

    	unlockButton = (Button)view.findViewById(R.id.unlock_input_ok_btn);
    	unlockButton.setOnClickListener(new VideoCallClickListener(this));
    			
        // An empty or null title leaves the layout's default title in place.
        if (StringUtils.isNotEmpty(title)) {
        	Logger.debug(tag, "showRemoteUnLockDialog title: ", title);
        	dialogTitleText.setText(title);
        }
        unlockPassword.addTextChangedListener(new PasswordTextWatcher(this));
        unlockDialog.show();
        // The keyboard is opened for the password field once the dialog is showing.
        AppTool.showKeyboard(unlockPassword);
    }

	void setControlsVisible(boolean visible) {
		// controlBar is hidden in both branches. When a lock exists, the visible layout shows
		// lockLayout and hides the floating unlockIcon, and the hidden layout does the reverse.
		if (visible) {
			nameText.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			controlBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			infoBar.setVisibility(View.VISIBLE);
			if(lockId != null){
				lockLayout.setVisibility(View.VISIBLE);
				unlockIcon.setVisibility(View.GONE);
			}
		} else {
			nameText.setVisibility(View.GONE);
			infoBar.setVisibility(View.GONE);
			topBar.setVisibility(View.INVISIBLE);
			controlBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			if(lockId != null){
				lockLayout.setVisibility(View.GONE);
				unlockIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	void updateSpeakerButton(boolean isHangupBar) {
		// true switches to talk mode: listen is disabled and talk enabled on the device, and the
		// speakerphone is turned off. false switches back to listening.
		if (isHangupBar) {
			hangupBar.setVisibility(View.VISIBLE);
			speakerButton.setBackgroundResource(R.drawable.bg_bottom_panel);
			speakerButton.setText(getString(R.string.str_talkback_away));
			if (doorId != null) {
				DoorBellService.brivaroUser.setListenEnabled(false, doorId);
				DoorBellService.brivaroUser.setTalkEnabled(true, doorId);
			}
			closeSpeaker();
		} else {
			hangupBar.setVisibility(View.GONE);
			speakerButton.setBackgroundResource(R.drawable.bg_bottom_panel);
			speakerButton.setText(getString(R.string.str_talkback));
			if (doorId != null) {
				DoorBellService.brivaroUser.setTalkEnabled(false, doorId);
				// Listening resumes only when not muted, so leaving talk mode keeps a mute in
				// place.
				if (!autoMute) {
					DoorBellService.brivaroUser.setListenEnabled(true, doorId);
				}
			}
			// The speakerphone stays off while a wired headset is plugged in.
			if (!audioManager.isWiredHeadsetOn()) {
				openSpeaker();
			}
		}
	}

	void setHorizontalVisible(boolean visible) {
		if (!horizontalEnabled) {
			Logger.info(tag, " setHorizontalVisibility config is false !!");
			return;
		} 
		// true hides the top and control bars and records horizontalVisible as false; false shows
		// them and records true, so the flag tracks whether the bars are on screen.
		if (visible) {
			topBar.setVisibility(View.INVISIBLE);
			controlBar.setVisibility(View.GONE);
            horizontalVisible = false;
		} else {
			topBar.setVisibility(View.VISIBLE);
			controlBar.setVisibility(View.VISIBLE);
            horizontalVisible = true;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so Back only asks for confirmation; leaving goes through the dialog
		// instead.
		showExitConfirm();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only button index 0 hangs up; any other answer just dismisses the dialog.
		if (which == 0) {
			hangUp();
		}
	}

	void showTimeoutTip() {
		Logger.showToast(this, R.string.video_play_veri_timeout_tip);
	}

	final void loadPreviewBackground() {
		Drawable previewDrawable;
		FileInputStream previewStream = null;
		try {
			// A missing file is logged and the surface keeps its current background. The stream is
			// closed in finally either way.
			previewStream = new FileInputStream(previewPath);
			previewDrawable = Drawable.createFromStream(previewStream, "src");
			surfaceView.setBackgroundDrawable(previewDrawable);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (previewStream != null) {
				try {
					previewStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resizes the video and the controls for the new orientation.
		updateVideoSize();
	}

	private void bindViews() {
		surfaceView = (SurfaceView) findViewById(R.id.videoCapture);
		captureLayout = (LinearLayout) findViewById(R.id.call_capture_view);
		
		captureText = (TextView) findViewById(R.id.videoCaptureButton);
		captureText.setOnClickListener(new VideoCallClickListener(this));
		muteText = (TextView) findViewById(R.id.videoMuteButton);
		muteText.setOnClickListener(new VideoCallClickListener(this));
		infoBar = (LinearLayout) findViewById(R.id.call_text_info_bar);
		nameText = (TextView) findViewById(R.id.call_text_buddy);
		RelativeLayout extra = (RelativeLayout) findViewById(R.id.increase_talk_volume);
		extra.setOnClickListener(new VideoCallClickListener(this));
        
		hangupBar = (LinearLayout) findViewById(R.id.call_hangup_bar);
		controlBar = (LinearLayout) findViewById(R.id.call_video_button_bar);
		bottomBar = (LinearLayout) findViewById(R.id.call_video_bottom_bar);
		
		hangupText = (TextView) findViewById(R.id.hangupButton);
		hangupText.setOnClickListener(new VideoCallClickListener(this));
        
        muteIcon = (ImageView) findViewById(R.id.video_mute_icon);
        muteIcon.setOnClickListener(new VideoCallClickListener(this));
        speakerIcon = (ImageView) findViewById(R.id.handsfree_talk_icon);
        speakerIcon.setOnClickListener(new VideoCallClickListener(this));
        recordIcon = (ImageView) findViewById(R.id.video_capture_icon);
        recordIcon.setOnClickListener(new VideoCallClickListener(this));
        unlockIcon = (ImageView) findViewById(R.id.unlock_icon);
        unlockIcon.setOnClickListener(new VideoCallClickListener(this));

        topBar = (LinearLayout) findViewById(R.id.call_top_bar);
        timerText = (TextView) findViewById(R.id.call_time_text);

        speakerButton = (Button) findViewById(R.id.call_center_switch_button);
        speakerButton.setOnTouchListener(new VideoCallTouchListener(this));

        lockIcon = (ImageView) findViewById(R.id.long_lock_icon);
        lockText = (TextView) findViewById(R.id.short_lock_text);
        lockLayout = (LinearLayout) findViewById(R.id.call_lock_layout);
        lockLayout.setOnClickListener(new VideoCallClickListener(this));
        
        surfaceView.getHolder().addCallback(new VideoCallSurfaceCallback(this));
        // Runs only after every view above is bound, since it uses the bars, lock views, mute
        // views and speakerButton. It also sets screenWidth, which the info bar sizing below
        // needs.
        updateVideoSize();
		/** 解决动态设置infoBar高度 */
		LinearLayout.LayoutParams linearParams = null;
		// Info bar height follows width: 1080 pixels gives 1080/5 = 216 for types 9 and 11, and
		// 1080/7 = 154 otherwise.
		if(buddyType == 9 || buddyType == 11) {
			linearParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 5); //创建一个LinearLayout的LP对象
		} else {
			linearParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 7); //创建一个LinearLayout的LP对象
		}
		infoBar.setLayoutParams(linearParams); //将LayoutParams对象设置给组件
	}

	private void startCallTimer() {
		// Counters restart at zero, and the first tick runs one second later.
		hours = 0;
		minutes = 0;
		seconds = 0;
		timerRunning = true;
		handler.postDelayed(timerTask, 1000);
	}

	private void stopCallTimer() {
		timerRunning = false;
		// timerTask is nulled after removal, so the timer cannot be posted again through this
		// field; startCallTimer is called only from onCreate.
		if (timerTask != null) {
			handler.removeCallbacks(timerTask);
			timerTask = null;
		}
	}

	public String formatTwoDigits(int value) {
		// Pads single-character results: 7 gives "07", 12 stays "12", and -5 stays "-5" because it
		// already has two characters.
		String string = String.valueOf(value);
        if (string.length() == 1) {
        	string = "0" + string;
        }
		return string;
	}
	
	public void openSpeaker() { 
        try {
        	 // The AudioManager is fetched again, and the current volume is saved before
        	 // switching.
        	 audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);;
             savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
             Logger.debugValue(tag, "openSpeaker currVolume: ", savedVolume);
             // Switches only when the speakerphone is off, then sets the saved volume on the music
             // stream again.
             if (!audioManager.isSpeakerphoneOn()) { 
                 audioManager.setSpeakerphoneOn(true); 
                 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0); 
             } 
         } catch (Exception e) { 
             e.printStackTrace(); 
         } 
     } 

     public void closeSpeaker() { 
         try { 
             if (audioManager != null) { 
                 // Does nothing unless the speakerphone is on. The volume read before switching
                 // off is set again afterwards.
                 if (audioManager.isSpeakerphoneOn()) { 
                	 savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                	 Logger.debugValue(tag, "closeSpeaker currVolume: ", savedVolume);
                     audioManager.setSpeakerphoneOn(false); 
                     audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0); 
                 } 
             } 
         } catch (Exception e) { 
             e.printStackTrace(); 
         }   
     } 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While muted, every key, not only the volume keys, is consumed and shows the unmute
		// toast.
		if (autoMute) {
			Logger.showToast(this, R.string.str_unmute);
			return true;
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				// The new level is kept in muteVolume so a later unmute restores it.
				muteVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				Logger.debugValue(tag, "KEYCODE_VOLUME_UP muteVolume: ", muteVolume);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				muteVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				Logger.debugValue(tag, "KEYCODE_VOLUME_UP muteVolume: ", muteVolume);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground ends silent mode and hangs up the call.
		doorBellService.setSilentMode(false);
		hangUp();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 恢复系统音量并释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		Logger.debugValue(tag, "onDestroy current: ", originalVolume);
		// One unmute matches the single mute applyMuteState sends; then the opening volume comes
		// back.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		closeSpeaker();
		stopCallTimer();
		unregisterReceivers();
		// The mute choice is saved for the next call.
		helper.putBoolean2(autoMuteKey, autoMute);
	}

}
