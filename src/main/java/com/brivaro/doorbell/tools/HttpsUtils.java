/*
 * Fetches resources with GET. Each HTTPS connection is built in createHttpsConnection with a TLS
 * context whose certificate check is SystemTrustManager and whose host check is
 * SystemHostnameVerifier. openHttpsStream hands back the raw response stream, fetchHttpsText reads
 * the whole body as text, and requestHttp does a plain HTTP GET. Each returns null on a non-200
 * response, and the HTTPS ones also return null on any exception.
 */
package com.brivaro.doorbell.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 与Https有关的工具方法
 *
 */

public class HttpsUtils {
	/**
	 * 使用系统默认校验的证书管理器
	 */
	public static TrustManager trustManager = new SystemTrustManager();

	/**
	 * 打开Https网络输入流
	 *
	 * @param urlStr
	 *            url
	 * @return 打开的流
	 */
	public static InputStream openHttpsStream(String urlStr) {
		InputStream is = null;

		try {
			HttpsURLConnection connection = createHttpsConnection(urlStr);
			connection.setInstanceFollowRedirects(true);

			// A non-200 code leaves the stream null. Otherwise the stream is handed to the caller,
			// who must close it.
			if (connection.getResponseCode() == 200) {
				is = connection.getInputStream();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return is;
	}

	/**
	 * 获取https的文本内容
	 *
	 * @param urlStr
	 *            url地址
	 * @param cookie
	 *            cookie值
	 * @return 读取的https响应内容
	 */
	public static String fetchHttpsText(String urlStr, String cookie) {
		String content = null;
		HttpsURLConnection connection = null;
		InputStreamReader isr = null;

		try {
			connection = createHttpsConnection(urlStr);

			if (null != cookie) {
				connection.setRequestProperty("cookie", cookie);
			}

			if (connection.getResponseCode() == 200) {
				isr = new InputStreamReader(
						connection.getInputStream());
				StringBuffer sb = new StringBuffer();
				int ti = -1; // 当前读取到的内容

				// Reads one char at a time using the platform default charset.
				while ((ti = isr.read()) != -1) {
					sb.append((char) ti);
				}

				content = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed and the connection disconnected even after a failure.
			if (null != isr) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != connection) {
				connection.disconnect();
			}
		}

		return content;
	}

	public static HttpsURLConnection createHttpsConnection(String urlStr) {
		HttpsURLConnection connection = null;

		SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered; null randomness means the
			// default source is used.
			sslContext.init(null, new TrustManager[] { trustManager }, null);
			SSLSocketFactory sf = sslContext.getSocketFactory();
			// A non-HTTPS URL fails this cast, and the method returns null, as it does for any
			// other setup failure.
			connection = (HttpsURLConnection) new URL(urlStr).openConnection();
			connection.setSSLSocketFactory(sf);
			connection.setRequestMethod("GET");
			// Connect and read each time out after 70 seconds.
			connection.setConnectTimeout(70 * 1000);
			connection.setReadTimeout(70 * 1000);
			connection.setHostnameVerifier(new SystemHostnameVerifier());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return connection;
	}

	public static InputStream requestHttp(String url) {
		try {
			URL url2 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			conn.setRequestMethod("GET");
			// Plain HTTP uses 15-second limits, and the returned stream is left for the caller to
			// close.
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (conn.getResponseCode() == 200) {
				InputStream inStream = conn.getInputStream();
				return inStream;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static HttpsURLConnection openConnection(String urlStr) { return createHttpsConnection(urlStr); }
	public static String getWithCookie(String urlStr, String cookie) { return fetchHttpsText(urlStr, cookie); }
}
