/*
 * Keeps collected records in plain text files under one fixed folder on external storage, one file
 * per local day. Each line holds a type name, a tilde and a JSON object. appendRecord finds or
 * creates today's file through getTodayCacheFile and appends one line. listOldCacheFiles names the
 * earlier day files, readCache folds one file's lines into a single JSON string stamped with the
 * app key and a time, and deleteCache removes a file by name. saveInfoToCache writes the same line
 * format to a separate fixed-name file, and every path is rebuilt from getCacheDirPath, which
 * creates the folder on first use.
 */
package com.calbedor.ums.common;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.calbedor.ums.model.SdkInfoPayload;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缓存工具类
 * 文件名为 包名 + "_sdk_" + yyyyMMdd
 * 每行格式为 类型~JSON
 */
public class CacheUtil {


    /**
     * 获取当天的日期 如 "20160123"
     *
     * @return 当天的日期
     */
    private static String getTodayDateStamp() {
        // A new SimpleDateFormat per call keeps the formatter unshared, since that class is not
        // thread-safe; the stamp follows the default time zone, so a new file starts at local
        // midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * 得到文件保存路径 sdcard/autohome_ums/infos
     *
     * @param context 上下文
     * @return 文件保存路径
     */
    public static String getCacheDirPath(Context context) {
        // The context plays no part in the path, so every caller gets the same fixed folder on
        // external storage.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "autohome_ums" + File.separator + "infos";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            // The result of mkdirs is not checked; a folder that could not be made shows up later,
            // for example as createNewFile failing in getTodayCacheFile.
            dirFile.mkdirs();
        }
        return dirPath;
    }

    /**
     * 生成当天缓存文件的路径，文件名如 包名_sdk_20160118
     *
     * @param context 上下文
     * @return 当天的文件路径
     */
    public static String getTodayCacheFileName(Context context) {
        String folderPath = getCacheDirPath(context);
        String currentTimeStamp = getTodayDateStamp();
        // Example: package com.example.app on 20160118 gives
        // <folder>/com.example.app_sdk_20160118, which is the shape listOldCacheFiles later
        // matches.
        String fileName = folderPath + File.separator + context.getPackageName() + "_sdk_" + currentTimeStamp;
        return fileName;
    }



    /**
     * 获得当前的文件路径
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件绝对路径
     */
    public static String getCacheFilePath(Context context, String fileName) {
        String folderPath = getCacheDirPath(context);
        String filePath = folderPath + File.separator + fileName;
        return filePath;
    }

    /**
     * 得到缓存文件
     *
     * @param context 上下文
     * @return 当天文件 null 表示异常
     */
    public static File getTodayCacheFile(Context context) {
        String fileName = getTodayCacheFileName(context);
        File cacheFile = new File(fileName);
        // Today's file is created empty on first use so that appends have a target; any exception
        // from createNewFile gives null, and appendRecord then drops the record.
        if (!cacheFile.exists()) {
            try {
                cacheFile.createNewFile();
            } catch (Exception ignored) {
                return null;
            }
        }
        return cacheFile;
    }


