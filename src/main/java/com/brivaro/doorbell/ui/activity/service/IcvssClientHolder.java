/*
 * Keeps one lazily created client from ClientFactory behind a process-wide holder. getInstance
 * builds it on the first call using double-checked locking, and getClient hands it out. release
 * drops both the holder and the client, so the next getInstance creates new ones.
 */
package com.brivaro.doorbell.ui.activity.service;

import com.brivaro.icvss.api.ClientFactory;
import com.brivaro.icvss.api.EventListener;
import com.brivaro.icvss.api.ImageUrlResolver;
import com.brivaro.icvss.core.session.PeerType;

public class IcvssClientHolder {
	
	private static IcvssClientHolder instance;
	private ImageUrlResolver client;
	private Object lock = new Object();
	
	private IcvssClientHolder(EventListener listener){
		synchronized (lock) {
			client = ClientFactory.create(PeerType.CLIENT, listener);
		}
	}
	
	/**
	 * The listener only takes effect on the call that creates the instance; later calls return the
	 * existing holder and ignore it.
	 */
	public static IcvssClientHolder getInstance(EventListener listener){
		if(instance == null){
			synchronized (IcvssClientHolder.class) {
				if(instance == null){
					instance = new IcvssClientHolder(listener);
				}
			}
		}
		return instance;
	}
	
	public ImageUrlResolver getClient(){
		return client;
	}
	
	public void release(){
		synchronized (lock) {
			if(instance != null){
				instance = null;
			}
			if(client != null){
				ClientFactory.release();
				client = null;
			}
		}
	}
	
}
