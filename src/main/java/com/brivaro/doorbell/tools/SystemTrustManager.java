/*
 * Trusts certificate chains exactly as the platform's default X509 trust manager does. That
 * manager is found once per instance through TrustManagerFactory with a null KeyStore, which loads
 * the system trust store. When no default can be found, both check methods throw
 * CertificateException and no issuers are reported.
 */
package com.brivaro.doorbell.tools;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 *
 * 使用系统默认信任库校验证书的管理器
 *
 */
final class SystemTrustManager implements X509TrustManager {

	private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

	// look up the platform's default X509 trust manager
	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// The first X509TrustManager the factory returns is the one used.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain,
			final String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager");
		}
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain,
			final String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager");
		}
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array rather than null when no default exists.
		return defaultTrustManager == null ? new X509Certificate[0]
				: defaultTrustManager.getAcceptedIssuers();
	}
}
