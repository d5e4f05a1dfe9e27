/*
 * Builds a dialog with an optional title, a message area and up to three buttons, all taken from a
 * fixed layout. Every static create overload turns resource ids into strings or fills in nulls and
 * then calls the nine-argument version. That version makes a new instance, stores it in the shared
 * static reference, shows or hides the header and footer, and wires each button that has both text
 * and a listener. Clicks reach the stored listeners through onClick, which passes the shared
 * reference as the dialog. The reference is cleared when this instance stops or loses window
 * focus.
 */
package com.brivaro.doorbell.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the most recently created instance and is shared by the whole class. Button callbacks
     * receive this reference, so if a second dialog is created before the first is clicked, the
     * first dialog's listeners get the newer dialog.
     */
    private static CustomAlertDialog currentDialog;
    private Context context;

    private LinearLayout headerLayout;
    private LinearLayout titleLayout;
    private HandyTextView titleText;
    private android.view.View divider;
    private LinearLayout messageLayout;
    private HandyTextView messageText;
    private LinearLayout buttonLayout;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    private LinearLayout rootLayout;

    /**
     * The content view must be set before initViews, because each findViewById there looks up a
     * child of that layout. The back key cancels the dialog, but a touch outside it does not.
     */
    public CustomAlertDialog(Context context) {
        super(context,R.style.Translucent_NoTitle);
        this.context = context;

        setContentView(R.layout.custom_alert_dialog);
        initViews();
        bindListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The message and button text come from string resources, and no negative or neutral button is
     * shown. Pass -1 as titleId to leave out the title.
     */
    public static CustomAlertDialog create(Context context, int titleId, int messageId, int positiveBtnText, DialogInterface.OnClickListener listener) {
        return create(context , titleId , context.getString(messageId) , context.getString(positiveBtnText) , listener ,null , null , null , null);
    }

    /**
     * Works like the overload above but adds a negative button. All three string ids are resolved
     * before the shared create runs.
     */
    public static CustomAlertDialog create(Context context,int titleId,  int messageId, int positiveBtnText,
                                           DialogInterface.OnClickListener listenerPositive, int negativeBtnText, DialogInterface.OnClickListener listenerNegative) {


        return create(context , titleId , context.getString(messageId) , context.getString(positiveBtnText) , listenerPositive ,
                context.getString(negativeBtnText) , listenerNegative , null , null);

    }
    /*create a Custom Dialog*/
    public static CustomAlertDialog create(Context context, int titleId, CharSequence message, CharSequence positiveText,
                                           DialogInterface.OnClickListener listenerPositive) {

        return  create(context , titleId , message , positiveText , listenerPositive , null  , null , null , null);
    }


    public static CustomAlertDialog create(Context context,int titleId, CharSequence message,
                                           CharSequence positiveText, DialogInterface.OnClickListener listenerPositive,
                                           CharSequence negativeText, DialogInterface.OnClickListener onClickListener) {
        return create(context, titleId, message, positiveText, listenerPositive, negativeText, onClickListener,
                null, null);
    }

    /**
     * Decides what is visible first and then fills it in. Example: titleId -1 with a null message
     * hides the header and skips both setTitle and setMessage. titleId -1 with a message shows the
     * header and sets only the message.
     */
    public static CustomAlertDialog create(Context context, int titleId, CharSequence message,
                                           CharSequence positiveText, DialogInterface.OnClickListener listenerPositive,
                                           CharSequence negativeText, DialogInterface.OnClickListener listenerNegative,
                                           CharSequence neutralText, DialogInterface.OnClickListener listenerNeutral) {
        currentDialog = new CustomAlertDialog(context);

        if (currentDialog.showHeader(titleId, message)) {

            if (titleId != -1) {
                currentDialog.setTitle(titleId);
            }

            // A null message becomes an empty string here, so the message area stays visible when
            // the header is shown for the title alone.
            if (message == null) {
                message = "";
            }
            currentDialog.setMessage(message);
        }

        // If no button has both text and a listener, the footer is hidden and none of the three
        // buttons is touched.
        if (currentDialog.showButtons(positiveText , listenerPositive ,  negativeText , listenerNegative , neutralText , listenerNeutral)) {
            currentDialog.setPositiveButton(positiveText, listenerPositive);
            currentDialog.setNegativeButton(negativeText, listenerNegative);
            currentDialog.setNeutralButton(neutralText, listenerNeutral);
        }
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(false);
        return currentDialog;
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.dialog_ll_root);
        headerLayout = (LinearLayout) findViewById(R.id.dialog_ll_header);
        titleLayout = (LinearLayout) findViewById(R.id.dialog_header_ll_title);
        titleText = (HandyTextView) findViewById(R.id.tv_title);
        divider = findViewById(R.id.divider);
        messageLayout = (LinearLayout) findViewById(R.id.dialog_ll_message);
        messageText = (HandyTextView) findViewById(R.id.tv_message);
        buttonLayout = (LinearLayout) findViewById(R.id.dialog_ll_footer);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        neutralButton = (Button) findViewById(R.id.btn_neutral);

        rootLayout.setVisibility(android.view.View.VISIBLE);
        setDividerVisibility(android.view.View.VISIBLE);
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);
    }

    /**
     * Inflates the layout with no parent and then removes everything in the message area,
     * including the message text view. Later setMessage calls still show or hide the area, but
     * they write to a view that is no longer in it. The new view is returned so the caller can
     * fill it.
     */
    public android.view.View setCustomView(int layoutId) {

        android.view.View view = LayoutInflater.from(context).inflate(layoutId, null);
        if (messageLayout.getChildCount() > 0) {
            messageLayout.removeAllViews();
        }
        messageLayout.addView(view);
        return view;
    }

    public void setMessage(CharSequence message) {
        if (message != null) {
            messageLayout.setVisibility(android.view.View.VISIBLE);
            messageText.setText(message);
        } else {
            messageLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * The button appears only when both text and a listener are given. If either is null the
     * button is hidden, but a listener stored by an earlier call stays in place.
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text != null && listener != null) {
            buttonLayout.setVisibility(android.view.View.VISIBLE);
            positiveButton.setVisibility(android.view.View.VISIBLE);
            positiveButton.setText(text);
            this.positiveListener = listener;
        } else {
            positiveButton.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Returns true and shows the header when the title id is not -1 or the text is non-null;
     * otherwise it hides the header. The text only decides visibility and is not displayed here.
     */
    public boolean showHeader(int titleId, CharSequence title) {
        boolean isExist = false;
        if (titleId == -1 && title == null) {
            headerLayout.setVisibility(android.view.View.GONE);
        } else {
            headerLayout.setVisibility(android.view.View.VISIBLE);
            isExist = true;
        }

        return isExist;
    }


    /**
     * Checks the pairs in the order positive, negative, neutral, and any one complete pair shows
     * the footer and returns true. The two log calls fire when the positive or negative listener
     * is null and do not change the result.
     */
    public boolean showButtons(CharSequence text, DialogInterface.OnClickListener listener, CharSequence text1, DialogInterface.OnClickListener listener1, CharSequence text2, DialogInterface.OnClickListener listener2) {

        boolean isExist = true;

        if (listener == null) {
            Logger.log("" , "buttonIsExist listener1 == null ");
        }
        if (listener1 == null) {
            Logger.log("" , "buttonIsExist listener2 == null ");
        }

        if ((text != null && listener != null) || (text1 != null && listener1 != null) ||  (text2 != null && listener2 != null)) {

            buttonLayout.setVisibility(android.view.View.VISIBLE);
        } else {
            buttonLayout.setVisibility(android.view.View.GONE);
            isExist = false;
        }

        return isExist;
    }

    public void setPositiveButtonBackground(int resId) {
        positiveButton.setBackgroundResource(resId);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text != null && listener != null) {
            buttonLayout.setVisibility(android.view.View.VISIBLE);
            negativeButton.setVisibility(android.view.View.VISIBLE);
            negativeButton.setText(text);
            negativeListener = listener;
        } else {
            negativeButton.setVisibility(android.view.View.GONE);
        }
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text != null && listener != null) {
            buttonLayout.setVisibility(android.view.View.VISIBLE);
            neutralButton.setVisibility(android.view.View.VISIBLE);
            neutralButton.setText(text);
            neutralListener = listener;
        } else {
            neutralButton.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Dispatches on the view id and never dismisses the dialog, so a listener that should close it
     * must call dismiss itself. The which argument is 0 for positive, 1 for negative and 2 for
     * neutral. Only the positive branch also requires the shared reference to be non-null; the
     * other two pass it as it stands.
     */
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                if (positiveListener != null && currentDialog != null) {
                    positiveListener.onClick(currentDialog, 0);
                }
                break;
            case R.id.btn_negative:
                if (negativeListener != null) {
                    negativeListener.onClick(currentDialog, 1);
                }
                break;

            case R.id.btn_neutral:
                if (neutralListener != null) {
                    neutralListener.onClick(currentDialog, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * If a newer dialog has replaced this one in the shared reference, the reference is left
     * alone, so stopping an old dialog does not drop the current one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the instance held by the shared reference clears it.
        if (currentDialog == this) {
            currentDialog = null;
        }
    }

    /**
     * Losing window focus dismisses this dialog whenever any instance is held in the shared
     * reference, even one that is not this dialog. The reference is cleared only when it points to
     * this one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (currentDialog != null && !hasFocus) {
            dismiss();
            if (currentDialog == this) {
                currentDialog = null;
            }
        }
    }

    /**
     * A null text hides the title row. Otherwise the text is written to the layout's own title
     * view and not passed to the window title.
     */
    @Override
    public void setTitle(CharSequence text) {
        if (text != null) {
            titleLayout.setVisibility(android.view.View.VISIBLE);
            titleText.setText(text);
        } else {
            titleLayout.setVisibility(android.view.View.GONE);
        }
    }
}
