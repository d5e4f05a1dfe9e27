/*
 * Handles the R22 add result and the "already bound" request. A "LoadingDoorbell" broadcast
 * cancels timeouts and maps its code either to the success step or to an error posted as message
 * 1. An "on_addbdy_req" broadcast keeps the request id in deviceId and sends the filled-in
 * bound-to-user text to the handler as message 0.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class AddR22DeviceReceiver extends BroadcastReceiver {
    final AddR22DeviceActivity activity;

    AddR22DeviceReceiver(AddR22DeviceActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // errorMessage is reset to the bound-to-user template on every broadcast, so a name
        // substituted by an earlier broadcast does not leak into the next.
        activity.errorMessage = activity.getString(R.string.device_bound_to_user);
        if (action.equals("LoadingDoorbell")) {
        	activity.cancelTimeouts();
            // A missing code reads as 0, which falls through to the generic error.
            int i = intent.getIntExtra("code", 0);
            if(i == 4000){ //ok
            	activity.showSuccessStep();
            }else if(i == 4404){ //user exist
            	String username = intent.getStringExtra("userName"); // user name
            	if(username!=null){
            		// This replaces every bare "%" with the user name, while the other branches
            		// replace the ("%") token. Without a name the template goes out unchanged.
            		activity.errorMessage = activity.errorMessage.replace("%", username);
            		Logger.warn("AddR22DeviceActivity", " exist user userName: ", username);
            	}
            	activity.postMessage(activity.errorMessage, 1);
            }else if(i == 4407){
            	activity.errorMessage = activity.getString(R.string.add_device_failed_detail);
            	activity.errorMessage = activity.errorMessage.replace("(\"%\")", activity.getString(R.string.add_device_failed_reason));
            	activity.postMessage(activity.errorMessage, 1);
            }else{ //default error
            	activity.postMessage(null, 1);
            }
        } else if (action.equals("on_addbdy_req")) {
        	Logger.warn("AddR22DeviceActivity", " method onAddBdy Req ");
            activity.deviceId = intent.getStringExtra("reqid"); // request id
            String oldBuddy = intent.getStringExtra("oldbdy"); //exist user
            activity.errorMessage = activity.errorMessage.replace("(\"%\")", oldBuddy);
            Logger.warn("AddR22DeviceActivity", " exist user msg: ", activity.errorMessage);
            Message message = new Message();
            message.what = 0;
            message.obj = activity.errorMessage;
            // Sending through the handler, even with a 1 ms delay, shows the dialog from the
            // handler's queue rather than inside onReceive.
            activity.handler.sendMessageDelayed(message, 1L);
        }
    }
}
