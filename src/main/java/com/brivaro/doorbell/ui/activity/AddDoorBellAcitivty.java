/*
 * Screen that starts pairing a new doorbell by moving the phone onto the doorbell's fixed Wi-Fi
 * hotspot. Pressing next logs the service user out, arms a 30 s timeout runnable and then picks a
 * connection path by platform version, device brand and Wi-Fi state. The paths are a background
 * WifiHotspotConnector thread, a manual dialog that leads to Wi-Fi settings, or adding a hotspot
 * configuration directly. A network receiver registered in onResume watches the outcome; onPause
 * removes it, cancels the timeout and stops the background task.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.tools.wifi.HotspotHelper;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

public class AddDoorBellAcitivty extends BaseFragment {
	
	/**
	 * bindState values; only stateBinding is assigned here, and it arms the Wi-Fi settings action
	 * in the dialog handler.
	 */
	private final int stateIdle;
	private final int stateScanning;
	private final int stateBinding;
	ConnectivityManager connectivityManager;
	private final String logTag2;
	HotspotHelper hotspotHelper;
	private int bindState;
	WifiManager wifiManager;
	boolean connecting;
	Button bindButton;
	private AddDoorBellNetworkReceiver wifiReceiver;
	/**
	 * In onClick it also holds the id of the network being disabled.
	 */
	int retryCount;
	int maxRetryCount;
	Handler handler;
	/**
	 * Set whenever a connector thread starts; stopped and cleared on cancel and in onPause.
	 */
	private WifiHotspotConnector pollTask;
	Runnable startRunnable;
	private DialogTool dialogHelper;
	boolean waiting;
	Runnable timeoutRunnable;
	int countdown = 5;
	
	public AddDoorBellAcitivty() {
        this.stateIdle = 0;
        this.stateScanning = 1;
        this.maxRetryCount = 15;
        this.logTag2 = "AddDoorBellAcitivty";
        this.connecting = false;
        this.retryCount = 0;
        this.stateBinding = 2;
        this.handler = new AddDoorBellHandler(this);
        this.startRunnable = new AddDoorBellCountdown(this);
        this.waiting = true;
        this.timeoutRunnable = new AddDoorBellWifiTask(this);
    }
	
	private void initViews() {
        this.bindButton = (Button) this.findViewById(R.id.btn_next);
        this.bindButton.setOnClickListener(this);
        ((Button) this.findViewById(R.id.btn_cancel_bind)).setOnClickListener(this);
    }
	
	/**
	 * getSSID wraps the name in double quotes when it decodes as UTF-8, so quotes are stripped
	 * before an exact, case-sensitive compare with the hotspot SSID. A null SSID counts as not
	 * connected.
	 */
	final boolean isHotspotConnected() {
        String ssid = this.wifiManager.getConnectionInfo().getSSID();
        if (ssid != null) {
        	if (ssid.indexOf("\"") != -1) {
        	    ssid = ssid.replaceAll("\"", "");
            }
        }
        else {
            return false;
        }
        return ssid.equals("Brivaro_Hotspot_R20_Test");
    }

	@Override
	public void initNavbar() {
		super.initNavbar();
		this.getNavTitle().setText(this.getResString(R.string.binding_doorbell2));
		this.getNavLeftLayout().setOnClickListener(this);
	}

	/**
	 * which 1 closes the dialog and hides loading. which 0 acts only after the manual branch has
	 * set bindState to stateBinding: it enables Wi-Fi and opens the system Wi-Fi settings so the
	 * user can join the hotspot by hand.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		super.onClick(dialog, which);
		switch(which) {
		case 1: {
			dialog.dismiss();
            this.hideLoading();
			break;
		}
		case 0: {
			if (this.bindState == stateBinding) {
				this.hotspotHelper.enableWifi();
				dialog.dismiss();
				this.createDialog(R.string.binding_try);
				this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
			}
			break;
		}
		default: {
		
		}
		}
	}

	@Override
	public void onClick(final View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_next: {
			this.createDialog(R.string.binding_try);
            this.helper.putBoolean2("logoutAddDevice", true);
            // Logout runs only when the static service user exists; otherwise an error is logged
            // and binding goes on anyway.
            if (DoorBellService.brivaroUser != null) {
                this.doorBellService.logout();
            }
            else {
                Logger.error(this.logTag2, "ERROR, AddDoorBellActivity: start bind, icvss is Null...");
            }
            this.waiting = true;
            // onPause removes this runnable, so leaving the screen, e.g. for Wi-Fi settings,
            // cancels the 30 s timeout.
            this.handler.postDelayed(this.timeoutRunnable, 30000L);
            final AddDeviceTools tool = new AddDeviceTools(this);
            // API 16 and lower always use the background connector.
            if (Build.VERSION.SDK_INT <= 16) {
                this.createDialog(R.string.binding_try);
                new Thread(this.pollTask = new WifiHotspotConnector(this)).start();
            }
            else if (Build.BRAND.equals("Letv")) {
                tool.copyToClipboard("HOTSPOT_PASSWORD");
                this.dialogHelper.showCustomDialog(R.string.keep_cell_data_opend, R.string.password, R.string.connect_hotspot_pop);
                this.bindState = this.stateBinding;
            }
            else {
                this.createDialog(R.string.binding_try);
                // With Wi-Fi off the background connector is used. With it on, the current network
                // is disabled first and a configuration for the hotspot is added.
                if (!this.hotspotHelper.isWifiEnabled(this)) {
                    new Thread(this.pollTask = new WifiHotspotConnector(this)).start();
                }
                else {
                    this.retryCount = hotspotHelper.getNetworkId();
                    hotspotHelper.disableNetwork(this.retryCount);
                    
                    final WifiConfiguration configuration = this.hotspotHelper.createConfiguration("Brivaro_Hotspot_R20_Test",
                    		"HOTSPOT_PASSWORD",
                    		3);
                    this.hotspotHelper.addNetwork(configuration);
                }
            }

			break;
		}
		case R.id.btn_cancel_bind: {
			// Stops the connector before finishing so its thread does not keep running.
			if (this.pollTask != null) {
                this.pollTask.setRunning(false);
                this.pollTask = null;
            }
            this.finish();

			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		this.setContentLayout(R.layout.activity_add_doorbell);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bar_blue), 100);
		this.hotspotHelper = new HotspotHelper(this);
		// Button clicks on dialogs shown by this helper come back to onClick(DialogInterface,
		// int).
		this.dialogHelper = new DialogTool(this);
		this.dialogHelper.setClickListener(this);
		this.wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		this.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.hideLoading();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.wifiReceiver != null) {
            this.unregisterReceiver(this.wifiReceiver);
            this.wifiReceiver = null;
        }
        if (this.timeoutRunnable != null) {
            this.handler.removeCallbacks(this.timeoutRunnable);
        }
        if (this.pollTask != null) {
            this.pollTask.setRunning(false);
            this.pollTask = null;
        }
	}

	/**
	 * Registers only when no receiver is held, which pairs with onPause unregistering and clearing
	 * it. Loading is hidden when the phone is not on the hotspot, e.g. after returning from
	 * settings without joining it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (wifiReceiver == null) {
			wifiReceiver = new AddDoorBellNetworkReceiver(this);
			final IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			this.registerReceiver(this.wifiReceiver, filter);
		}

		if (!isHotspotConnected())
		{
		    hideLoading();
		}
	}
}
