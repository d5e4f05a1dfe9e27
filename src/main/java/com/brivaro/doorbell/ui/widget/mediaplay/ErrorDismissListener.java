/*
 * Button handler for the playback error dialog: reaches the activity through the
 * ErrorDialogListener that created it, stops playback again and finishes the activity.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
	final ErrorDialogListener errorListener;

	ErrorDismissListener(ErrorDialogListener errorListener) {
		this.errorListener = errorListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.errorListener.activity.mediaPlayer.stopPlayback();
		this.errorListener.activity.finish();
	}
}
