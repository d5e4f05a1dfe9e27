/*
 * Shows the choices for one device alarm setting, picked by the intent flag
 * devAlarmSetttingValuesFlag, and hands them to DevAlarmSettingAdapter. initList builds the titles
 * and their values for the setting type and trims them for some device types. For the alarm sound
 * (2) and doorbell ring (6) settings it also loads preview sounds into a SoundPool that the
 * adapter plays. Clicks go to AlarmItemClickListener, and a receiver for
 * "set_doorbell_ring_result" is registered in onCreate and removed in onDestroy. The
 * loading-dialog helpers let other code show and hide one progress dialog.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.adapter.DevAlarmSettingAdapter;
import com.brivaro.doorbell.ui.view.DialogFactory;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.icvss.util.Logger;

import java.util.HashMap;

/**
 * List screen for choosing the value of one alarm setting of a device.
 */
public class DevAlarmSettingActivity extends Activity {

	private String[] titles;
	private ListView listView;
	public String selectedValue = null;
	private HashMap cache;
	private Intent intent;
	int settingType;
	int deviceType;
	private SoundPool soundPool;
	private int swVersion;
	String[] values;
	String uid;
	String deviceId;
	private Dialog loadingDialog;
	private RingResultReceiver ringResultReceiver;
	DeviceDetailsDao deviceService;
	DevAlarmSettingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_dev_alarm_setting);

		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.main_top_color), 100);
		intent = getIntent();
		settingType = intent.getIntExtra("devAlarmSetttingValuesFlag", -1);
		deviceType = intent.getIntExtra("type", -1);
		deviceId = intent.getStringExtra("bid");
		uid = intent.getStringExtra("uid");
		swVersion = intent.getIntExtra("sw_version", -1);

		deviceService = new DeviceDetailsDao(this);
		initTitle();
		initList();

		registerRingReceiver();
	}

	/**
	 * init title
	 */
	private void initTitle() {
		Navbar bar = (Navbar) findViewById(R.id.main_navbar);
		TextView bTitle = bar.getTitleView();
		String title = getString(R.string.alarm_setting);
		// Setting types 1 to 6 have their own titles; 0 and unknown types keep the generic alarm
		// setting title.
		if (settingType == 2) {
			title = getString(R.string.alarm_sound);
		} else if (settingType == 1) {
			title = getString(R.string.alarm_interval);
		} else if (settingType == 3) {
			title = getString(R.string.most_alarm_interval);
		} else if (settingType == 4) {
			title = getString(R.string.alert_level);
		} else if (settingType == 5) {
			title = getString(R.string.alert_sensitivity);
		} else if (settingType == 6) {
			title = getString(R.string.doorbell_ring);
		}
		bTitle.setText(title);
		bar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * init Data
	 */
	private void initList() {
		// The pool plays one stream at a time on the alarm stream; onDestroy releases it.
		soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 100);
		String str = intent.getStringExtra("devAlarmSetttingValues");
		Logger.debugValues("", "initUI values: ", str);
		listView = (ListView) findViewById(R.id.lv_dev_alarm_setting);

		adapter = new DevAlarmSettingAdapter(this, str, settingType);
		adapter.setSelectedIndex(deviceType);
		titles = null;
		values = null;

		if (settingType == 2) {
			titles = new String[] { getString(R.string.ding), getString(R.string.dong), getString(R.string.ding_dong),
					getString(R.string.choose_music_1), getString(R.string.choose_music_2),
					getString(R.string.choose_music_3) };
			values = new String[]{"1","2","3","4","5","6"};

			switch (deviceType) {
				case 3 :
				case 13 :
				case 14 : {
					// drop the last item
					int nesLength  = values.length - 1;
					String[] mNes = new String[titles.length - 1];
					String[] mNesValues = new String[values.length - 1];
					// With six entries nesLength is 5: the first copy keeps indexes 0–4 and the
					// second copies zero elements, so the values become "1" to "5".
					System.arraycopy(titles, 0, mNes, 0, nesLength);
					System.arraycopy(titles, nesLength + 1, mNes, nesLength, mNes.length - nesLength);
					System.arraycopy(values, 0, mNesValues, 0, nesLength);
					System.arraycopy(values, nesLength + 1, mNesValues, nesLength, mNesValues.length - nesLength);
					titles = mNes;
					values = mNesValues;
					break;
				}
				default : {
					break;
				}
			}

			String language = AppTool.getLanguage();
			// datas matches titles by index. Slot 0 is the ding for the current language. Slots 1
			// to last-1 load alarm_tone1 onward by name. When the sixth entry is kept, its slot is
			// 0, meaning no sound.
			// With six titles this loads alarm_tone1 to alarm_tone4.
			Integer[] datas = new Integer[titles.length];
			if (language.equals("zh_CN")) {
				datas[0] = soundPool.load(this, R.raw.ding_ding, 1);
			} else if (language.equals("ru_RU")) {
				datas[0] = soundPool.load(this, R.raw.ding_ding_ru, 1);
			} else {
				datas[0] = soundPool.load(this, R.raw.ding_ding_en, 1);
			}
			// For devices 3, 13 and 14 the list ends at "5", so last is 5 as well: tone1 to tone4
			// are loaded and no slot is zero.
			int last = values[values.length - 1].equals("6") ? titles.length - 1 : titles.length;
			for (int i = 1; i < last; i++) {
				int resId = getResources().getIdentifier("alarm_tone" + i, "raw", getPackageName());
				datas[i] = soundPool.load(this, resId, 1);
			}
			if (last < titles.length) {
				datas[last] = 0;
			}
			adapter.setSounds(datas);
			adapter.setSoundPool(soundPool);
		} else if (settingType == 1) {
			// Two choices with values "1" and "2"; no sounds are loaded.
			titles = new String[] { getString(R.string.all_time), getString(R.string.time_level) };
			values = new String[]{"1","2"};
		} else if (settingType == 0) {
			// This type sets only titles; values stays null. Devices 3 and 9 lose the first entry,
			// leaving "3" to "20".
			titles = new String[] { "1", "3", "5", "10", "15", "20" };
			switch (deviceType) {
				case 3 :
				case 9 : {
					// drop the first item
					String[] items = new String[titles.length - 1];
					System.arraycopy(titles, 1, items, 0, items.length);
					titles = items;
					break;
				}
				default : {
					break;
				}
			}
		} else if (settingType == 4) {
			// Titles and values both come from resource arrays, unchanged for every device type.
			titles = this.getResources().getStringArray(R.array.alert_level);
			values = this.getResources().getStringArray(R.array.alert_level_value);
		} else if (settingType == 5) {
			titles = this.getResources().getStringArray(R.array.alert_sentivity);
			values = this.getResources().getStringArray(R.array.alert_sentivity_value);
		} else if (settingType == 6 ) {
			titles = this.getResources().getStringArray(R.array.doorbell_ring);
			values = new String[]{"0","1","2","3"};

			switch (deviceType) {
				case 3 :
				case 8 :
				case 9 :
				case 13 :
				case 14 : {
					// drop the fourth item
					int nizLength = 3;
					String[] mNewTitles = new String[titles.length - 1];
					String[] newValues = new String[values.length - 1];
					System.arraycopy(titles, 0, mNewTitles, 0, nizLength);
					System.arraycopy(titles, nizLength + 1, mNewTitles, nizLength, mNewTitles.length - nizLength);
					System.arraycopy(values, 0, newValues, 0, nizLength);
					System.arraycopy(values, nizLength + 1, newValues, nizLength, newValues.length - nizLength);
					titles = mNewTitles;
					values = newValues;
					break;
				}
				default : {
					break;
				}
			}
			// Four slots, the last one 0 for no sound; the array stays four long even when the
			// list is cut to three.
			Integer[] datas = new Integer[]{
					soundPool.load(this, R.raw.doorbell_ring2, 1), soundPool.load(this, R.raw.doorbell_ring3, 1),
					soundPool.load(this, R.raw.doorbell_ring4, 1), 0};
			adapter.setSounds(datas);
			adapter.setSoundPool(soundPool);
		}
		// For types outside the branches above, titles and values are null when passed on.
		adapter.setItems(titles);
		adapter.setValues(values);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AlarmItemClickListener(this));
	}

	/**
	 * The receiver is kept in a field so unregisterRingReceiver can remove it; setting the field
	 * to null makes a second unregister do nothing.
	 */
	private void registerRingReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("set_doorbell_ring_result");
		this.ringResultReceiver = new RingResultReceiver(this);
		registerReceiver(this.ringResultReceiver, filter);
	}

	private void unregisterRingReceiver() {
		if (this.ringResultReceiver != null) {
			unregisterReceiver(this.ringResultReceiver);
			this.ringResultReceiver = null;
		}
	}

	/**
	 * Only one dialog exists at a time: while it is open, later calls return it unchanged and
	 * ignore the new context and text. A resourceId of -1 keeps the layout's default text.
	 */
	public Dialog showLoadingDialog(Context context, int resourceId) {
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.createDialog(context);
			if (resourceId != -1) {
				TextView textView = (TextView) loadingDialog.findViewById(R.id.text_dialog);
				textView.setText(resourceId);
			}
			loadingDialog.show();
		}
		return loadingDialog;
	}

	/**
	 * Setting the field to null lets the next showLoadingDialog create a new dialog.
	 */
	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		if (cache != null) {
			cache.clear();
			cache = null;
		}
		if (soundPool != null) {
			soundPool.release();
		}

		if (titles != null) {
			titles = null;
		}
		// The dialog is dismissed here so that it does not outlive the activity's window.
		hideLoadingDialog();
		unregisterRingReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any preview sound when the screen is no longer visible; the adapter is always
		// created in onCreate before this can run.
		this.adapter.stopSound();
	}
}
