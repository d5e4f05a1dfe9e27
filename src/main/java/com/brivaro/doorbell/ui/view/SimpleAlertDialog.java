package com.brivaro.doorbell.ui.view;

import android.app.Dialog;
import android.content.Context;

/** The dialog AlertDialogBuilder creates: its view above a positive and a negative button. */
public class SimpleAlertDialog extends Dialog {
    public SimpleAlertDialog(Context context) {
        super(context);
    }
}
