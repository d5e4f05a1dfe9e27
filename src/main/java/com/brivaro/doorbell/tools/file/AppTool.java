/*
 * Builds the app's storage paths under a "DoorBell" folder in the FileUtils root, and gathers
 * string checks, hashing, keyboard and frame-animation helpers as static methods. An instance
 * holds a Context and state that its methods share. The notify* methods first store a
 * NotificationManager in a field, then build a PendingIntent and pass it to
 * showBuilderNotification or showCompatNotification, which post only when that field is set.
 * showLoadingDialog records the instance in the static lastLoading so that dismissProgress can
 * later close the same dialog. checkAudioPermission creates, uses and releases its own AudioRecord
 * on each call.
 */
package com.brivaro.doorbell.tools.file;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.AlarmManagerNew;
import com.brivaro.doorbell.ui.activity.InComingCallActivity;
import com.brivaro.doorbell.ui.activity.LoginActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.EqcamPrefs;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.doorbell.ui.view.DialogFactory;
import com.brivaro.icvss.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName: AppTool
 * @Description: app tool 
 */
@SuppressWarnings("deprecation")
public class AppTool {

	/**
	 * Tag passed to Logger by the instance methods saveWifiAccount and checkAudioPermission.
	 */
	private final String logTag = "Mytool";
	private boolean active = false;
	private Context context;
	private AudioRecord audioRecord;
	private int recordBufferSize;
	private Dialog loadingDialog;
	/**
	 * Static, so there is only one for the whole process: each playFrameAnimation call replaces
	 * it, and stopFrameAnimation reaches only the latest one.
	 */
	public static AnimationDrawable frameAnimation;
	/**
	 * Stays null until a notify* method runs on this instance; until then both show*Notification
	 * methods return without posting anything.
	 */
	private NotificationManager notificationManager;
	/**
	 * Created lazily by getUserName or clearLogin, whichever runs first, and reused after that.
	 */
	private UserPrefs settings;
	/**
	 * Together with the channel and encoding fields below, this gives 8000 Hz mono 16-bit PCM for
	 * initAudioRecord.
	 */
	private int sampleRate = 8000;
	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	public AppTool(Context context) {
		this.context = context;
	}

