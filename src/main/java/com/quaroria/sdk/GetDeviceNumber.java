/*
 * Gives the app a device identifier that is kept in files, on external storage when it is mounted
 * and otherwise under the app cache directory. getDeviceId first reads two small files through
 * getForeverCacheInfo. Only when either file is missing or empty does it ask TelephonyManager for
 * the identifier and write it back to both files with setForeverCacheInfo. Reads and writes both
 * find their folder through getForeverFileDir, which builds on getForeverCacheRootDir. The file
 * helpers swallow I/O errors, so callers see null or nothing at all rather than exceptions.
 */
package com.quaroria.sdk;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GetDeviceNumber {
    //存储标示
    public static String foreverDataFileDirName  = "data" ;
    /**
     * File that holds the cached identifier.
     */
    private static final String DEVICE_INFO_NAME = "di000";
    /**
     * Second file written with the same value; getDeviceId reuses the cache only when both files
     * have non-empty content.
     */
    private static final String DEVICE_CHECK_NAME = "di110";
    private static TelephonyManager mTelephonyManager;



    /**
     * 获取用户设备号
     *
     * @param c           全局context
     * @return
     */
    public static String getDeviceId(Context c){
        String devicedid = null;
        // A null context gives null at once, before any file or telephony access.
        if(c == null){
            return devicedid;
        }

        devicedid = getForeverCacheInfo(GetDeviceNumber.foreverDataFileDirName , GetDeviceNumber.DEVICE_INFO_NAME , c);
        String mark = getForeverCacheInfo(GetDeviceNumber.foreverDataFileDirName , GetDeviceNumber.DEVICE_CHECK_NAME , c);

        // Example: if the first file holds a value but the second is missing, mark is null, so the
        // identifier is fetched again and both files are rewritten.
        if(devicedid == null || devicedid.isEmpty() || mark == null || mark.isEmpty()){
            //生成
            mTelephonyManager = (TelephonyManager) c.getSystemService(c.TELEPHONY_SERVICE);
            devicedid = mTelephonyManager.getDeviceId();

            // Both files get the same value, so the next call finds them and skips
            // TelephonyManager.
            setForeverCacheInfo(GetDeviceNumber.foreverDataFileDirName , GetDeviceNumber.DEVICE_INFO_NAME , devicedid , c);
            setForeverCacheInfo(GetDeviceNumber.foreverDataFileDirName , GetDeviceNumber.DEVICE_CHECK_NAME , devicedid , c);
        }
        return devicedid;
    }

    /**
     * 获取信息数据
     * @param foreverFileDirName
     * @param dataFileName
     * @return
     */
    public static String getForeverCacheInfo(String foreverFileDirName , String dataFileName ,Context context) {
        String txtData = null;
        File fileDir = getForeverFileDir(foreverFileDirName , context);
        File fileInfo = new File(fileDir , dataFileName);
        try {
            // Returns null when the file does not exist or any read fails; lines are joined
            // without separators, so a value written as one line reads back unchanged.
            if(fileInfo != null && fileInfo.isFile() && fileInfo.exists()) {
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(fileInfo));
                BufferedReader bufferedReader = new BufferedReader(read);
                StringBuffer sb = new StringBuffer();
                String lineTxt = null;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    sb.append(lineTxt);
                }
                read.close();
                bufferedReader.close();
                txtData = sb.toString();
            }
        }catch (Exception e){

        }
        return txtData;
    }

    /**
     * 写入信息并存储
     * @param foreverFileDirName
     * @param dataFileName
     * @param dataInfo
     */
    public static void setForeverCacheInfo(String foreverFileDirName , String dataFileName , String dataInfo  ,Context context) {
        // Resolving the folder also creates it; writing replaces any earlier content of the file,
        // and a failure is ignored, so the caller cannot tell that nothing was stored.
        File fileDir = getForeverFileDir(foreverFileDirName , context);
        File fileInfo = new File(fileDir , dataFileName);
        try {
            if(fileInfo != null) {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                        new FileOutputStream(fileInfo));
                try {
                    outputStreamWriter.write(dataInfo);
                } finally {
                    outputStreamWriter.close();
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * 根据路径获取存储位置
     * @param dataFileName
     * @return
     */
    public static File getForeverFileDir(String dataFileName , Context c) {
        // The subfolder is created under the root on each call, and a regular file with the same
        // name is deleted first so that mkdir can succeed; a null root gives a null folder.
        File file = getForeverCacheRootDir(c);
        if(file == null){
            file = null;
        }else{
            file = new File(file, dataFileName);
            if (file.exists() && file.isFile()) {
                file.delete();// 同名文件存在则先移除，再建立目录
            }
            file.mkdir();
        }
        return file;
    }

    private static File getForeverCacheRootDir(Context c) {
        File cacheDir = null;
        // External storage is tried first when it is mounted; the cache-directory fallback runs
        // only if building that path throws, not when mkdirs fails, in which case null is
        // returned.
        if (existSDCard()) {
            try{
                String Dir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator + "DogCenter";
                cacheDir = new File(Dir);
                if (cacheDir != null) {
                    if (!cacheDir.exists()) {
                        if (!cacheDir.mkdirs()) {
                            cacheDir = null;
                        }
                    } else {
                        // An existing regular file at the folder's path is deleted and replaced by
                        // a directory.
                        if (cacheDir.isFile()) {
                            cacheDir.delete();
                            if (!cacheDir.mkdir()) {
                                cacheDir = null;
                            }
                        }
                    }
                }
            }catch (Exception e){
                cacheDir = getDataCacheDir(c);
            }
        }else{
            cacheDir = getDataCacheDir(c);
        }
        return cacheDir;
    }

    private static boolean existSDCard() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Same layout as the external root but under the app cache directory; any failure, including a
     * null context, gives null.
     */
    private static File getDataCacheDir(Context c) {
        File cacheDir = null;
        try{
            String Dir = c.getCacheDir().getAbsolutePath()
                    + File.separator + "DogCenter";
            cacheDir = new File(Dir);
            if (cacheDir != null) {
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        cacheDir = null;
                    }
                } else {
                    if (cacheDir.isFile()) {
                        cacheDir.delete();
                        if (!cacheDir.mkdir()) {
                            cacheDir = null;
                        }
                    }
                }
            }
        }catch (Exception e){
            cacheDir = null;
        }
        return cacheDir;
    }


}
