/*
 * Click handler for one row of an Add433DeviceAdapter list. It puts the owning activity into mode
 * 1, step 1, records that row's device serial as deviceId, and opens the
 * update_433device_dialog_item dialog, whose text field is kept on the activity as nameEdit.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.EditText;
import com.brivaro.doorbell.R;

class ItemClickListener implements View.OnClickListener {
    ItemClickListener(Add433DeviceAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        this.owner.activity.mode = 1;
        this.owner.activity.step = 1;
        // The position is fixed when the listener is built, so if the device list changes later,
        // get(position) can return a different device or throw IndexOutOfBoundsException.
        this.owner.activity.deviceId = this.owner.activity.devices.get(this.position).getSn();
        View dialog = this.owner.activity.getDialogTool().showDialogWithView(null, R.layout.update_433device_dialog_item);
        this.owner.activity.nameEdit = (EditText) dialog.findViewById(R.id.et_dialogValue);
    }

    final Add433DeviceAdapter owner;
    final int position;
}
