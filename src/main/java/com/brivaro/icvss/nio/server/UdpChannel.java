/*
 * Cancels the datagram channel's selection key and closes the channel, and does nothing when no
 * key is set.
 */
package com.brivaro.icvss.nio.server;

import java.io.IOException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;

public class UdpChannel {
	private SelectionKey key;
	public void close2() {
		if (key != null) {
			try {
				key.cancel();
				DatagramChannel socket2 = (DatagramChannel) key.channel();
				socket2.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
