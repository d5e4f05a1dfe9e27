/*
 * Holds one store's name and url as a plain bean, plus static strings for key names and store
 * identifiers that this class never reads.
 */
package com.brivaro.doorbell.model;

/**
 * A store where accessories can be purchased: its name and url.
 */
public class BrivaroMallInfo {

	/**
	 * Key names and store identifiers as literal strings; none of them is used inside this class.
	 */
	public static String STORE_LIST = "StoreList";
	public static String STORE = "Store";
	public static String NAME_KEY = "name";
	public static String URL_KEY = "url";
	
	public static String ALIBABA = "alibaba";
	public static String AMAZON = "amazon";
	public static String BRIVARO = "brivaro";
	
	private String name;
	
	private String url;


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	@Override
	public String toString() {
		return "BrivaroMallInfo [name=" + name + ", url=" + url + "]";
	}
	
}
