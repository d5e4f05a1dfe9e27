/*
 * Helpers for the device list and menu screens. They pick device card icons, battery and status
 * views from BuddyInfo and DeviceDetails, gray out offline devices, toggle menu and alarm
 * controls, pad layouts for a navigation bar, and wrap clipboard, locale and launcher calls.
 * Database lookups go through the two DAO fields, so setDeviceDetailsService and
 * setDeviceListService must run before getDeviceDetailsData and getFirstDevice. The charging
 * animation lives in one field shared by initRotateAnimation, updateDeviceCard and
 * stopRotateAnimation. Several methods use the constructor's Context, and getScreenWidth needs
 * that Context to be an Activity.
 */
package com.brivaro.doorbell.tools;

import org.apache.commons.lang3.StringUtils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LockInfoDao;
import com.brivaro.doorbell.ui.fragment.DeviceViewHolder;
import com.brivaro.icvss.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

public class AddDeviceTools {
	private final String tag = "AddDevTools";
	/**
	 * Used for resources, system services and activity starts; getScreenWidth casts it to
	 * Activity.
	 */
	private Context context;

	/**
	 * Stays null until setDeviceDetailsService runs; getDeviceDetailsData opens and closes it
	 * around each query.
	 */
	private DeviceDetailsDao detailsService;
	/**
	 * Stays null until setDeviceListService runs; getFirstDevice depends on it.
	 */
	private LockInfoDao deviceListService;

	/**
	 * Created by initRotateAnimation for a charging card; while it is null, stopRotateAnimation
	 * does nothing.
	 */
	private Animation rotateAnimation;

	public AddDeviceTools(Context context) {
		this.context = context;
	}

	// compare versions: 1 if version1 > version2, -1 if smaller, 0 if equal
	public static int compareVersion(String verison1, String version2) {
		// Parts split on dots are compared as integers from the left until one differs. When all
		// shared parts match, any nonzero trailing part decides. So "1.0.0" equals "1", and "1.2"
		// is below "1.10" because 2 - 10 = -8 gives -1. Equal strings return 0 before any parsing,
		// and a non-numeric part makes Integer.parseInt throw NumberFormatException.
		if (verison1.equals(version2)) {
			return 0;
		}
		String[] version1Array = verison1.split("\\.");
		String[] version2Array = version2.split("\\.");
		int index = 0;
		// compare the common parts first
		int minLen = Math.min(version1Array.length, version2Array.length);
		int diff = 0;

		// The assignment inside the condition keeps the last difference, so after the loop diff is
		// nonzero only if a shared part differed.
		while (index < minLen
				&& (diff = Integer.parseInt(version1Array[index])
						- Integer.parseInt(version2Array[index])) == 0) {
			index++;
		}
		if (diff == 0) {
			// the rest of version1 is more than zero = version1 > version2
			for (int i = index; i < version1Array.length; i++) {
				if (Integer.parseInt(version1Array[i]) > 0) {
					return 1;
				}
			}

			// the rest of version2 is more than zero = version1 < version2
			for (int i = index; i < version2Array.length; i++) {
				if (Integer.parseInt(version2Array[i]) > 0) {
					return -1;
				}
			}
			return 0;
		} else {
			return diff > 0 ? 1 : -1;
		}
	}

	// get the menuState from sharedPreferences
	public int accessLeftMenuState(Context
	context, int state, String command) {
		SharedPreferences preStroage = context.getSharedPreferences(
				"leftMenuState", Activity.MODE_PRIVATE);
		SharedPreferences.Editor preStroageEdit = preStroage.edit();
		// "set" stores the state and returns this -1, as does an unknown command;
		// setMenuItemsEnabled sends -1 to its default case. "get" returns the stored value, or 0
		// when none was saved. The command is matched with == against the literals.
		int leftMenuState = -1;
		if (command == "set") {
			preStroageEdit.putInt("leftMenuState", state);
			preStroageEdit.commit();
		} else if (command == "get") {
			if (preStroage != null) {
				leftMenuState = preStroage.getInt("leftMenuState", 0);
			}
		}

		return leftMenuState;
	}

