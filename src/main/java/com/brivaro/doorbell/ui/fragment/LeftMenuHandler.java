/*
 * Handles messages on the left menu's handler, which LeftMenuFragment gives to its menu adapter.
 * Code 0 reinitializes the service with the activity. Codes 2 and 4 open a web page, code 3 ends a
 * cache clear, and code 5 acts as a timeout for the upgrade check. LeftMenuReceiver removes a
 * pending 5 once the answer arrives.
 */
package com.brivaro.doorbell.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.WebViewActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

class LeftMenuHandler extends Handler {
    final LeftMenuFragment fragment;

    LeftMenuHandler(LeftMenuFragment leftMenuFragment) {
        this.fragment = leftMenuFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            DoorBellService.getServiceInstance().initWithContext(this.fragment.getActivity());
            return;
        case 2:
            try {
                // obj must be a String URL; a bad cast or a failed start is caught and printed.
                String urlData = (String) message.obj;
                Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
                intent.putExtra("url", urlData);
                this.fragment.getActivity().startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        case 3:
            this.fragment.fileHelper.dismissLoadingDialog();
            Logger.showToast(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.cache_cleared));
            // Flags are changed only when a row exists for the user: image info flag 1 and unread
            // flag 0. The deviceStatusRefresh broadcast then makes MainFragmentReceiver refresh.
            // The DAO is closed in both cases.
            this.fragment.serviceHelper.open();
            if (this.fragment.serviceHelper.queryByUserName(this.fragment.loginUserName) != null) {
                this.fragment.serviceHelper.updateImageInfoFlagByUserName(1, this.fragment.loginUserName);
                this.fragment.serviceHelper.updateImageInfoUnreadFlagByUserName(0, this.fragment.loginUserName);
                this.fragment.getActivity().sendBroadcast(new Intent("deviceStatusRefresh"));
            }
            this.fragment.serviceHelper.close();
            return;
        case 4:
            try {
                String urlData = (String) message.obj;
                Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
                intent.putExtra("url", urlData);
                this.fragment.getActivity().startActivity(intent);
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        case 5:
            // Acts only if the adapter is still loading, meaning no upgrade answer came first. It
            // then clears the loading flag, drops the loading dialog and shows the timeout toast.
            if (this.fragment.menuAdapter.getLoading()) {
                this.fragment.menuAdapter.setLoading(false);
                this.fragment.fileHelper.dismissLoadingDialog();
                Logger.showToastRes(this.fragment.getActivity(), R.string.network_timeout);
                return;
            }
            return;
        default:
            return;
        }
    }
}
