package com.calbedor.usedcar.util;

import com.calbedor.usedcar.UsedCarApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept across launches, one file per key in the app's files folder (browse history, the
 * buy-car list's last filters). A key with nothing stored, or a file that can't be read back,
 * reads as null.
 */
public class FileObjectCache {

    private static final String DIR = "object_cache";

    private static File dir() {
        File dir = new File(UsedCarApplication.getContext().getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File file(String key) {
        return new File(dir(), Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
    }

    /** Stores the object under the key, replacing what was there; null removes the key. */
    public static synchronized boolean save(String key, Serializable object) {
        if (object == null) {
            return remove(key);
        }
        File target = file(key);
        File tmp = new File(target.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(object);
        } catch (Exception e) {
            LogUtil.e("FileObjectCache", "save " + key + " failed: " + e);
            tmp.delete();
            return false;
        }
        return tmp.renameTo(target);
    }

    public static synchronized Object read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtil.e("FileObjectCache", "read " + key + " failed: " + e);
            return null;
        }
    }

    public static Object get(String key) {
        return read(key);
    }

    public static synchronized boolean remove(String key) {
        File f = file(key);
        return !f.exists() || f.delete();
    }
}
