package com.brivaro.doorbell.tools.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Despite its name, every hostname check goes to the default verifier, so the outcome is whatever
 * that verifier decides.
 */
class TrustAllHostnames implements HostnameVerifier {
    final Uploader uploader;
    // Captured at construction so it is the verifier in effect before this one may be installed.
    private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
TrustAllHostnames(Uploader uploader) {
        this.uploader = uploader;
        }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return defaultVerifier.verify(hostname, session);
    }
}
