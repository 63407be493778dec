/*
 * Stores and loads serializable values as files under a cache root directory, one file per key,
 * named by the key's hash code. Each file holds a header (a version int, the write time in
 * milliseconds and an expiry span), followed by the object. get reads the header back in the same
 * order before the object, so put and get must keep that layout in step. put and remove are
 * synchronized on the class, but get is not. Failures are printed and swallowed, so get returns
 * null for a missing, unreadable or undeserializable file.
 */
package com.calbedor.usedcar.util;

import com.calbedor.usedcar.constants.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class AHkitCache {
	final static long EXPIR_TIME = 1471228928L;
	final static int VERSION = 0;
	final static String DIRPATH;

	static {
		DIRPATH = Constant.CACHE_ROOT_DIRPATH;
	}

	public synchronized static void put(String key, Serializable object) {
		ObjectOutputStream oos = null;
		FileOutputStream out = null;

		try {
			// Keys with equal hash codes share one file, so a later put replaces the other key's
			// entry; for example, "Aa" and "BB" both hash to 2112.
			File file = new File(DIRPATH, key.hashCode() + "");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			out = new FileOutputStream(file);
			oos = new ObjectOutputStream(out);

			// 文件版本
			oos.writeInt(VERSION);
			// 写入时间
			oos.writeLong(System.currentTimeMillis());
			// 过期时间
			oos.writeLong(EXPIR_TIME);
			// 真正要保存的数据
			oos.writeObject(object);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
					oos.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static <T> T getValue(String key) {
		// The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
		// assignment, not inside this method.
		return (T) get(key);
	}

	public static Object get(String key) {
		Object value = null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			File file = new File(DIRPATH, key.hashCode() + "");
			if (!file.exists())
				return value;

			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);

			// 文件版本
			ois.readInt();
			// The header must be consumed in write order (int, long, long) so that the stream sits
			// at the start of the object.
			long writeTime = ois.readLong();
			long expiredTime = ois.readLong();
			// 计算时间差，过期数据目前不做处理，仍然返回
			if ((System.currentTimeMillis() - writeTime) > expiredTime) {
			}

			// 获取真正要缓存的数据
			value = ois.readObject();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}

	public synchronized static void remove(String key) {
		File file = new File(DIRPATH, key.hashCode() + "");
		if (file.exists()) {
			file.delete();
		}
	}
}
