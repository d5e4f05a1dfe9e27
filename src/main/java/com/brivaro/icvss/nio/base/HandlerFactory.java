package com.brivaro.icvss.nio.base;

import java.nio.channels.SelectionKey;

/**
 * Called on the selector thread for each accepted client; returning null makes the loop close that
 * client.
 */
public interface HandlerFactory {
	SelectionHandler createHandler(SelectionKey clientKey);
}
