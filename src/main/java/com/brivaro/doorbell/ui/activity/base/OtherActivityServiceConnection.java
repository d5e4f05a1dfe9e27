/*
 * Binding callbacks for BaseOtherActivity. On connect it takes the service from the DoorBellBinder
 * and stores it in the activity's static field. It then hands the service, the activity's
 * connection and the activity to BaseFragment's static setters, and posts a string event on the
 * default EventBus so subscribers know the service is ready; disconnect only logs.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivaro.doorbell.ui.activity.service.DoorBellBinder;
import com.brivaro.icvss.util.Logger;

import de.greenrobot.event.EventBus;

class OtherActivityServiceConnection implements ServiceConnection{
    final BaseOtherActivity activity;

    OtherActivityServiceConnection(BaseOtherActivity activity) {
        this.activity = activity;
    }

    //绑定成功的回调
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.info("BaseOtherActivity","INFO, BaseOtherActivity ServiceConnection onServiceConnected start...");
        // The cast requires the bound service to return a DoorBellBinder; any other binder type
        // throws ClassCastException here.
        BaseOtherActivity.doorBellService = ((DoorBellBinder) service).getService();

        // The statics are filled before the event is posted, so subscribers reacting to it can
        // already read the service.
        BaseFragment.setDoorBellService(BaseOtherActivity.doorBellService);
        BaseFragment.setServiceConnection(activity.serviceConnection);
        BaseFragment.setOtherActivity(activity);
        //发出通知
        EventBus.getDefault().post("EventBusStartServiceSuccess");

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The static service references are left as they were.
        Logger.info("BaseOtherActivity","INFO, BaseOtherActivity ServiceConnection onServiceDisconnected start...");
    }

}
