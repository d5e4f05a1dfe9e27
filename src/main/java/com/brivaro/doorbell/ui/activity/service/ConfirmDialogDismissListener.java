/*
 * Click listener for the positive button of the bond-success dialog; any click simply dismisses
 * the dialog, whatever button index is passed.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.DialogInterface;

class ConfirmDialogDismissListener implements DialogInterface.OnClickListener {
    final ConfirmDialogThread host;

    ConfirmDialogDismissListener(ConfirmDialogThread confirmDialogThread) {
        super();
        host = confirmDialogThread;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
