/*
 * Logs player errors for VideoPlayView, hides its controller and lets an external error listener
 * handle them first; every path reports the error as handled.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.media.MediaPlayer;
import android.util.Log;

class ViewErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayView view;

	ViewErrorListener(VideoPlayView view) {
		this.view = view;
	}

	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		Log.d(this.view.tag, "Error: " + what + "," + extra);
		if (this.view.mediaController != null)
			this.view.mediaController.hide();

		// The external error listener gets the first chance to handle the error
		if (this.view.errorListener != null) {
			if (this.view.errorListener.onError(this.view.mediaPlayer, what, extra))
				return true;
		}
		if (this.view.getWindowToken() != null) {
			this.view.context.getResources();
		}
		// Returning true tells MediaPlayer the error was handled, so it does not also call the
		// completion listener.
		return true;
	}
}
