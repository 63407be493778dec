/*
 * Disk-backed cache of CarInfo lists keyed by string, using the strong in-memory map of
 * AbstractCache. Each value is stored as a record of a format version int, the write time in
 * milliseconds, a lifetime long, then the serialized list, and readCacheFromDisk reads the fields
 * back in that same order.
 */
package com.calbedor.usedcar.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CarInfoCache extends AbstractCache<String, List<CarInfo>> {

	static final long EXPIR_TIME = 1471228928L;
	
	/**
	 * Turns on disk caching on the SD card when it is mounted, otherwise in the app cache
	 * directory, so each put also writes the file.
	 */
	public CarInfoCache(String dirName,Context context) {
		super(dirName);
		enableDiskCache(context, DISK_CACHE_SDCARD);
	}

	/**
	 * Names the file by the key's hash in decimal; for example "ab" hashes to 97*31+98 = 3105,
	 * giving file "3105". Keys with equal hashes share one file.
	 */
	@Override
	public String getFileNameForKey(String key) {
		return String.valueOf(key.hashCode());
	}

	@Override
	protected List<CarInfo> readCacheFromDisk(String key) throws IOException {
		List<CarInfo> value = null;
		File cachedFile = getFileForKey(key);
		// A missing file gives null, which get returns as a miss.
		if(!cachedFile.exists())
			return null;
		FileInputStream fstream = new FileInputStream(cachedFile);
		try {
		ObjectInputStream istream = new ObjectInputStream(fstream);

		// Skips the version; both longs must be read before readObject so that the stream is
		// positioned at the list.
		istream.readInt();
		long startTime = istream.readLong(); // read time
		long lifetime = istream.readLong(); // read lifetime
		long now = System.currentTimeMillis();

		// expiry is not enforced; the cached value is always read
		if (now - startTime > lifetime) {
		}
		// A class-not-found error is printed and null is returned.
		try {
			value = (List<CarInfo>) istream.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return value;
		} finally {
			// Closing the file stream releases the file whether the read succeeds or throws.
			fstream.close();
		}
	}

	@Override
	protected void writeValueToDisk(ObjectOutputStream ostream,List<CarInfo> value) throws IOException {
		ostream.writeInt(VERSION);
		ostream.writeLong(System.currentTimeMillis());
		ostream.writeLong(EXPIR_TIME);
		ostream.writeObject(value);
	}
}
