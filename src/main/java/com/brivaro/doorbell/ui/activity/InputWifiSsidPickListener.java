/*
 * Handles a pick from a list dialog: it dismisses the dialog and copies the chosen adapter item
 * into the given text field. Items are cast to CharSequence, so the adapter must hold strings or
 * other CharSequences.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;

class InputWifiSsidPickListener implements DialogInterface.OnClickListener {
    final InputWifiInfoActivity activity;
    final EditText text;
    final ArrayAdapter adapter;

    InputWifiSsidPickListener(InputWifiInfoActivity activity, EditText text, ArrayAdapter adapter) {
        this.activity = activity;
        this.text = text;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        text.setText((CharSequence) adapter.getItem(which));
    }
}
