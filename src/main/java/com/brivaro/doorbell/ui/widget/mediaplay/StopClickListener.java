/*
 * Dialog button handler that only stops the activity's playback, leaving the activity open, unlike
 * ErrorDismissListener.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.content.DialogInterface;

class StopClickListener implements DialogInterface.OnClickListener {
	final MediaPlayMainActivity activity;

	StopClickListener(MediaPlayMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.mediaPlayer.stopPlayback();
	}
}
