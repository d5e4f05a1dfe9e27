/*
 * Forwards a click to the builder's negative listener with the stored dialog and
 * DialogInterface.BUTTON_NEGATIVE. The listener field is read on each click, not when this object
 * is built.
 */
package com.brivaro.doorbell.ui.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonClickListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    final SimpleAlertDialog dialog;

    NegativeButtonClickListener(AlertDialogBuilder dialogBuilder, SimpleAlertDialog dialog) {
        this.builder = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
