/*
 * On a playback error, stops the activity's player, turns off the buffer display and shows a
 * dialog that cannot be cancelled, whose only button closes the activity through
 * ErrorDismissListener.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.app.AlertDialog;
import android.media.MediaPlayer;

class ErrorDialogListener implements MediaPlayer.OnErrorListener {
	final MediaPlayMainActivity activity;

	ErrorDialogListener(MediaPlayMainActivity activity) {
		this.activity = activity;
	}

	public boolean onError(MediaPlayer mp, int what,
			int extra) {
		activity.mediaPlayer.stopPlayback();
		activity.bufferEnabled = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
				.setTitle("错误").setMessage("视频播放已停止,请重新播放");
		builder.setPositiveButton("知道了", new ErrorDismissListener(this))
				.setCancelable(false).show();
		// False reports the error as not handled to whichever player invokes this listener.
		return false;
	}
}
