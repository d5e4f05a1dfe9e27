/*
 * A background runnable that sends the entered code and new password to the verify URL. It hands
 * the response text to activity.handler as msg.obj.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Message;

import org.apache.commons.lang3.StringUtils;
import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

class ForgotPassWdTwoVerifyTask implements Runnable {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoVerifyTask(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String requestUrl = DoorBellService.brivaroUser.buildVerifyUrl(activity.tempCode, activity.password).toString();
        String data = HttpsUtils.fetchHttpsText(requestUrl, activity.jsessionId);

        // A null or empty response becomes "0", the value the result handler in this package
        // treats as no reply, so msg.obj is never null.
        if (StringUtils.isEmpty(data)) {
            data = "0";
        }
        Message msg = new Message();
        msg.obj = data;
        activity.handler.sendMessage(msg);
    }
}
