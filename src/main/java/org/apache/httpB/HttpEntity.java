package org.apache.httpB;

import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a response: its length, type and content stream.
 */
public interface HttpEntity {

	long getContentLength();

	String getContentType();

	InputStream getContent() throws IOException;
}
