/*
 * Builds a multipart/form-data request by hand: each name and value pair becomes a text part, then
 * the file streams as the last part with the set content type, and a closing boundary ends the
 * body. upload flattens the map into alternating names and values and hands them with the file to
 * an UploadTask started on a new thread. uploadFile calls the listener on whatever thread runs it,
 * reporting progress, the reply or an error code.
 */
package com.brivaro.doorbell.tools.upload;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Multipart POST of one file plus text fields. upload() runs it on its own thread and reports
 * onResult(1, body) for a 200 reply, onError(code) otherwise.
 */
public class Uploader {
	private static final String BOUNDARY = "----UploaderBoundary7d4a6d158c9";
	private UploadListener listener;
	/**
	 * Used only in the file part's header; text parts carry no content type.
	 */
	private String contentType = "application/octet-stream";

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** Sends filePath as the form field fileKey to url, with params as text fields. */
	public void upload(String filePath, String fileKey, String url, Map<String, String> params) {
		ArrayList<String> fields = new ArrayList<String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Flattened as name, value, name, value, so {a=1, b=2} becomes [a, 1, b, 2]; the map's
			// iteration order decides the part order.
			fields.add(e.getKey());
			fields.add(e.getValue());
		}
		new Thread(new UploadTask(this, new File(filePath), url, fileKey, fields.toArray(new String[0]))).start();
	}

	/** params holds name, value pairs. */
	void uploadFile(File file, String url, String fileKey, String[] params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn instanceof HttpsURLConnection) {
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(null, new TrustManager[] { new TrustAllCertificates(this) }, null);
				((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
				((HttpsURLConnection) conn).setHostnameVerifier(new TrustAllHostnames(this));
			}
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Thirty seconds for connecting and thirty for each read wait.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// i + 1 < length drops a trailing name with no value; four entries give two parts, at
			// i = 0 and i = 2.
			for (int i = 0; i + 1 < params.length; i += 2) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"\r\n\r\n").getBytes("UTF-8"));
				// String.valueOf turns a null value into the text null instead of throwing.
				out.write(String.valueOf(params[i + 1]).getBytes("UTF-8"));
				out.writeBytes("\r\n");
			}
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
			long total = file.length(), sent = 0;
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					sent += n;
					// Percent from bytes written: 3,000 of 12,000 gives 3000*100/12000 = 25; long
					// math avoids overflow on large files, and an empty file reports no progress.
					if (listener != null && total > 0) listener.onProgress((int) (sent * 100 / total));
				}
			} finally {
				in.close();
			}
			// CRLF, then two dashes, the boundary and two dashes mark the end of the body.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.flush();
			// getResponseCode completes the request and waits for the status line.
			int code = conn.getResponseCode();
			// Any status but 200, other 2xx codes included, goes to onError with that code.
			if (code != 200) {
				if (listener != null) listener.onError(code);
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream reply = conn.getInputStream();
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = reply.read(buf)) != -1) body.write(buf, 0, n);
			} finally {
				reply.close();
			}
			// The first argument is 1 on every success path; the reply is decoded as UTF-8.
			if (listener != null) listener.onResult(1, body.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a timeout or an unreadable file, reports -1, which no HTTP
			// status uses.
			if (listener != null) listener.onError(-1);
		}
	}
}
