/*
 * Runs the screen for a live video call with a doorbell device. onCreate looks up the device in
 * BuddyInfoDao and restores the saved mute choice. It then builds the views, sizes the video
 * surface for the current orientation, starts the loading animation, registers for call broadcasts
 * and schedules a call timeout on the handler. Mute and push-to-talk change both the local
 * STREAM_MUSIC stream and the call's audio play and record flags through
 * DoorBellService.brivaroUser, using the call id held in callId. Pausing the screen or pressing
 * back ends the call, and onDestroy restores the volume found at start and saves the mute choice
 * for the next call. The listener, receiver, handler and task classes are each given this activity
 * and work on its package-visible fields.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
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
import com.brivaro.doorbell.tools.CustomMonitorMenu;
import com.brivaro.doorbell.tools.MessageDialog;
import com.brivaro.doorbell.tools.MusicTools;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.tools.file.StorageUtils;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.AlarmUnreadTagDao;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.doorbell.ui.widget.CustomSurfaceView;
import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

/**
 * 视频通信页面
 */
public class VideoCallCapture_R26Activity extends BaseFragment {
    CustomSurfaceView surfaceView;
    CustomMonitorMenu monitorMenu;
    private MessageDialog inputDialog;
    LinearLayout videoContainer;
    LinearLayout controlLayout;
    private LinearLayout talkingLayout;
    LinearLayout bottomToolbar;
    private LinearLayout landscapeToolbar;
    private LinearLayout lockLayout;
    private LinearLayout titleLayout;
    private LinearLayout bottomLayout;
    RelativeLayout topLayout;
    RelativeLayout surfaceLayout;
    /**
     * Drawn above the mute label by applyMuteState; both icons are loaded in onCreate before
     * initViews, because laying out the views already applies the mute state.
     */
    private Drawable mutedIcon;
    private Drawable unmutedIcon;
    private AnimationDrawable loadingAnimation;
    ImageView lockIcon;
    ImageView landscapeLockButton;
    private ImageView muteButton;
    private ImageView captureButton;
    private ImageView recordButton;
    boolean videoShown;
    boolean useOnlyVoice;
    /**
     * Filled in onCreate from the open_lock_error string array; menuValues comes from the
     * zigbee_error_code integer array.
     */
    String[] menuTitles;
    int[] menuValues;
    private AudioLevelMeter stateHelper;//状态助手
    String recordFilePath;//视频通信录像文件路径
    String userName;
    private String deviceNick;
    String deviceUid;
    String lockId;
    String bindId;//绑定门铃ID
    private String deviceName;
    String callId;
    private String previewPath;
    private int speakerVolume;
    private int currentVolume;//记录当前音量
    /**
     * Both are set only by setPortraitSurfaceSize for device types 11, 18 and 21 and are passed to
     * the monitor menu; for other types they keep their last value, zero if never set.
     */
    private int previewWidth;
    private int previewOffset;
    /**
     * Stream volume read in onCreate and written back in onDestroy, so the call leaves the music
     * stream as it found it.
     */
    private int originalVolume;//原通话音量
    int frameCount;
    int frameIndex;
    private BuddyInfoDao buddyInfoDao;
    AlarmUnreadTagDao alarmUnreadTagDao;
    ImageView loadingIcon;
    private Button talkButton;
    Button dialogConfirmButton;
    Button dialogCancelButton;
    TextView titleText;
    TextView lockText;
    private TextView dialogTitle;
    TextView durationText;
    TextView statusText;
    private TextView recordLabel;
    private TextView captureLabel;
    private TextView muteLabel;
    TextView loadingText;
    TextView noticeText;
    EditText messageInput;
    private AudioManager audioManager;//音频管理
    private AddDoorBellNetworkReceiver lockReceiver;
    boolean controlsShown;
    boolean muteFlag;
    /**
     * True while this screen holds STREAM_MUSIC muted; applyMuteState uses it so that a mute
     * already in force is not sent a second time.
     */
    private boolean streamMuted;
    boolean isLandscape;
    boolean passwordEntered;
    boolean isPlaying;
    boolean hasRecordPath;//是否存在通话录像文件
    boolean lockOpening;
    boolean pageActive;
    boolean paused;
    private UserPrefs userPrefs;
    private boolean callActive;
    boolean isActive;
    int lastMode;
    int lastState;
    int lastOrientation;
    private int screenWidth;
    private int screenHeight;
    private final String TAG = "VideoCallActivity";
    private final String AUTO_MUTE_KEY = "autoMuteFlag";
    private final int CALL_TIMEOUT_MS = 25000;//25秒超时挂断
    private final int MSG_CALL_TIMEOUT = 0;
    private final int MSG_TICK = 2;
    private final int MSG_REFRESH = 3;
    private final int MSG_UNLOCK_RESULT = 5;
    private final int MSG_TIMEOUT_A = 6;
    private final int MSG_TIMEOUT_B = 7;
    private final int MSG_TIMEOUT_C = 8;
    private final int STATE_NONE = 0;
    private final int STATE_ONE = 1;
    private final int STATE_TWO = 2;
    int deviceRole = 0;
    int pendingAction = -1;
    /**
     * Created with the activity; releaseResources sets it to null after unregistering, so a second
     * release skips the unregister calls.
     */
    private BroadcastReceiver callReceiver = new CallEventReceiver(this);
    Handler handler = new CaptureHandler(this);

