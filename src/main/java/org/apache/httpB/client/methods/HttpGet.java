package org.apache.httpB.client.methods;

/**
 * A GET request.
 */
public class HttpGet extends HttpUriRequest {

	public HttpGet(String uri) {
		super(uri);
	}

	@Override
	public String getMethod() {
		return "GET";
	}
}
