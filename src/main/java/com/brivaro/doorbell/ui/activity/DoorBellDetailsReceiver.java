/*
 * Handles broadcast replies for the device details screen. Every reply first hides the loading
 * view. A reply is acted on only while the activity's timeoutPending flag is set, and the flag is
 * then cleared. The action string picks the branch: delete, device light, log upload, upgrade
 * check, restart, alarm switch or rename. Successful replies update the matching checkbox or text,
 * write the new value through the activity's local services and show a toast.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.icvss.util.Logger;

class DoorBellDetailsReceiver extends BroadcastReceiver {
    final DoorBellDetailsActivity activity;

    DoorBellDetailsReceiver(DoorBellDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	boolean result = false;
        String action = intent.getAction();
        Logger.warn("DoorBellDetailsActivity", " DoorBellDetails action: ", action, " | reqTimeout: ", this.activity.timeoutPending);
    	this.activity.hideLoading();
    	if (!this.activity.timeoutPending) {  //消息返回超时，不处理
    		Logger.debug("", " DoorBellDetails result reqTimeout !!");
    		return;
    	}
    	// After clearing, only the first reply per request is handled; a repeat broadcast takes
    	// the early return above until the flag is set again.
    	this.activity.timeoutPending = false;

    	if (action.equals("delBuddy")) {
            result = intent.getBooleanExtra("delresult", false);
            // On success the buddy list is synced and the local binding row for this bid is
            // deleted. Then all of the app's notifications are cancelled and the screen closes.
            if (result) {
            	BaseFragment.doorBellService.syncBuddy(this.activity.deviceInfo);
            	this.activity.deviceBindService.open();
            	this.activity.deviceBindService.deleteByBid(this.activity.deviceInfo.getBid());
            	this.activity.deviceBindService.close();
        		NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        		notificationManager.cancelAll();
            	this.activity.finish();
            	Logger.toast(context, this.activity.getString(R.string.libary_del_success_toast));
            } else {
            	Logger.toast(context, this.activity.getString(R.string.libary_del_fail_toast));
            	
            }
        } else if (action.equals("setDevlight")) {
            result = intent.getBooleanExtra("getDevlightResult", false);
            if (result) {
            	// The checkbox flips only after the device confirms. Its new state, 1 for checked
            	// and 0 otherwise, is stored as the light status for this bid.
            	this.activity.motionCheckBox.toggle();
            	boolean isOpen = false;
            	if (this.activity.motionCheckBox.isChecked()) {
            		isOpen = true;
            	} else {
            		isOpen = false;
            	}

                int motionStatus = isOpen ? 1 : 0;

        		this.activity.deviceDetailService.open();
        		this.activity.deviceDetailService.updateDbLight(motionStatus, this.activity.deviceInfo.getBid());
        		this.activity.deviceDetailService.close();		  
            	Logger.toast(context, this.activity.getString(R.string.upload_equip_success));
            } else {
            	Logger.toast(context, this.activity.getString(R.string.upload_equip_fail));
            	
            }
            
        } else if(action.equals("upload_log_done")){
        	// Only logs the upload result code, which reads as 0 when the extra is missing.
        	Logger.info("DoorBellDetailsActivity", " upload equip Log return resultcode... ",
        			intent.getIntExtra("method_uploadlog_result", 0));
        } else if(action.equals("upgrade_result")){
        	int code = intent.getIntExtra("result", 0);
        	// Code 0 shows the up-to-date text. Codes 1 and 2 show the upgrade prompt and set
        	// tempState to 3. Any other code, including a missing extra read as 0 only if absent,
        	// leaves the views unchanged.
        	switch(code){
        	case 0:
        		this.activity.secondaryStatusText.setVisibility(View.GONE);
        		this.activity.statusText.setVisibility(View.VISIBLE);
        		this.activity.statusText.setText(R.string.device_newest);
        		break;
        	case 1:
        	case 2:
        		this.activity.secondaryStatusText.setVisibility(View.VISIBLE);
        		this.activity.statusText.setVisibility(View.GONE);
        		this.activity.secondaryStatusText.setText(R.string.can_upgrade);
        		this.activity.tempState = 3;
        		break;
        	}
        } else if(action.equals("restart_device_result")){// 重启设备结果
        	int resultCode = intent.getIntExtra("result", -1);
        	Logger.warn("DoorBellDetailsActivity", " METHOD_RESTART_DEVICE_RESULT result: ", resultCode);
        	// Code 1 posts message 0 on uiHandler after one second. Every other code, including a
        	// missing extra read as -1, posts message 1 instead.
        	if (resultCode == 1) {
        		this.activity.uiHandler.sendEmptyMessageDelayed(0, 1000);
        	} else {
        		this.activity.uiHandler.sendEmptyMessageDelayed(1, 1000);
        	}
        } else if (action.equals("setAlarmStatus")) {
        	this.activity.hideLoading();
            result = intent.getBooleanExtra("getAlarmResult", false);
            if (result) {
                // Same pattern as the light switch: toggle after confirmation, then persist 1 or 0
                // as the alarm status.
                this.activity.notifyCheckBox.toggle();
                int alarmStatus = this.activity.notifyCheckBox.isChecked() ? 1 : 0;
                this.activity.deviceDetailService.open();
                this.activity.deviceDetailService.updateAlarm(alarmStatus, this.activity.deviceInfo.getBid());
                this.activity.deviceDetailService.close();
            	Logger.toast(this.activity, this.activity.getString(R.string.upload_equip_success));
            } else {
            	Logger.toast(this.activity, this.activity.getString(R.string.upload_equip_fail));
            }
       } else if (action.equals("reNameBuddy")) {
            result = intent.getBooleanExtra("reNameResult", false);
            // On success the nickname is saved for this device and user and shown in nameText. The
            // activity's newName must already hold the name sent in the request.
            if (result) {
    			this.activity.deviceDao.open();
    			this.activity.deviceDao.updateNick(this.activity.newName, this.activity.deviceBid, this.activity.userName);
    			this.activity.deviceDao.close();
            	this.activity.nameText.setText(this.activity.newName);
                Logger.toast(this.activity, this.activity.getString(R.string.hint_modify_name_toast));
            } else {
                Logger.toast(this.activity, this.activity.getString(R.string.hint_modify_error_toast));
            }
        } 
    }
}
