/*
 * Ties the owning UserManager to a DiscoveryListener; the class declares no listener methods of
 * its own.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.core.module.discovery.DiscoveryListener;

class DiscoveryListenerImpl implements DiscoveryListener {
	final UserManager userManager;
	
	DiscoveryListenerImpl(UserManager userManager){
		this.userManager = userManager;
		
	}
}
