/*
 * Forwards a click to the builder's positive listener with the stored dialog and
 * DialogInterface.BUTTON_POSITIVE, reading the listener on each click.
 */
package com.brivaro.doorbell.ui.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonClickListener implements View.OnClickListener {
    final SimpleAlertDialog dialog;
    final AlertDialogBuilder builder;



    PositiveButtonClickListener(AlertDialogBuilder dialogBuilder, SimpleAlertDialog dialog) {
        this.builder = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

}
