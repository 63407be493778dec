/*
 * Stores Serializable values as files under Constant.CACHE_ROOT_DIRPATH, one file per key, named
 * by the decimal key.hashCode(), so keys with equal hash codes share a file. put writes a header
 * of three fields (version int, save time in milliseconds, expiry long) and then the object. get
 * reads the same three fields in the same order before readObject, so both methods must keep that
 * layout in step. put and remove are synchronized on the class and get is not. Errors are printed
 * and swallowed, and get then yields null.
 */
package com.calbedor.usedcar.utilnew;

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

/**
 * 基于文件的缓存工具类，可以缓存String，Integer，Serializable等
 */
public class AHkitCache {

    //版本号 
    final static int VERSION = 0x00;
    //缓存文件目录 
    final static String DIRPATH = Constant.CACHE_ROOT_DIRPATH;
    //有效期
    final static long EXPIR_TIME = 1471228928L;

    /**
     * 存入Object到文件
     */
    public synchronized static void put(String key, Serializable value) {
        File file = null;
        FileOutputStream fis = null;
        ObjectOutputStream out = null;
        try {
            // The name is the key's hashCode as a decimal string, so a key whose hashCode is -5
            // maps to the file "-5". A null key throws NullPointerException here, which the catch
            // below prints.
            file = new File(DIRPATH, "" + key.hashCode());
            // Any earlier entry for the key is deleted first, so this write replaces it rather
            // than adding to it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fis = new FileOutputStream(file);
            out = new ObjectOutputStream(fis);

            // Header order is version, save time, expiry. get reads these three in the same order
            // before readObject, so changing one side alone breaks reading of every existing cache
            // file.
            out.writeInt(VERSION);
            out.writeLong(System.currentTimeMillis());
            out.writeLong(EXPIR_TIME);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                    out.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fis != null) {
                    fis.flush();
                    fis.close();
                }
            } catch (IOException e1) {
            }
        }
    }

    /**
     * 获取缓存的Object对象
     */
    public static <T> T getValue(String key) {
        // Unchecked cast: the type is not checked here, so a mismatch shows up as
        // ClassCastException where the caller assigns the result.
        return (T) get(key);
    }

    /**
     * 获取缓存的Object对象
     */
    public static Object get(String key) {
        File file = null;
        Object value = null;
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            file = new File(DIRPATH, "" + key.hashCode());
            if (file != null && file.exists()) {

                fis = new FileInputStream(file);
                in = new ObjectInputStream(fis);
                // Skips the version field; its value is not compared with VERSION.
                in.readInt();

                long currtime = System.currentTimeMillis();
                long savetime = in.readLong();
                long expir = in.readLong();
                if (currtime - savetime > expir) {
                    //超出有效期
                }
                value = in.readObject();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e1) {
            }
        }
        // Null when the file is absent or any read step threw.
        return value;
    }

    /**
     * Deletes the file for the key's hashCode and does nothing if it is absent. It shares the
     * class lock with put, so it cannot interleave with a write in progress.
     */
    public synchronized static void remove(String key) {
        File file = null;
        file = new File(DIRPATH, "" + key.hashCode());
        if (file.exists()) {
            file.delete();
        }
    }
}
