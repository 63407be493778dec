/*
 * Keeps key-value pairs in memory and, once enableDiskCache succeeds, also writes each put to one
 * file per key under a chosen directory. The constructor picks the memory store: the two-argument
 * form uses a map of SoftReference values that the garbage collector may clear, and the
 * one-argument form uses a plain HashMap; only the chosen map is created. get looks in memory
 * first, then asks the subclass to read the key's file, and puts any hit back into memory.
 * Subclasses supply the file name for a key and the record format through writeValueToDisk and
 * readCacheFromDisk.
 */
package com.calbedor.usedcar.model;

import android.content.Context;
import android.os.Environment;

import com.calbedor.usedcar.data.UsedCarConstants;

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
	 * Strong-reference store, created only by the one-argument constructor, so it is null when
	 * soft references are used.
	 */
	protected HashMap<K,V> cache;
	public static final int DISK_CACHE_SDCARD = 1;
	public static final int DISK_CACHE_PHONE = 0;
	
	/**
	 * Soft-reference mode: a value stays in memory only while the collector leaves it, and a
	 * cleared entry makes get fall back to the disk file.
	 */
	public AbstractCache(String dirName, boolean useSoftReference) {
		mUseSoftReference = useSoftReference;
		this.dirName = dirName;
		softCache = new HashMap<K, SoftReference<V>>();
	}
	
	public AbstractCache(String dirName) {
		this.dirName = dirName;
		cache = new HashMap<K,V>();
	}
	
	/**
	 * Appended directly after the root path with no separator added, so a name like "/x" gives
	 * root + "/x".
	 */
	private String dirName;
	/**
	 * Stays null until enableDiskCache runs; cacheToDisk and getFileForKey build their paths from
	 * it.
	 */
	private String diskCacheDirectory;
	
	/**
	 * Set only by enableDiskCache; while false, put keeps values in memory only, and remove and
	 * clear leave files alone.
	 */
	private boolean diskCacheEnabled;
	
	/**
	 * Uses the external root only when the SD card type is asked for and media is mounted,
	 * otherwise the app cache directory. Returns whether the directory exists after mkdirs, which
	 * is also true when it already existed.
	 */
	public boolean enableDiskCache(Context context, int type) {
		context = context.getApplicationContext();
		String rootDir;
		if (type == DISK_CACHE_SDCARD && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			rootDir = UsedCarConstants.ROOT_DIR;
		}else {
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
	
	public abstract String getFileNameForKey(K key) ;
	
	protected abstract void writeValueToDisk(ObjectOutputStream ostream, V value) throws IOException;

	protected abstract V readCacheFromDisk(K key) throws IOException ;
	
	/**
	 * Written first in each disk record by subclasses such as CarInfoCache.
	 */
	static final int VERSION = 0x000;
    
	/**
	 * Creates or overwrites the key's file and lets the subclass write the value. I/O failures are
	 * printed and swallowed, so the caller gets no signal. The file is registered for deletion
	 * when the VM ends normally.
	 */
	public synchronized void cacheToDisk(K key, V value) {
		File file = new File(diskCacheDirectory + "/" + getFileNameForKey(key));
		try {
			file.createNewFile();
			file.deleteOnExit();
			ObjectOutputStream ostream = new ObjectOutputStream(
					new FileOutputStream(file));
			// The finally block closes the stream even when the subclass write throws.
			try {
				writeValueToDisk(ostream, value);
			} finally {
				ostream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same path rule as cacheToDisk: directory, a slash, then the subclass file name.
	 */
	protected File getFileForKey(K key) {
		return new File(diskCacheDirectory + "/" + getFileNameForKey(key));
	}
		
	/**
	 * Decides which of cache and softCache every method uses; it does not change after
	 * construction.
	 */
	private boolean mUseSoftReference = false;
	
	protected HashMap<K,SoftReference<V>> softCache;

	/**
	 * A missing key or a cleared soft reference falls through to the disk read; in strong mode a
	 * stored null also counts as a miss. The cast to K is unchecked, so a key of another type
	 * fails inside the subclass.
	 */
	@Override
	public synchronized V get(Object key) {
		V o = null; 
		if (mUseSoftReference) {
			SoftReference<V> svalue = softCache.get(key);
			if (svalue != null) {
				if (svalue.get() != null) {
					return svalue.get();
				} 
			}
		} else {
			o = cache.get(key);
			if (o != null) {
				return o;
			}
		}
		
		// A read failure is printed and leaves o null, so the caller sees the same null as for a
		// miss.
		try {
			o = readCacheFromDisk((K) key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Only disk hits are copied back into memory, so a later get skips the file.
		if (o != null) {
			if (mUseSoftReference) {
				softCache.put((K)key, new SoftReference<V>(o));
			} else {
				cache.put((K) key, o);
			}
		}
		return o;
	}

	/**
	 * Stores in memory first, then writes the file when disk caching is on. Returns the value just
	 * stored.
	 */
	@Override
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
	
	private void clearDiskCachIfNeeded() {
		if (!diskCacheEnabled) {
			return;
		}
	}

	@Override
	public synchronized void putAll(Map<? extends K, ? extends V> map) {
		throw new UnsupportedOperationException("Not support now");
	}

	/**
	 * Checks memory only, so a key held only on disk reports false. In soft mode an entry whose
	 * referent was cleared also reports false.
	 */
	@Override
	public synchronized boolean containsKey(Object key) {
		if (mUseSoftReference) {
			return softCache.containsKey(key) && (softCache.get(key).get() != null);
		} else {
			return cache.containsKey(key);
		}
	}
	
	public synchronized boolean containsKeyInMemory(Object key) {
		if (mUseSoftReference) {
			return softCache.containsKey(key) && (softCache.get(key).get() != null);
		} else {
			return cache.containsKey(key);
		}
	}
	
	/**
	 * In soft mode each live referent is compared with equals, and cleared entries are skipped.
	 */
	@Override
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
	 * Returns the value held in memory (null if absent or collected) and deletes the key's file
	 * when disk caching is on.
	 */
	@Override
	public synchronized V remove(Object key) {
		V value = removeMemoryCache(key);
		if (diskCacheEnabled) {
			File cachedValue = getFileForKey((K)key);
			if(cachedValue.exists()) {
				cachedValue.delete();
			}
		}
		return value;
	}
	
	public synchronized V removeMemoryCache(Object key) {
		V o = null;
		if (mUseSoftReference) {
			SoftReference<V> sr = softCache.remove(key);
			o = sr != null ? sr.get() : null;
		} else {
			o = cache.remove(key);
		}
		return o;
	}
	
	/**
	 * Returns the backing map's own key view; in soft mode it can include keys whose values were
	 * already collected.
	 */
	@Override
	public Set<K> keySet() {
		if (mUseSoftReference) {
			return softCache.keySet();
		}
		return cache.keySet();
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		throw new UnsupportedOperationException("Not support now");
	}

	/**
	 * In soft mode the count includes entries whose referents may already be cleared.
	 */
	@Override
	public int size() {
		if (mUseSoftReference) {
			return softCache.size();
		}
		return cache.size();
	}

	@Override
	public boolean isEmpty() {
		if (mUseSoftReference) {
			return softCache.isEmpty();
		}
		return cache.isEmpty();
	}

	/**
	 * Empties memory and, with disk caching on, deletes each file listed directly in the cache
	 * directory. listFiles returns null when the directory is missing, hence the check.
	 */
	@Override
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
	
	/**
	 * Leaves disk files in place, so later get calls reload values from them.
	 */
	public void clearMemoryCache() {
		if (mUseSoftReference) {
			softCache.clear();
		} else {
			cache.clear();
		}
	}
	
	@Override
	public Collection<V> values() {
		throw new UnsupportedOperationException("Not support now");
	}

}
