/*
 * A background runnable that asks the server to send a new verification code. It builds the send
 * URL from DoorBellService.brivaroUser and fetches it over HTTPS with the activity's jsessionId.
 * The response is discarded, so the screen gets no result from this call.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

class ForgotPassWdTwoSendTask implements Runnable {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoSendTask(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String requestUrl = DoorBellService.brivaroUser.buildSendUrl().toString();
        HttpsUtils.fetchHttpsText(requestUrl, activity.jsessionId);
    }
}
