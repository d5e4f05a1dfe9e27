/*
 * Shows and edits the settings of one doorbell device, chosen by the "bid" intent extra. onCreate
 * registers a broadcast receiver, looks up the views, and loads the device's BuddyInfo record and
 * then its DeviceDetails row from local DAOs. It binds them to the views and builds the weekday
 * checklist from the stored CSV. Row clicks do one of three things: write a local setting straight
 * to DeviceDetailsDao, open another activity, or send a command through
 * DoorBellService.brivaroUser after createDialog and a timeout call. Actions that need
 * confirmation first set pendingAction and show a two-button dialog, and the dialog callback then
 * acts on that value.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.file.ToastUtil;
import com.brivaro.doorbell.tools.log.UploadLogManager;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.AlarmUnreadTagDao;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.adapter.CheckableListAdapter;
import com.brivaro.doorbell.ui.adapter.CheckableViewHolder;
import com.brivaro.doorbell.ui.view.AlertDialogBuilder;
import com.brivaro.icvss.util.Logger;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also listens for item clicks on the weekday checklist. View clicks and dialog-button clicks
 * arrive through the BaseFragment overrides below.
 */
public class DoorBellDetailsActivity extends BaseFragment implements
		AdapterView.OnItemClickListener {
	RelativeLayout contentLayout3;
	private RelativeLayout tempLayout;
	private LinearLayout rootContainer;
	private LinearLayout nameLayout;
	private LinearLayout wifiLayout;
	private LinearLayout switchLayout;
	private LinearLayout timeRangeLayout;
	private LinearLayout startTimeLayout;
	private LinearLayout endTimeLayout;
	private LinearLayout alarmListLayout;
	private LinearLayout deleteLayout;
	private LinearLayout alternateLayout;
	private LinearLayout sensorLayout;
	private LinearLayout motionDetectLayout;
	private LinearLayout addRemoteLayout;
	private LinearLayout notifyLayout;
	private LinearLayout alarmSettingLayout;
	private LinearLayout deviceAlarmLayout;
	private LinearLayout add433Layout;
	private ListView alarmListView;
	private Button unbindButton;
	private Button resetButton;
	private TextView weekdaysText;
	TextView startTimeText;
	private TextView endTimeText;
	private TextView alarmSettingText;
	TextView statusText;
	TextView secondaryStatusText;
	private TextView primaryHintText;
	private TextView secondaryHintText;
	TextView nameText;
	private TextView modelText;
	private TextView firmwareText;
	private TextView deviceIdText;
	ImageView headerImage;
	private ImageView statusIcon;
	private ImageView deviceTypeIcon;
	ImageView clearNameButton;
	private View dividerView;
	private View dividerView2;
	private CheckBox autoOpenCheckBox;
	CheckBox motionCheckBox;
	CheckBox notifyCheckBox;
	EditText nameEdit;
	private DoorBellDetailsReceiver actionReceiver;
	private CheckableListAdapter weekdayAdapter;
	private AddDeviceTools themeHelper;
	DeviceDetailsDao deviceDetailService;
	BuddyInfoDao deviceDao;
	AlarmUnreadTagDao deviceBindService;
	private DeviceDetails deviceDetail;
	boolean[] checkedStates = { false, false, false, false, false, false, false, false,
			false, false, false, false };
	BuddyInfo deviceInfo;
	String newName;
	String userName;
	String deviceBid;
	private String deviceUid;
	private String deviceName;
	private int deviceType;
	private int onlineState;
	private String selectedWeekdays;
	String startTime;
	private String endTime;
	private String weekdaysCsv;
	/**
	 * Copy of deviceInfo.getFup() taken in initData. The temp row click uses it: 0 and 3 only show
	 * a toast, and any other value leads to the confirmation dialog.
	 */
	int tempState;
	
	/**
	 * These four fields are parsed from the stored "H:mm" mute times in bindAlarmSettings. They
	 * seed both time pickers and are passed to showTimeRange.
	 */
	int startHour;
	int startMinute;
	int endHour;
	int endMinute;

	private ArrayList weekdayItems;
	private String[] alarmOptions;
	private String[] weekdayValues;
	private String[] weekdayNames;
	/**
	 * Set just before a confirmation dialog opens and read by onClick(DialogInterface, int): 0
	 * delete, 1 upgrade, 2 upload log, 3 reset, 6 save weekdays.
	 */
	int pendingAction;
	/**
	 * Index into alarmOptions, first from getDoorbellRing and then from the alarm-setting screen's
	 * result.
	 */
	private int selectedAlarmIndex;
	/**
	 * Assigned themeHelper.getScreenWidth() in initData.
	 */
	int colorIndex;
	private final String logTag = "DoorBellDetailsActivity";

	/**
	 * Request codes for startActivityForResult; onActivityResult checks them as the literals 1001
	 * and 2.
	 */
	private final int requestWifiConfig = 1001;
	private final int requestAlarmSetting = 2;
	/**
	 * Same limit as the literal 10 checked in submitDeviceName.
	 */
	private final int maxNameLength = 10;

	private final int optionOff = 0;
	private final int optionOn = 1;
	private final int optionLow = 2;
	private final int optionMedium = 3;
	private final int optionHigh = 4;
	private final int optionAuto = 5;
	/**
	 * Sent as the devAlarmSetttingValuesFlag extra when the alarm-setting screen is opened.
	 */
	private final int optionCustom = 6;

	private final int modeDefault = 0;
	private final int modeAlternate = 1;
	/**
	 * Message code 1 is the 15-second reset timeout queued in the dialog callback; codes 0 and 1
	 * are removed in onDestroy.
	 */
	Handler uiHandler = new DetailsMessageHandler(this);

	/**
	 * Compares both times as minutes since midnight. Example: start 22:00 is 1320 and end 06:30 is
	 * 390, so start > end and the end_time_error text is prefixed to "06:30". Equal times get the
	 * no_set_time prefix instead. Only endTimeText is written here.
	 */
	final void showTimeRange(int startHour, int startMinute, int endHour,
			int endMinute) {
		String startMarker = null;
		StringBuffer buf = new StringBuffer();
		int startTotal = startHour * 60 + startMinute;
		int endTotal = endHour * 60 + endMinute;
		if (startTotal > endTotal) {
			startMarker = getString(R.string.end_time_error);
		}
		if (startTotal == endTotal) {
			startMarker = getString(R.string.no_set_time);
		}
		if (startMarker != null) {
			buf.append(startMarker);
		}
		// Pads to two digits, so hour 6 becomes "06" and minute 5 becomes "05".
		if (endHour < 10) {
			buf.append("0");
		}
		buf.append(endHour);
		buf.append(":");
		if (endMinute < 10) {
			buf.append("0");
		}
		buf.append(endMinute);
		endTimeText.setText(buf.toString());
	}

	/**
	 * The first switch shows or hides rows by device type. The second hides the alarm-setting row
	 * when the firmware is older than a per-type threshold. Types 8 and 15 go through both
	 * switches.
	 */
	private void applyLayoutForType(int deviceType, DeviceDetails deviceDetail) {
		
		switch (deviceType) {
			case 3:
				statusIcon.setVisibility(View.VISIBLE);
				// Only type 3 gets a click listener on the Wi-Fi row; findViews does not set one
				// for it.
				wifiLayout.setOnClickListener(this);
				alarmSettingLayout.setVisibility(View.GONE);
				resetButton.setVisibility(View.GONE);
				switchLayout.setVisibility(View.GONE);
				break;
			case 15:
			case 8:
				motionDetectLayout.setVisibility(View.GONE);
				dividerView2.setVisibility(View.GONE);
				deviceAlarmLayout.setVisibility(View.GONE);
				break;
			case 9:

				alarmSettingLayout.setVisibility(View.GONE);
				deviceAlarmLayout.setVisibility(View.GONE);
				motionDetectLayout.setVisibility(View.GONE);
				dividerView2.setVisibility(View.GONE);

				addRemoteLayout.setVisibility(View.VISIBLE);
				notifyLayout.setVisibility(View.VISIBLE);
			default:
				break;
		}

		// getSwVersion must be all digits; any other text throws NumberFormatException out of
		// onCreate. Example: a type 5 device at 1031 loses the alarm-setting row, while one at
		// 1032 keeps it.
		int firmVersionNum = Integer.parseInt(deviceDetail.getSwVersion());
		switch (deviceType) {
			case 5:
				if (firmVersionNum < 1032) {
					alarmSettingLayout.setVisibility(View.GONE);
				}
				break;
			case 8:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				if (firmVersionNum < 1018) {
					alarmSettingLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * The offline and sensor views need only BuddyInfo, so they are bound first. Everything after
	 * the detail lookup needs the DeviceDetails row, and without one those views keep their layout
	 * defaults.
	 */
	private void bindDeviceInfo(BuddyInfo deviceInfo) {
		if (deviceInfo == null) {
			Logger.error("", " DoorBellDetails setViewData info == null !! ");
			return;
		}

		nameText.setText(deviceName);
		deviceIdText.setText(deviceInfo.getName());
		disableClicksWhenOffline(deviceInfo);
		updateSensorViews(deviceInfo);

		// Stored in the deviceDetail field, which bindAlarmOption reads and the device-alarm click
		// reloads.
		deviceDetail = loadDeviceDetail(deviceInfo.getBid(),
				deviceInfo.getUserName());
		if (deviceDetail == null) {
			Logger.error("", " DoorBellDetails deviceDetails info == null !! ");
			return;
		}
		applyLayoutForType(deviceType, deviceDetail);
		updateStatusViews(deviceInfo, deviceDetail);
		bindAlarmSettings(deviceDetail);
		bindMotionSwitch(deviceDetail);
		bindAlarmOption(deviceDetail);

		bindDeviceHeader(deviceDetail);

		bindNotifyCheck(deviceDetail);

	}

	/**
	 * Fup 0 shows statusText. Fup 2 and 3 hide statusText and show their message in
	 * secondaryStatusText. The local tempState shadows the field of the same name.
	 */
	private void updateStatusViews(BuddyInfo deviceInfo,
			DeviceDetails deviceDetail) {
		int statusTextRes = R.string.io_timeout;
		int tempState = deviceInfo.getFup();
		if (tempState == 0) {
			statusTextRes = R.string.normal_temperature;
			statusText.setVisibility(View.VISIBLE);
			secondaryStatusText.setVisibility(View.GONE);
			statusText.setText(R.string.normal_temperature);
		} else if (tempState == 2) {
			statusTextRes = R.string.io_timeout;
			statusText.setVisibility(View.GONE);
			secondaryStatusText.setVisibility(View.VISIBLE);
			secondaryStatusText.setText(R.string.io_timeout);
		} else if (tempState == 3) {
			statusTextRes = R.string.temperature_too_high_cool_down;
			statusText.setVisibility(View.GONE);
			secondaryStatusText.setVisibility(View.VISIBLE);
			secondaryStatusText
					.setText(R.string.temperature_too_high_cool_down);
		}
		// Runs for every state. For values other than 0, 2 and 3 the default io_timeout text is
		// set, and visibility stays as the layout left it.
		statusText.setText(statusTextRes);
		String firmwareLabel = getString(R.string.label_firmware_version);
		firmwareText.setText(firmwareLabel + " "
				+ formatVersion(deviceDetail.getSwVersion()));
	}

	// Turns a packed version number such as 1032 into "1.0.32"
	private String formatVersion(String versionText) {
		int versionValue = Integer.valueOf(versionText);
		int majorVersion = versionValue / 1000;
		// Minor is only the hundreds digit, so 12345 gives 12, 3 and 45, that is "12.3.45".
		int minorVersion = (versionValue % 1000) / 100;
		int patchVersion = versionValue % 100;
		StringBuilder builder = new StringBuilder();
		builder.append(majorVersion).append(".").append(minorVersion)
				.append(".");
		// Pads the patch to two digits: 1005 becomes "1.0.05". Integer.valueOf throws on
		// non-numeric text.
		if (patchVersion < 10) {
			builder.append(0);
		}
		builder.append(patchVersion);
		return builder.toString();
	}

	/**
	 * Buddy status 0 is the offline state, the same value that triggers the device_offline toasts.
	 * This runs after findViews has attached the listeners, because setOnClickListener would make
	 * a view clickable again.
	 */
	private void disableClicksWhenOffline(BuddyInfo deviceInfo) {
		if (deviceInfo.getBuddyStatus() == 0) {
			nameLayout.setClickable(false);
			wifiLayout.setClickable(false);
			deviceAlarmLayout.setClickable(false);
			switchLayout.setClickable(false);
			motionDetectLayout.setClickable(false);
			alarmSettingLayout.setClickable(false);

			deleteLayout.setClickable(false);
			tempLayout.setClickable(false);
			resetButton.setClickable(false);
			contentLayout3.getViewTreeObserver().addOnGlobalLayoutListener(
					new DoorBellDetailsLayoutListener(this));
		}
	}

	/**
	 * Only sends the request and returns nothing. submitDeviceName wraps this call in createDialog
	 * and startShortTimeout.
	 */
	private void renameDevice(String bid, String name) {
		DoorBellService.brivaroUser.setNick(bid, name);
	}

	/**
	 * Fup 1 wins over offline when choosing the two hint texts. Every path ends with the sensor
	 * layout shown and the alternate layout hidden.
	 */
	private void updateSensorViews(BuddyInfo deviceInfo) {
		if (deviceInfo.getBuddyStatus() == 0
				|| deviceInfo.getFup() == 1) {
			int primaryHintRes = R.string.no_detection_device;
			int secondaryHintRes = R.string.no_sensors;
			if (deviceInfo.getFup() == 1) {
				primaryHintRes = R.string.add_device_tag;
				secondaryHintRes = R.string.add_sensor_label;
			}
			primaryHintText.setText(primaryHintRes);
			secondaryHintText.setText(secondaryHintRes);
			sensorLayout.setVisibility(View.VISIBLE);
			alternateLayout.setVisibility(View.GONE);
			return;
		}
		sensorLayout.setVisibility(View.VISIBLE);
		alternateLayout.setVisibility(View.GONE);
	}

	/**
	 * Mute value 1 checks the box and shows the time range; otherwise visibility is left as the
	 * layout set it. The times must contain a colon with numbers on both sides: "22:30" gives 22
	 * and 30, a string without a colon throws ArrayIndexOutOfBoundsException, and non-numeric text
	 * throws NumberFormatException.
	 */
	private void bindAlarmSettings(DeviceDetails deviceDetail) {

		boolean isEnabled = deviceDetail.getMuteNotifications() == 1;
		autoOpenCheckBox.setChecked(isEnabled);
		if (isEnabled) {
			timeRangeLayout.setVisibility(View.VISIBLE);
		}

		startTime = deviceDetail.getMuteSettingStartTime();
		String[] startTimeParts = startTime.split(":");
		startHour = Integer.parseInt(startTimeParts[0]);
		startMinute = Integer.parseInt(startTimeParts[1]);
		endTime = deviceDetail.getMuteSettingEndTime();
		String[] endTimeParts = endTime.split(":");
		endHour = Integer.parseInt(endTimeParts[0]);
		endMinute = Integer.parseInt(endTimeParts[1]);
		// Kept for refreshWeekdays, which onCreate calls right after bindDeviceInfo.
		weekdaysCsv = deviceDetail.getMuteSettingWeek();
	}

	/**
	 * Must run after setContentLayout and before initData and bindDeviceInfo, which use these
	 * fields. The listeners here send each row to onClick(View).
	 */
	private void findViews() {
		rootContainer = (LinearLayout) findViewById(R.id.root_container);
		contentLayout3 = (RelativeLayout) findViewById(R.id.content_layout3);
		headerImage = (ImageView) findViewById(R.id.header_image);
		deviceTypeIcon = (ImageView) findViewById(R.id.device_type_image);
		nameLayout = (LinearLayout) findViewById(R.id.device_name_txt_layout);
		nameLayout.setOnClickListener(this);
		wifiLayout = (LinearLayout) findViewById(R.id.wifi_param_layout);
		notifyLayout = (LinearLayout) findViewById(R.id.notify_layout);
		notifyLayout.setOnClickListener(this);
		addRemoteLayout = (LinearLayout) findViewById(R.id.other_device_layout);
		addRemoteLayout.setOnClickListener(this);
		statusIcon = (ImageView) findViewById(R.id.imageView_connection_status);
		primaryHintText = (TextView) findViewById(R.id.device_hint_txt1);
		statusText = (TextView) findViewById(R.id.connection_status_txt);
		secondaryHintText = (TextView) findViewById(R.id.device_hint_txt2);
		sensorLayout = (LinearLayout) findViewById(R.id.sensors_layout);
		alternateLayout = (LinearLayout) findViewById(R.id.detection_device_layout);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_device_layout);
		deleteLayout.setOnClickListener(this);
		add433Layout = (LinearLayout) findViewById(R.id.add_433_layout);
		add433Layout.setOnClickListener(this);
		switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
		switchLayout.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.device_name_txt);
		modelText = (TextView) findViewById(R.id.device_model_txt);
		firmwareText = (TextView) findViewById(R.id.firmware_version_txt);
		deviceIdText = (TextView) findViewById(R.id.device_id_txt);
		dividerView = findViewById(R.id.divide_line_view);
		dividerView2 = findViewById(R.id.divide_line_view2);
		deviceAlarmLayout = (LinearLayout) findViewById(R.id.device_alarm_layout);
		deviceAlarmLayout.setOnClickListener(this);
		autoOpenCheckBox = (CheckBox) findViewById(R.id.auto_open_checkbox);
		motionDetectLayout = (LinearLayout) findViewById(R.id.motion_detect_switch_layout);
		motionDetectLayout.setOnClickListener(this);


		motionCheckBox = (CheckBox) findViewById(R.id.motion_detect_checkbox);
		secondaryStatusText = (TextView) findViewById(R.id.connection_status_txt2);

		notifyCheckBox = (CheckBox) findViewById(R.id.notify_checkbox);
		tempLayout = (RelativeLayout) findViewById(R.id.temp_layout);
		tempLayout.setOnClickListener(this);
		unbindButton = (Button) findViewById(R.id.unbind_device_button);
		unbindButton.setOnClickListener(this);
		resetButton = (Button) findViewById(R.id.reset_device_button);
		resetButton.setOnClickListener(this);

		alarmSettingLayout = (LinearLayout) findViewById(R.id.alarm_setting_layout);
		alarmSettingLayout.setOnClickListener(this);
		alarmSettingText = (TextView) findViewById(R.id.alarm_setting_txt);
		timeRangeLayout = (LinearLayout) findViewById(R.id.time_range_layout);
		alarmListLayout = (LinearLayout) findViewById(R.id.alarm_list_layout);
		alarmListLayout.setOnClickListener(this);
		weekdaysText = (TextView) findViewById(R.id.week_days_txt);
		startTimeLayout = (LinearLayout) findViewById(R.id.start_time_layout);
		startTimeLayout.setOnClickListener(this);
		startTimeText = (TextView) findViewById(R.id.start_time_txt);
		endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
		endTimeLayout.setOnClickListener(this);
		endTimeText = (TextView) findViewById(R.id.end_time_txt);

	}

	private void bindMotionSwitch(DeviceDetails deviceDetail) {

		// Only the value 1 counts as on.
		if (deviceDetail.getDbLight() == 1) {
			motionCheckBox.setChecked(true);
		} else {
			motionCheckBox.setChecked(false);
		}

	}

	/**
	 * weekdayNames and weekdayValues are parallel arrays that refreshWeekdays matches by index. If
	 * no record matches the bid and user, deviceInfo stays null, the device fields keep their
	 * defaults, and onClick(View) ignores every row.
	 */
	private void initData() {
		themeHelper = new AddDeviceTools(this);
		colorIndex = themeHelper.getScreenWidth();
		weekdayNames = getResources()
				.getStringArray(R.array.week_days_entries);
		weekdayValues = getResources().getStringArray(
				R.array.week_days_entry_values);
		alarmOptions = getResources().getStringArray(R.array.alarm_setting_txt);
		weekdayItems = new ArrayList();
		deviceDao = new BuddyInfoDao(this);
		deviceDetailService = new DeviceDetailsDao(this);
		deviceBindService = new AlarmUnreadTagDao(this);
		Intent intent = getIntent();
		String bid = intent.getStringExtra("bid");
		// A first value used for the lookup; it is replaced by the record's own user name when a
		// record is found.
		userName = getDoorBellUid();
		deviceDao.open();
		deviceInfo = deviceDao.findByBidAndUserName(bid, userName);
		deviceDao.close();
		if (deviceInfo != null) {
			deviceBid = deviceInfo.getBid();
			deviceUid = deviceInfo.getUid();
			deviceType = deviceInfo.getType();
			onlineState = deviceInfo.getBuddyStatus();
			tempState = deviceInfo.getFup();
			deviceName = deviceInfo.getNick();
			userName = deviceInfo.getUserName();
		}

		// Wraps the same weekdayItems list that refreshWeekdays clears and refills in place, so
		// the adapter sees the rebuilt items without being recreated.
		weekdayAdapter = new CheckableListAdapter(this, weekdayItems);
	}

	/**
	 * Reads the deviceDetail field, which bindDeviceInfo has set to the object it passes here. A
	 * ring value outside 0 to alarmOptions.length - 1 throws ArrayIndexOutOfBoundsException.
	 */
	private void bindAlarmOption(DeviceDetails deviceDetails) {
		selectedAlarmIndex = deviceDetail.getDoorbellRing();
		String optionText = alarmOptions[selectedAlarmIndex];
		alarmSettingText.setText(optionText);
	}

	/**
	 * Receivers registered this way run on the main thread, so none can fire while onCreate is
	 * still binding views. onDestroy unregisters it.
	 */
	private void registerActionReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("reNameBuddy");
		intentFilter.addAction("delBuddy");
		intentFilter.addAction("setAlarmStatus");
		intentFilter.addAction("setDevlight");
		intentFilter.addAction("upload_log_done");
		intentFilter.addAction("upgrade_result");
		intentFilter.addAction("restart_device_result");
		actionReceiver = new DoorBellDetailsReceiver(this);
		registerReceiver(actionReceiver, intentFilter);
	}

	/**
	 * Drops queued messages with codes 0 and 1, such as the 15-second reset timeout, so the
	 * handler does not act after onDestroy.
	 */
	private void removePendingMessages() {
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(1);
	}

	/**
	 * With an empty or null CSV only the weekday list is rebuilt, with no day checked. The texts,
	 * including the start and end times, are not updated.
	 */
	private void refreshWeekdays() {
		if (!StringUtils.isEmpty(weekdaysCsv)) {
			String[] dayParts = weekdaysCsv.split(",");
			StringBuffer selectedLabel = new StringBuffer();
			for (int i = 0; i < dayParts.length; i++) {
				// Each CSV token is an index into weekdayNames: "0,2" gives names[0] and names[2]
				// joined by a comma. A token that is not a number, or is out of range, throws.
				int dayIndex = Integer.parseInt(dayParts[i]);
				selectedLabel.append(weekdayNames[dayIndex]);
				if (i < dayParts.length - 1) {
					selectedLabel.append(",");
				}
			}
			selectedWeekdays = selectedLabel.toString();
			HashMap weekdayItemMap;
			weekdayItems.clear();
			for (int i = 0; i < weekdayNames.length; i++) {
				boolean isSelected = false;
				for (int j = 0; j < dayParts.length; j++) {
					// A day is checked when one of its tokens equals weekdayValues[i] as text, so
					// the value array must use the same numbering as the CSV.
					if (dayParts[j].equals(weekdayValues[i])) {
						isSelected = true;
						break;
					}
				}
				weekdayItemMap = new HashMap();
				// The flag is stored as the string "true" or "false", and onItemClick and the save
				// step compare against that string.
				weekdayItemMap.put("flag", String.valueOf(isSelected));
				weekdayItemMap.put("text", weekdayNames[i]);
				weekdayItems.add(weekdayItemMap);
			}
			weekdaysText.setText(selectedWeekdays);
			startTimeText.setText(startTime);
			showTimeRange(startHour, startMinute, endHour, endMinute);
		} else {
			weekdayItems.clear();
			for (int i = 0; i < weekdayNames.length; i++) {
				HashMap emptyItemMap = new HashMap();
				emptyItemMap.put("flag", String.valueOf(false));
				emptyItemMap.put("text", weekdayNames[i]);
				weekdayItems.add(emptyItemMap);
			}
		}

	}

	/**
	 * Opens the DAO for one query and closes it again. Returns null when no row matches.
	 */
	public DeviceDetails loadDeviceDetail(String bid, String userName) {

		deviceDetailService.open();
		DeviceDetails details = deviceDetailService.findByBidAndUser(bid,
				userName);
		deviceDetailService.close();

		return details;

	}

	/**
	 * Wi-Fi levels 1 to 4 pick the second to fifth icon; 0 and every other value keep the first. A
	 * non-numeric level throws NumberFormatException.
	 */
	public void bindDeviceHeader(DeviceDetails deviceDetails) {
		int headerIconRes = R.drawable.blankets_001;
		String wifiLevelText = deviceDetails.getWifiLevel();
		int wifiLevel = Integer.parseInt(wifiLevelText);
		if (wifiLevel == 1) {
			headerIconRes = R.drawable.blankets_002;
		} else if (wifiLevel == 2) {
			headerIconRes = R.drawable.blankets_003;
		} else if (wifiLevel == 3) {
			headerIconRes = R.drawable.blankets_004;
		} else if (wifiLevel == 4) {
			headerIconRes = R.drawable.blankets_005;
		}
		deviceTypeIcon.setBackgroundResource(headerIconRes);
		// The Wi-Fi configuration screen's result later replaces this text in onActivityResult.
		modelText.setText(deviceDetails.getWifiConfig());
	}

	@Override
	public void initNavbar() {
		super.initNavbar();
		getNavTitle().setText(getString(R.string.device_detail));
		// Sends the back area to onClick(View), where the super call handles it before the
		// deviceInfo check.
		getNavLeftLayout().setOnClickListener(this);

	}

	public void bindNotifyCheck(DeviceDetails deviceDetails) {
		if (deviceDetails == null) {
			return;
		}

		// Only the value 1 counts as on.
		if (deviceDetails.getAlarm() == 1) {
			notifyCheckBox.setChecked(true);
		} else {
			notifyCheckBox.setChecked(false);
		}
	}

	/**
	 * The checks run in order: network, empty after trim, more than 10 characters, forbidden
	 * punctuation, then a nick already used by this user. Each failure shows a message and stops.
	 * Example: "Front Door" is 10 characters and passes the length check, while "Front Door1" is
	 * rejected.
	 */
	public void submitDeviceName() {
		if (!NetworkUtils.isAnyNetworkConnected(this)) {

			ToastUtil.show(this, getString(R.string.network_not_connect));
			return;
		}
		newName = nameEdit.getText().toString().trim();
		int nameLength = newName.length();
		if (nameLength <= 0) {
			ToastUtil.show(this, getString(R.string.please_input_name));
			return;
		}
		String nameLimitMsg;
		if (nameLength > 10) {
			nameLimitMsg = getString(R.string.device_name_limit);
			ToastUtil.show(this, nameLimitMsg);
			return;
		}
		// One character class of ASCII and full-width punctuation; a single match anywhere, a
		// comma included, rejects the name.
		String illegalChars = "[`~!@#$%^&*+=|\':;\'\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，,、？]";
		Pattern illegalPattern = Pattern.compile(illegalChars);
		Matcher illegalMatcher = illegalPattern.matcher(newName);
		if (illegalMatcher.find()) {
			ToastUtil.show(this,
					getString(R.string.device_name_limit_common_char));
			return;
		}
		deviceDao.open();
		boolean exists = deviceDao
				.existsByNickAndUserName(userName, newName);
		deviceDao.close();
		if (exists) {
			Logger.showToast(this, R.string.BuddyAddWifiConfigActivity_rename_same_name);
			return;
		}
		// The rename request is sent only after every check has passed.
		createDialog(-1);
		renameDevice(deviceBid, newName);
		startShortTimeout();
	}

	/**
	 * resultCode is not checked. When a screen returns without an Intent, data is null, and the
	 * empty catch blocks absorb the exception and leave the views as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String config;
		if (requestCode == 1001) {
			try {
				Bundle extras = data.getExtras();
				config = extras.getString("resultWifiConfig");
				if (config != null) {
					modelText.setText(config);
				}
			} catch (Exception defaultSettingValue) {

			}
		} else if (requestCode == 2) {
			try {
				// -1 means the extra was missing, so nothing changes. A value outside alarmOptions
				// throws inside the try, and the catch absorbs it. Only the index and its label
				// are updated here, not the DAO.
				int settingValue = data.getIntExtra("devAlarmSetttingValues", -1);
				if (settingValue >= 0) {
					selectedAlarmIndex = settingValue;
					String selectedOption = alarmOptions[selectedAlarmIndex];
					alarmSettingText.setText(selectedOption);
				}
			} catch (Exception defaultSettingValue) {

			}
		}
	}

	/**
	 * which 0 runs the action chosen by pendingAction. 1 only falls through to the dismiss. Any
	 * other value returns and leaves the dialog open.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		switch (which) {
		case 0:
			switch (pendingAction) {
				case 0:
					DoorBellService.brivaroUser.deleteDevice(deviceBid);
					createDialog(-1);
					startShortTimeout();
					break;
				case 1:
					DoorBellService.brivaroUser.upgradeDevice(deviceUid);
					int tipRes = R.string.change_temp_tip;
					createDialog(tipRes);
					startShortTimeout();
					break;
				case 2:
					DoorBellService.brivaroUser.uploadLog(deviceUid);

					UploadLogManager.getInstance().setActivity(
							this);
					UploadLogManager.getInstance().startUpload();
					Logger.showToast(this, R.string.upload_log_tip);
					break;
				case 3:
					DoorBellService.brivaroUser.resetDevice(deviceUid);
					// The progress dialog cannot be cancelled. Message 1 is queued for 15 seconds,
					// and any earlier one is removed first so only one is pending.
					createDialog(R.string.resetting_device).setCancelable(false);
					timeoutPending = true;
					uiHandler.removeMessages(1);
					uiHandler.sendEmptyMessageDelayed(1, 15000L);
					break;
				case 4:
					finish();
					break;
				case 6:
					// Builds the indices of the checked rows. A comma follows each one except the
					// last position, so rows 1 and 3 of seven give "1,3,". String.split drops that
					// trailing empty token, so refreshWeekdays reads two days.
					StringBuffer selectedDays = new StringBuffer();
					for (int i = 0; i < weekdayItems.size(); i++) {
						HashMap dayMap = (HashMap) weekdayItems.get(i);
						String flag = (String) dayMap.get("flag");
						if (flag.equals(String.valueOf(true))) {
							selectedDays.append(String.valueOf(i));
							if (i < weekdayItems.size() - 1) {
								selectedDays.append(",");
							}
						}
					}
					Logger.info("DoorBellDetailsActivity", selectedDays.toString());
					if (!selectedDays.toString().equals("") && selectedDays.toString() != null) {
						deviceDetailService.open();
						deviceDetailService.updateMuteWeek(userName, selectedDays.toString(), deviceBid);
						deviceDetailService.close();
						weekdaysCsv = selectedDays.toString();
						refreshWeekdays();
						break;
					}
					// With no day checked, the method returns before the dismiss, so the dialog
					// stays open for a choice.
					Logger.showToast(this, getString(R.string.select_week_day_txt));
					return;
				case 10:
					dialog.dismiss();
					break;
				default:
					break;
			}
			break;
		case 1:
			break;
		default:
			return;
		}
		// For pendingAction 6 the list is rebuilt from weekdaysCsv after the dismiss. On cancel,
		// this drops the unsaved checkbox edits that onItemClick wrote into weekdayItems.
		dialog.dismiss();
		switch (pendingAction) {
			case 6:
				refreshWeekdays();
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		Intent configIntent;
		AlertDialogBuilder dialogBuilder;
		super.onClick(v);
		// Every row acts on the device record; without one only the navbar's back works.
		if (deviceInfo == null) {
			return;
		}
		// Holds the 0/1 value sent by the auto-open and motion rows.
		int switchValue;
		switch (v.getId()) {
			case R.id.device_name_txt_layout:
				dialogBuilder = new AlertDialogBuilder(this);
				View layoutView = LayoutInflater.from(this).inflate(R.layout.device_name_setting_dialog,
						null);
				nameEdit = (EditText) layoutView.findViewById(R.id.device_name_edit);
				clearNameButton = (ImageView) layoutView.findViewById(R.id.name_clear_imgbtn);
				// The positive button's listener handles submission of the name typed into
				// nameEdit.
				if (!nameText.equals("") && nameText != null) {
					nameEdit.setText(nameText.getText().toString().trim());
					nameEdit.setSelection(nameEdit.getText().length());
				}
				clearNameButton.setOnClickListener(this);
				nameEdit.setOnFocusChangeListener(new DoorBellDetailsFocusListener(this));
				nameEdit.addTextChangedListener(new NameTextWatcher(this));
				dialogBuilder.setView(layoutView);
				int dialogTitleRes = R.string.bind_device_and_name_button_text;
				dialogBuilder.setPositiveButton(dialogTitleRes, new DetailsDialogClickListener(this));
				int dialogMessageRes = R.string.cancel;
				dialogBuilder.setNegativeButton(dialogMessageRes, new DoorBellDetailsDismissListener(this));
				dialogBuilder.create().show();
				return;
			case R.id.add_433_layout:
				configIntent = new Intent(this, Add433DeviceActivity.class);
				configIntent.putExtra("bid", deviceInfo.getBid());
				startActivity(configIntent);
				return;
			case R.id.temp_layout:
				if (!NetworkUtils.isAnyNetworkConnected(this)) {
					int networkErrorMsgRes = R.string.network_not_connect;
					Logger.showToast(this, getString(networkErrorMsgRes));
					return;
				}
				// onlineState was captured in initData, so this check does not see later status
				// changes.
				if (onlineState == 0) {
					Logger.showToast(this, getString(R.string.device_offline));
					return;
				}
				String versionLabel = "devFupTemp--->";
				int tempControlState = tempState;
				Logger.info(versionLabel, "devFupTemp:", tempControlState);
				if (tempState == 0) {
					Logger.showToast(this, R.string.normal_temperature);
					return;
				}
				if (tempState == 3) {
					Logger.showToast(this, R.string.temperature_too_high_cool_down);
					return;
				}
				pendingAction = 1;
				getDialogTool().showTwoButtonDialog(R.string.reboot_set_temp_notice);
				return;
			case R.id.unbind_device_button:
				if (NetworkUtils.isAnyNetworkConnected(this)) {
					pendingAction = 0;
					if (!DoorBellService.brivaroUser.isLoggedIn()) {
						String notLoggedInMessage = getString(R.string.connect_brivaroServer_device_warn);
						Logger.showAlert(this, notLoggedInMessage);
						return;
					}
					int unbindMessageRes = R.string.unbind_device_tip;
					// Device types 6, 10 and 22 get the gateway unbind message; all others get the
					// plain device message.
					if (deviceType == 6 || deviceType == 10 || deviceType == 22) {
						unbindMessageRes = R.string.unbind_gateway_tip;
					}
					getDialogTool().showTwoButtonDialog(unbindMessageRes);
					return;
				} else {
					String wifiHint = getString(R.string.network_not_connect);
					Logger.showToast(this, wifiHint);
					return;
				}
			case R.id.reset_device_button:
				if (!NetworkUtils.isAnyNetworkConnected(this)) {
					int wifiHintRes = R.string.network_not_connect;
					Logger.showToast(this, getString(wifiHintRes));
					return;
				} else {
					if (onlineState == 0) {
						String offlineMessage = getString(R.string.device_offline);
						Logger.showToast(this, offlineMessage);
						return;
					}
					pendingAction = 3;
					getDialogTool().showTwoButtonDialog(R.string.reset_default_setting);
					return;
				}
			case R.id.wifi_param_layout:
				configIntent = new Intent(this, InputWifiInfoActivity.class);
				// Type 5 is sent as adding type 4 with no uid; every other type is sent as type 3
				// with its uid. The screen opens only when buddy status is 1.
				if (deviceType == 5) {
					configIntent.putExtra("adding_device_type", 4);
				} else {
					configIntent.putExtra("adding_device_type", 3);
					configIntent.putExtra("uid", deviceInfo.getUid());
				}
				if (deviceInfo.getBuddyStatus() == 1) {
					startActivityForResult(configIntent, requestWifiConfig);
					return;
				}
				return;
			case R.id.switch_layout:
				// Toggled and written to the local database right away, with no server command or
				// confirmation.
				autoOpenCheckBox.toggle();
				switchValue = autoOpenCheckBox.isChecked() ? 1 : 0;
				timeRangeLayout
						.setVisibility(autoOpenCheckBox.isChecked() ? View.VISIBLE
								: View.GONE);
				deviceDetailService.open();
				deviceDetailService.updateMuteNotifications(userName,
						switchValue, deviceBid);
				deviceDetailService.close();
				return;
			case R.id.motion_detect_switch_layout:
				createDialog(-1);
				startShortTimeout();
				// Sends the opposite of the current checkbox state without toggling it.
				switchValue = motionCheckBox.isChecked() ? 0 : 1;

				DoorBellService.brivaroUser.setDevLight(deviceInfo.getUid(), switchValue);

				return;
			// Both pickers open in 24-hour mode at the stored start or end time.
			case R.id.start_time_layout:
				new TimePickerDialog(this, new DoorBellDetailsStartTimeListener(this), startHour,
						startMinute, true).show();
				return;
			case R.id.end_time_layout:
				new TimePickerDialog(this, new DoorBellDetailsEndTimeListener(this), endHour, endMinute,
						true).show();
				return;
			case R.id.alarm_list_layout:
				View dialogView = getDialogTool().showDialogWithButtonAndView(R.string.select_alarm_day_txt,
						R.layout.dialog_list);
				alarmListView = (ListView) dialogView.findViewById(R.id.listview);
				if (weekdayAdapter == null) {
					weekdayAdapter = new CheckableListAdapter(this, weekdayItems);
				} else {
					weekdayAdapter.setItems(weekdayItems);
				}
				alarmListView.setAdapter(weekdayAdapter);
				alarmListView.setOnItemClickListener(this);

				// Set after the dialog opens, so the dialog's confirm button saves the weekday
				// selection.
				pendingAction = 6;
				return;
			case R.id.name_clear_imgbtn:
				nameEdit.setText("");
				return;
			case R.id.notify_layout:
				createDialog(-1);
				startShortTimeout();
				// Sends the opposite of the current notify state without toggling the checkbox.
				int alarmValue = notifyCheckBox.isChecked() ? 0 : 1;
				DoorBellService.brivaroUser.setAlarmStatus(deviceInfo.getUid(), alarmValue);
				return;
			case R.id.device_alarm_layout:
				// Reloads the detail row before the login check, even when the check then stops
				// the click.
				deviceDetail = loadDeviceDetail(deviceInfo.getBid(), deviceInfo.getUserName());
				if (!DoorBellService.brivaroUser.isLoggedIn()) {
					String str = getString(R.string.doorbell_not_connected);
					Logger.showAlert(this, str);
					return;
				}

				Intent intent = new Intent(this, DevAlarmSettingManager.class);
				intent.putExtra("bid", deviceInfo.getBid());
				intent.putExtra("uid", deviceInfo.getUid());
				intent.putExtra("userName", deviceInfo.getUserName());
				intent.putExtra("type", deviceInfo.getType());
				startActivity(intent);
				return;
			case R.id.delete_device_layout:
				if (!NetworkUtils.isAnyNetworkConnected(this)) {
					String networkHint = getString(R.string.network_not_connect);
					Logger.showToast(this, networkHint);
					return;
				}
				pendingAction = 2;
				getDialogTool()
						.showTwoButtonDialog(R.string.msg_upload_log);
				return;
			case R.id.alarm_setting_layout:
				configIntent = new Intent(this, DevAlarmSettingActivity.class);
				configIntent.putExtra("type", deviceType);
				configIntent.putExtra("bid", deviceInfo.getBid());
				configIntent.putExtra("uid", deviceInfo.getUid());
				// The current index is sent as a String extra, while the result comes back as an
				// int extra.
				configIntent.putExtra("devAlarmSetttingValues",
						String.valueOf(selectedAlarmIndex));
				configIntent.putExtra("devAlarmSetttingValuesFlag",
						optionCustom);
				startActivityForResult(configIntent, requestAlarmSetting);
				return;
			case R.id.other_device_layout:
				if (!DoorBellService.brivaroUser.isLoggedIn()) {
					String resetMessage = getString(R.string.doorbell_not_connected);
					Logger.showAlert(this, resetMessage);
					return;
				}
				if (deviceInfo.getBuddyStatus() != 1) {
					String offlineText = getString(R.string.device_offline);
					Logger.showAlert(this, offlineText);
					return;
				}
				configIntent = new Intent(this, Add433DeviceActivity.class);
				configIntent.putExtra("bid", deviceInfo.getBid());
				startActivity(configIntent);
				return;
			default:
				return;
		}

	}

	/**
	 * Views must exist before data is bound, and bindDeviceInfo must set weekdaysCsv and the times
	 * before refreshWeekdays reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentLayout(R.layout.device_details_activity);
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.base_bg), 100);
		registerActionReceiver();
		findViews();
		initData();
		bindDeviceInfo(deviceInfo);
		refreshWeekdays();
		themeHelper.applyVirtualBarPadding(this, rootContainer);
	}

	/**
	 * Removes the pending handler messages and the receiver that onCreate registered; the null
	 * check keeps unregisterReceiver to one call.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		Logger.debug(logTag, " DoorBellDetails onDestroy start... ");
		removePendingMessages();
		if (actionReceiver != null ) {
			unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}

	}

	/**
	 * Toggles the row's checkbox and copies its state into weekdayItems at the same position.
	 * Nothing is saved until the dialog is confirmed.
	 */
	@Override
	public void onItemClick(AdapterView parent, View itemView, int position, long id) {
		CheckableViewHolder viewHolder = (CheckableViewHolder) itemView.getTag();
		viewHolder.checkBox.toggle();
		if (viewHolder.checkBox.isChecked()) {
			HashMap checkedItem = (HashMap) weekdayItems.get(position);
			checkedItem.put("flag", "true");
		} else {
			HashMap uncheckedItem = (HashMap) weekdayItems.get(position);
			uncheckedItem.put("flag", "false");
		}
	}

	/**
	 * Only logs; no state is saved or released here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(logTag, " DoorBellDetails onPause start... ");
		
	}

}
