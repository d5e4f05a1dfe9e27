/*
 * Turns broadcasts into updates on the main fragment. Three refresh actions call
 * refreshOnBroadcast. The alarm, ring-list and incoming-bell actions update counts and badges for
 * the buddy at selectedPosition in buddyList, so that index must be valid. Unread tags are read
 * with the alarm DAO opened just for the lookup.
 */
package com.brivaro.doorbell.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.model.AlarmUnreadTag;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.icvss.util.Logger;

class MainFragmentReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    MainFragmentReceiver(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        Logger.info("MainFragment", " MainFragmentBroadcast intentAction: ", intentAction);
        // deviceStatusRefresh, lockListRefresh and deviceListRefresh all lead to the same refresh.
        if (intentAction.equals("deviceStatusRefresh")) {
            this.fragment.refreshOnBroadcast();
        } else if (intentAction.equals("lockListRefresh") || intentAction.equals("deviceListRefresh")) {
            this.fragment.refreshOnBroadcast();
        } else if (intentAction.equals("get_unread_alarm")) {
            // Skipped only when the extra is true; a missing extra counts as false, so the update
            // runs.
            if (!intent.getBooleanExtra("alarmListIsNull", false)) {
                BuddyInfo buddyInfo = this.fragment.buddyList.get(this.fragment.selectedPosition);
                String bid = buddyInfo.getBid();
                String userName = buddyInfo.getUserName();
                this.fragment.alarmInfoService.open();
                AlarmUnreadTag unreadTag = this.fragment.alarmInfoService.findByBidAndUserName(bid, userName);
                this.fragment.alarmInfoService.close();
                this.fragment.refreshAlarmCount(buddyInfo);
                // The badge gets the tag read just before refreshAlarmCount runs, not one read
                // afterwards.
                this.fragment.showAlarmBadge(this.fragment.buddyList.get(this.fragment.selectedPosition),
                        unreadTag);
            }
        } else if (intentAction.equals("get_unread_ringlist")) {
            // As for alarms, only a true ringlist_is_null skips the ring count refresh.
            if (!intent.getBooleanExtra("ringlist_is_null", false)) {
                this.fragment.refreshRingCount(
                        this.fragment.buddyList.get(this.fragment.selectedPosition));
            }
        } else if (intentAction.equals("incomingDeviceBackGround")) {
            Logger.info("MainFragment", " Receive Bell Tel Broadcast... ");
            // Runs with no extra check: it reads the selected buddy's tag, refreshes the ring
            // count and updates the bell badge.
            BuddyInfo buddyInfo = this.fragment.buddyList.get(this.fragment.selectedPosition);
            String bid = buddyInfo.getBid();
            String userName = buddyInfo.getUserName();
            this.fragment.alarmInfoService.open();
            AlarmUnreadTag unreadTag2 = this.fragment.alarmInfoService.findByBidAndUserName(bid, userName);
            this.fragment.alarmInfoService.close();
            this.fragment.refreshRingCount(buddyInfo);
            this.fragment.refreshBellBadge(buddyInfo, unreadTag2);
        }
    }
}
