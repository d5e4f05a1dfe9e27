package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

/**
 * Handles a click on a 433 device row. The position is fixed when the listener is created, so it
 * must still index devices at click time.
 */
class DeviceItemClickListener implements View.OnClickListener {
    final Add433DeviceAdapter holder;
    final int position;

    DeviceItemClickListener(Add433DeviceAdapter holder,int position){
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        holder.state = holder.activity.devices.get(position).getEnableMd();
        // flip the device's enable state
        if(holder.state == 1){

            // State 1 becomes 0, and any other value becomes 1.
            holder.activity.enableMd = 0;
        }else {
            holder.activity.enableMd = 1;
        }
        holder.activity.deviceSn = holder.activity.devices.get(position).getSn();
        holder.activity.setupStep = 1;
        holder.activity.selectItem(-1);
        holder.activity.updateDeviceInfo();
        // The flipped value is sent as a string. For example, state 1 sends "0".
        DoorBellService.control.setAlarmDeviceEnable(holder.activity.bellId, holder.activity.deviceSn,
                1, String.valueOf(holder.activity.enableMd));
    }
}
