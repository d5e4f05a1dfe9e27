/*
 * Handles the verification reply on the UI thread, reading msg.obj as the raw response text or "0"
 * when nothing came back. The JSON 'code' field picks the outcome. On 4000, the stored login
 * record for activity.accountName gets the MD5 of the new password and the screen closes. Each
 * other listed code shows its own toast, and any unlisted code shows the generic failure toast.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.LoginUserInfo;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.icvss.util.Logger;

class ForgotPassWdTwoResultHandler extends Handler {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoResultHandler(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoadingDialog();
        String data = (String) msg.obj;
        // code stays 0 for the "0" reply or for JSON that fails to parse, and 0 reaches the final
        // else, which shows the failure toast.
        int code = 0;

        if (!data.equals("0")) {
            try {
                JSONObject object = new JSONObject(data);
                code = Integer.parseInt(object.getString("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (code == 4000) {
            // The DAO is opened just for this lookup and closed afterwards, whether or not a
            // record is found.
            activity.loginUserDao.open();
            LoginUserInfo userInfo = activity.loginUserDao.findByUserName(activity.accountName);
            if (userInfo != null) {
                String secret = AppTool.md5(activity.password);
                // The first 12 characters of the digest are kept as the display form, and
                // setPassIsMd5(1) marks the stored password as hashed.
                String passwdForDisplay = secret.substring(0, 12);

                userInfo.setPassWord(secret);
                userInfo.setPassWdForDisplay(passwdForDisplay);
                userInfo.setPassIsMd5(1);
                activity.loginUserDao.update(userInfo);
            }
            activity.loginUserDao.close();

            Logger.showPrompt(activity.context, activity.getString(R.string.reset_password_successful));
            activity.finish();
        } else if (code == 4301) {
            Logger.showToast(activity.context, activity.getString(R.string.prompt_user_not_exist));
        } else if (code == 4302) {
            Logger.showToast(activity.context, activity.getString(R.string.err_code));
        } else if (code == 4304) {
            Logger.showToast(activity.context, activity.getString(R.string.err_email));
        } else if (code == 4306) {
            Logger.showToast(activity.context, activity.getString(R.string.error_code_expired));
        } else if (code == 4604) {
            Logger.showToast(activity.context, activity.getString(R.string.err_exceed_number_limit));
        } else {
            Logger.showToast(activity.context, activity.getString(R.string.reset_password_failed));
        }
    }
}
