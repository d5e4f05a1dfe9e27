/*
 * Builds a loading dialog whose content is the progress-bar layout, stretched to match the window
 * in both directions. The dialog is returned without being shown, so the caller must call show().
 * The back key cancels it, but a touch outside does not.
 */
package com.brivaro.doorbell.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivaro.doorbell.R;

public class DialogFactory {

	public static Dialog createDialog(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_loading_progressbar,null);
		Dialog dialog = new Dialog(context, R.style.DlgLoading);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}
}