    /**
     * Looks up every view and attaches the shared click and touch listeners. updateScreenLayout
     * runs only after all lookups, because it and applyMuteState use muteLabel, muteButton,
     * talkButton, monitorMenu and the toolbars.
     */
    private void initViews() {
        noticeText = (TextView) findViewById(R.id.wait);
        videoContainer = (LinearLayout) findViewById(R.id.horizontalScrollView);
        topLayout = (RelativeLayout) findViewById(R.id.line_revideo);
        surfaceView = (CustomSurfaceView) findViewById(R.id.surface_view);
        surfaceLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        captureLabel = (TextView) findViewById(R.id.tv_camera);
        captureLabel.setOnClickListener(new CaptureClickListener(this));
        muteLabel = (TextView) findViewById(R.id.tv_mute);
        muteLabel.setOnClickListener(new CaptureClickListener(this));
        titleLayout = (LinearLayout) findViewById(R.id.linear_padding);
        titleText = (TextView) findViewById(R.id.call_time);
        loadingText = (TextView) findViewById(R.id.tv_videocall_loading);
        talkingLayout = (LinearLayout) findViewById(R.id.rcChat_popup);
        landscapeToolbar = (LinearLayout) findViewById(R.id.linear_CaptureHorizontal);
        bottomToolbar = (LinearLayout) findViewById(R.id.linear_CaptureDefault);
        recordLabel = (TextView) findViewById(R.id.tv_hangup_bg);
        recordLabel.setOnClickListener(new CaptureClickListener(this));
        muteButton = (ImageView) findViewById(R.id.iv_mute_Horizontal);
        muteButton.setOnClickListener(new CaptureClickListener(this));
        captureButton = (ImageView) findViewById(R.id.iv_camera_Horizontal);
        captureButton.setOnClickListener(new CaptureClickListener(this));
        recordButton = (ImageView) findViewById(R.id.iv_hangup_bg_Horizontal);
        recordButton.setOnClickListener(new CaptureClickListener(this));
        landscapeLockButton = (ImageView) findViewById(R.id.iv_remoteUnLock_Horizontal);
        landscapeLockButton.setOnClickListener(new CaptureClickListener(this));
        loadingIcon = (ImageView) findViewById(R.id.video_loading);
        controlLayout = (LinearLayout) findViewById(R.id.linear_hangup_bg);
        talkButton = (Button) findViewById(R.id.btn_dialMic);
        talkButton.setOnTouchListener(new CaptureTouchListener(this));
        lockIcon = (ImageView) findViewById(R.id.iv_remoteUnLock);
        lockText = (TextView) findViewById(R.id.tv_remoteUnLock);
        monitorMenu = (CustomMonitorMenu) findViewById(R.id.customMM);
        bottomLayout = (LinearLayout) findViewById(R.id.shadow_head_layout);
        lockLayout = (LinearLayout) findViewById(R.id.linear_remoteUnLock);
        lockLayout.setOnClickListener(new CaptureClickListener(this));
        statusText = (TextView) findViewById(R.id.tv_videocall_timeout);
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
        updateScreenLayout();
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL, so the video is centred across the
        // container.
        videoContainer.setGravity(1);
        // Runs PreviewSizeTask on the UI thread 100 ms later, after the surface has been measured.
        surfaceView.postDelayed(new PreviewSizeTask(this), 100L);
        // The listener receives the surface view's player callbacks and acts on this activity's
        // state.
        surfaceView.setCallback(new PlayerControlListener(this));
    }

