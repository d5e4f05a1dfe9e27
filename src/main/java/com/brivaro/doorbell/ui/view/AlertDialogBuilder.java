package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds a SimpleAlertDialog from a custom view and two buttons (android.R.id.button1 positive,
 * button2 negative) whose clicks reach the listeners given here.
 */
public class AlertDialogBuilder {
    private final Context context;
    private View view;
    private int positiveText;
    private int negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        positiveText = textId;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negativeText = textId;
        negativeListener = listener;
        return this;
    }

    public SimpleAlertDialog create() {
        SimpleAlertDialog dialog = new SimpleAlertDialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (view != null) {
            root.addView(view);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(android.R.id.button1, positiveText, new PositiveButtonClickListener(this, dialog)));
        buttons.addView(button(android.R.id.button2, negativeText, new NegativeButtonClickListener(this, dialog)));
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    private Button button(int id, int textId, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(textId);
        button.setOnClickListener(listener);
        return button;
    }
}
