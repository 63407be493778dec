package org.apache.httpB.impl.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.httpB.HttpEntity;
import org.apache.httpB.HttpResponse;
import org.apache.httpB.client.HttpClient;
import org.apache.httpB.client.methods.HttpUriRequest;

/**
 * An HttpClient over HttpURLConnection. The response body is read whole when the request
 * runs, so the entity stays readable after the connection is closed.
 */
public class DefaultHttpClient implements HttpClient {

	private static final int TIMEOUT_MS = 15000;

	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getURI()).openConnection();
		try {
			conn.setRequestMethod(request.getMethod());
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			for (Map.Entry<String, String> h : request.getAllHeaders().entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			final int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			final byte[] body = in == null ? null : readAll(in);
			final String type = conn.getContentType();
			final HttpEntity entity = body == null ? null : new HttpEntity() {
				@Override
				public long getContentLength() {
					return body.length;
				}

				@Override
				public String getContentType() {
					return type;
				}

				@Override
				public InputStream getContent() {
					return new ByteArrayInputStream(body);
				}
			};
			return new HttpResponse() {
				@Override
				public int getStatusCode() {
					return code;
				}

				@Override
				public HttpEntity getEntity() {
					return entity;
				}
			};
		} finally {
			conn.disconnect();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