    private void postStartCall() {
        // PreviewSizeTask is posted with a 100 ms delay, while this 50 ms delay lets
        // SurfaceLayoutTask run first, once onCreate has returned.
        surfaceView.postDelayed(new SurfaceLayoutTask(this), 50L);
    }

    /**
     * Registers one receiver both system-wide and with LocalBroadcastManager for the same four
     * actions, so it gets an event from either kind of sender; releaseResources has to undo both
     * registrations.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("msg_callTerminated");
        filter.addAction("onOpenZigbeeLock");
        filter.addAction("videoplay_status_playing");
        filter.addAction("deviceStatusRefresh");
        registerReceiver(callReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, filter);
    }

    private void setFullScreen() {
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar; the
        // monitor menu is hidden as well so the video can use the whole screen.
        getWindow().setFlags(1024, 1024);
        hideMonitorMenu();
    }

    private void quitFullScreen() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Clears the same fullscreen bit (0x400 == 1024) that setFullScreen set, while keeping the
        // other window flags.
        attributes.flags &= ~0x400;
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(512);
    }

    // 根据横竖屏调整画面与控件布局
    private void updateScreenLayout() {
        // Called from initViews and from every configuration change. It reads the real display
        // size, applies the mute state again, and then lays out either the full-screen landscape
        // view or the portrait view.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Clears any touch mode left on the surface view from its previous layout.
        surfaceView.touchMode = -1;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (screenWidth == 1812) {
            screenWidth = 1920;
        }
        // Runs on every orientation change, which also reruns setTalkMode(false) whenever the call
        // is not muted.
        applyMuteState();
        // Any other orientation takes the portrait path.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            talkButton.setLayoutParams(params);
            // Size class passed to the menu: width up to 540 gives 0, 541 to 960 gives 1, and
            // anything wider gives 2; for example, a width of 720 gives 1.
            if (screenWidth <= 960 && screenWidth > 540) {
                monitorMenu.setupLayout(1, false, screenWidth, screenHeight);
            } else if (screenWidth <= 540) {
                monitorMenu.setupLayout(0, false, screenWidth, screenHeight);
            } else {
                monitorMenu.setupLayout(2, false, screenWidth, screenHeight);
            }
            setFullScreen();
            // In landscape the surface buffer and the view both take the full display size, and
            // the surface view is told the same bounds.
            surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            surfaceView.setLayoutParams(layoutParams);
            surfaceView.setFatherSize(screenWidth, screenHeight);
            surfaceView.setFatherBounds(0, screenHeight, 0, screenWidth);
            surfaceView.setScreenSize(screenWidth, screenHeight);
            // Hides every portrait bar and the landscape toolbar; the landscape toolbar only
            // appears later through setLandscapeControlsHidden(false).
            setPortraitControlsVisible(false);
            isLandscape = true;
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            talkButton.setLayoutParams(params);
            if (screenWidth <= 960 && screenWidth > 540) {
                monitorMenu.setupLayout(1, true, screenWidth, screenHeight);
            } else if (screenWidth <= 540) {
                monitorMenu.setupLayout(0, true, screenWidth, screenHeight);
            } else {
                monitorMenu.setupLayout(2, true, screenWidth, screenHeight);
            }
            quitFullScreen();
            // Sets previewOffset and previewWidth first, so setMenuPosition receives the values
            // for this layout.
            setPortraitSurfaceSize();
            setMenuPosition(previewOffset, previewWidth);
            setPortraitControlsVisible(true);
            isLandscape = false;
            // Re-measures the preview 100 ms later, once the new portrait size has taken effect.
            surfaceView.postDelayed(new PreviewSizeUpdateTask(this), 100L);
        }
    }

    private void showMonitorMenu() {
        monitorMenu.setVisibility(View.VISIBLE);
    }

    private void hideMonitorMenu() {
        monitorMenu.setVisibility(View.GONE);
    }

    // 竖屏时按设备类型计算画面尺寸
    private void setPortraitSurfaceSize() {
        // Gravity 17 is Gravity.CENTER, so a surface wider than the screen overhangs both sides
        // equally.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.gravity = 17;
        switch (deviceRole) {
            case 9:
                {
                    hideMonitorMenu();
                    // Type 9 uses a 16:9 picture at full width; for example, a width of 1080 gives
                    // a height of 607.
                    int height = screenWidth * 9 / 16;
                    layoutParams.width = screenWidth;
                    layoutParams.height = height;
                    surfaceView.setLayoutParams(layoutParams);
                    surfaceView.getHolder().setFixedSize(screenWidth, height);
                    break;
                }
            case 11:
            case 18:
            case 21:
                {
                    showMonitorMenu();
                    int height;
                    // Types 11, 18 and 21 pick a height from the width class, set the width to
                    // 16:9 of that height, and then take 10 px off the height. For example, a
                    // width of 720 gives a height of 540, previewWidth 960, a final height of 530
                    // and previewOffset 120.
                    if (screenWidth <= 960 && screenWidth > 540) {
                        height = screenWidth * 12 / 16;
                    } else if (screenWidth <= 540) {
                        height = screenWidth * 13 / 16;
                    } else {
                        height = screenWidth * 11 / 16;
                    }
                    previewWidth = height * 16 / 9;
                    height -= 10;
                    layoutParams.width = previewWidth;
                    layoutParams.height = height;
                    Logger.debug(TAG, "VideoCallCapture getVerticalPixel viewWidth:", previewWidth);
                    Logger.debug(TAG, "VideoCallCapture getVerticalPixel verticalHeight:", height);
                    surfaceView.setLayoutParams(layoutParams);
                    surfaceView.getHolder().setFixedSize(previewWidth, height);
                    // Half of the overhang beyond the screen width; the monitor menu uses it to
                    // line up with the visible part of the video.
                    previewOffset = (previewWidth - screenWidth) / 2;
                    break;
                }
            default:
                {
                    hideMonitorMenu();
                    // All other types use a 4:3 picture at full width; for example, a width of 720
                    // gives a height of 540.
                    int height = screenWidth * 3 / 4;
                    layoutParams.width = screenWidth;
                    layoutParams.height = height;
                    surfaceView.setLayoutParams(layoutParams);
                    surfaceView.getHolder().setFixedSize(screenWidth, height);
                    break;
                }
        }
    }

    private void releaseResources() {
        // Removes the pending tick, call-timeout and MSG_TIMEOUT_C messages so the handler does
        // nothing after the screen is gone.
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_CALL_TIMEOUT);
        handler.removeMessages(MSG_TIMEOUT_C);
        if (callReceiver != null) {
            // Unregisters from both the system and the local broadcaster, matching
            // registerReceivers.
            unregisterReceiver(callReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
            callReceiver = null;
        }
        if (lockReceiver != null) {
            unregisterReceiver(lockReceiver);
            lockReceiver = null;
        }
    }

    /**
     * Closes the call only when a call id has been set, then finishes the activity in either case;
     * onPause and the back key both come here.
     */
    final void hangUp() {
        if (callId != null) {
            DoorBellService.brivaroUser.closeCall(callId);
        }
        finish();
    }

