/*
 * Stops multicast reception by closing the socket and then stopping its worker thread.
 */
package com.brivaro.icvss.nio.server;

import com.brivaro.icvss.nio.base.ThreadWorker;

import java.net.MulticastSocket;

public class MulticastReceiver {
	private ThreadWorker worker;
	private MulticastSocket socket;

	public void stop() {
		socket.close();
		worker.stop();
	}

}
