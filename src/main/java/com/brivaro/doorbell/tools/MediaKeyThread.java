/*
 * Sends one media pause key press through Instrumentation on its own thread, printing any failure.
 */
package com.brivaro.doorbell.tools;

import android.app.Instrumentation;
import android.view.KeyEvent;

/**
 * For Media key
 *
*/
final class MediaKeyThread extends Thread {

	@Override
	public void run() {
		try {
			Instrumentation mInst = new Instrumentation();
			mInst.sendKeyDownUpSync(KeyEvent.KEYCODE_MEDIA_PAUSE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
