/*
 * Builds a styled dialog whose title and two text buttons appear only when given text, with a
 * container into which a caller inflates its own content layout. Every static factory goes through
 * createDialog, which makes a new dialog, stores it in the shared instance field and hides the
 * title and both buttons, so callers set the texts they want afterwards. dismiss and
 * dismissInstance clear that field when the stored dialog closes. Button clicks go to the public
 * listener field, which must be set before a button is clicked.
 */
package com.brivaro.doorbell.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;

/**
 * Message dialog custom view
 * 
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
    public Context context;
    /**
     * Holds the last dialog made by createDialog; creating another replaces it without closing the
     * first.
     */
    public static MessageDialog instance;
    public DialogActionListener listener;
    private LinearLayout contentContainer;
    private TextView titleView;
    private TextView positiveButton;
    private TextView negativeButton;
    /**
     * Null, so passing it to a setter hides that view rather than showing an empty one.
     */
    public static final String EMPTY_TEXT = null;

    public MessageDialog(Context context) {
        super(context, R.style.Dialog_Theme);
        setContentView(R.layout.custom_message_dialog);
        this.context = context;
        titleView = (TextView) findViewById(R.id.tv_title);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        negativeButton = (TextView) findViewById(R.id.negative_button);
        positiveButton = (TextView) findViewById(R.id.positive_button);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        setDialogWidth(this.context);
    }

    public static MessageDialog createDialog(Context context) {
        instance = new MessageDialog(context);
        instance.setTitleText(EMPTY_TEXT);
        instance.setPositiveText(EMPTY_TEXT);
        instance.setNegativeText(EMPTY_TEXT);
        instance.setCancelable(true);
        // The back key still closes it, but a touch outside does not.
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    public static void dismissInstance() {
        if (instance != null) {
            // cancel ends in the overridden dismiss, which already clears instance; the assignment
            // here clears it regardless.
            instance.cancel();
            instance = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The shared field is cleared only while it still refers to this dialog, so dismissing an
        // older dialog does not forget a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * set the width of the dialog
     * 
     * @param context
     */
    private void setDialogWidth(Context context) {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer division comes first: a 1080-pixel display gives 108 * 9 = 972, and 1085 also
        // gives 972.
        lp.width = display.getWidth() / 10 * 9; // set the width
        getWindow().setAttributes(lp);
    }

    public View inflateCustomView(int contentViewId) {
        View contentView = LayoutInflater.from(context).inflate(contentViewId, null);
        // Any earlier content is replaced, so the container holds at most one inflated view; with
        // a null parent the root layout params of contentViewId are not applied.
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        contentContainer.addView(contentView);
        return contentView;
    }

    /**
     * Whether to display the title text
     * 
     * @param titleText
     *            title
     * @return true if title exist
     */
    public boolean setTitleText(String titleText) {
        if (titleText == null) {
            titleView.setVisibility(View.GONE);
            return false;
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
        return true;
    }

    /**
     * positive button display if text is not null
     * 
     * @param buttonText
     *            button text 
     * @return true if buttonText is not null
     */
    public boolean setPositiveText(String buttonText) {
        if (buttonText == null) {
            positiveButton.setVisibility(View.GONE);
            return false;
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(buttonText);
        }
        return true;
    }

    /**
     * negative button display if text is not null
     * 
     * @param buttonText
     *            button text
     * @return true if buttonText is not null
     */
    public boolean setNegativeText(String buttonText) {
        if (buttonText == null) {
            negativeButton.setVisibility(View.GONE);
            return false;
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(buttonText);
        }
        return true;
    }

    /**
     * Passes button clicks on to the listener
     */
    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored, and the dialog stays open unless the
        // listener closes it.
        switch (v.getId()) {
        case R.id.positive_button:
            listener.onPositiveClick(this);
            break;
        case R.id.negative_button:
            listener.onNegativeClick(this);
            break;
        }
    }


    public static MessageDialog getInstance(Context context) { return createDialog(context); }
    public static MessageDialog create(Context context) { return createDialog(context); }
    /**
     * Replaces the content and shows the dialog, returning the inflated view for the caller to
     * fill in.
     */
    public View showView(int contentViewId) { View view = inflateCustomView(contentViewId); show(); return view; }
    public View setContentLayout(int contentViewId) { return inflateCustomView(contentViewId); }
}
