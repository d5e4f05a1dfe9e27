/*
 * Keeps an address and a multicast receiver. close stops the receiver and clears it, so repeated
 * close calls do nothing, and the address is only stored.
 */
package com.brivaro.icvss.core.module.discovery;

import com.brivaro.icvss.nio.server.MulticastReceiver;
import com.brivaro.icvss.util.Logger;

public class DiscoverySession {
	private String address;
	private MulticastReceiver socket;

	public void close(){
		if(socket!=null){
			Logger.d("dService", "[DiscoveryService] begin to close socket");
			socket.stop();
			socket = null;
		}
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
}
