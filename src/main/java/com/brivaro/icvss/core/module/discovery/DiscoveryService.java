/*
 * Holds a UDP channel and closes it at most once; close does nothing while the socket is null.
 */
package com.brivaro.icvss.core.module.discovery;

import com.brivaro.icvss.nio.server.UdpChannel;
import com.brivaro.icvss.util.Logger;

public class DiscoveryService {
	private UdpChannel socket;

	public void close(){
		if(socket!=null){
			Logger.d("dClient", "[DiscoveryService] begin to close socket");
			socket.close2();
			socket = null;
		}
	}
	
	
}
