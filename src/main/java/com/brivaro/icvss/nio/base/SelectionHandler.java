/*
 * Receives read-ready and connect-complete events for a key from the selector loop.
 */
package com.brivaro.icvss.nio.base;

import java.nio.channels.SelectionKey;

public interface SelectionHandler {
	void handleRead(SelectionKey key);

	void onConnected(SelectionKey key, boolean success);
}
