package com.brivaro.doorbell.ui.activity;

import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.icvss.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

/**
 * Sends the register request on a worker thread and posts the server's numeric code to
 * serverIpHandler.
 */
class RegisterRunnable implements Runnable {
    RegisterRunnable(RegisterActivity activity, String serverIp) {
        this.activity = activity;
        this.serverIp = serverIp;
    }

    public void run() {
        String result = null;
        int code;
        result = this.activity.fetchServerResponse(serverIp);

        try {
            // A result that fails this check is treated as code 4003.
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // Only JSONException is caught. A missing "code" key is posted as code 4003, and a
                // non-numeric code throws NumberFormatException out of run.
                code = Integer.parseInt(jsonObject.getString("code"));
            } else {
                code = 4003;
            }
            // The code is posted only while the network is available; otherwise just a toast is
            // shown.
            if ((code == 4000 || code == 4003) || (NetworkUtils.isNetworkAvailable(this.activity.context))) {
                Message message = new Message();
                message.what = code;
                this.activity.serverIpHandler.sendMessage(message);
            } else {
                Logger.showToast(this.activity.context, this.activity.getString(R.string.no_network_connection));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 4003;
            this.activity.serverIpHandler.sendMessage(message);
        }
    }

    final RegisterActivity activity;
    final String serverIp;
}
