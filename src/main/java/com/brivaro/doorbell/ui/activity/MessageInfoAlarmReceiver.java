/*
 * Reacts to three broadcasts for the alarm list of a MessageInfoActivity: an unread-alarm result,
 * a newly arrived alarm and a delete result. An unread-alarm result cancels the pending message 3
 * posted by MessageInfoLoadMoreTask, then either starts another load or reloads the list and ends
 * the refresh or load-more animation. A delete result is acted on only while timeoutPending is
 * set. After the action, pull-to-load stays enabled only while the activity still returns download
 * info.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.tools.file.DelLocalPicture;
import com.brivaro.icvss.util.Logger;

class MessageInfoAlarmReceiver extends BroadcastReceiver {
	
	final MessageInfoActivity activity;

	MessageInfoAlarmReceiver(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		Logger.debug("MessageInfoActivity", " BroadcastReceiver action: ", action);
		
		if (action.equals("get_unread_alarm")) {
			
			// Removing message 3 stops MessageInfoHandler from showing its network error toast for
			// a reply that did arrive.
			activity.refreshHandler.removeMessages(3);
			
			boolean alarmListIsNull = intent.getBooleanExtra(
										"alarmListIsNull", false);
			// An empty result while loading more starts another load thread; during a
			// pull-to-refresh it only ends the refresh.
			if(alarmListIsNull){
				if(activity.isLoadingMore){
					activity.startLoadThread();
				}else{
					activity.listView.stopRefresh();
				}
			}else{	
				if(activity.listAdapter != null){
					activity.exitEditMode();
				}
				
				// The list is cleared before loadData so reloaded rows do not pile onto old ones.
				activity.alarmList.clear();
				activity.loadData();
				
				if(activity.isLoadingMore){
					activity.listView.stopLoadMore();
					activity.listView.setPullLoadEnable(activity.getDownloadInfo() != null);
				}else{
					activity.listView.stopRefresh();
				}
			}
			
		} else if (action.equals("New_AlarmInfo")) {
			
			String bid = intent.getStringExtra("bid");
			String aid = intent.getStringExtra("aid");
			
			// Alarms for another bid are ignored. The return also skips the pull-load update at
			// the end of the method.
			if(!bid.equals(activity.bid)){
				return;
			}else{
				activity.alarmDao.open();
				DeviceRecord record = activity.alarmDao.getAlarm(activity.accountId, aid);
				activity.alarmDao.close();	
				// The new alarm goes in at position 0, unchecked. Select-all is therefore reset,
				// since at least one row is now unchecked.
				record.setChecked(false);
				activity.alarmList.add(0, record);
				activity.initAlarmAdapter();
				activity.checkIcon.setBackgroundResource(R.drawable.select_all_unselected);
				activity.allChecked = false;
			}
			
		} else if(action.equals("deleteAlarm")){
			if(activity.timeoutPending){
				activity.timeoutPending = false;
				boolean deteleResult = intent.getBooleanExtra(
						"deleteAlarmResult", false);
				if(deteleResult){
					// Local rows are deleted only when pendingAction is 0; for any other value the
					// reply just clears timeoutPending.
					if(activity.pendingAction == 0){
						if(activity.checkBox.isChecked()){
							DelLocalPicture local = new DelLocalPicture(activity.selectedAlarms,
									activity.refreshHandler, 1);
							new Thread(local).start();
						}
						
						if(activity.selectedAlarms == null || activity.selectedAlarms.isEmpty()){
							Logger.error("MessageInfoActivity", " alarmInfos == null ");
						}
						
						activity.alarmDao.open();	
						activity.alarmDao.deleteAlarms(activity.selectedAlarms);
						activity.alarmDao.close();
						
						activity.checkedCount = 0;
						activity.actionText.setText(activity.getString(R.string.select_str));
						
						if(activity.alarmList.isEmpty()){
							activity.exitEditMode();
						}else{
							activity.listAdapter.notifyDataSetChanged();
						}
					}
				}else{
					Logger.showToast(activity, activity.getString(R.string.delete_failed));
				}
			}
			
			// Runs on every deleteAlarm broadcast, including replies that arrive after
			// timeoutPending was cleared.
			activity.cancelTimeout();
		}
		if(activity.getDownloadInfo() != null){
			Logger.error("MessageInfoActivity", " MessageInfoActivity DELETE_ALARM infoDownLoad != null-------------->");
		}else{
			Logger.error("MessageInfoActivity", " MessageInfoActivity DELETE_ALARM infoDownLoad == null-------------->");
		}
		activity.listView.setPullLoadEnable(activity.getDownloadInfo() != null);
	}
}
