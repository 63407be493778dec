package org.apache.httpB;

/**
 * A response: its status code and body.
 */
public interface HttpResponse {

	int getStatusCode();

	HttpEntity getEntity();
}
