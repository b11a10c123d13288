/*
 * Sends a form-encoded POST: each parameter is URL-encoded as UTF-8 into a name=value pair, and
 * the pairs are joined with '&' and written as the body. The reply is read in full and wrapped in
 * a Response. Connecting and reading each time out after 20 seconds, and any status other than 200
 * throws an IOException. The connection is disconnected in the finally block on both paths.
 */
package com.RenteTix.netphone.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * POSTs to the server and returns its answer; a failure throws.
 */
public class SSHttpClient {
	private static final int TIMEOUT = 20000;

	public Response post(String url) throws IOException {
		// No parameters give an empty body, still sent as a POST.
		return post(url, new PostParameter[0]);
	}

	public Response post(String url, PostParameter[] params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (PostParameter p : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		byte[] data = form.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return new Response(body.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
