/*
 * On completion, hides the view's media controller if present and forwards the event to the view's
 * completion listener with the view's player.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.media.MediaPlayer;

class ViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayView view;

	ViewCompletionListener(VideoPlayView view) {
		this.view = view;
	}

	public void onCompletion(android.media.MediaPlayer mp) {
		if (this.view.mediaController != null)
			this.view.mediaController.hide();
		
		if (this.view.completionListener != null)
			this.view.completionListener.onCompletion(this.view.mediaPlayer);
	}
}
