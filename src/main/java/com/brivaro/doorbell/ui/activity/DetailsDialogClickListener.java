/*
 * Dialog button handler for DoorBellDetailsActivity: any button submits the device name through
 * the activity and then dismisses the dialog.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;

class DetailsDialogClickListener implements DialogInterface.OnClickListener {
    final DoorBellDetailsActivity activity;

    DetailsDialogClickListener(DoorBellDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitDeviceName();
        dialog.dismiss();
    }

}
