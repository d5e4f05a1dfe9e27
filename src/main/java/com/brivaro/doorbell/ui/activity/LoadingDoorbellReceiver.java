/*
 * Receives broadcasts for a doorbell binding screen and turns them into actions on the activity.
 * For "LoadingDoorbell" it cancels pending messages and branches on the result code: 4000 shows a
 * success toast, opens the main screen and finishes; 4404 and 4407 fill in the
 * bind_doorbell_loading text and post it; any other code posts null. For "on_addbdy_req" it stores
 * the binding name and request id, then posts the text with the old name filled in as message 0.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.icvss.util.Logger;

class LoadingDoorbellReceiver extends BroadcastReceiver {
    final LoadingDoorbellActivity activity;

    LoadingDoorbellReceiver(LoadingDoorbellActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // pendingAction is reset to the unfilled template on every broadcast, so each replace
        // below starts from the template and never from an earlier filled message.
        activity.pendingAction = activity.getString(R.string.bind_doorbell_loading);
        if (action.equals("LoadingDoorbell")) {
            activity.cancelPendingMessages();
            int code = intent.getIntExtra("code", 0);
            if (code == 4000) {
                Logger.debug("LoadingDoorbell", " R20 Binding success reqCode: ", code);
                Logger.showToast(activity,activity.getString(R.string.bind_doorbell_success));
                Intent intentToMain = new Intent(activity, MainFragment.class);
                activity.startActivity(intentToMain);
                activity.finish();
            } else if (code == 4404) {
                String userName = intent.getStringExtra("userName");
                if (userName != null) {
                    activity.pendingAction = activity.pendingAction.replace("%", userName);
                    Logger.debug("LoadingDoorbell", " exist user userName: ", userName);
                }
                activity.showMessageDelayed(activity.pendingAction,1);
            }else if (code == 4407) {
                // The token replaced here is the literal text ("%"), quotes and parentheses
                // included, not a bare %. The template must contain that exact sequence for the
                // old-firmware text to appear.
                activity.pendingAction = activity.pendingAction.replace("(\"%\")",activity.getString(R.string.ble_old_firmware));
                activity.showMessageDelayed(activity.pendingAction,1);
            }
            else {
                activity.showMessageDelayed(null,1);
            }
        }else if(action.equals("on_addbdy_req")){
            Logger.debug("LoadingDoorbell", " method onAddBdy Req ");
            activity.bindId = intent.getStringExtra("bdyname");
            activity.deviceId = intent.getStringExtra("reqid");
            String oldName = intent.getStringExtra("oldbdy");
            activity.pendingAction =  activity.pendingAction.replace("%",oldName);
            Logger.debug("LoadingDoorbell", " exist user msg: ", activity.pendingAction);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.pendingAction;
            activity.handler.sendMessageDelayed(msg, 1);
        }

    }
}
