/*
 * Connection handle that can send a text message or be closed.
 */
package com.brivaro.icvss.nio.base;

import java.io.IOException;

public interface Session {
	void close();

	void send(String msg) throws IOException;
}
