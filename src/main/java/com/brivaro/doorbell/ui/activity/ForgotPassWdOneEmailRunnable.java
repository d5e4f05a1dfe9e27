/*
 * Builds a URL from the activity's email address, auth code and the type "email" and fetches it
 * over HTTPS with the activity's cookie. The response text, which may be empty, is handed to the
 * activity's handler as message 1.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Message;

import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

class ForgotPassWdOneEmailRunnable implements Runnable {
    final ForgotPassWdOneActivity activity;

    ForgotPassWdOneEmailRunnable(ForgotPassWdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String resultText = HttpsUtils.fetchHttpsText(DoorBellService.brivaroUser.buildEmailUrl(this.activity.emailAddress, this.activity.authCode, "email").toString(), this.activity.cookie);

        Message serverMsg = new Message();
        serverMsg.obj = resultText;
        serverMsg.what = 1;

        this.activity.handler.sendMessage(serverMsg);
    }
}
