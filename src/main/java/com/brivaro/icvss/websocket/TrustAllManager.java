/*
 * Supplies the X509TrustManager that WebSocketClient installs in its TLS context. On each server
 * check it looks up the platform's default X509 trust manager and delegates to it. A chain the
 * platform rejects therefore makes the handshake fail with CertificateException.
 */
package com.brivaro.icvss.websocket;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

    final WebSocketClient client;

    TrustAllManager(WebSocketClient client) {
        this.client = client;
    }

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	// Validates the server chain against the platform's trusted CAs.
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		X509TrustManager platformTrustManager = null;
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager trustManager : factory.getTrustManagers()) {
				if (trustManager instanceof X509TrustManager) {
					platformTrustManager = (X509TrustManager) trustManager;
					break;
				}
			}
		} catch (GeneralSecurityException e) {
			// Lookup failures are rethrown as CertificateException, so they also fail the
			// handshake.
			throw new CertificateException(e);
		}
		if (platformTrustManager == null) {
			throw new CertificateException("No default X509TrustManager");
		}
		platformTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
