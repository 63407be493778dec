package org.apache.httpB.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.httpB.HttpEntity;

/**
 * Reads and releases entity bodies.
 */
public final class EntityUtils {

	private EntityUtils() {
	}

	/** The whole body as bytes. */
	public static byte[] toByteArray(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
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

	/** Closes the body's stream so its connection can be reused. */
	public static void consume(HttpEntity entity) throws IOException {
		if (entity == null) {
			return;
		}
		InputStream in = entity.getContent();
		if (in != null) {
			in.close();
		}
	}
}