    /**
     * 获取以前（非当天）的缓存文件名列表
     *
     * @param context 上下文
     * @return 获取以前缓存文件名列表
     */
    public static ArrayList<String> listOldCacheFiles(Context context) {
        ArrayList<String> oldFileNameList = new ArrayList<String>();
        String dirPath = getCacheDirPath(context);
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            File[] cacheFiles = dirFile.listFiles();
            // listFiles gives null when the path is not a readable directory; both null and an
            // empty folder yield an empty list.
            if (cacheFiles != null && cacheFiles.length > 0) {
                String todayStamp = getTodayDateStamp();
                for (File f : cacheFiles) {
                    String fileName = f.getName();
                    // A file counts as old when its name is the package name, "_sdk_" and an
                    // eight-digit stamp, and contains today's stamp nowhere. Example: on 20160123,
                    // "pkg_sdk_20160122" is listed and "pkg_sdk_20160123" is not.
                    if (fileName.matches(java.util.regex.Pattern.quote(context.getPackageName() + "_sdk_") + "\\d{8}") && fileName.contains(todayStamp) == false) {//排除当天的缓存文件
                        oldFileNameList.add(fileName);
                    }
                }
            }
        }
        return oldFileNameList;
    }

    /**
     * 缓存当天的数据
     *
     * @param context        上下文
     * @param sdkInfoPayload 要追加写入的记录
     */
    public static void appendRecord(Context context, SdkInfoPayload sdkInfoPayload) {
        StringBuffer sb = new StringBuffer();
        // readCache splits each line at the first tilde, so the type name must not contain one,
        // while the JSON text may.
        sb.append(sdkInfoPayload.getTypeName()).append("~").append(sdkInfoPayload.getInfoJson().toString());
        File cacheFile = getTodayCacheFile(context);
        if (cacheFile != null) {
            try {
                // Append mode keeps the day's earlier lines; the file is opened and closed for
                // each record, and any IO exception silently drops that record.
                FileWriter writer = new FileWriter(cacheFile, true);
                BufferedWriter br = new BufferedWriter(writer);
                try {
                    br.write(sb.toString());
                    br.newLine();
                    br.flush();
                } finally {
                    br.close();
                }

            } catch (Exception ignored) {
            }

        }
    }

    /**
     * 从文件读取缓存的日志信息
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 日志字符串
     */
    public static String readCache(Context context, String fileName) {
        try {
            JSONObject json = new JSONObject();
            // The result starts with the app key and a time string, then gains an sdkInfo array
            // with one object per matching cached line.
            json.put(UmsConstants.activeAppKey, CommonUtil.getAppKey(context));
            json.put(UmsConstants.activeUploadTimeKey, TimeUtils.getTimeString());
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader(new File(getCacheFilePath(context, fileName)));
                br = new BufferedReader(fr);
                String line = br.readLine();
                while (line != null) {
                    // Splits at the first tilde: the line sdkInfo~{"a":1} gives type sdkInfo and
                    // JSON {"a":1}; a line with no tilde makes substring throw, which ends the
                    // read.
                    int index = line.indexOf("~");
                    String logType = line.substring(0, index);
                    String logStr = line.substring(index+1);
                    JSONObject logObj = new JSONObject(logStr);
                    if(logType.equals("sdkInfo")){
                        if(json.has(logType)){
                            json.getJSONArray(logType).put(logObj);
                        }else{
                            JSONArray infoJSONArray = new JSONArray();
                            // The first sdkInfo line creates the array; later ones are appended in
                            // the branch above, so file order is kept.
                            infoJSONArray.put(0, logObj);
                            json.put(logType, infoJSONArray);
                        }
                    }else{
                        LogUtil.debug("UMS_CacheUtil_readCache", "deal error info later");
                    }
                    line = br.readLine();
                }
            } catch (Exception ignored) {
                // 读取出错时返回已读到的部分
            } finally {
                if (fr != null) {
                    fr.close();
                }
                if (br != null) {
                    br.close();
                }
            }
            // Still reached after a read error, so the complete leading lines are returned; an
            // exception outside the read loop, such as in json.put or close, gives the empty
            // string.
            return json.toString();
        } catch (Exception ignored) {
            return "";
        }
    }



    /**
     * 删除文件
     *
     * @param context  上下文
     * @param fileName 文件名
     */
    public static void deleteCache(Context context, String fileName) {
        File file = new File(getCacheFilePath(context, fileName));
        file.delete();
    }

    /** The old generation's cache file: its records wait there until ClientController.uploadAllLog posts them. */
    public static final String INFO_CACHE_FILE = "ums_info.cache";

    /** Appends an old-generation record to its own cache file, one "type~json" line like appendRecord. */
    public static void saveInfoToCache(Context context, com.calbedor.ums.objects.BaseInfo info) {
        String path = getCacheFilePath(context, INFO_CACHE_FILE);
        // A record whose getObjectJSON is null is skipped rather than written as type~null.
        if (path == null || info.getObjectJSON() == null) {
            return;
        }
        File cacheFile = new File(path);
        // The class lock serializes writers to the info file within this process; appendRecord
        // does not take it.
        synchronized (CacheUtil.class) {
            try {
                BufferedWriter br = new BufferedWriter(new FileWriter(cacheFile, true));
                try {
                    br.write(info.getInfoType() + "~" + info.getObjectJSON().toString());
                    br.newLine();
                } finally {
                    br.close();
                }
            } catch (java.io.IOException e) {
                // Only IOException is caught; the failure is logged in debug mode and the record
                // is lost.
                LogUtil.error("CacheUtil", "saveInfoToCache failed", e);
            }
        }
    }
}
