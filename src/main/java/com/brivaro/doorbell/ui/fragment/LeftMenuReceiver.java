/*
 * Receives the checkUpgrade and method_uploadlog_client broadcasts that LeftMenuFragment
 * registers. An upgrade answer counts only while the menu adapter is loading. It ends the loading
 * dialog and removes the pending timeout message 5, so LeftMenuHandler does not also report a
 * timeout. Upload-log results are only logged.
 */
package com.brivaro.doorbell.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class LeftMenuReceiver extends BroadcastReceiver {
    final LeftMenuFragment fragment;

    LeftMenuReceiver(LeftMenuFragment leftMenuFragment) {
        this.fragment = leftMenuFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.trace("LeftMenuFragment", " AboutMainBroadcast action: ", action);
        if (action.equals("checkUpgrade")) {
            if (this.fragment.menuAdapter.getLoading()) {
                this.fragment.fileHelper.dismissLoadingDialog();
                this.fragment.handler.removeMessages(5);
                // A missing extra defaults to true, which shows the latest-version notice.
                boolean upgradeResult = intent.getBooleanExtra("checkUpgradeResult", true);
                Logger.trace("LeftMenuFragment", " AboutMainBroadcast upgradeResult: ", upgradeResult);
                // The notice is shown only on a true result. The loading flag is cleared either way.
                if (upgradeResult) {
                    Logger.showNotice(context, this.fragment.getString(R.string.version_is_latest));
                }
                this.fragment.menuAdapter.setLoading(false);
            }
        } else if (action.equals("method_uploadlog_client")) {
            Logger.info("LeftMenuFragment", " upload client Log return result... ",
                    intent.getBooleanExtra("method_uploadlog_client_result_code", false));
        }
    }
}
