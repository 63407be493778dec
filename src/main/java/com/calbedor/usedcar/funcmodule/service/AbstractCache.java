/*
 * Provides a Map-shaped key-value cache that keeps values in memory, either as strong references
 * or as soft references chosen by the constructor, and can copy each put to one file per key.
 * Subclasses supply the file name for a key and the on-disk format through getFileNameForKey,
 * writeValueToDisk and readCacheFromDisk. enableDiskCache must be called before puts reach disk,
 * because it sets the directory and the enabled flag. On a memory miss, get falls back to the
 * key's file and stores what it reads back in memory. putAll, entrySet and values throw
 * UnsupportedOperationException.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.content.Context;
import android.os.Environment;

import com.calbedor.usedcar.constants.UsedCarConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractCache<K, V> implements Map<K, V> {

	protected final Class<?> TAG = AbstractCache.class;

	/**
	 * Storage selector for enableDiskCache: DISK_CACHE_SDCARD uses external storage only while it
	 * is mounted; any other value uses the app's internal cache directory.
	 */
	public static final int DISK_CACHE_PHONE = 0;
	public static final int DISK_CACHE_SDCARD = 1;

	/**
	 * Written as the first field of each file by CarInfoCache.writeValueToDisk.
	 */
	static final int VERSION = 0;

	public abstract String getFileNameForKey(K key);

	protected abstract V readCacheFromDisk(K key) throws IOException;

	protected abstract void writeValueToDisk(
			ObjectOutputStream ostream, V value) throws IOException;

	/** Cached data */
	protected HashMap<K, V> cache;

	/**
	 * Used in place of cache in soft mode; the garbage collector may clear a referent, after which
	 * that entry reads as a miss.
	 */
	protected HashMap<K, SoftReference<V>> softCache;
	/** If use soft references to keep the data */
	private boolean mUseSoftReference = false;

	/** Whether disk cache is enabled or not */
	private boolean diskCacheEnabled;

	private String dirName;

	/**
	 * The directory where cached files are saved.
	 */
	private String diskCacheDirectory;

	public AbstractCache(String dirName) {
		super();
		this.dirName = dirName;
		cache = new HashMap<K, V>();
	}

	/**
	 * Creates softCache rather than cache; the one-argument constructor does the reverse.
	 */
	public AbstractCache(String dirName,boolean useSoftReference) {
		super();
		this.mUseSoftReference = useSoftReference;
		this.dirName = dirName;
		softCache = new HashMap<K, SoftReference<V>>();
	}

	/**
	 * dirName is appended to the root with no separator added, so any slash must come from dirName
	 * itself; returns true only if the directory exists after mkdirs.
	 */
	public boolean enableDiskCache(Context context, int storageDevice) {
		context = context.getApplicationContext();
		String rootDir;
		if (storageDevice == DISK_CACHE_SDCARD
				&& Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			rootDir = UsedCarConstants.ROOT_DIR;
		} else {
			rootDir = context.getCacheDir().getAbsolutePath();
		}
		diskCacheDirectory = rootDir + dirName;
		File outFile = new File(diskCacheDirectory);
		outFile.mkdirs();
		diskCacheEnabled = outFile.exists();
		return diskCacheEnabled;
	}

	protected boolean isAuto2Disk() {
		return diskCacheEnabled;
	}

	public String getDiskCacheDirectory() {
		return diskCacheDirectory;
	}

	/**
	 * Each call overwrites the key's file and registers it for deletion at normal JVM exit; IO
	 * errors are only printed, so memory may hold a value whose file was not written.
	 */
	public synchronized void cacheToDisk(K key, V value) {
		File file = new File(diskCacheDirectory + "/" + getFileNameForKey(key));
		ObjectOutputStream ostream = null;
		try {
			file.createNewFile();
			file.deleteOnExit();
			ostream = new ObjectOutputStream(new FileOutputStream(file));
			writeValueToDisk(ostream, value);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ostream != null) {
				try {
					ostream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected File getFileForKey(K key) {
		return new File(diskCacheDirectory + "/" + getFileNameForKey(key));
	}

	@SuppressWarnings("unchecked")
	public synchronized V get(Object elementKey) {
		K key = (K) elementKey;
		Object result = null;
		if (mUseSoftReference) {
			SoftReference<V> softValue = softCache.get(key);
			if (softValue != null && softValue.get() != null) {
				return softValue.get();
			}
		} else {
			result = cache.get(key);
			if (result != null) {
				return (V) result;
			}
		}
		try {
			result = readCacheFromDisk(key);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (result != null) {
			if (mUseSoftReference) {
				softCache.put(key, new SoftReference<V>((V) result));
			} else {
				cache.put(key, (V) result);
			}
		}
		return (V) result;
	}

	/**
	 * Stores in memory first, then on disk when enabled, and returns the value just stored.
	 */
	public synchronized V put(K key, V value) {
		clearDiskCachIfNeeded();
		if (mUseSoftReference) {
			softCache.put(key, new SoftReference<V>(value));
		} else {
			cache.put(key, value);
		}
		if (isAuto2Disk()) {
			cacheToDisk(key, value);
		}
		return value;
	}

	public synchronized void putAll(Map<? extends K, ? extends V> map) {
		throw new UnsupportedOperationException("Not support now");
	}

	public synchronized boolean containsKey(Object key) {
		// Checks memory only; in soft mode a key whose referent was collected reports false.
		return mUseSoftReference ? (softCache.containsKey(key) && softCache.get(key).get() != null) : cache.containsKey(key);
	}
	
	public synchronized boolean containsKeyInMemory(Object key) {
		return mUseSoftReference ? (softCache.containsKey(key) && softCache.get(key).get() != null) : cache.containsKey(key);
	}

	public synchronized boolean containsValue(Object value) {
		if (mUseSoftReference) {
			for (SoftReference<V> sr : softCache.values()) {
				V v = sr.get();
				if (v != null && v.equals(value)) {
					return true;
				}
			}
			return false;
		}
		return cache.containsValue(value);
	}

	/**
	 * The returned value comes from memory only, so a key held only on disk returns null while its
	 * file is still deleted.
	 */
	public synchronized V remove(Object key) {
		V value = removeMemoryCache(key);
		if (diskCacheEnabled) {
			File cachedValue = getFileForKey((K) key);
			if (cachedValue.exists()) {
				cachedValue.delete();
			}
		}

		return value;
	}

	public synchronized V removeMemoryCache(Object key) {
		Object o;
		if (mUseSoftReference) {
			SoftReference<V> sr = softCache.remove(key);
			o = sr != null ? sr.get() : null;
		} else {
			o = cache.remove(key);
		}
		return (V) o;
	}

	public Set<K> keySet() {
		return mUseSoftReference ? softCache.keySet() : cache.keySet();
	}

	public Set<Entry<K, V>> entrySet() {
		throw new UnsupportedOperationException("Not support now");
	}

	public int size() {
		return mUseSoftReference ? softCache.size() : cache.size();
	}

	public boolean isEmpty() {
		return mUseSoftReference ? softCache.isEmpty() : cache.isEmpty();
	}

	/**
	 * Deletes every file in the cache directory, including files not written by this instance.
	 */
	public synchronized void clear() {
		if (mUseSoftReference) {
			softCache.clear();
		} else {
			cache.clear();
		}
		if (diskCacheEnabled) {
			File[] cachedFiles = new File(diskCacheDirectory).listFiles();
			if (cachedFiles != null) {
				for (File f : cachedFiles) {
					f.delete();
				}
			}
		}
	}

	public synchronized void clearMemoryCache() {
		if (mUseSoftReference) {
			softCache.clear();
		} else {
			cache.clear();
		}
	}

	public Collection<V> values() {
		throw new UnsupportedOperationException("Not support now");
	}

	private void clearDiskCachIfNeeded() {
		if (!diskCacheEnabled)
			return;
	}
}