	/**
	 * 获取语言环境
	 * @return 
	 */
	public static String getLanguage() {
		// Only exact locale strings match, so "zh_TW" or a bare "zh" falls through to "en_US".
		String language = Locale.getDefault().toString();
		
		if ("zh_CN".equals(language)) {
			language = "zh_CN";
		} else if ("ru_RU".equals(language)) {
			language = "ru_RU";
		} else {
			language = "en_US";
		}
		
		Logger.debug("", " getLanguageEnv language: ", language);
		return language;
	}

	
	/**
	 * app version name
	 * @return 
	 */
	public static String getAppVersion(Context context) {
		// Stays null when the package lookup throws, so callers must handle a null version.
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 获取根目录
	* @return
	 */
	public static String getDoorBellPath(Context context, String userName) {
		// Unlike getDoorBellSubDir, this creates no folder; for example, user "alice" gives root +
		// "DoorBell/alice/".
		return FileUtils.getRootPath() + "DoorBell" + File.separator + userName + File.separator;
	}
	
	/**
	 * notify dir
	 * @return
	 */
	public static String getNotifyPath(Context context, String userName, String bid) {
		// Here bid names the first-level folder, so the result is root +
		// "DoorBell/<bid>/<userName>/Notify/". Only the "DoorBell/<bid>/" part is created on disk.
		return getDoorBellSubDir(context, bid) + userName + File.separator + "Notify" + File.separator;
	}

	/**
	 * capture dir
	* @return
	 */
	public static String buildCapturePath(Context context, String bid, String userName,String subDir) {
		// Only the subDir level is created on disk; the levels added below exist only in the
		// returned string.
		String path =  getDoorBellSubDir(context, subDir);
		
		// With an empty bid, both the bid and "capture" levels are left out. For example, subDir
		// "s", bid "b" and user "u" give root + "DoorBell/s/b/capture/u/".
		if (!StringUtils.isEmpty(bid))
			path = StringUtils.join(new String[]{path,bid,File.separator,"capture",File.separator});
		
		if (!StringUtils.isEmpty(userName))
			path = StringUtils.join(new String[]{path,userName,File.separator});
		return path;
	}
	

	/**
	 * The text between the two markers, without them; a null or absent marker stands for the
	 * text's start or end.
	* @param strTemp
	 * @param strStart
	* @param strend
	 * @return
	 */
	public static String substringBetween(String strTemp, String strStart,String strend) {
		// Null or empty text throws NullPointerException before any search is made.
		int intStart = -1;
		if (StringUtils.isEmpty(strTemp)) {
			throw new NullPointerException(
					"Exception, BrivaroMyTool brivaroSubString StrTemp is Null...");
		}

		int intEnd = strTemp.length();
		// Takes the first occurrence of the start marker; an absent or null marker starts the
		// result at index 0.
		if (null != strStart && strTemp.contains(strStart)) {
			intStart = strTemp.indexOf(strStart) + strStart.length();
		}
		else {
			intStart = 0;
		}

		// The end marker is searched only from intStart on, so one that occurs only before the
		// start marker is ignored and the text runs to its end. Example: "a[b]c" with "[" and "]"
		// gives start 2, end 3, result "b".
		if (null != strend && strTemp.indexOf(strend, intStart) != -1) {
			intEnd = strTemp.indexOf(strend, intStart);
		}
		strTemp = strTemp.substring(intStart, intEnd);
		return strTemp;
	}
	

	/***
	 * Determine whether to include multiple characters string
	 * @param str
	 * @return
	 */
	public static boolean hasMultiByteChars(String str) {
		// A null str throws NullPointerException.
		boolean hasMultiBytes = false;
		try {
			byte[] bytes;
			bytes = str.getBytes("UTF-8");// 使用的UTF-8编码
			// ASCII characters take one UTF-8 byte each, and any other character takes two or
			// more, so any non-ASCII character makes the two lengths differ. For example, "é" is 1
			// char but 2 bytes.
			if (bytes.length != str.length()) {
				hasMultiBytes = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hasMultiBytes;
	}
	
	/**
	 * byte数组转换成16进制字符串
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes){
		// Gives two lowercase hex digits per byte, so n bytes become 2n characters; null bytes
		// throws.
		String uuid = null;
		StringBuffer sb = new StringBuffer(bytes.length*2);
		for (byte b : bytes) {
			// Masking with 0xff maps a negative byte to 128..255 (for example, -1 becomes 255,
			// written "ff"). Values below 16 get a leading zero, so 0x0a becomes "0a" instead of
			// "a".
			if ((b&0xff) < 0x10) {//A byte ranges from -128 to 127
	            sb.append("0");
	        }
	        sb.append(Integer.toHexString(b&0xFF));
		}
		uuid = sb.toString();
		return uuid;
	}

	/**
	 * cancel Notification
	 */
	public static void cancelNotification(int notifyId, Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }
	
	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// With no focused view, there is no window token, and nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * show soft input keyboard
	 * @param editText
	 */
	public static void showKeyboard(final EditText editText) {
        // Waits 100 ms and then shows the keyboard on the Timer's own thread, not the caller's.
        // The timer is cancelled in finally, so its thread ends after this single run even when
        // showing fails.
        final Timer softKeyboardDelayTimer = new Timer();
        softKeyboardDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    new KeyboardShowTask(editText).run();
                } finally {
                    softKeyboardDelayTimer.cancel();
                }
            }
        }, 100L);
    }
	
	/**
	 * looping frame animation built from drawables named baseFileName1..baseFileNameN
	 * @param baseFileName
	 * @param loadingFrame
	 * @param frames
	 * @param context
	 */
	public static void playFrameAnimation(String baseFileName, ImageView loadingFrame,
			      						  int frames, Context context) {
		// Frames are looked up as baseFileName + i for i = 1..frames; a name with no drawable
		// resolves to id 0, and getDrawable then throws.
		frameAnimation = new AnimationDrawable();
		for (int i = 1; i <= frames; i++) {
			int imgId = context.getResources().getIdentifier(baseFileName + i,
											"drawable", context.getPackageName());
			Drawable drawable = context.getResources().getDrawable(imgId);
			// Each frame shows for 100 ms; because setOneShot is false below, the sequence loops
			// until stopFrameAnimation.
			frameAnimation.addFrame(drawable, 100);
		}
		frameAnimation.setOneShot(false);
		loadingFrame.setBackgroundDrawable(frameAnimation);
		frameAnimation.start();
	}
	
	/**
	 * stop fram animation
	 */
	public static void stopFrameAnimation() {
		if (null != frameAnimation && frameAnimation.isRunning()) {
			frameAnimation.stop();
		}
	}
	
	/**
	 * 验证邮箱
	 */
	public static boolean isValidEmail(String email) {
        // A null email throws, an empty one returns false, and everything else is lowercased
        // before checking.
        boolean isValid = false;

        // Initialize
        Pattern pattern;
        Matcher matcher;

        String expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        pattern = Pattern.compile(expression);

        if (!email.equals("")) {
            String lowCaseEm = email.toLowerCase();
            
            if (lowCaseEm.endsWith(".con") || lowCaseEm.endsWith(".cm")
                    || lowCaseEm.endsWith("@gmial.com") || lowCaseEm.endsWith("@gamil.com")
                    || lowCaseEm.endsWith("@gmai.com")
                    ) {
                return false;
            }
            matcher = pattern.matcher(lowCaseEm);

            isValid = matcher.matches();
        }

        return isValid;
    }
	
	/***
	 * Get doorbell SubDir
	 * @param context
	 * @return
	 */
	public static String getDoorBellSubDir(Context context, String subPath){
		
		// Creates every missing level on each call, so a returned path can be written to straight
		// away.
		String dir = FileUtils.getRootPath() + "DoorBell" + File.separator + subPath + File.separator;
		//create all need dir
		FileUtils.createDirs(dir);
		return dir;
	}

	/***
	 * get update apk dir
	 * @param context
	 * @return
	 */
	public static String getUpdateApkDir(Context context){
		
		String dir = FileUtils.getRootPath() + "DoorBell" + File.separator + "updateApkFile" + File.separator;
		if (!FileUtils.isFileExists(dir)) {
			FileUtils.createDirs(dir);
		}
		return dir;
	}
	
	/**
	 * device image path
	 * @param context
	 * @param bid
	 * @param userName
	 * @return
	 */
	public static String getDeviceImageDir(Context context, String bid, String userName) {
		// Only "DoorBell/<userName>/" is created on disk; the "<bid>/deviceImage/" levels are not.
		String dirPath = getDoorBellSubDir(context, userName) + bid
						 + File.separator + "deviceImage" + File.separator;
		return dirPath;
	}

	/**
	 * file path inside a doorbell sub dir
	 */
	public static String getDoorBellFilePath(Context context, String subPath, String fileName) {
		return getDoorBellSubDir(context, subPath) + fileName;
	}
	
	/**
	 * 检测用户名是否合法
	 */
	public static boolean isValidUsername(String username) {
	    // Requires 6 to 20 letters, digits or underscores, and rejects strings made only of
	    // underscores or only of digits. So "123456" fails and "user_1" passes; a null username
	    // throws.
	    String regex = "^(?!_+$)^(?!\\d+$)[a-zA-Z0-9_]{6,20}$";
	    Pattern p = Pattern.compile(regex);
	    Matcher m = p.matcher(username);
	    if (!m.matches()) {
	        System.out.println("malformed username " + username);
	    } else {
	        return true;
	    }

	    return false;
	}

	
	/**
	 * MD5 加密
	 */
	public static String md5(String content){
		
		String uuid = null;
	    MessageDigest digester = null;
	    byte[] bytes;
	    
	    try {
			// The text is turned into bytes with the platform default charset, so non-ASCII input
			// can hash differently across platforms.
			digester = MessageDigest.getInstance("MD5");
			//content 是传入密码
			digester.update(content.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		bytes = digester.digest();
		// An MD5 digest is 16 bytes, so the result is always 32 lowercase hex characters.
		uuid = bytesToHex(bytes);
		
		return uuid;
	}
	

	/**
	 * 检测程序是否在前台运行
	 */
	public static boolean isAppInForeground(Context context) {
		// Only a process whose name equals the package name (the app's main process) is checked,
		// and it must report IMPORTANCE_FOREGROUND.
		ActivityManager am = (ActivityManager) context.getApplicationContext().
				getSystemService(Context.ACTIVITY_SERVICE);
		
		String packageName = context.getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		
		if (appProcesses == null) {
			Logger.debug("", "test isAppOnForeground appProcesses == null ");
			return false;
		}

		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName))  {
				if(appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Logger.debug("", "test  processName.equals(packageName) ");
					return true;
		        }
		     }
		}

		return false;
	 }


	/**
	 * 初始化AudioRecord
	 */
	private void initAudioRecord() {
		// Each call creates a new AudioRecord that holds the microphone until it is released;
		// checkAudioPermission releases it.
		recordBufferSize = AudioRecord.getMinBufferSize(sampleRate,
											channelConfig, audioFormat);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
						sampleRate, channelConfig, audioFormat, recordBufferSize);
	}

	/**
	 * loading
	 */
	public Dialog showLoadingDialog(int layoutId) {
		// A dialog is created only when none is open on this instance. Later calls return the open
		// dialog unchanged and ignore their layoutId.
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.createDialog(context);
			// The id is passed to setText, so it is a string resource; -1 keeps the dialog's own
			// text.
			if (layoutId != -1) {
				TextView tipTextView = (TextView) loadingDialog.findViewById(R.id.text_dialog);
				tipTextView.setText(layoutId);
			}
			loadingDialog.show();
			// Lets the static dismissProgress close this dialog without holding a reference to
			// this instance.
			lastLoading = this;
		}
		return loadingDialog;
	}


	/**
	 * getWifiSsid
	 */
	public String getWifiSsid(WifiManager wifiManager) {
		String wifiSsid = null;
		// Returns null when there is no connection info; otherwise it removes every double quote,
		// so "\"Home\"" becomes Home.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			wifiSsid = wifiInfo.getSSID();
			if (wifiSsid != null && wifiSsid.indexOf("\"") != -1) {
				wifiSsid = wifiSsid.replaceAll("\"", "");
			}
		}
		return wifiSsid;
	}

	/**
	 * logout: cancel notifications, stop the service connection and open the login screen
	 * @param activity
	 * @param mBinder
	 */
	public void logout(Activity activity,
						  DoorBellService mBinder) {
		// cannel all notify alarm info
		NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		mBinder.stopConnServer();
		mBinder.logout();
		JPushInterface.setAliasAndTags(activity, "", null, null);
		JPushInterface.stopPush(activity);
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(loginIntent);
		activity.finish();
	}

	/**
	 * Notification
	 * @param icon
	 * @param largeIcon
	 * @param ticker
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showBuilderNotification(Context context, int icon, int largeIcon,
										long when, String ticker, int notifyId,
										PendingIntent notifyIntent) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setTicker(ticker).setSmallIcon(icon)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(ticker).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon)).setWhen(when);

		// DEFAULT_ALL turns on the default sound, vibration and lights. With auto-cancel, a tap
		// both opens notifyIntent and removes the notification.
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);
		builder.setContentIntent(notifyIntent);
		if (notificationManager != null) {
			notificationManager.notify(notifyId, builder.getNotification());
		}
	}

	/**
	 * notifyLaunch
	 * @param bid
	 * @param ticker
	 */
	public void notifyLaunch(Context context, int notifyId,
							 String bid, String ticker, Class<?> cls) {
		// The manager is stored in the field before posting, because show*Notification reads it
		// from there.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.putExtra("bid", bid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// notifyId is also the request code, and with FLAG_UPDATE_CURRENT, a later call using the
		// same id replaces the extras of the earlier pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Below Honeycomb neither branch runs, so nothing is posted; from Jelly Bean on, the
		// support-library builder is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

			showBuilderNotification(context, R.drawable.statusbar,
					R.drawable.statusbar_large, System.currentTimeMillis(),
					ticker, notifyId, contentIntent);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			showCompatNotification(context, R.drawable.statusbar,
					R.drawable.statusbar_large, System.currentTimeMillis(),
					ticker, notifyId, contentIntent);
		}
	}

	/**
	 * notifyAlarmTab1
	 */
	public void notifyAlarmTab1(Context context, int notifyId, String bid,
				String userName, String ticker) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Opens AlarmManagerNew at tab position 1; notifyAlarmTab0 and notifyAlarmTab2 differ only
		// in the tab value and argument order.
		Intent bean = new Intent(context, AlarmManagerNew.class);
		bean.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bean.putExtra("bid", bid);
		bean.putExtra("userName", userName);
		bean.putExtra("alarmManagerTabPosition", 1);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notifyId, bean, PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			showBuilderNotification(context, R.drawable.statusbar,
					R.drawable.statusbar_large, System.currentTimeMillis(),
					ticker, notifyId, contentIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			showCompatNotification(context, R.drawable.statusbar,
					R.drawable.statusbar_large, System.currentTimeMillis(),
					ticker, notifyId, contentIntent);
		}
	}

	/**
	 * notifyIncomingCall
	 * @param ticker
	 * @param bid
	 */
	public void notifyIncomingCall(Context context, int notifyId,
					String ticker, String bid, boolean flag) {

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, InComingCallActivity.class);
		intent.putExtra("bid", bid);
		intent.putExtra("inComingFlagNotify", flag);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The hang-up flag is always true here; only inComingFlagNotify comes from the caller.
		intent.putExtra("inComingFlagHangupCall", true);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context,
							notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

			showBuilderNotification(context, R.drawable.statusbar,
					R.drawable.statusbar_large, System.currentTimeMillis(),
					ticker, notifyId, contentIntent);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			showCompatNotification(context, R.drawable.statusbar,
					R.drawable.statusbar_large, System.currentTimeMillis(),
					ticker, notifyId, contentIntent);
		}
	}

	/**
	 * notifyAlarmTab0
	 */
	public void notifyAlarmTab0(Context context, String ticker, int notifyId,
				String bid, String userName) {
		// Same flow as notifyAlarmTab1, but with tab position 0 and ticker as the second argument.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, AlarmManagerNew.class);
		intent.putExtra("bid", bid);
		intent.putExtra("userName", userName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("alarmManagerTabPosition", 0);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

			showBuilderNotification(context, R.drawable.statusbar,
					R.drawable.statusbar_large, System.currentTimeMillis(),
					ticker, notifyId, contentIntent);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			showCompatNotification(context, R.drawable.statusbar,
					R.drawable.statusbar_large, System.currentTimeMillis(),
					ticker, notifyId, contentIntent);
		}
	}

    /**
	 * showCompatNotification
	 * @param icon
	 * @param largeIcon
	 * @param ticker
	 */
	public void showCompatNotification(Context context, int icon,
				int largeIcon, long when, String ticker, int notifyId,
				PendingIntent notifyIntent) {
		// Posts only when notificationManager was set earlier by a notify* method.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setTicker(ticker).setSmallIcon(icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(ticker)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 
						largeIcon)).setWhen(when);

		builder.setDefaults(Notification.DEFAULT_ALL);

		builder.setAutoCancel(true);
		builder.setContentIntent(notifyIntent);
		if (notificationManager != null) {

			notificationManager.notify(notifyId, builder.getNotification());
		}
	}

	/**
	 * notifyAlarmTab2
	 */
	public void notifyAlarmTab2(Context context, int notifyId, String bid,
			String userName, String ticker) {
		
		// Same flow as notifyAlarmTab1, but with tab position 2.
		notificationManager = (NotificationManager) context.getSystemService(
										Context.NOTIFICATION_SERVICE);
		Intent bean = new Intent(context, AlarmManagerNew.class);
		bean.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bean.putExtra("bid", bid);
		bean.putExtra("userName", userName);
		bean.putExtra("alarmManagerTabPosition", 2);
		PendingIntent contentIntent = PendingIntent.getActivity(
							context, notifyId, bean,
							PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			showBuilderNotification(context, R.drawable.statusbar,
									R.drawable.statusbar_large,
									System.currentTimeMillis(), ticker,
									notifyId, contentIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			showCompatNotification(context, R.drawable.statusbar,
									R.drawable.statusbar_large,
									System.currentTimeMillis(), ticker,
									notifyId, contentIntent);
		}
	}

	
	/**
	 * save wifiAccount to mSettings
	 * @return
	 */
	public boolean saveWifiAccount(WifiManager wifiManager) {
		// Returns false without saving when there is no SSID or when the SSID is the named test
		// hotspot.
		boolean isWifiAvailable = false;
		String currentWifiSSID = getWifiSsid(wifiManager);
		
		if (currentWifiSSID == null) {
			isWifiAvailable = false;			       
		} else if (!currentWifiSSID.equals("Brivaro_Hotspot_R20_Test")) {
			// The SSID is read again from this instance's own Context WifiManager, not from the
			// one passed in.
			WifiManager wifiManage = (WifiManager) context.
							getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManage.getConnectionInfo();
			String tempWifiAccount = wifiInfo.getSSID();

			char startChar = tempWifiAccount.charAt(0);
			char endChar = tempWifiAccount.charAt(tempWifiAccount.length() - 1);

			// Strips only one surrounding pair of quotes, so "\"Home\"" is stored as Home.
			if (startChar == '"' && endChar == '"') {

				tempWifiAccount = tempWifiAccount.substring(1,
						tempWifiAccount.length() - 1);
			}
			Logger.info(logTag, " addDeviceIntent wifiAccount------>",
					tempWifiAccount);
			EqcamPrefs eqcamSettings = new EqcamPrefs(context);
			eqcamSettings.putString("wifiAccount", tempWifiAccount);
			isWifiAvailable = true;
		}
		
		return isWifiAvailable;
	}

	/**
	 * check audioRecord permission by trying to read from the microphone
	 */
	public boolean checkAudioPermission(){
		
		boolean hasPermission = false;
		
		// A fresh recorder is built for each check and released in the finally block below.
		initAudioRecord();
		
		try{
			
			audioRecord.startRecording();
			byte[] bytes = new byte[recordBufferSize];
			int read = audioRecord.read(bytes, 0, bytes.length);
			Logger.error(logTag, " --- audioRecordPermissionCheck read: --- ", read);
			// Success means the read returned neither ERROR_INVALID_OPERATION nor 0 bytes; any
			// exception during start or read counts as no permission.
			if (AudioRecord.ERROR_INVALID_OPERATION != read && (0 != read)) {
				hasPermission = true;
			} else {
				hasPermission = false;
			}
			
		} catch(Exception ex) {
			Logger.error(logTag, " ----audioRecordPermissionCheck Exception: ");
			hasPermission = false;
		}
		
		// stop() throws IllegalStateException if recording never started, so it has its own try;
		// release and nulling in finally always run.
		try{
			audioRecord.stop();
		}catch (IllegalStateException ex) {
			Logger.error(logTag, " ----audioRecordPermissionCheck IllegalStateException: ");
		} finally {
			audioRecord.release();
			audioRecord = null;
		}
		return hasPermission;
	}
	
	/**
	 * Reads from this instance's stored Context; returns whatever UserPrefs holds under
	 * "userName".
	 */
	public String getUserName(){
		
		if (settings == null) {
			settings = new UserPrefs(context);
		}
		
		return settings.getString("userName");
	
	}

	/**
	 * Uses the Context passed in only when settings has not been created yet. It turns off
	 * auto-login, clears the stored name, and clears the push alias before stopping push.
	 */
	public void clearLogin(Context context){

		if (settings == null) {
			settings = new UserPrefs(context);
		}
		
		settings.putBoolean("automaticLogon", false);
		settings.putString("userName", null);
		JPushInterface.setAliasAndTags(context, "", null, null);
		JPushInterface.stopPush(context);
	}
	
	/**
	 * dismiss
	 */
	public void dismissLoadingDialog() {
		// Safe to call repeatedly: after the first call the field is null and later calls do
		// nothing.
		if (loadingDialog != null) {

			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	


	/**
	 * Points to the last instance that opened a loading dialog; it is not cleared on dismiss, but
	 * dismissing twice does nothing.
	 */
	private static AppTool lastLoading;

	public void cancel() { dismissLoadingDialog(); }
	public static void dismissProgress() { if (lastLoading != null) lastLoading.dismissLoadingDialog(); }
	public static String getPath(Context context, String userName, String fileName) { return getDoorBellFilePath(context, userName, fileName); }
	public static boolean isValidAccount(String username) { return isValidUsername(username); }
	public static boolean isEmail(String email) { return isValidEmail(email); }
	public static boolean hasIllegalChars(String str) { return hasMultiByteChars(str); }
	/**
	 * Returns true when the password has any non-ASCII character.
	 */
	public static boolean isInvalidPassword(String str) { return hasMultiByteChars(str); }
	public static String digest(String content) { return md5(content); }
	public static String encryptPassword(String content) { return md5(content); }
	public static void hideSoftInput(Activity activity) { hideKeyboard(activity); }
	/**
	 * Only hides the keyboard; no navigation happens here.
	 */
	public static void goBack(Activity activity) { hideKeyboard(activity); }
	public static void showSoftInput(EditText editText) { showKeyboard(editText); }
	/**
	 * The capture path uses today's date ("yyyy-MM-dd") as the sub folder and name as the bid
	 * level, giving root + "DoorBell/<today>/<name>/capture/<userName>/". All levels are then
	 * created.
	 */
	public static String getRecordPath(Context context, String name, String rootPath, String userName) {
		String path = buildCapturePath(context, name, DateUtil.getToday(), userName);
		FileUtils.createDirs(path);
		return path;
	}
}