    /**
     * Called from updateScreenLayout, so it runs at start and on each rotation.
     */
    final void applyMuteState() {
        // Muting silences STREAM_MUSIC locally and turns off both playback and recording on the
        // call. Mute requests add up, so a mute is sent only when this screen has not muted the
        // stream already; onDestroy then needs one unmute.
        if (!muteFlag || !streamMuted) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muteFlag);
        }
        // Records the state just applied, so a later mute request is skipped while the stream is
        // still muted and an unmute is always passed on.
        streamMuted = muteFlag;
        if (muteFlag) {
            // Call audio can only be switched once callId is known; before that, muting changes
            // only the local stream and the icons.
            if (callId != null) {
                DoorBellService.brivaroUser.setAudioPlayEnabled(false, callId);
                DoorBellService.brivaroUser.setAudioRecordEnabled(false, callId);
            }
            muteLabel.setCompoundDrawablesWithIntrinsicBounds(null, mutedIcon, null, null);
            muteButton.setBackgroundResource(R.drawable.button_close_the_microphone);
        } else {
            // When unmuting, it restores the volume last set with the volume keys and then returns
            // to listening mode, which turns playback back on and switches on the speaker.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            setTalkMode(false);
            muteLabel.setCompoundDrawablesWithIntrinsicBounds(null, unmutedIcon, null, null);
            muteButton.setBackgroundResource(R.drawable.button_turn_on_the_microphone);
        }
    }

    /**
     * Returns the lock controls in both orientations to their idle look and allows a new unlock
     * attempt.
     */
    final void resetLockView() {
        lockOpening = false;
        AppTool.dismissProgress();
        lockIcon.setBackgroundResource(R.drawable.image_remote_unlock);
        lockText.setText(getString(R.string.remote_unlock));
        landscapeLockButton.setBackgroundResource(R.drawable.image_remote_unlock);
    }

    /**
     * Builds the recording path from the device name, the storage root and the user name. It
     * returns true when the path comes back empty, and otherwise says whether the file already
     * exists.
     */
    private boolean prepareRecordPath() {
        recordFilePath = AppTool.getRecordPath(this, deviceName, StorageUtils.getRootPath(), userName);
        return !FileUtils.isEmpty(recordFilePath) ? FileUtils.exists(recordFilePath) : true;
    }

    void setLockLayoutVisible(boolean visible) {
        if (visible) {
            lockLayout.setVisibility(View.VISIBLE);
            lockIcon.setVisibility(View.VISIBLE);
            lockText.setVisibility(View.VISIBLE);
        } else {
            // Only the container is hidden; the icon and text keep their visibility for the next
            // time the container is shown.
            lockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A new dialog is built on every call and passwordEntered is cleared. An empty title keeps the
     * layout's default message, and the soft keyboard is opened for the password field.
     */
    void showPasswordDialog(String title) {
        passwordEntered = false;
        inputDialog = MessageDialog.create(this);
        View view = inputDialog.setContentLayout(R.layout.dialog_view_open_lock);
        dialogTitle = (TextView) view.findViewById(R.id.tv_open_lock_message);
        messageInput = (EditText) view.findViewById(R.id.et_input_lock_passwd);
        dialogConfirmButton = (Button) view.findViewById(R.id.btn_submit_open_lock);
        dialogConfirmButton.setOnClickListener(new CaptureClickListener(this));
        if (StringUtils.isNotEmpty(title)) {
            dialogTitle.setText(title);
        }
        messageInput.addTextChangedListener(new CaptureTextWatcher(this));
        inputDialog.show();
        AppTool.showSoftInput(messageInput);
    }

    /**
     * The lock controls are switched only when the device has a lock (lockId set): the portrait
     * lock row when upright, and the landscape lock button when sideways.
     */
    private void setPortraitControlsVisible(boolean portrait) {
        if (portrait) {
            titleText.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            landscapeToolbar.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            if (lockId != null) {
                lockLayout.setVisibility(View.VISIBLE);
                landscapeLockButton.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            landscapeToolbar.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.GONE);
            if (lockId != null) {
                lockLayout.setVisibility(View.GONE);
                landscapeLockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works the call as push-to-talk. While talking, playback is off, the microphone sends audio
     * and the speaker is off. When the button is released, recording stops, and playback returns
     * only when the call is not muted.
     */
    void setTalkMode(boolean talking) {
        if (talking) {
            talkingLayout.setVisibility(View.VISIBLE);
            talkButton.setBackgroundResource(R.drawable.button_hold_to_talk);
            talkButton.setText(getString(R.string.release_to_listen));
            if (callId != null) {
                DoorBellService.brivaroUser.setAudioPlayEnabled(false, callId);
                DoorBellService.brivaroUser.setAudioRecordEnabled(true, callId);
            }
            closeSpeaker();
        } else {
            talkingLayout.setVisibility(View.GONE);
            talkButton.setBackgroundResource(R.drawable.button_hold_to_talk);
            talkButton.setText(getString(R.string.press_to_talk));
            if (callId != null) {
                DoorBellService.brivaroUser.setAudioRecordEnabled(false, callId);
                if (!muteFlag) {
                    DoorBellService.brivaroUser.setAudioPlayEnabled(true, callId);
                }
            }
            // The speaker is switched on only when no wired headset is plugged in, so headset
            // listening is left as it is.
            if (!audioManager.isWiredHeadsetOn()) {
                openSpeaker();
            }
        }
    }

    /**
     * Does nothing in portrait. In landscape it shows or hides the control bar and the landscape
     * toolbar together, and controlsShown records the result.
     */
    void setLandscapeControlsHidden(boolean hidden) {
        if (isLandscape) {
            if (hidden) {
                controlLayout.setVisibility(View.GONE);
                landscapeToolbar.setVisibility(View.GONE);
                controlsShown = false;
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                landscapeToolbar.setVisibility(View.VISIBLE);
                controlsShown = true;
            }
        }
    }

    /**
     * Pads a single character with a leading zero: 7 gives "07" and 12 stays "12"; -5 is already
     * two characters and stays "-5".
     */
    public String formatTwoDigits(int value) {
        String s = "" + value;
        return s.length() == 1 ? "0" + s : s;
    }

    public void setMenuPosition(int offset, int width) {
        monitorMenu.setOffset(offset, width);
    }

    /**
     * Fetches the audio service again and reads the stream volume before switching the route.
     * After the speaker is turned on, the same volume is written back so the level does not
     * change.
     */
    public void openSpeaker() {
        try {
            audioManager = (AudioManager) getSystemService("audio");
            speakerVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, speakerVolume, 0);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void closeSpeaker() {
        try {
            // Does nothing when the speaker is already off or the audio service has not been
            // fetched; otherwise it keeps the current volume across the route change, as
            // openSpeaker does.
            if (audioManager != null && audioManager.isSpeakerphoneOn()) {
                speakerVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, speakerVolume, 0);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void startLoadingAnimation() {
        loadingText.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.drawable.video_animation_loading);
        // The animation-list drawable is read back from the view so it can be started.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        loadingAnimation.start();
    }

    public void stopLoadingAnimation() {
        loadingText.setVisibility(View.GONE);
        // Expects the icon to still hold the animation drawable that startLoadingAnimation set,
        // since the result is cast to AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        loadingAnimation.stop();
    }

    void showTimeoutTip() {
        statusText.setVisibility(View.VISIBLE);
    }

    public boolean isUkOrUsLocale() {
        // The country code must match "GB" (United Kingdom) or "US" exactly.
        return getResources().getConfiguration().locale.getCountry().equals("GB")
                || getResources().getConfiguration().locale.getCountry().equals("US");
    }

    /**
     * Opens the DAO, looks up the device by the bound id and the user name, and closes the DAO
     * before returning; the result may be whatever the DAO returns when there is no match.
     */
    public BuddyInfo queryBuddyInfo() {
        buddyInfoDao.open();
        BuddyInfo info = buddyInfoDao.queryBuddyInfo(bindId, userName);
        buddyInfoDao.close();
        return info;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Redoes the surface and control layout for the new orientation before the open dialog is
        // resized.
        updateScreenLayout();
        if (inputDialog != null) {
            int width = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams attributes = inputDialog.getWindow().getAttributes();
            // Makes the dialog 100 px narrower than the new display width.
            attributes.width = width - 100;
            inputDialog.getWindow().setAttributes(attributes);
        }
        if (isLandscape) {
            if (inputDialog != null && inputDialog.isShowing()) {
                // Both orientations do the same thing: the trimmed input is written back with the
                // cursor at its end, so the typed password stays put while the dialog is redrawn.
                String s = messageInput.getText().toString().trim();
                if (s != null) {
                    messageInput.setText(s);
                    messageInput.setSelection(s.length());
                }
            }
        } else if (inputDialog != null && inputDialog.isShowing()) {
            String s = messageInput.getText().toString().trim();
            if (s != null) {
                messageInput.setText(s);
                messageInput.setSelection(s.length());
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityStack.getInstance().addActivity(this);
        // Adds two window flags in one mask before the content view is set.
        getWindow().addFlags(524416);
        setContentView(R.layout.videocall_capture_activity_r26);
        // Orientation 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the screen starts upright.
        setRequestedOrientation(1);
        audioManager = (AudioManager) getSystemService("audio");
        userPrefs = new UserPrefs(this);
        buddyInfoDao = new BuddyInfoDao(this);
        alarmUnreadTagDao = new AlarmUnreadTagDao(this);
        doorBellService.setSilentMode(true);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The mute choice persisted by onDestroy is read before initViews, because laying out the
        // views applies it at once.
        muteFlag = userPrefs.getBoolean(AUTO_MUTE_KEY);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        speakerVolume = originalVolume;
        // Both the speaker volume and the restore volume start at the volume found on entry.
        currentVolume = originalVolume;
        isLandscape = false;
        controlsShown = false;
        videoShown = false;
        Intent intent = getIntent();
        bindId = intent.getStringExtra("bid");
        useOnlyVoice = intent.getBooleanExtra("useOnlyVoice", false);
        previewPath = intent.getStringExtra("onPreviewPath");
        userName = getDoorBellUid();
        mutedIcon = getResources().getDrawable(R.drawable.button_close_the_microphone);
        unmutedIcon = getResources().getDrawable(R.drawable.button_turn_on_the_microphone);
        menuTitles = getResources().getStringArray(R.array.open_lock_error);
        menuValues = getResources().getIntArray(R.array.zigbee_error_code);
        // The device's nick, uid, name and type come from this lookup; the type becomes
        // deviceRole, which setPortraitSurfaceSize uses when initViews lays out the surface.
        BuddyInfo buddyInfo = queryBuddyInfo();
        deviceNick = buddyInfo.getNick();
        deviceUid = buddyInfo.getUid();
        deviceName = buddyInfo.getName();
        deviceRole = buddyInfo.getType();
        stateHelper = new AudioLevelMeter();
        hasRecordPath = prepareRecordPath();
        // A lock is linked to this device only when the service returns an entry; lockId then
        // decides whether the lock controls are shown.
        SmartLockInfo lockInfo = doorBellService.getBuddyInfo(bindId);
        if (lockInfo != null) {
            lockId = lockInfo.getLid();
        }
        initViews();
        pageActive = true;
        callActive = false;
        postStartCall();
        startLoadingAnimation();
        registerReceivers();
        // The handler receives MSG_CALL_TIMEOUT after 25 s unless releaseResources removes it
        // first.
        handler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, CALL_TIMEOUT_MS);
        // When music is playing, it is paused and BaseFragment.isStarted is set to true.
        if (MusicTools.isMusicActive(this)) {
            BaseFragment.isStarted = true;
            MusicTools.pauseMusic();
        }
        new TimerResetThread(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Unmutes and restores the entry volume whatever the call left behind, then turns off the
        // speaker.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        closeSpeaker();
        isActive = false;
        releaseResources();
        // Stores the last mute choice under autoMuteFlag for the next call's onCreate to read.
        userPrefs.putBoolean2(AUTO_MUTE_KEY, muteFlag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            // Key code 4 is KEYCODE_BACK; only the first press hangs up, and repeats that arrive
            // while the key is held are ignored.
            case 4:
                if (event.getRepeatCount() == 0) {
                    hangUp();
                }
                break;
            // Key codes 24 and 25 are the volume keys. While the call is muted, they only show a
            // tip.
            case 24:
                if (muteFlag) {
                    Logger.showToast(this, R.string.volume_muted_tip);
                    break;
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 5);
                // Records the new level so that unmuting in applyMuteState restores it.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            case 25:
                if (muteFlag) {
                    Logger.showToast(this, R.string.volume_muted_tip);
                    break;
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 5);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            default:
                // Other keys go to the superclass; the back and volume keys are always reported as
                // handled, so the system does not act on them as well.
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the service's silent mode as the screen leaves the foreground; the mode was
        // turned on in onCreate.
        doorBellService.setSilentMode(false);
        if (!isFinishing()) {
            // Leaving the foreground ends the call, unless the activity is already finishing, for
            // example after hangUp.
            hangUp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For the GB and US locales the notice text replaces the loading label; for all other
        // locales the notice is hidden.
        if (isUkOrUsLocale()) {
            noticeText.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.GONE);
        }
    }
}
