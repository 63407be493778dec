package org.apache.httpB.client.methods;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to a URI with a method and headers.
 */
public abstract class HttpUriRequest {

	private final String uri;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	protected HttpUriRequest(String uri) {
		this.uri = uri;
	}

	public abstract String getMethod();

	public String getURI() {
		return uri;
	}

	/** Sets a header, replacing any value it had. */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getAllHeaders() {
		return headers;
	}
}
