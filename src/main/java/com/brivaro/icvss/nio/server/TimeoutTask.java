/*
 * Runs on each timer tick as a two-step liveness check. A socket whose parser is marked alive is
 * marked not alive. A socket that received no ping, pong or message since the previous tick is
 * timed out. Sockets whose parser is already gone are dropped from the set.
 */
package com.brivaro.icvss.nio.server;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.nio.base.AbstractSocket;
import com.brivaro.icvss.nio.base.MessageParser;

import java.util.Set;
import java.util.TimerTask;

class TimeoutTask extends TimerTask {
	final SocketTimeoutManager manager;

	TimeoutTask(SocketTimeoutManager socketTimeoutManager) {
		manager = socketTimeoutManager;
	}

	@Override
	public void run() {
		synchronized (this) {
			Set s = manager.sockets;
			for (AbstractSocket socket : (Set<AbstractSocket>) s) {
				MessageParser parser = socket.getParser();
				if (parser == null) { // already closed
					SocketTimeoutManager.instance.sockets.remove(socket);
				} else {
					if (!parser.isAlive()) {
						Logger.info("SocketTimeoutManager",
								"socket not alive, try to close it");
						socket.onTimeout();
					} else {
						parser.setAlive(false);
					}
				}
			}
		}
	}
}
