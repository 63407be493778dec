/*
 * Caches lists of CarInfo per string key with strong references in memory and in the app's
 * internal cache directory, enabling disk caching in the constructor. Each file holds a version
 * int, the write time, EXPIR_TIME, then the serialized list, and reading consumes the three header
 * values before the list.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.content.Context;

import com.calbedor.usedcar.bean.CarInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CarInfoCache extends AbstractCache<String, List<CarInfo>>{

	public CarInfoCache(String dirName, Context context) {
		super(dirName);
		enableDiskCache(context, DISK_CACHE_PHONE);
	}

	@Override
	public String getFileNameForKey(String key) {
		// Files are named by the key's decimal hashCode, so keys with equal hashes map to one
		// file.
		return String.valueOf(key.hashCode());
	}
	
	@Override
	protected List<CarInfo> readCacheFromDisk(String key) throws IOException {
		File file = getFileForKey(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fstream = new FileInputStream(file);
		ObjectInputStream istream;
		try {
			istream = new ObjectInputStream(fstream);
			int version = istream.readInt();
			long time = istream.readLong();
			long exprTime = istream.readLong();
			long delta = System.currentTimeMillis() - time;
		} catch (IOException e) {
			fstream.close();
			throw e;
		}
		try {
			// Any deserialization failure is printed and returns null, which get treats as a miss.
			return (List<CarInfo>) istream.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (istream != null) {
				istream.close();
			}
		}
	}

	static final long EXPIR_TIME = 1471228928;
	@Override
	protected void writeValueToDisk(ObjectOutputStream ostream, List<CarInfo> value) throws IOException {
		ostream.writeInt(VERSION);
		ostream.writeLong(System.currentTimeMillis());
		ostream.writeLong(EXPIR_TIME);
		ostream.writeObject(value);
	}
	
}
