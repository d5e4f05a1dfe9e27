/*
 * Supplies the callback given to each newly accepted connection.
 */
package com.brivaro.icvss.nio.server;

import com.brivaro.icvss.nio.base.Callback;

public interface CallbackProvider {
	Callback getCallback();
}
