package com.brivaro.doorbell.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.CustomAlertDialog;
import com.brivaro.icvss.util.Logger;

/*
 * show dialog here
 */

public class DialogTool {

	/**
	 * At most one dialog is shown at a time. Every show method first cancels the current one.
	 */
	private final String tag = "BrivaroDialogTool";
	private Context context;
	private DialogInterface.OnClickListener clickListener;
	/**
	 * Static, so it is shared by all DialogTool instances. dismissDialog on any instance closes
	 * whichever dialog is showing.
	 */
	public static CustomAlertDialog currentDialog = null;

	public DialogTool(Context context) {
		this.context = context;

	}

	/**
	 * @param messageId
	 *            : the resource id of the message
	 * @Description: show the dialog with OK text and sets the click listener
	 * @return: Returns the proper dialog
	 */
	public Dialog showDialog(int messageId) {
		dismissDialog();
		// The listener in the field at this moment is passed in. A later setClickListener does not
		// change an already shown dialog.
		currentDialog = CustomAlertDialog.create(context, R.string.cancel,
				messageId, R.string.ok_button, clickListener);

		currentDialog.setPositiveButtonBackground(R.drawable.shom_window_long);
		// Back cancels the dialog, but a touch outside it does not.
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();

		return currentDialog;
	}

	/**
	 * @param messageId
	 *            : the resource id of the message
	 * @param buttonTextId
	 *            : the log display text for the positive button
	 * @Description: show the dialog with specified text and sets the click
	 *               listener
	 * @return: Returns the proper dialog
	 */
	public Dialog showDialogWithButtonText(int messageId, int buttonTextId) {
		dismissDialog();
		currentDialog = CustomAlertDialog.create(context, R.string.cancel,
				messageId, buttonTextId, clickListener);

		currentDialog.setPositiveButtonBackground(R.drawable.shom_window_long);
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();

		return currentDialog;
	}

	/**
	 * @param messageUrl
	 *            : The text of the message
	 * @Description: show the dialog with OK text and sets the click listener
	 * @return: Returns the proper dialog
	 */
	public Dialog showTextDialog(String messageUrl) {
		dismissDialog();
		currentDialog = CustomAlertDialog.create(context, R.string.cancel,
				messageUrl, context.getText(R.string.ok_button),
				clickListener);

		currentDialog.setPositiveButtonBackground(R.drawable.shom_window_long);
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();

		return currentDialog;
	}

	/**
	 * @param positiveText
	 *            : the message of the Dialog
	 * @param layoutId
	 *            : the customer layout resId
	 * @Description:show the dialog by specified layout
	 * @return: Returns the special View of the dialog
	 */
	public View showDialogWithView(String positiveText, int layoutId) {
		dismissDialog();
		// The same listener handles both buttons, so it must tell them apart by the button
		// argument.
		currentDialog = CustomAlertDialog.create(context, R.string.cancel,
				positiveText, context.getString(R.string.ok_button),
				clickListener, context.getString(R.string.clear_all_log),
				clickListener);
		// The custom view is set before show, and the inflated view is returned for the caller to
		// fill.
		View view = currentDialog.setCustomView(layoutId);
		currentDialog.setPositiveButtonBackground(R.drawable.shom_window_long);
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();
		return view;
	}

	public void dismissDialog() {
		if (null != currentDialog) {
			// cancel rather than dismiss, so any cancel listener on the dialog also fires.
			currentDialog.cancel();
			currentDialog = null;
		}
	}

	/*
	 * customs button text show
	 */
	public void showCustomDialog(int resourceId, int resOkTextId,
			int resCancelTextId) {
		dismissDialog();
		currentDialog = CustomAlertDialog.create(context, R.string.cancel,
				resourceId, resOkTextId, clickListener, resCancelTextId,
				clickListener);
		currentDialog.setPositiveButtonBackground(R.drawable.shom_window_long);
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();

	}

	// clickListener set
	public void setClickListener(DialogInterface.OnClickListener clickListener) {

		// Null is accepted and only logged. Buttons then get no listener.
		this.clickListener = clickListener;
		if (this.clickListener == null) {
			Logger.i(tag, "getDialogByTwoButton onclickListener == null ");
		} else {
			Logger.i(tag, "getDialogByTwoButton onclickListener != null ");
		}

	}

	/*
	 * customs button text show from string
	 */
	public void showDialogWithStrings(String message, int okTextId,
			int cancelTextId) {
		dismissDialog();
		currentDialog = CustomAlertDialog.create(context, R.string.cancel,
				message, context.getString(okTextId), clickListener,
				context.getString(cancelTextId), clickListener);

		currentDialog.setPositiveButtonBackground(R.drawable.shom_window_long);
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();
	}

	/*
	 * show the dialog with two buttons and a custom view
	 */
	public View showDialogWithButtonAndView(int messageId, int customView) {
		dismissDialog();
		currentDialog = CustomAlertDialog.create(context, R.string.cancel,
				messageId, R.string.ok_button, clickListener,
				R.string.clear_all_log, clickListener);
		// show custom view
		View settingView = currentDialog.setCustomView(customView);
		currentDialog.setPositiveButtonBackground(R.drawable.shom_window_long);
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();
		return settingView;
	}

	/*
	 * setClickListener should be called in front
	 */
	public void showTwoButtonDialog(int messageId) {
		// setClickListener must be called before this, or both buttons get a null listener.
		dismissDialog();
		if (clickListener == null) {
			Logger.i(tag, "getDialogByTwoButton onclickListener == null ");
		} else {
			Logger.i(tag, "getDialogByTwoButton onclickListener != null ");
		}
		currentDialog = CustomAlertDialog.create(context, R.string.cancel,
				messageId, R.string.ok_button, clickListener,
				R.string.clear_all_log, clickListener);

		currentDialog.setPositiveButtonBackground(R.drawable.shom_window_long);
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();

	}


	public void showDialogWithStrings(int messageId, int buttonTextId) { showDialogWithButtonText(messageId, buttonTextId); }
	public View showViewDialog(String positiveText, int layoutId) { return showDialogWithView(positiveText, layoutId); }
	public Dialog showMessage(int messageId) { return showDialog(messageId); }
}