	// gray the device files
	public Bitmap toGrayBitmap(int deviceResId) {
		// The resource must decode to a bitmap. The copy is drawn through a saturation-0 color
		// matrix, which drops the color but keeps brightness.
		Bitmap rawBitmap = BitmapFactory.decodeResource(context.getResources(),
				deviceResId);
		// ARGB_8888 keeps the source's transparency in the gray copy.
		Bitmap grayBitmap = Bitmap.createBitmap(rawBitmap.getWidth(),
				rawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(grayBitmap);
		Paint p = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter gcf = new ColorMatrixColorFilter(cm);
		p.setColorFilter(gcf);
		c.drawBitmap(rawBitmap, 0, 0, p);

		return grayBitmap;
	}

	/**
	 * @param bid
	 *            : current device macAddress
	 * @param userName
	 *            : current user name
	 * @Description: query the device details by bid and userName
	 */
	public DeviceDetails getDeviceDetailsData(String bid, String userName) {
		// This block only prints a stack trace, so setDeviceDetailsService has to run before this
		// method for the open call below to have a DAO.
		if (detailsService == null) {
			try {
				throw new Exception(" " + tag
						+ " getDeviceDetailsData detailsService is Null...");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The DAO is opened and closed around the single lookup.
		detailsService.open();
		DeviceDetails deviceDetails;
		deviceDetails = detailsService.findByBidAndUser(bid, userName);
		detailsService.close();
		return deviceDetails;
	}

	/*
	 * get the EMUI version
	 */
	public String getEMUIBuildVersion() {
		String emuiBuildVersion = null;
		try {
			// SystemProperties is reached by reflection. The result is null when reflection throws
			// or when StringUtils.isNotEmpty rejects the value.
			Class<?> classz = Class.forName("android.os.SystemProperties");
			Method method = classz.getDeclaredMethod("get", String.class);
			// SystemProperties.get is static, so the Class passed as receiver is ignored by
			// invoke.
			String emuiVersion = (String) method.invoke(classz,
					"ro.build.version.emui");

			if (StringUtils.isNotEmpty(emuiVersion)) {
				Logger.i(tag,
						"AddDevToolsLogs, getEMUIBuildVersion buildVersion: ",
						emuiVersion);
				emuiBuildVersion = emuiVersion;
			} else {
				Logger.e(tag,
						"AddDevToolsLogs, getEMUIBuildVersion buildVersion == null!!! ");
			}
		} catch (Exception e) {
			Logger.e(tag,
					"AddDevToolsLogs, getEMUIBuildVersion Exception Error!!! ");
			emuiBuildVersion = null;
		}

		return emuiBuildVersion;
	}

	public void setMenuItemsEnabled(int leftMenuState, ImageView ivDot,
			View tvLocale, View tvLanguage, View tvPrivacyPolicy,
			View tvCountryCode, View rlWeChat, View tvLeftVersion,
			View lastMenuItem) {
		// State 0 shows the dot and makes the menu rows unclickable. State 1 hides the dot and
		// makes them clickable. Any other value, such as -1 from accessLeftMenuState, only hides
		// the dot and leaves clickability as it was.
		switch (leftMenuState) {
		case 0:
			ivDot.setVisibility(View.VISIBLE);

			tvLocale.setClickable(false);
			tvLanguage.setClickable(false);
			tvPrivacyPolicy.setClickable(false);
			tvCountryCode.setClickable(false);
			rlWeChat.setClickable(false);
			tvLeftVersion.setEnabled(false);
			lastMenuItem.setClickable(false);

			break;
		case 1:
			// dot show will be gone
			ivDot.setVisibility(View.GONE);

			tvLocale.setClickable(true);
			tvLanguage.setClickable(true);
			tvPrivacyPolicy.setClickable(true);
			tvCountryCode.setClickable(true);
			rlWeChat.setClickable(true);
			tvLeftVersion.setEnabled(true);
			lastMenuItem.setClickable(true);
			break;

		default:
			ivDot.setVisibility(View.GONE);
			break;
		}
	}

	public void adjustForNavigationBar(Activity context, View view) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		// The framework dimen gives the navigation bar height in pixels.
		int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
		int statusBarHeight = 0;

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics point = new DisplayMetrics();

		try {
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, point);
			// Real metrics include the area taken by system bars and the default display height
			// does not, so the difference is the hidden height, e.g. 1920 - 1812 = 108 px. The
			// value stays 0 if reflection fails.
			statusBarHeight = point.heightPixels
					- windowManager.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			e.printStackTrace();

		}

		// add the height of the navigation bar or status bar
		if (navigationBarHeight > 0) {
			// Top padding is half the navigation bar height, e.g. 144 px gives 72. Bottom padding
			// is the height difference measured above.
			view.setPadding(0, navigationBarHeight / 2, 0, statusBarHeight);

		}
		// These flags let the window extend under the system bars, which is what the padding above
		// compensates for.
		context.getWindow().addFlags(
				(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN));
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public void setDeviceIcon(BuddyInfo buddyInfo, ImageView ivDeviceLargeIcon) {
		int typeId;
		// Several type values share one icon, and any type not listed falls to ic_devices_r22.
		switch (buddyInfo.getType()) {
		case 3: {
			typeId = R.drawable.ic_devices_r20;
			break;
		}
		case 7:
		case 8:
		case 10:
		case 13:
		case 15:
		case 16:
		case 17: {
			typeId = R.drawable.ic_devices_r21;
			break;
		}
		case 9: {
			typeId = R.drawable.ic_devices_c01;
			break;
		}
		case 11:
		case 18:
		case 21: {
			typeId = R.drawable.ic_devices_r26;
			break;
		}
		default:
			typeId = R.drawable.ic_devices_r22;
			break;
		}

		// offline devices get a gray icon
		if (!isDeviceOnline(buddyInfo)) {
			BitmapDrawable btmDrawable = new BitmapDrawable(context.getResources(), toGrayBitmap(typeId));
			ivDeviceLargeIcon.setBackgroundDrawable(btmDrawable);
		} else {
			ivDeviceLargeIcon.setBackgroundResource(typeId);
		}
	}

	public void setPirStatusText(BuddyInfo buddyInfo,
			DeviceDetails deviceDetails, TextView tvDevicePIRStatus) {
		int type;
		int alarm;
		int sensorStatusId;
		String pirTextTemp;

		// Missing buddyInfo counts as type 5 and missing details as alarm 0, so both fall to the
		// default branch and show R.string.no.
		type = null != buddyInfo ? buddyInfo.getType()
				: 5;
		alarm = null != deviceDetails ? deviceDetails.getAlarm() : 0;

		pirTextTemp = context.getString(R.string.devicepirstatus);

		// Types 8 and 15 show door_open whatever the alarm value; other types show yes only when
		// alarm is exactly 1.
		switch (type) {
		case 8:
		case 15:
			// door open
			sensorStatusId = R.string.door_open;
			break;
		default:
			if (alarm == 1) {
				sensorStatusId = R.string.yes;
			} else {
				sensorStatusId = R.string.no;
			}
			break;
		}

		Logger.i(tag, "111setDevicePIRStatus pirTextTemp: ", pirTextTemp);
		// Every "$" in the devicepirstatus template is replaced by the chosen word.
		pirTextTemp = pirTextTemp.replace("$",
				context.getString(sensorStatusId));
		Logger.i(tag, "222setDevicePIRStatus pirTextTemp: ", pirTextTemp);

		tvDevicePIRStatus.setText(pirTextTemp);
	}

	/*
	 * Update the device card to show the current device's state
	 */
	public void updateDeviceCard(BuddyInfo buddyInfo,
			DeviceDetails deviceDetails, DeviceViewHolder holder) {
		// 4 differs from BATTERY_STATUS_CHARGING, so a card with no details takes the non-charging
		// path with level "0".
		int batteryStatus = 4;
		int batteryIconLevel;
		String batteryLevel = "0";
		String statusString;

		if (deviceDetails != null) {
			batteryStatus = deviceDetails.getBatteryStatus();
			batteryLevel = deviceDetails.getBatteryLevel();
		}

		if (isDeviceOnline(buddyInfo)) {
			if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
				// Each charging update builds a new animation, which replaces the previous field
				// value.
				initRotateAnimation();

				holder.lockIcon.setVisibility(View.VISIBLE);
				holder.lockIcon.setBackgroundResource(R.drawable.powericon1);
				holder.progressBar.setVisibility(View.GONE);
				holder.callButton.setVisibility(View.VISIBLE);
				holder.callButton.startAnimation(rotateAnimation);
				holder.timeText.setVisibility(View.GONE);
				holder.actionLayout.setVisibility(View.VISIBLE);

			} else {
				stopRotateAnimation(holder);

				// batteryLevel must be a decimal integer string. Buckets are 20 wide: 45 maps to
				// battery40, 100 maps to battery100, and values above 100 give resource id 0.
				int batteryLevelInt = Integer.parseInt(batteryLevel);
				if (batteryLevelInt < 20)
					batteryIconLevel = R.drawable.battery00;
				else if (batteryLevelInt < 40)
					batteryIconLevel = R.drawable.battery20;
				else if (batteryLevelInt < 60)
					batteryIconLevel = R.drawable.battery40;
				else if (batteryLevelInt < 80)
					batteryIconLevel = R.drawable.battery60;
				else if (batteryLevelInt < 100)
					batteryIconLevel = R.drawable.battery80;
				else if (batteryLevelInt == 100)
					batteryIconLevel = R.drawable.battery100;
				else
					batteryIconLevel = 0;

				holder.lockIcon.setBackgroundResource(batteryIconLevel);
				holder.progressBar.setVisibility(View.VISIBLE);

				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.timeText.setVisibility(View.GONE);
			}
		} else {
			// An offline card hides the action row and progress bar and shows the time text.
			stopRotateAnimation(holder);

			holder.actionLayout.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
		}

		String batteryLevelTemp = batteryLevel;
		// This runs for online and offline cards alike and parses the level again. The status text
		// puts the raw level string, e.g. "45", in place of "$" in devicepowerstatus.
		holder.progressBar.setProgress(new Integer(batteryLevelTemp));
		statusString = context.getString(R.string.devicepowerstatus).replace(
				"$", batteryLevelTemp);
		holder.statusText.setText(statusString);
	}

	public void setDeviceStatusIcon(BuddyInfo buddyInfo, SmartLockInfo oneDevInfo,
			ImageView ivdorbstatu) {
		int innerType;
		innerType = buddyInfo.getType();
		// Only types 6, 10 and 22 show the icon. It shows open when a lock info was passed (see
		// getFirstDevice) and open_denied when it is null.
		switch (innerType) {
		case 6:
		case 10:
		case 22:
			if (oneDevInfo != null) {
				ivdorbstatu.setBackgroundResource(R.drawable.open);
			} else {
				ivdorbstatu.setBackgroundResource(R.drawable.open_denied);
			}
			ivdorbstatu.setVisibility(View.VISIBLE);
			break;
		default:
			ivdorbstatu.setVisibility(View.GONE);
			break;
		}
	}

	public void setDeviceBackground(DoorBellService iclvssService,
			BuddyInfo buddyInfo, ImageView bell_bkg) {
		boolean isMuteNotification;

		if (null != buddyInfo) {
			// Falls back to the service singleton when none is passed; a null buddyInfo leaves the
			// background unchanged.
			DoorBellService appService = (null != iclvssService) ? iclvssService
					: DoorBellService.getServiceInstance();

			// isNotifyEnabled gives the device's mute flag.
			isMuteNotification = appService.isNotifyEnabled(buddyInfo.getBid());

			// Sets the bg according to pushEnable state.
			bell_bkg.setBackgroundResource(isMuteNotification ? R.drawable.bell_bkg_close
					: R.drawable.bell_bkg_open);
		}
	}

	/**
	 * @param deviceDetailsService
	 *            : the service of deviceDetails
	 * @Description: set deviceDetailsService, creating a new one when null
	 */
	public void setDeviceDetailsService(DeviceDetailsDao deviceDetailsService) {
		// A null argument builds a fresh DAO from the stored context, so after this call the field
		// is never null.
		this.detailsService = deviceDetailsService == null ? new DeviceDetailsDao(
				context) : deviceDetailsService;
	}

	/**
	 * @param deviceListService
	 *            : the service of the lock infos
	 * @Description: set deviceListService, creating a new one when null
	 */
	public void setDeviceListService(LockInfoDao deviceListService) {
		// As with the details DAO, a null argument builds a fresh LockInfoDao from the stored
		// context.
		this.deviceListService = deviceListService == null ? new LockInfoDao(
				context) : deviceListService;
	}

	/**
	 * @param holder
	 *            : the device card
	 * @Description: stopRotateAnimation
	 */
	public void stopRotateAnimation(DeviceViewHolder holder) {
		// If initRotateAnimation never ran, the button keeps its visibility; otherwise its
		// animation is cleared and it is hidden.
		if (null != rotateAnimation) {
			holder.callButton.clearAnimation();
			holder.callButton.setVisibility(View.GONE);
		}
	}

	// copy the content to clipboard
	public void copyToClipboard(String content) {
		ClipboardManager cmb;
		cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Leading and trailing whitespace is removed before the text is copied.
		cmb.setText(content.trim());
	}

	public boolean isChinaLocale(Context context) {
		Locale def = context.getResources().getConfiguration().locale;
		String country = def.getCountry();
		// Only the country codes TW and CN count; the language part of the locale is ignored.
		if(country.trim().equals("TW") || country.trim().equals("CN")){
			return true;
		}
		return false;

	}

	public boolean isDeviceOnline(BuddyInfo buddyInfo) {
		// Online means a buddy status of exactly 1; a null buddyInfo is offline.
		return null != buddyInfo ? (buddyInfo.getBuddyStatus() == 1 ? true
				: false) : false;
	}

	public boolean isNotificationMuted(DeviceDetails deviceDetails) {
		boolean isMuteNotification;

		if (null == deviceDetails) {
			isMuteNotification = false;
			Logger.e(tag, " isMuteNotification deviceDetails == null... ");
		} else {
			// Only a mute flag of exactly 1 counts as muted; null details count as not muted and
			// log an error.
			isMuteNotification = (deviceDetails.getMuteNotifications() == 1) ? true
					: false;
		}

		return isMuteNotification;
	}

	/**
	 * @param bid
	 *            : current device macAddress
	 * @Description: query the lock infos of the device and return the first one
	 */
	public SmartLockInfo getFirstDevice(String bid) {
		SmartLockInfo singleDev = null;
		// Needs setDeviceListService first. The DAO is closed once the list is fetched, and an
		// empty result gives null.
		deviceListService.open();
		ArrayList<SmartLockInfo> deviceList = deviceListService
				.queryByDevId(bid);
		deviceListService.close();

		singleDev = !deviceList.isEmpty() ? deviceList.get(0) : null;
		return singleDev;
	}

	public void initRotateAnimation() {
		// The animation makes one full turn about the view's center every 2000 ms at constant
		// speed and repeats without end. fillAfter keeps the final transformation once it stops.
		rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(2000);
	}

	/*
	 * dynamically add the navigation bar height padding
	 */
	public void applyVirtualBarPadding(Activity context, View view) {
		// get the virtual height
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		int virBarHeight = resources.getDimensionPixelSize(resourceId);
		Logger.i(tag, "AddDevToolsLogs, getVirtualBarHeigh height: ",
				virBarHeight);

		// Padding is considered only when the framework reports a positive bar height.
		if (virBarHeight > 0) {
			// virtual bar padding is needed
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics point = new DisplayMetrics();

			try {
				Class<?> c = Class.forName("android.view.Display");
				Method method = c.getMethod("getRealMetrics",
						DisplayMetrics.class);
				method.invoke(display, point);
				// This is the same real-minus-usable height as in adjustForNavigationBar, used
				// here as bottom padding.
				int statusHeight = point.heightPixels
						- windowManager.getDefaultDisplay().getHeight();

				// get current EMUI
				String emui = getEMUIBuildVersion();
				// EMUI is maybe null
				if (null != emui) {
					// The second "_"-separated part is compared with "3.0": a part of 3.1 compares
					// as 1 and gets padding, while 3.0 compares as 0 and gets none. A value with
					// no "_" makes part[1] throw, which the catch below absorbs, so no padding is
					// set.
					String part[] = emui.split("_");
					// EMUI_3.0 or EMUI_3.1
					if (AddDeviceTools.compareVersion(part[1], "3.0") > 0) {
						Logger.i(tag,
								"AddDevToolsLogs, getVirtualBarHeigh EMUI > 3.0...");
						view.setPadding(0, 0, 0, statusHeight);
					}

				} else {
					// dynamically add the virtual bar padding
					view.setPadding(0, 0, 0, statusHeight);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * get the screen width
	 */
	public int getScreenWidth(){
		// getMetrics excludes system-bar area. The constructor context must be an Activity or the
		// cast fails.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager()
				.getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		return width;
	}

	/**
	 * @desrcription :open WeChat launchUI class
	 */
	public void openWeChatLauncher() {

		ComponentName cn;
		try {
			// The fixed component named here is started as a new task, since the context need not
			// be an Activity. Any exception, such as the component being absent, shows the string
			// resource below instead.
			cn = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cn);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.showMessage(context, context.getString(R.string.no_wechat));
		}
	}


	/**
	 * Alias for setDeviceDetailsService, with the same null handling.
	 */
	public void setDetailsService(DeviceDetailsDao deviceDetailsService) { setDeviceDetailsService(deviceDetailsService); }
	/**
	 * Alias that applies the virtual bar padding, including its version check.
	 */
	public void setupLayout(Activity context, View view) { applyVirtualBarPadding(context, view); }

	// Alarm off (status 0): the overlay covers the settings and the rows, slider and save button are disabled.
	public void updateAlarmViews(int status, ImageView overlay, View senseTime, View sensitivity, View volume,
			View pirMode, View ringtone, View seekBar, View saveButton) {
		// Any nonzero status counts as on: the overlay hides and all seven views become enabled
		// and clickable.
		boolean on = status != 0;
		overlay.setVisibility(on ? View.GONE : View.VISIBLE);
		for (View v : new View[] { senseTime, sensitivity, volume, pirMode, ringtone, seekBar, saveButton }) {
			v.setEnabled(on);
			v.setClickable(on);
		}
	}
}
