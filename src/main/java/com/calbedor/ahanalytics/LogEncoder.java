/*
 * Defines the encoder that turns a stored log file of one type into upload bytes.
 */
package com.calbedor.ahanalytics;

import com.calbedor.ahanalytics.storage.MlogFile;

public interface LogEncoder {
	byte[] encode(String type, MlogFile mlogFile);
}
