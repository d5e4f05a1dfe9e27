package com.brivaro.icvss.nio.base;

/**
 * Receives connection events; MessageParser and IncomeSocket report read, protocol and timeout
 * failures with errorCode 4003.
 */
public interface Callback {
	void onOpen(Session session);

	void onMessage(String msg);

	void onData(byte[] data);

	void onError(int errorCode, String error);
}
