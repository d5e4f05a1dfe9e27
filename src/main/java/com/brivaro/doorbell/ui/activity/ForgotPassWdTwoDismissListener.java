/*
 * A dialog button listener that only dismisses the dialog it is attached to; the stored activity
 * is never read.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;

class ForgotPassWdTwoDismissListener implements DialogInterface.OnClickListener {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoDismissListener(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
