/*
 * Keeps the set of open sockets and a timer that runs TimeoutTask every three minutes. The timer
 * starts with the first add and is cancelled when the set becomes empty, so a later add starts a
 * new timer.
 */
package com.brivaro.icvss.nio.server;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.nio.base.AbstractSocket;

import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

public class SocketTimeoutManager {

	static SocketTimeoutManager instance = new SocketTimeoutManager();
	/**
	 * A copy-on-write set lets TimeoutTask iterate over a snapshot while sockets are added or
	 * removed.
	 */
	Set sockets = new CopyOnWriteArraySet();

	private Timer timer = null;

	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimeoutTask(this),
			PING_PERIOD, PING_PERIOD);
		}
	}

	private static final long PING_PERIOD = 3* 60 * 1000l; // 3 minutes

	public synchronized static void add(AbstractSocket socket) {
		instance.startTimer();
		instance.sockets.add(socket);
	}

	public synchronized static void remove(AbstractSocket socket) {
		Logger.info("SocketTimeoutManager", "remove socket from set");
		instance.sockets.remove(socket);
		if (instance.sockets.isEmpty()) {
			Logger.info("SocketTimeoutManager", "no socket, close timer");
			instance.timer.cancel();
			instance.timer = null;
		}
	}

}
