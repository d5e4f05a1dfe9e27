/*
 * Collects the Wi-Fi name and password that a doorbell being added should join, and passes them on
 * in a way chosen by the "adding_device_type" extra read in onCreate. onResume fills wifiAdapter
 * from the latest scan, so the pick button can offer the visible networks. Submitting checks the
 * SSID and builds a UTC offset string. Type 3 then sends the settings through
 * DoorBellService.brivaroUser and posts a 60-second timeout, type 1 stores a JSON request in
 * requestJson and starts addDeviceTask on a new thread, and type 9 only builds message.
 * sendConfigPacket exchanges requestJson over UDP port 9527 and reports to handler with msgSuccess
 * or msgFail, guarded by waitingResponse.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.ToastUtil;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.tools.wifi.WifiHelper;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.EqcamPrefs;
import com.brivaro.icvss.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputWifiInfoActivity extends BaseFragment {
	final private String logTag5 =  "InputWlanActivity";
	private String account;
	private WifiManager wifiManager;
	WifiHelper wifiHelper;
	int networkId;
	private EditText ssidEdit;
	private EditText passwordEdit;
	private ArrayList scanResults;
	private ArrayList ssidList;
	private String wifiPassword;
	private Button wifiListButton;
	private String deviceIp;
	private String requestJson;
	/**
	 * Message codes that sendConfigPacket posts to handler: 2 when the device answers "OK", 3 when
	 * it answers "FAIL".
	 */
	final private int msgSuccess = 2;
	final private int msgFail = 3;
	/**
	 * submitWifiInfo compares deviceType only with typeR21 (5) and typeR20 (4); types 1, 3 and 9
	 * are tested as literals.
	 */
	final private int typeR20 = 4;
	final private int typeR22 = 7;
	final private int typeR21 = 5;
	final private int typeR23 = 6;
	private String message;
	private int deviceType;
	private Button submitButton;
	final private int scanTimeoutMs = 2000;
	private ArrayAdapter wifiAdapter = null;
	boolean waitingForDevice = false;
	/**
	 * Set just before the type-1 request thread starts and cleared by an OK or FAIL reply, so an
	 * OK reply posts success only while this is still set.
	 */
	boolean waitingResponse = false;
	boolean pendingSuccess = false;
	private InputWifiReceiver wifiReceiver;
	com.brivaro.doorbell.tools.wifi.WifiConnector helper2;
	View.OnKeyListener keyListener = new InputWifiKeyListener(this);
	Runnable timeoutTask = new InputWifiCheckTask(this);
	Handler handler = new InputWifiResultHandler(this);
	Runnable addDeviceTask = new InputWifiRetryTask(this);
	Runnable timeoutRunnable = new InputWifiTimeoutTask(this);

	final void startWaiting() {
		pendingSuccess = true;
	}

	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + ((i >> 24) & 0xFF);
	}
	/**
	 * The list shown is the wifiAdapter field; the adapter argument and ssidEdit go to the pick
	 * listener, which handles the chosen row.
	 */
	private void showWifiListDialog(ArrayAdapter adapter, EditText ssidEdit) {
		AlertDialog.Builder builder = new AlertDialog.Builder(InputWifiInfoActivity.this);
		builder.setTitle(getString(R.string.txt_ssid_list));
		builder.setAdapter(wifiAdapter,new InputWifiSsidPickListener(this, ssidEdit, adapter));
		builder.show();
	}
	private void registerWifiReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("changeWifi");
		wifiReceiver = new InputWifiReceiver(this);
		registerReceiver(wifiReceiver, intentFilter);
	}
	/**
	 * Rebuilds ssidList from the latest scan, dropping null entries, empty SSIDs and one test
	 * hotspot name. An SSID seen from several access points is added once for each. If the scan is
	 * empty, wifiAdapter keeps its previous value, which is null until a non-empty scan.
	 */
	private void scanWifi(){
		scanResults = (ArrayList) wifiManager.getScanResults();
		ssidList = new ArrayList();
		try {
			if (!scanResults.isEmpty()) {
				Iterator iterator = scanResults.iterator();
				while (iterator.hasNext()) {
					ScanResult scanResult = (ScanResult) iterator.next();
					if (scanResult != null && !TextUtils.isEmpty(scanResult.SSID) && !"Brivaro_Hotspot_R20_Test".equals(scanResult.SSID)) {
						ssidList.add(scanResult.SSID);
					}
				}
				// Created whenever at least one result came back, even if every entry was filtered
				// out; in that case the dialog list is empty.
				wifiAdapter = new ArrayAdapter(this, R.layout.list_item_wifi, ssidList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送配置信息
	 */
	final void sendConfigPacket() {
		// Sends requestJson to deviceIp on UDP port 9527 and waits for one reply of up to 1024
		// bytes. Only the exact replies OK and FAIL post to handler; any other text posts nothing
		// but still removes the hotspot. A receive timeout or a send error is caught, so the
		// hotspot is then left in place, and finally still closes the socket.
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket(null);
			// setReuseAddress only takes effect when set before bind, which is why the socket is
			// created unbound by passing null.
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(9527));
			// The reply is awaited as long as the loading timeout runs, then the port is freed.
			socket.setSoTimeout(60 * 1000);
			// 获取ip
			InetAddress address = null;
			try {
				// deviceIp is a dotted numeric string, so getByName parses it without a name
				// lookup.
				address = InetAddress.getByName(deviceIp);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			// getBytes uses the platform default charset, so non-ASCII SSIDs or passwords are
			// encoded in it.
			byte[] data = requestJson.getBytes();
			DatagramPacket packet = new DatagramPacket(data, data.length, address, 9527);

			try {
				socket.send(packet);
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				// 接收服务器响应的数据
				socket.receive(packet);
				// Only the bytes actually received count; the rest of the 1024-byte buffer is
				// ignored.
				String result = new String(data, 0, packet.getLength());
				if (result.equals("OK")) {
					if (waitingResponse) {
						waitingResponse = false;
						handler.sendEmptyMessage(msgSuccess);
					}
				} else if (result.equals("FAIL")) {
					waitingResponse = false;
					handler.sendEmptyMessage(msgFail);
				}

				// Reached after any reply, whether matched or not.
				WifiHelper.removeHotspot();
				socket.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	/**
	 * An empty SSID stops with a toast. With no network connected at all, the method returns
	 * without any message. The password may be empty.
	 */
	private void submitWifiInfo(){
		String wifiSsid = ssidEdit.getText().toString();
		wifiPassword = passwordEdit.getText().toString();
		if(StringUtils.isEmpty(wifiSsid)){
			ToastUtil.show(this, getResString(R.string.please_input_ssid));
			return;
		}
		if (NetworkUtils.isAnyNetworkConnected(InputWifiInfoActivity.this)) {
			// getRawOffset leaves out daylight saving, so the offset sent is the zone's standard
			// one.
			int timeZoneRawOffset = TimeZone.getDefault().getRawOffset();
			System.out.println(timeZoneRawOffset);
			String offset = "";

			// Type 9 takes the offset in minutes with an inverted sign, the others in whole hours
			if (this.deviceType == 9) {
				// Minutes with the sign flipped: UTC+8 gives 480 and the string -480, and UTC-5
				// gives -300 and the string +300.
				int utcOffsetTime = timeZoneRawOffset / (60 * 1000);
				String strInt = String.valueOf(utcOffsetTime);
				if (utcOffsetTime >= 0) {
					offset = "-" + strInt;
				} else {
					utcOffsetTime = -utcOffsetTime;
					strInt = String.valueOf(utcOffsetTime);
					offset = "+" + strInt;
				}

			} else {
				// Whole hours, truncated toward zero. UTC+8 gives +08, UTC+10 gives +10, UTC-5
				// gives -05, UTC-10 stays -10 from valueOf, and UTC+5:30 gives +05.
				int utcOffsetTime = timeZoneRawOffset / (3600 * 1000);
				offset = String.valueOf(utcOffsetTime);
				if (utcOffsetTime >= 0) {
					if (utcOffsetTime < 10) {
						offset = "+" + "0" + offset;
					} else {
						offset = "+" + offset;
					}
				} else {
					if (utcOffsetTime > -10) {
						offset = "-" + "0" + Math.abs(utcOffsetTime);
					}
				}
			}
			try {
				// Type 3 goes through the service connection instead of the local network. The uid
				// extra names the device, and timeoutRunnable runs after 60 seconds unless it is
				// removed first.
				if (deviceType == 3) {
					createDialog(-1);
					String uid = getIntent().getStringExtra("uid");
					DoorBellService.brivaroUser.sendWifiConfig(uid,wifiSsid,wifiPassword);
					waitingForDevice = true;
					handler.postDelayed(timeoutRunnable, 60*1000);
					Logger.showTip(this, getString(R.string.input_wlan_start_conn_device));
				} else if (deviceType == 1) {
					String language = AppTool.getLanguage();
					deviceIp = getLocalIp(this);
					String ips[] = deviceIp.split("\\.");
					StringBuffer buffer = new StringBuffer();
					for(int i = 0;i<ips.length-1;i++){
						buffer.append(ips[i]).append(".");
					}
					deviceIp = buffer.append("1").toString();
					JSONObject obj = new JSONObject();
					JSONArray arr = new JSONArray();
					createDialog(-1);
					wifiHelper.setSsid(account);
					// The param array order is SSID, password, the account uid from
					// getDoorBellUid, then the offset string.
					arr.put(wifiSsid).put(wifiPassword).put(getDoorBellUid()).put(offset);
					obj.put("method", "add_device");
					obj.put("new_bind","1.2");
					obj.put("locale", language);
					obj.put("param", arr);
					requestJson = obj.toString();
					// Set before the thread starts, so the OK check in sendConfigPacket sees it.
					waitingResponse = true;
					new Thread(addDeviceTask).start();
					startLongTimeout();
				} else if (deviceType == 9) {
					// Type 9 builds offset;uid;ssid and adds ;password only when one was typed,
					// e.g. -480;uid;home;secret. The result is stored in message and not sent
					// here.
					if(StringUtils.isEmpty(wifiPassword)){
						message =  StringUtils.join(new String[]{getDoorBellUid(),";",wifiSsid});
					}else{
						message =  StringUtils.join(new String[]{getDoorBellUid(),";",wifiSsid,";",wifiPassword});
					}
					message =  offset + ";" +  message;
				}else if(deviceType == typeR21 ){
					Logger.error(logTag5," add Device R22 msg: ",StringUtils.join(new String[]{getDoorBellUid(),";",wifiSsid,";","***"}));
				}else if(deviceType == typeR20 ){
					Logger.error(logTag5," update Device R22 msg: ",StringUtils.join(new String[]{wifiSsid,";","***"}));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Turns Wi-Fi on when it is off, then reads the address of the current connection.
	 */
	public String getLocalIp(Context context) {
		if (!wifiManager.isWifiEnabled()){
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return intToIp(wifiInfo.getIpAddress());
	}
	@Override
	public void initNavbar() {
		super.initNavbar();
		setTitle2(getString(R.string.input_wifi_info));
		getNavLeftLayout().setOnClickListener(this);
		hideNavRightLayout();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.iv_close:
				finish();
				break;
			case R.id.ssid_layout:
				AppTool.hideKeyboard(this);
				break;
			case R.id.btn_pickWifi:
				// Both the adapter and the latest scan must be non-empty; otherwise the no-signal
				// toast is shown.
				if (wifiAdapter != null && !scanResults.isEmpty()) {
					showWifiListDialog(wifiAdapter,ssidEdit);
				} else {
					Logger.showToast(this,getString(R.string.txt_no_wifi_signal));
				}
				break;
			case R.id.btn_submit:
				submitWifiInfo();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentLayout(R.layout.activity_input_wlan);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_yellow), 100);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ssid_layout);
		layout.setOnClickListener(this);
		helper2 = new com.brivaro.doorbell.tools.wifi.WifiConnector(this);
		account = new EqcamPrefs(this).getString("wifiAccount");
		wifiManager = (WifiManager) getSystemService("wifi");
		wifiHelper = new WifiHelper(wifiManager);
		// Defaults to -1 when the extra is missing, which matches no branch in submitWifiInfo.
		deviceType = getIntent().getIntExtra("adding_device_type", -1);
		networkId = getIntent().getIntExtra("wifi_networkId", 0);
		wifiListButton = (Button) findViewById(R.id.btn_pickWifi);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		wifiListButton.setOnClickListener(this);
		ssidEdit = (EditText) findViewById(R.id.edit_ssid);
		passwordEdit = (EditText) findViewById(R.id.edit_wifiPwd);
		passwordEdit.setOnClickListener(this);
		passwordEdit.setOnKeyListener(keyListener);
		// The wifi receiver exists only for type 3, and onDestroy unregisters it under the same
		// test.
		if (deviceType == 3) {
			registerWifiReceiver();
		}
		Logger.info(logTag5," Search success  Fill in information of WiFi ");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		if (deviceType == 3) {
			if(wifiReceiver != null){
			unregisterReceiver(wifiReceiver);
			wifiReceiver = null;
			}
			if(timeoutRunnable != null){
			handler.removeCallbacks(timeoutRunnable);
			timeoutRunnable = null;
		    }
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rescanning on every resume refreshes the pick list each time the screen comes back.
		scanWifi();
		if (deviceType == 1){
			setTitle2(getString(R.string.input_wlan_title));
		}
	}
}
