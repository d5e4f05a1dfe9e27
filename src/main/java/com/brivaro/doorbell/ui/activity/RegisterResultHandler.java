/*
 * Processes replies on the register screen's handler. Code 0 carries a Bitmap that becomes the
 * register layout's background, 4000 is a successful registration, and each of several other codes
 * shows its own error toast. On success the password is replaced by AppTool.digest's result, and
 * its first 12 characters become loginPassword. The user record is then stored through
 * serviceConnector, and the activity finishes with the user name and loginPassword as result
 * extras. Codes not listed only hide the loading view.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.LoginUserInfo;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.icvss.util.Logger;

class RegisterResultHandler extends Handler {
    RegisterResultHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        BitmapDrawable bitmapDrawable;
        // This runs first for every message, including unlisted codes, so any reply ends the
        // loading state.
        this.activity.hideLoading();
        int i = msg.what;
        switch (i) {
            case 0:
                if (this.activity.progressBar != null) {
                    this.activity.progressBar.setVisibility(View.GONE);
                }

                // For code 0, msg.obj must hold a Bitmap, or the cast throws ClassCastException.
                Bitmap bitmap = (Bitmap) msg.obj;
                bitmapDrawable = new BitmapDrawable(bitmap);
                this.activity.registerLayout.setBackgroundDrawable(bitmapDrawable);
                break;
            case 4000:
                Logger.showToast(this.activity, this.activity.getString(R.string.register_success));

                // From here on, activity.password holds the digest instead of the typed text, and
                // the digest is what the stored record keeps.
                this.activity.password = AppTool.digest(this.activity.password);
                // substring(0, 12) needs a digest of at least 12 characters, or it throws
                // StringIndexOutOfBoundsException.
                this.activity.loginPassword = this.activity.password.substring(0, 12);

                // The registration time in epoch milliseconds is stored as the last login time.
                String lastLoginTime = String.valueOf(System.currentTimeMillis());

                LoginUserInfo userInfo = new LoginUserInfo(this.activity.userName, this.activity.password,
                        this.activity.loginPassword, lastLoginTime, this.activity.email, 1);

                // open must come before the lookup and close after the write. Because the lookup
                // is by userName, registering a name that is already stored updates that record
                // instead of adding a second one.
                this.activity.serviceConnector.open();
                LoginUserInfo oldInfo = this.activity.serviceConnector.findByUserName(this.activity.userName);
                if (oldInfo != null) {
                    this.activity.serviceConnector.update(userInfo);
                } else {
                    this.activity.serviceConnector.insert(userInfo);
                }

                this.activity.serviceConnector.close();

                Intent intent = new Intent();
                intent.putExtra("userName", this.activity.userName);
                intent.putExtra("passWord", this.activity.loginPassword);
                // -1 equals Activity.RESULT_OK. The caller receives userName and the 12-character
                // loginPassword, not the full digest.
                this.activity.setResult(-1, intent);
                this.activity.finish();

                break;
            case 4003:
                Logger.showToast(this.activity, this.activity.getString(R.string.no_network_connection));
                break;
            case 4200:
                Logger.showToast(this.activity, this.activity.getString(R.string.register_err_4200));
                break;
            case 4201:
                Logger.showToast(this.activity, this.activity.getString(R.string.register_err_4201));
                break;
            case 4202:
                Logger.showToast(this.activity, this.activity.getString(R.string.register_err_4202));
                break;
            case 4404:
                Logger.showToast(this.activity, this.activity.getString(R.string.user_name_taken));
                break;
            case 4405:
                Logger.showToast(this.activity, this.activity.getString(R.string.register_err_4405));
                break;
            case 4603:
                Logger.showToast(this.activity, this.activity.getString(R.string.auth_code_wrong));
                break;
            case 4606:
                Logger.showToast(this.activity, this.activity.getString(R.string.register_err_4606));
                break;
        }
    }

    final RegisterActivity activity;
}
