/*
 * Posts the registration parameters, turns the response into a numeric code and sends that code to
 * captchaHandler as the message's what. An empty response yields code 4003, and a JSON parsing
 * error sends 4003 as well.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Message;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.icvss.util.Logger;

class RegisterResponseTask implements Runnable {
	
	final RegisterActivity activity;

	RegisterResponseTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		int registerCode = 0;
		
		String responseContent = activity.postParams(activity.params);
		
		try {
			if(StringUtils.isEmpty(responseContent)){
				Logger.error("RegisterTestActivity", " Register responseContent is null !!");
				registerCode = 4003;
			}else{
				JSONObject jsonObj = new JSONObject(responseContent);
				registerCode = Integer.parseInt(jsonObj.getString("code"));
			}
			Logger.info("RegisterTestActivity", " register code: ", registerCode);
			
			// For any code other than 4000 or 4003, serverIpTask is started on a new thread. With
			// no network, the method shows a toast and returns without messaging the handler.
			if(registerCode != 4000
					&& registerCode != 4003){
				if(!NetworkUtils.isAnyNetworkConnected(activity)) {
					Logger.showToast(activity.context, activity.getString(R.string.network_error));
					return;
				}
				
				new Thread(activity.serverIpTask).start();
			}
			
			Message msg = new Message();
		    msg.what = registerCode;
			activity.captchaHandler.sendMessage(msg);
			
		} catch (JSONException e) {
			// On a JSON error the handler receives the empty-response code 4003.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 4003;
			activity.captchaHandler.sendMessage(msg);
		}
	}

}
