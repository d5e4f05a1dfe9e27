/*
 * Dialog button listener for the device details screen that closes the dialog on any button press
 * and does nothing else.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;

class DoorBellDetailsDismissListener implements DialogInterface.OnClickListener {
    final DoorBellDetailsActivity activity;

    DoorBellDetailsDismissListener(DoorBellDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
