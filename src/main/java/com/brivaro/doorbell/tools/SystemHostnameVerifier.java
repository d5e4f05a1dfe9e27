/*
 * Checks each hostname by handing the call to HttpsURLConnection's default hostname verifier, read
 * at call time.
 */
package com.brivaro.doorbell.tools;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 
 * 使用系统默认规则校验主机名的验证器
 * 
 */
final class SystemHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(
				hostname, session);
	}

}
