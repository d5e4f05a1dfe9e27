/*
 * Base activity for screens without the sliding menu or navbar. It provides a loading-dialog
 * helper, a lazily built DialogTool, a 30 s request timeout and a way to bind DoorBellService.
 * onCreate creates the AppTool and UserPrefs, so every method that uses fileManager needs onCreate
 * to have run. The timeout queues message 1 on OtherActivityTimeoutHandler, and cancelTimeout
 * removes it and dismisses the loading dialog.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;

import cn.feng.skin.manager.base.BaseActivity;

import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.util.Logger;

public class BaseOtherActivity extends BaseActivity implements
        DialogInterface.OnClickListener {
    private final String logTag = "BaseOtherActivity";
    private final int noneState = 0;
    private final int oneState = 1;
    /**
     * Static, so one reference is shared by every subclass instance; it is a separate field from
     * BaseFragment.doorBellService.
     */
    public static DoorBellService doorBellService = null;
    /**
     * The same connection object is passed to both bind and unbind, which Android requires to
     * match.
     */
    public ServiceConnection serviceConnection = new OtherActivityServiceConnection(
            this);
    AppTool fileManager;
    private DialogTool dialogTool;
    public UserPrefs presenter;
    public boolean timeoutPending = true;
    public Handler timeoutHandler = new OtherActivityTimeoutHandler(this);

    public Dialog createDialog(int string) {
        return fileManager.showLoadingDialog(string);
    }


    public void hideLoading() {
        fileManager.dismissLoadingDialog();
    }


    /**
     * 开启当前Activity前, 绑定DoorBellService后台服务
     *
     * @param context
     */
    public void bindDoorBellService(Context context) {
        Logger.info(logTag, "INFO, BaseOtherActivity bindService start...");
        Intent nIntentService = new Intent(context, DoorBellService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; connection events go to
        // OtherActivityServiceConnection.
        bindService(nIntentService, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 关闭当前Activity前, 解绑定DoorBellService后台服务
     */
    public void unbindDoorBellService() {
        Logger.info(logTag, "INFO, BaseOtherActivity unBindService start...");
        // Android throws IllegalArgumentException if this connection is not currently bound, so
        // call this only after bindDoorBellService.
        unbindService(this.serviceConnection);
    }


    public void showLoading( ) {
        // Delegates only to AppTool.clearLogin with this activity; no dialog is created here.
        fileManager.clearLogin(this);
    }

    public void startTimeout() {
        timeoutPending = true;
        // 30 * 1000 = 30000 ms. Each call queues another message without removing earlier ones.
        timeoutHandler.sendEmptyMessageDelayed(oneState, 30*1000);
    }

    public void cancelTimeout() {
        fileManager.dismissLoadingDialog();

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(oneState);
        }
    }

    /**
     * 显示文字的提示框
     *
     * @return
     */
    public DialogTool getDialogTool() {
        // Created on first use with this activity as its click listener, whose onClick only logs
        // the button index.
        if (dialogTool == null) {
            dialogTool = new DialogTool(this);
            dialogTool.setClickListener(this);
            Logger.info(logTag, "getBrivaroDialogTool setListener(this) start...");
        }
        return dialogTool;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.info(logTag, "onClick, DialogInterface onClick which: ", which);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileManager = new AppTool(this);
        presenter = new UserPrefs(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
