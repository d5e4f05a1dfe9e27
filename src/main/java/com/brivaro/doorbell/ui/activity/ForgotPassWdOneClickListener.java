package com.brivaro.doorbell.ui.activity;

import android.view.View;

import a.a.a.a.b;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.icvss.util.Logger;

class ForgotPassWdOneClickListener implements View.OnClickListener {
    final ForgotPassWdOneActivity activity;

    ForgotPassWdOneClickListener(ForgotPassWdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_account_fg_password_back:
                AppTool.hideKeyboard(activity);
                break;
            case R.id.btn_account_fg_password_next:
                if (!NetworkUtils.isAnyNetworkConnected(activity)) {
                    Logger.showToast(activity.context, activity.getString(R.string.network_error));
                    break;
                }
                if (activity.loadingView != null)
                    activity.loadingView.setVisibility(View.VISIBLE);
                new Thread(activity.verifyTask).start();
                break;
            case R.id.btn_account_fg_password_next_verify:
                if (!NetworkUtils.isAnyNetworkConnected(activity)) {
                    Logger.showToast(activity.context, activity.getString(R.string.network_error));
                    break;
                }
                activity.username = activity.usernameEdit.getText().toString();
                activity.email = activity.emailEdit.getText().toString();

                if (b.b(activity.email)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_no_email_account));
                } else if (!AppTool.isValidEmail(activity.email)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_email_error));
                } else if (b.b(activity.code)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_no_code));
                } else if (b.b(activity.username)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_no_username));
                } else {
                    activity.showLoading(activity.context);
                    new Thread(activity.submitTask).start();
                }
                break;
        }
    }
}
