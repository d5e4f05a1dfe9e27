/*
 * The setters store texts, an optional view and two button listeners, and return the builder for
 * chaining. create() then inflates custom_alert_dialog into a new SimpleAlertDialog and hides
 * every part left unset: no title hides the header, and a button without text is gone. Each
 * button's click listener is built with both this builder and the dialog.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivaro.doorbell.R;

/**
 * Builds a SimpleAlertDialog with a title, a message or a view, and up to two buttons whose clicks
 * reach the listeners given here.
 */
public class AlertDialogBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private CharSequence negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        // Resource texts are looked up when set, using the builder's context.
        title = context.getString(titleId);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        message = context.getString(messageId);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        positiveText = context.getString(textId);
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negativeText = context.getString(textId);
        negativeListener = listener;
        return this;
    }

    public SimpleAlertDialog create() {
        SimpleAlertDialog dialog = new SimpleAlertDialog(context);
        dialog.setContentView(R.layout.custom_alert_dialog);
        // Only a null title hides the header; an empty string still shows it.
        dialog.findViewById(R.id.dialog_header_ll_title).setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        if (view != null) {
            ViewGroup messageLayout = (ViewGroup) dialog.findViewById(R.id.dialog_ll_message);
            // A view from setView replaces everything the message area held before.
            messageLayout.removeAllViews();
            messageLayout.addView(view);
        }
        // The click listener is attached even to a hidden button.
        bindButton(dialog, R.id.btn_positive, positiveText, new PositiveButtonClickListener(this, dialog));
        bindButton(dialog, R.id.btn_negative, negativeText, new NegativeButtonClickListener(this, dialog));
        // No setter offers a neutral button, so it is always hidden.
        dialog.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
        return dialog;
    }

    private void bindButton(SimpleAlertDialog dialog, int id, CharSequence text, View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        // Null text hides the button; empty text shows a blank one.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
