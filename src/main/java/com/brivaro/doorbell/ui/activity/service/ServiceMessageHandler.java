/*
 * Dispatches messages posted to this handler by their what code, on the handler's thread, into
 * actions on the owning ServerMessageResponse and on the static DoorBellService.brivaroUser. Codes
 * 16 and 17 pair login with taking the wake lock and logout with releasing it. Other codes refresh
 * buddy or lock lists, query or ping devices, save unread tags, broadcast results, show login
 * errors, open the incoming call screen, or dump local tables to the log. What msg.obj holds
 * depends on the code, and each case casts it to the type its sender must supply.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.model.DevAlarmInfoDownLoad;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.ui.activity.InComingCallActivity;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceMessageHandler extends Handler {

	ServiceMessageHandler(
			ServerMessageResponse serverMessageResponse) {
		this.owner = serverMessageResponse;
	}


	final ServerMessageResponse owner;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		// The default case is listed first but still only matches codes that have no case of their
		// own.
		default:
			break;
		case 23: { // phone state changed
			// msg.obj must be a Boolean here.
			owner.isLoginWaiting = (Boolean) msg.obj;
			Logger.log("ServerMessageResponse", " MSG_PHONE_STATE ---->phoneState: ",owner.isLoginWaiting);
			break;
		}
		case 9: { // refresh buddies
			// Cases 9 and 10 pass the same buddy list and differ only in the second argument: 0
			// here and 1 in case 10.
			owner.refreshBuddies(owner.buddyList,0);
			break;
		}
			
		case 10:{ // refresh locks
			owner.refreshBuddies(owner.buddyList,1);
			break;
		}
		case 16: { // app in foreground
			Log.v("ServerMessageResponse", "test_ho_8  前台运行... ");
			// The wake lock is taken before login. brivaroUser must be non-null here, as in case 4.
			owner.acquireWakeLock();

			if (!DoorBellService.brivaroUser.isLoggedIn()) {
				owner.doorBellService.login();
			}else{
				Logger.debug("ServerMessageResponse", " isLogin... ");
			}
			break;
		}
		case 17: { // app in background
			Log.v("ServerMessageResponse", "test_ho_8  后台运行...  ");
			
			// Logout runs before the wake lock is released, the reverse of the order in case 16.
			owner.doorBellService.logout();
			
			owner.releaseWakeLock();
			break;
		}
		case 8: { // request device info of online buddies
			if(DoorBellService.brivaroUser != null){
				// A device-info request goes out only for buddies that have a bid and a buddy
				// status of 1; the request itself uses the uid.
				for (BuddyInfo buddyInfo : owner.buddyList) {
					if (buddyInfo.getBid() != null) {
						if(buddyInfo.getBuddyStatus() == 1){
							Logger.debug("ServerMessageResponse", " getDeviceInfo buddy.getNid(): ",buddyInfo.getBid());
							DoorBellService.brivaroUser.getDeviceInfo(buddyInfo.getUid());
						}
					}
				}
			}
			break;
		}
		case 13: // update status of devices of type 6, 10 and 22
			if(DoorBellService.brivaroUser != null){
				for (BuddyInfo buddyInfo : owner.buddyList) {
					String bid = null;
					// Only types 6, 10 and 22 are updated; every other type leaves bid null and is
					// skipped.
					switch (buddyInfo.getType()) {
					case 6:
					case 10:
					case 22:
						bid = buddyInfo.getBid();
						if (bid != null) {
							DoorBellService.brivaroUser.updateDeviceStatus(bid);
						}
						break;
					}
				}
			}
			break;
		case 0: { // save unread tags
			ArrayList tags = (ArrayList) msg.obj;
			// msg.obj must be the list of tags. The table is opened just for this write and closed
			// after it.
			owner.unreadTagDb.open();
			owner.unreadTagDb.saveAll(tags);
			owner.unreadTagDb.close();
			break;
		}
		case 4: {
			DoorBellService.brivaroUser.disconnect();
			break;
		}
		case 18: { // broadcast server ip
			String jsonStr = (String) msg.obj;
			String ip = null;
			// ip stays null when the payload is empty or is not valid JSON. optString gives an
			// empty string when the key is absent, so receivers can get null or "" as well as an
			// address.
			if(StringUtils.isNotEmpty(jsonStr)){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonStr);
					ip = jsonObject.optString("ip");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			Intent intent = new Intent("getServerIpIntent");
			intent.putExtra("getServerIpIntentResult", ip);
			owner.context.sendBroadcast(intent);
			break;
		}
		case 14: // login error
			// Only codes 0, 3 and 4 show a message; any other code is ignored.
			int errorCode = (Integer) msg.obj;
			if(errorCode == 0){
				Logger.showMessage(owner.context, owner.context.getString(R.string.bleth_login_network_error));
			}else if(errorCode == 3){
				Logger.showMessage(owner.context, owner.context.getString(R.string.bleth_login_account_error));
			}else if(errorCode == 4){
				Logger.showMessage(owner.context, owner.context.getString(R.string.bleth_login_other_error));
			}
			break;
		case 15: {
			Logger.debug("ServerMessageResponse", " -- MSG_GET_PINGPONG start -- ");
			if(DoorBellService.brivaroUser != null){
				DoorBellService.brivaroUser.sendPing();
				Logger.debug("ServerMessageResponse", " -- MSG_GET_PINGPONG Send Ping -- ");
			}
			break;
		}
		case 21: // incoming call from push
			Logger.info("ServerMessageResponse", "INFO, ServerMessageResponse MSG_JPUSH_CALL_COMING  isShowInComingNotify Start...");
			// Nothing happens unless isLoggedIn is set. The notification path breaks before the
			// reset below, so isLoggedIn stays true on that path. The other paths clear it, so a
			// repeated push is ignored until it is set again.
			if(owner.isLoggedIn){
				if (owner.shouldShowInComingNotify()) {
					owner.notifyInComingCall(owner.loginUid);
					break;
				}else if(StringUtils.isNotEmpty(owner.loginUid)){
					// The preview download needs a non-empty fileId, but the incoming call screen
					// opens either way.
					if(StringUtils.isNotEmpty(owner.fileId)){
						owner.doorBellService.downLoadPreview(owner.fileId,owner.loginUid);
					}else{
						Logger.log("ServerMessageResponse", " downLoadPreview fid is null..");
					}
						
					Intent intent = new Intent(owner.context,InComingCallActivity.class);
					intent.putExtra("bid", owner.loginUid);
					// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
					// outside an activity context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("inComingFlagHangupCall", true);
					intent.putExtra("sid", owner.ringSid);
					
					owner.context.startActivity(intent);
				}
				owner.isLoggedIn = false;
			} 
			
			break;
		case 19:{ // lock list notification
			// msg.obj must be a list of SmartLockInfo. The entries are only logged before
			// updateLockList receives them with 2, while case 20 passes 3.
			ArrayList<SmartLockInfo> infos =(ArrayList<SmartLockInfo>)msg.obj;
			for(int i=0;i<infos.size();i++){
				Logger.info("ServerMessageResponse", "lockInfosNotify.get(i).toString 00000----------->", infos.get(i).toString());
			}
			owner.updateLockList(infos,2);
			break;
		}
		case 20:{ // lock alarm info
			ArrayList<SmartLockInfo> infos =(ArrayList<SmartLockInfo>)msg.obj;
			for(int i=0;i<infos.size();i++){
				Logger.info("ServerMessageResponse", "lockInfosAlarms.get(i).toString 00000----------->", infos.get(i).toString());
			}
			owner.updateLockList(infos,3);
			break;
		}
		case 7:{
			Intent intent = new Intent("incomingDeviceBackGround");
			owner.context.sendBroadcast(intent);
			break;
		}
		
		// Each table is opened, read in full and closed before its rows are logged; nothing is
		// changed.
		case 12:{ // dump local database contents to the log
			owner.buddyDb.open();
			ArrayList<BuddyInfo> buddyList = owner.buddyDb.queryByUserName(owner.getUserName());
			owner.buddyDb.close();
			for (BuddyInfo buddyInfo : buddyList) {
				Logger.debug("ServerMessageResponse", buddyInfo.toString());
			}
			
			owner.alarmDb.open();
			ArrayList<DeviceRecord> deviceRecordList = owner.alarmDb.queryAll();
			owner.alarmDb.close();
			for (DeviceRecord deviceRecord : deviceRecordList) {
				Logger.debug("ServerMessageResponse", deviceRecord.toString());
			}
			
			owner.batteryWifiDb.open();
			ArrayList<DevAlarmInfoDownLoad> devAlarmInfoDownLoadsList = owner.batteryWifiDb.queryAll();
			owner.batteryWifiDb.close();
			for (DevAlarmInfoDownLoad devAlarmInfoDownLoad : devAlarmInfoDownLoadsList) {
				Logger.debug("ServerMessageResponse", devAlarmInfoDownLoad.toString());
			}
			
			owner.callHistoryDb.open();
			ArrayList<CallHistory> callHistoryList = owner.callHistoryDb.queryAll();
			owner.callHistoryDb.close();
			for (CallHistory callHistory : callHistoryList) {
				Logger.debug("ServerMessageResponse", callHistory.toString());
			}
			
			owner.deviceStatusDb.open();
			ArrayList<DeviceDetails> deviceDetailsList = owner.deviceStatusDb.queryAll();
			owner.deviceStatusDb.close();
			for (DeviceDetails deviceDetails : deviceDetailsList) {
				Logger.debug("ServerMessageResponse", deviceDetails.toString());
			}
			break;
		}
	}
}
}
