package org.apache.httpB.client;

import java.io.IOException;

import org.apache.httpB.HttpResponse;
import org.apache.httpB.client.methods.HttpUriRequest;

/**
 * Executes a request and returns its response.
 */
public interface HttpClient {

	HttpResponse execute(HttpUriRequest request) throws IOException;
}
