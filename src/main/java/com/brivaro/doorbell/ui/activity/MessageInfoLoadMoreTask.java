/*
 * Runs one load-more step for the message list. Without download info it posts message 4 to end
 * paging, and without a network it posts message 3 after 2 seconds. When the record's max is at
 * most 0, call history stored up to its end time is deleted and another load thread starts.
 * Otherwise the time window is recorded in adapterHelper and requested from the server, and
 * message 3 is posted after 10 seconds as a timeout that the receivers remove when a reply
 * arrives.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.model.DevAlarmInfoDownLoad;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

class MessageInfoLoadMoreTask implements Runnable {
	
	final MessageInfoActivity activity;

	MessageInfoLoadMoreTask(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DevAlarmInfoDownLoad infoDownLoad = activity.getDownloadInfo();
		if(infoDownLoad != null){
			Logger.info("MessageInfoActivity", "INFO, loadMore infoDownLoad.toString: ", infoDownLoad.toString());
			if (!NetworkUtils.isAnyNetworkConnected(activity)) {
				activity.refreshHandler
						.sendEmptyMessageDelayed(3,
								2000L);
				return;
			}
			if(infoDownLoad.getMax() <= 0){
				String end = infoDownLoad.getEndTime();
				Logger.debug("MessageInfoActivity", " LoadMore DownLoad Max < = 0 !! endTimeStr: ", DateUtil.formatTimestamp(end));
				activity.callHistoryDao.open();
				boolean ok = activity.callHistoryDao.deleteByEndTimeBidUser(end, activity.bid, activity.accountId);
				Logger.debug("MessageInfoActivity", " onLodaMore DownLoad Max < = 0 Delete is ok: ", ok);
				activity.callHistoryDao.close();
				activity.startLoadThread();
				return;
			}else{
				// The start and end times are stored as strings and parsed to long, so a
				// non-numeric value throws NumberFormatException.
				long startTime = Long.parseLong(infoDownLoad.getStartTime());
				long endTime = Long.parseLong(infoDownLoad.getEndTime());
				int limit = infoDownLoad.getLimit();
				int offset = infoDownLoad.getOffset();
				
				activity.adapterHelper.putInt3("getUnReadMessageFlag", 
						13);
				activity.adapterHelper.putString3("startTime", String.valueOf(startTime));
			    activity.adapterHelper.putString3("endTime", String.valueOf(endTime));
			    activity.adapterHelper.putString3("bid", activity.bid);
			    activity.adapterHelper.putInt3("alarmDownloadId", infoDownLoad.getId());
			    
			    int type_getAlarmList = 0;
			    // The requested type is the reverse of activityType: 0 (the ring list) requests
			    // type 1, and 1 or any other value requests type 0.
			    switch (activity.activityType) {
				case 0:
					type_getAlarmList = 1;
					break;
				case 1:
					type_getAlarmList = 0;
					break;
				default:
					type_getAlarmList = 0;
					break;
				}
				// The request asks for the page after the current one. For example, offset 20 with
				// limit 10 requests offset 30.
				DoorBellService.brivaroUser.requestAlarmList(activity.bid,
			    		startTime, endTime, offset + limit, limit,
			    		type_getAlarmList);
				
				activity.refreshHandler
				.sendEmptyMessageDelayed(3,
						10000L);
			}
		}else{
			activity.refreshHandler.sendEmptyMessage(4);
		}
	}

}
