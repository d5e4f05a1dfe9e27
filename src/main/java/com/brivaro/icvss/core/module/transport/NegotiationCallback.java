/*
 * Result hook for a whole negotiation: success, or failure with a packed list of per-session
 * reason codes.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.module.call.PackedIntList;

public interface NegotiationCallback {
	void onSuccess();

	void onFailed(PackedIntList failedReasonList);
}
