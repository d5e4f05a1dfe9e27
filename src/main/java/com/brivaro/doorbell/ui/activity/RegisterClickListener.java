/*
 * Routes clicks on the register screen: the parent layout goes back, the captcha image calls
 * requestRegister, and the register button validates input and sends the request. For the register
 * button the order is network check, the four field checks, a non-empty captcha, the four checks
 * again combined, and a non-empty activity.cookie. After that the entered values are copied into
 * activity fields and params, registerTask runs on a new thread, and a progress indicator is
 * shown.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.R;
import java.net.URLEncoder;
import java.util.HashMap;

import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.icvss.util.Logger;

import org.apache.commons.lang3.StringUtils;

class RegisterClickListener implements View.OnClickListener {
    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        boolean valid;
        switch (v.getId()) {
            case R.id.linearParent:
                AppTool.goBack(activity);
                break;
            case R.id.iv_captcha:
                this.activity.requestRegister();
                break;
            case R.id.btn_register:
                if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                    Logger.showToast(this.activity.context, this.activity.getString(R.string.no_network_connection));
                    break;
                }

                // These four checks each run regardless of the others' results. The && chain below
                // stops at its first false and would skip the later checks.
                this.activity.checkAccount();
                this.activity.checkPassword();
                this.activity.checkConfirmPassword();
                this.activity.checkEmail();

                String code = this.activity.verifyCodeInput.getText().toString();

                // An empty captcha stops here, before the combined validation and before any field
                // is copied to the activity.
                if (StringUtils.isEmpty(code)) {
                    Logger.showToast(this.activity.context, this.activity.getString(R.string.auth_code_empty));
                    break;
                }

                // Each check runs a second time here. With &&, a failing checkAccount means
                // checkPassword, checkConfirmPassword and checkEmail are not called in this
                // expression.
                valid = (this.activity.checkAccount()) && (this.activity.checkPassword())
                        && (this.activity.checkConfirmPassword()) && (this.activity.checkEmail());

                if (!valid) {
                    break;
                }

                // A null or empty cookie stops with the auth_code_not_loaded toast before
                // userName, password or email are overwritten.
                if (StringUtils.isEmpty(this.activity.cookie)) {
                    Logger.showToast(this.activity.context, this.activity.getString(R.string.auth_code_not_loaded));
                    break;
                }

                this.activity.userName = this.activity.accountInput.getText().toString();
                this.activity.password = this.activity.passwordInput.getText().toString();
                this.activity.email = this.activity.emailInput.getText().toString();

                // A new map is built on every valid click, so keys from an earlier attempt never
                // carry over into this request.
                this.activity.params = new HashMap<String, String>();
                this.activity.params.put("type", "name");
                this.activity.params.put("username", this.activity.userName);
                this.activity.params.put("email", this.activity.email);
                this.activity.params.put("authcode", code);

                this.activity.params.put("qop", "1");

                try {
                    // Only the password is URL-encoded as UTF-8 before it goes into params. If
                    // encoding throws, the thread is not started, but the progress indicator below
                    // is still shown.
                    String resPassword = URLEncoder.encode(this.activity.password, "UTF-8");
                    this.activity.params.put("passwd", resPassword);
                    new Thread(this.activity.registerTask).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.activity.showProgress(this.activity);
                break;
        }
    }

    final RegisterActivity activity;
}
