/*
 * Listens for two broadcasts while the incoming-call screen is open. 'incomingDeviceBackGround'
 * stops the ring and, when a ring record exists for activity.bid and activity.userName, sets its
 * state to 1 through ringDao. 'msg_callTerminated' stops the ring and finishes the screen, but
 * only when its sid extra equals the sid this activity was started with.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;

class InComingCallReceiver extends BroadcastReceiver {
    final InComingCallActivity activity;

    InComingCallReceiver(InComingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("incomingDeviceBackGround")) {
            Logger.logMessage("InComingCallActivity", " Receive Bell Tel  InComingCallActivity Broadcast... ");
            activity.stopRinging();
            activity.ringDao.open();
            activity.ringRecord = activity.ringDao.findRing(activity.bid, activity.userName);
            if (activity.ringRecord != null)
                activity.ringDao.updateRingState(1, activity.userName, activity.bid);
            activity.ringDao.close();
        } else if (intent.getAction().equals("msg_callTerminated")
                && String.valueOf(intent.getStringExtra("sid")).equals(activity.getIntent().getStringExtra("sid"))) {
            // the doorbell gave up its ring
            activity.stopRinging();
            // String.valueOf turns a missing sid extra into the text "null", so such a broadcast
            // matches only when the activity's own sid is also the text "null". isActive is
            // cleared before finish, as in message 1 of the call handler.
            activity.isActive = false;
            activity.finish();
        }
    }
}
