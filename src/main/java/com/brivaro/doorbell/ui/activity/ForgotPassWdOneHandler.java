/*
 * Applies results from background work to the first forgot-password screen, on the handler's
 * thread. Message 0 carries a bitmap that becomes submitLayout's background, and it also hides the
 * progress bar if there is one. Message 1 carries the server's text reply to the email check. Code
 * 4000 opens the second step, passing the email, session cookie, auth code and user name. Any
 * other code shows an error toast where one is known and, if a network is connected, restarts
 * checkRunnable on a new thread.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.icvss.util.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ForgotPassWdOneHandler extends Handler {
    final ForgotPassWdOneActivity activity;

    ForgotPassWdOneHandler(ForgotPassWdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.activity.progressBar != null) {
                    this.activity.progressBar.setVisibility(View.GONE);
                }

                BitmapDrawable bitmapDrawable = new BitmapDrawable((Bitmap) msg.obj);
                this.activity.submitLayout.setBackgroundDrawable(bitmapDrawable);
                return;

            case 1:
                this.activity.hideLoading();

                String msgContent = (String) msg.obj;
                try {
                    // An empty or null reply is only logged; the loading view has already been
                    // hidden above.
                    if (StringUtils.isEmpty(msgContent)) {
                        Logger.warn("ForgotPassWdActivity", " ForgotPassWdOne CheckEmail msgContent is Null !");
                        return;
                    }

                    JSONObject obj = new JSONObject(msgContent);

                    // getString throws JSONException when "code" is missing, which leads to the
                    // catch below and a request-failed toast.
                    String code = obj.getString("code");
                    int statusCode = Integer.parseInt(code);
                    if (statusCode == 4000) {

                        Intent intent = new Intent(this.activity.context, ForgotPassWdTwoActivity.class);
                        intent.putExtra("email", this.activity.emailAddress);
                        intent.putExtra("jsessionid", this.activity.cookie);
                        intent.putExtra("authcode", this.activity.authCode);
                        intent.putExtra("userName", this.activity.username);

                        // The next screen receives everything it needs to continue. This one
                        // finishes, so Back does not return to it.
                        this.activity.startActivity(intent);
                        this.activity.finish();
                    } else {
                        // Codes 4401 and 4408 show the request-failed text and 4603 the auth-code
                        // text. Other failure codes show no toast but still reach the network
                        // check.
                        if (statusCode == 4401) {
                            Logger.toast(this.activity.context, this.activity.getString(R.string.err_request_failed));
                        } else if (statusCode == 4603) {
                            Logger.toast(this.activity.context, this.activity.getString(R.string.get_auth_code_toast));
                        } else if (statusCode == 4408) {
                            Logger.toast(this.activity.context, this.activity.getString(R.string.err_request_failed));
                        }

                        // Without any connection a network toast is shown; otherwise checkRunnable
                        // runs again on a new thread.
                        boolean networkFlag = NetworkUtils.isAnyNetworkConnected(this.activity);
                        if (!networkFlag) {
                            Logger.toast(this.activity.context, this.activity.getString(R.string.msg_network_exception));
                        } else {
                            new Thread(this.activity.checkRunnable).start();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.toast(this.activity.context, this.activity.getString(R.string.err_request_failed));
                }
                return;

            default:
                return;
        }
    }
}
