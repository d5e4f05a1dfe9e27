/*
 * Dispatches the service's internal messages by their what code on the handler's thread, acting on
 * shared DoorBellService fields. Most cases call DoorBellService.brivaroUser, the DAOs or
 * dataBridge, and cases that touch storage open the store, run the operation and close it before
 * going on. Case 5 starts or wakes a ReConnServer thread through its monitor. Case 7 marks a
 * visitor unread and broadcasts incomingDeviceBackGround, and case 18 stores the server address
 * and broadcasts it. Case 16 acquires the wake lock and logs in, and case 17 logs out and releases
 * it.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.DevAlarmInfoDownLoad;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.model.ICVSSConfigInfo;
import com.brivaro.icvss.util.Logger;

class DoorBellHandler extends Handler {
    final DoorBellService service;

    DoorBellHandler(DoorBellService s) {
        service = s;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (DoorBellService.brivaroUser != null) {
                }
                break;
            case 4:
                if (DoorBellService.brivaroUser != null){
                	DoorBellService.brivaroUser.getDeviceInfo();
                }
                break;
            case 5: /* start or wake the reconnect thread */
                // The thread is created once and kept in service.reconnectServer; later case-5
                // messages only notify it. The one-second sleep runs on this handler's thread and
                // blocks other messages meanwhile. It gives the new thread time to start waiting
                // before the notify below, because a notify with no waiting thread has no effect.
                if (service.reconnectServer == null){
                   Logger.debug("DoorBellService", "create new reconn server thread");
                   service.reconnectServer = new ReConnServer(service);
                	service.reconnectServer.start();

                   try{
                	   Thread.sleep(1000);
                   }catch(InterruptedException e){
                       e.printStackTrace();
                   }
                }
                
                // notify must be called while holding the monitor, or Java throws
                // IllegalMonitorStateException. It wakes at most one waiting thread.
                synchronized(service.reconnectServer.monitor){
                		service.reconnectServer.monitor.notify();
                }
                break;
            case 7: { //Incoming call
                // The unread flag is set only when a device is found for this bid and the
                // service's userName. The broadcast below goes out even when there is no bundle.
                Bundle b9 = msg.getData();
                if (b9 != null) {
                    String bid = b9.getString("ringlist_bid");
                    service.dataBridge.open();
                    // deviceCache keeps the looked-up device on the service, and is null when
                    // nothing matches.
                    service.deviceCache = service.dataBridge.findByBidAndUserName(bid,service.userName);
                    if (service.deviceCache != null) {
                        service.dataBridge.updateVisitorUnreadFlag(1, service.userName, bid);
                    }
                    service.dataBridge.close();
                }
                Intent tabLauncher = new Intent("incomingDeviceBackGround");
                service.sendBroadcast(tabLauncher);
                Logger.info("DoorBellService", " Send Bell Tel Broadcast... ");
                break;
            }
            case 8: { /* device info */
                if (DoorBellService.brivaroUser != null){
                    Object obj = msg.obj;
                    // For a list, each online buddy (status 1) with a bid is queried. The break
                    // then leaves the switch, so the BuddyInfo check is skipped.
                    if (obj instanceof ArrayList) {
                    	@SuppressWarnings("unchecked")
                    	ArrayList<BuddyInfo> deviceList = (ArrayList<BuddyInfo>) obj;
                        for (BuddyInfo buddy : deviceList) {
                            if (buddy.getBid() != null && buddy.getBuddyStatus() ==1) {
                                Logger.verbose("DoorBellService", " getDeviceInfo buddy.getNid(): ",  buddy.getBid());
                                DoorBellService.brivaroUser.isNotifyEnabled(buddy.getUid());
                            }
                        }
                        break;
                    }
                    if (obj instanceof BuddyInfo) {
                        BuddyInfo buddy = (BuddyInfo) obj;
                        // A single buddy is queried only when it is online; otherwise the offline
                        // error is logged. Its bid is not checked here.
                        if (buddy.getBuddyStatus() == 1) {
                            DoorBellService.brivaroUser.isNotifyEnabled(buddy.getUid());
                            break;
                        }
                        Logger.error("DoorBellService", " DoorBellService get deviceInfo failed device offline !!");
                    }
                }
                break;
            }
            case 12: { /* dump the stored records to the log */
                // Each DAO is opened, read and closed before its records are logged, so only one
                // store is open at a time.
                service.buddyDao.open();
                ArrayList<BuddyInfo> buddys = service.buddyDao.queryByUserName(service.getUserName());
                service.buddyDao.close();
                for (BuddyInfo buddy : buddys) {
                    Logger.verbose("DoorBellService", buddy.toString());
                }

                service.deviceDao.open();
                ArrayList<DeviceRecord> records = service.deviceDao.findAll();
                service.deviceDao.close();
                for (DeviceRecord record : records) {
                    Logger.verbose("DoorBellService", record.toString());
                }

                service.messageDao.open();
                ArrayList<DevAlarmInfoDownLoad> alarms = service.messageDao.findAll();
                service.messageDao.close();
                for (DevAlarmInfoDownLoad msgs: alarms){
                    Logger.verbose("DoorBellService", msgs.toString());
                }

                service.ringDao.open();
                ArrayList<CallHistory> callhis = service.ringDao.findAll();
                service.ringDao.close();
                for (CallHistory his : callhis) {
                    Logger.verbose("DoorBellService", his.toString());
                }

                 service.deviceDetailDao.open();
                ArrayList<DeviceDetails> devdetails = service.deviceDetailDao.findAll();
                service.deviceDetailDao.close();
                for (DeviceDetails details : devdetails) {
                    Logger.verbose("DoorBellService", details.toString());
                }
                break;
            }
            case 13: {
                if (DoorBellService.brivaroUser != null){
                	@SuppressWarnings("unchecked")
                	ArrayList<BuddyInfo> deviceList = (ArrayList<BuddyInfo>) msg.obj;
                    for (BuddyInfo buddy : deviceList) {
                        // type 6 is the R22E smart lock
                        if (buddy.getType() != 6) {
                            Logger.error("DoorBellService", " get smart lock error, type is not R22E !!");
                            continue;
                        }
                        if (buddy.getBid() != null && buddy.getBuddyStatus() ==1) {

                        }
                    }
                }
                break;
            }
            case 14: { /* verifyNum msg */

                // msg.obj must be a non-null Integer, since unboxing null throws. Only codes 0, 3
                // and 4 log a prompt; any other code is ignored.
                int result = (int) msg.obj;
                switch (result){
                    case 0:
                        Logger.error(DoorBellService.appContext, service.getString(R.string.string_prompt_111));
                        break;

                    case 3:
                        Logger.error(DoorBellService.appContext, service.getString(R.string.string_prompt_112));
                        break;

                    case 4:
                        Logger.error(DoorBellService.appContext, service.getString(R.string.string_prompt_113));
                        break;
                }
                break;
            }
            case 15:
                 if (DoorBellService.brivaroUser != null){
                	 DoorBellService.brivaroUser.enableSpeakerphone();
                 }
                break;
            case 16: /* Active app and Move up to front-end */
                Logger.info("DoorBellService","INFO, DoorBellService MSG_IS_ACTIVE start------------->");
                // The wake lock is taken before the login check, so it is held whether or not
                // login runs; case 17 releases it. brivaroUser is not null-checked here, so it
                // must exist when this message arrives.
                service.acquireWakeLock();
                if (!DoorBellService.brivaroUser.getServiceInstance()) {
                    Logger.info("DoorBellService","INFO, DoorBellService brivaroNotLogin start------------->");
                    service.login();
                } else {
                    Logger.verbose("DoorBellService", " isLogin... ");
                }
                break;
            case 17: /* isn't active app and move to background */
                Log.v("DoorBellService", " Application Not Active Start...");
                // Logs out before releasing the wake lock taken in case 16.
                service.logout();
                service.releaseWakeLock();
                break;
            case 18: { /*  save the ICVSS config info */
                JSONObject jsonObject=null;
                String ip = null;
                // ip stays null when StringUtils.isNotEmpty returns false or the JSON does not parse, and the
                // broadcast still carries it. optString gives an empty string when the key is
                // absent.
                String encryptValue = (String) msg.obj;
                // On success the address is saved as the single config row, id 1, with the same ip
                // in both server fields. A parse failure skips the save.
                if (StringUtils.isNotEmpty(encryptValue)){
                	try {
                		jsonObject = new JSONObject(encryptValue);
                		ip = jsonObject.optString("ip");
                		ICVSSConfigInfo mICVSSConfigInfo = new ICVSSConfigInfo(1, ip, ip);
                		service.configStore.open();
                		service.configStore.save(mICVSSConfigInfo);
                		service.configStore.close();
                	} catch (JSONException e) {
                		e.printStackTrace();
                	}
                }
                
                Intent serviceData = new Intent("getServerIpIntent");
                /* return ip address */
                serviceData.putExtra("getServerIpIntentResult", ip);
                service.sendBroadcast(serviceData);
                break;
            }
            case 19: {
                ArrayList putBuddyList = (ArrayList) msg.obj;
                break;
            }
            case 20: {
                ArrayList buddyList = (ArrayList) msg.obj;
                break;
            }
            default:
                break;
        }
    }
}
