/*
 * Per-session outcome hook that TransportSession calls from setOk and fail.
 */
package com.brivaro.icvss.core.module.transport;

public interface NegotiationListener {
	void onSuccess();

	void onError(int errCode, String message);
}
