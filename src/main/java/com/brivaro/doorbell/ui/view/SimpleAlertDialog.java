package com.brivaro.doorbell.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.brivaro.doorbell.R;

/**
 * The dialog that AlertDialogBuilder builds; its buttons report to the builder's listeners.
 */
public class SimpleAlertDialog extends Dialog {

    public SimpleAlertDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
    }
}
