/*
 * Click handler for one row of a device list. It reads that device's current enable value and asks
 * the service to set the opposite value for that device. While the request is pending, the
 * activity shows a dialog and starts a short timeout.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

class DeviceItemClickListener implements View.OnClickListener {
    final Add433DeviceAdapter holder;
    final int position;

    DeviceItemClickListener(Add433DeviceAdapter holder,int position){
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // Only an enable value of exactly 1 counts as on and sends "0". A value of 0, or any other
        // value, sends "1".
        holder.state = holder.activity.devices.get(position).getEnableMd();
        // flip the device's enable state
        if(holder.state == 1){

            holder.activity.pendingIndex = 0;
        }else {
            holder.activity.pendingIndex = 1;
        }
        holder.activity.deviceId = holder.activity.devices.get(position).getSn();
        holder.activity.pendingId = 1;
        holder.activity.createDialog(-1);
        // The dialog and timeout are set up before the service call, so they are already running
        // when the request goes out.
        holder.activity.startShortTimeout();
        DoorBellService.brivaroUser.setAlarmDeviceEnable(holder.activity.gatewayId, holder.activity.deviceId,
                1, String.valueOf(holder.activity.pendingIndex));
    }
}
