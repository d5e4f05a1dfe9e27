/*
 * Dismisses the dialog only when which is 0, which for a list dialog is the first item. The
 * standard dialog button codes are negative, so button taps fall through to default and leave the
 * dialog open.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DoorBellService service;

    DialogDismissListener(DoorBellService s) {
        service = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
