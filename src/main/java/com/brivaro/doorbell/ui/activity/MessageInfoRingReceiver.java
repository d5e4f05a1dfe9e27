/*
 * Handles the ring-list broadcasts of a MessageInfoActivity, in the same way as the alarm receiver
 * handles delete results and unread-list results.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class MessageInfoRingReceiver extends BroadcastReceiver {
	
	final MessageInfoActivity activity;

	MessageInfoRingReceiver(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("deleteRing")) {
			// A delete reply is applied only while timeoutPending is set, and clearing the flag
			// first makes any second reply do nothing. Local rows are removed only when
			// pendingAction is 0.
			if(activity.timeoutPending){
				activity.timeoutPending = false;
				
				boolean deteleResult = intent.getBooleanExtra(
						"deleteRingResult", false);
				
				if(deteleResult){
					if(activity.pendingAction == 0){
						if(activity.selectedRings == null || activity.selectedRings.isEmpty()){
							Logger.error("MessageInfoActivity", " alarmInfos == null ");
						}
						
						activity.ringDao.open();	
						activity.ringDao.deleteRings(activity.selectedRings);
						activity.ringDao.close();
						
						activity.checkedCount = 0;
						activity.actionText.setText(activity.getString(R.string.select_str));
						
						if(activity.ringList.isEmpty()){
							activity.exitEditMode();
						}else{
							activity.listAdapter.notifyDataSetChanged();
						}
					}
				}else{
					Logger.showToast(activity, activity.getString(R.string.delete_failed));
				}
				
			}
			// Runs on every deleteRing broadcast, including replies that come after the flag was
			// cleared.
			activity.cancelTimeout();
		} else if (action.equals("get_unread_ringlist")) {
			// Cancels the pending message 3 so no network error toast follows this reply.
			activity.refreshHandler.removeMessages(3);
			
			boolean isRingListNull = intent.getBooleanExtra(
										"ringlist_is_null", false);
			if(isRingListNull){
				if(activity.isLoadingMore){
					activity.startLoadThread();
				}else{
					activity.listView.stopRefresh();
				}
			}else{				
				if(activity.listAdapter != null){
					activity.exitEditMode();
				}
				
				// Edit mode is left first when an adapter exists. The list is then cleared so
				// loadData does not duplicate rows.
				activity.ringList.clear();
				activity.loadData();
				
				if(activity.isLoadingMore){
					activity.listView.stopLoadMore();
					activity.listView.setPullLoadEnable(activity.getDownloadInfo() != null);
				}else{
					activity.listView.stopRefresh();
				}
			}
		}
	}
}
