/*
 * Lazily creates one process-wide selector and the thread that runs SelectorLoop on it.
 * getInstance opens the selector, starts the loop and waits on startLatch until the thread has
 * begun. stop sets the stop flag, wakes and closes the selector, and drops the instance, so the
 * next getInstance starts a new selector and thread.
 */
package com.brivaro.icvss.nio.base;

import com.brivaro.icvss.util.Logger;

import java.io.IOException;
import java.nio.channels.Selector;
import java.util.concurrent.CountDownLatch;

public class SelectorService {
	private static SelectorService instance = null;
	boolean stopped = false;
	Selector selector = null;
	boolean paused = false;
	CountDownLatch startLatch = new CountDownLatch(1);
	CountDownLatch resumeLatch = null;

	public static synchronized SelectorService getInstance() {
		if (instance == null) {
			Logger.info("SelectorService", "startService...start");
			instance = new SelectorService();
			instance.startSelector();
		}
		return instance;
	}

	private void startSelector() {
		if (selector == null) {
			try {
				selector = Selector.open();
				new Thread(new SelectorLoop(this)).start();
				startLatch.await();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.debug("SelectorService", "selector is not null");
		}
	}

	public void stop() {
		Logger.debug("SelectorService", "stopService................");
		stopped = true;
		if (selector != null) {
			Logger.debug("SelectorService", "close selector...");

			// wakeup ends a blocking select so the loop can see the stopped flag.
			selector.wakeup();
			try {
				selector.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			selector = null;
		}
		instance = null;
	}
}
