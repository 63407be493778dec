/*
 * Stores serialized payloads as text lines "typeName~json" in files under the app's
 * files/autohome_ums directory, and reads a file back into one JSON object for upload.
 * saveInfoToCache picks the target file: first the fixed log_cache file, then a file named by the
 * session id once that one passes 300 KB, then one of five random-suffix variants of the session
 * file. Every file name starts with the package name, which is how listCacheFiles finds them.
 * readCache and deleteCache take such a bare name, relative to the cache directory.
 */
package com.calbedor.ums.common;

import android.content.Context;

import com.calbedor.ums.model.BasePayload;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志缓存使用多个文件保存策略
 * */
public class CacheUtil2{
	
	/**
	 * nextInt(5) yields suffixes 0 to 4, so each session name has up to five overflow files. These
	 * are not size-checked before writing.
	 */
	public static final int RANDOM_SUFFIX_BOUND=5;
	/**
	 * 300*1024 = 307200 bytes. The size is checked before appending, so a file can end up one line
	 * over this limit.
	 */
	public static final long MAX_CACHE_SIZE=300*1024;
	/**
	 * Static and never reset here. It is raised once per successful write of an activityInfo or
	 * eventInfo line.
	 */
	public static int savedCount=0;
	public static final String LOG_CACHE_NAME="log_cache";
	
	/**
	 * Creates the directory on first use; the result of mkdirs is not checked. Returns the path as
	 * a string.
	 */
	public static String getCacheDir(Context ctx){
		File dir = new File(ctx.getFilesDir() + File.separator + "autohome_ums");
        if (!dir.exists()) 
        	dir.mkdirs();
        String result = ctx.getFilesDir() + File.separator + "autohome_ums";
        return result; 
	}
	
	/**
	 * 获取文件路径
	 * @param cacheVersion 文件名后缀
	 */
	public static String getCacheFilePath(Context ctx,String cacheVersion){
		// For package com.example and version log_cache this gives
		// ".../autohome_ums/com.example_log_cache". That package-name prefix is what
		// listCacheFiles matches.
		return getCacheDir(ctx)+File.separator+ctx.getPackageName()+"_"+cacheVersion;
	}
	
	public static String getRandomCachePath(Context ctx,String cacheVersion){
		return getCacheFilePath(ctx, cacheVersion)+"_"+new Random().nextInt(RANDOM_SUFFIX_BOUND);
	}
	
	public static String getPathInCacheDir(Context ctx,String fileName){
		return getCacheDir(ctx)+File.separator+fileName;
	}
	
	/**
	 * An existing file is returned as is. null is returned only when creating a missing file
	 * throws.
	 */
	public static File openCacheFile(Context ctx,String cacheVersion){
		String path=getCacheFilePath(ctx, cacheVersion);
        File file = new File(path);
        if(!file.exists()){
        	try{
        		file.createNewFile();
        	}catch(Exception e){
        		return null;
        	}
        }
		return file; 
	}
	
	public static File openRandomCacheFile(Context ctx,String cacheVersion){
		String path=getRandomCachePath(ctx, cacheVersion);
        File file = new File(path);
        if(!file.exists()){
        	try{
        		file.createNewFile();
        	}catch(Exception e){
        		return null;
        	}
        }
		return file; 
	}
	
	public static ArrayList<String> listCacheFiles(Context ctx){
		ArrayList<String> cacheFiles=new ArrayList<String>();
		String cacheDir=getCacheDir(ctx);
		File file=new File(cacheDir);
		if(file.exists()){
			File[] caches=file.listFiles();
			if(caches!=null && caches.length>0){
				for(File cache:caches){
					String filename=cache.getName();
					// Returns bare file names, not paths, as expected by readCache and
					// deleteCache.
					if(filename.startsWith(ctx.getPackageName()))
						cacheFiles.add(filename);
				}
			}
		}
		return cacheFiles;
	}
	
	public static void saveInfoToCache(Context ctx,BasePayload payloadInfo){
		StringBuffer logStrBuffer = new StringBuffer();
		logStrBuffer.append(payloadInfo.getTypeName());
		logStrBuffer.append("~");
		logStrBuffer.append(payloadInfo.getInfoJson().toString());
		BufferedWriter writer=null;
		File cacheFile = openCacheFile(ctx,LOG_CACHE_NAME);
		LogUtil.d("UMS_CacheUtil_saveInfoToCache", "getCacheFileBySuffix1 cacheFile = " + (cacheFile != null ? cacheFile.getName() : "null"));
		// Overflow chain: log_cache over the limit → session-id file, and if that is also over the
		// limit → a random session-id variant.
		if (cacheFile != null && cacheFile.length() > MAX_CACHE_SIZE) {
			String sessionToekn = CommonUtil.getSessionId(ctx);
			cacheFile = openCacheFile(ctx,sessionToekn);
			LogUtil.d("UMS_CacheUtil_saveInfoToCache", "getCacheFileBySuffix2 cacheFile = " + (cacheFile != null ? cacheFile.getName() : "null"));
			if(cacheFile != null && cacheFile.length() > MAX_CACHE_SIZE){
				cacheFile = openRandomCacheFile(ctx,sessionToekn);
				LogUtil.d("UMS_CacheUtil_saveInfoToCache", "getCacheFileBySuffixRandom cacheFile = " + (cacheFile != null ? cacheFile.getName() : "null"));
			}
		}
		// The payload is silently dropped when no file could be created.
		if(cacheFile == null){
			return;
		}
		try {
			// Append mode, one payload per line. readCache depends on this line-per-record layout.
			writer = new BufferedWriter(new FileWriter(cacheFile, true));
			writer.write(logStrBuffer.toString());
			writer.newLine();
			writer.flush();
			writer.close();
			// Reached only after the write succeeded, so failed writes are not counted.
			if (payloadInfo.getTypeName().equals("activityInfo") || payloadInfo.getTypeName().equals("eventInfo")) {
				savedCount++;
			}
		} catch (Exception e) {
		} finally {
			// Any write exception is swallowed. The extra close here is harmless after the close
			// above.
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 读缓存
	 * @param cacheVersion 缓存文件名
	 * @param counts 获取到的缓存元素计数
	 * @return 组装后的JSON字符串
	 */
	public static String readCache(Context ctx,String cacheVersion,int[] counts){
		// Result shape: app key, upload time, and one array per kept type (clientData,
		// activityInfo, eventInfo).
		JSONObject assembleEventsJson = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			assembleEventsJson = new JSONObject();
			assembleEventsJson.put(UmsConstants.activeAppKey, CommonUtil.getAppKey(ctx));
			assembleEventsJson.put(UmsConstants.activeUploadTimeKey, TimeUtils.getTimeString());
		} catch (Exception e) {
			return "";
		}
		try {
			String logFilePath = getPathInCacheDir(ctx,cacheVersion);
			fr = new FileReader(new File(logFilePath));
			br = new BufferedReader(fr);
			String line = br.readLine();
			while (line != null) {
				// Splits at the first "~". For example, "eventInfo~{"a":1}" gives k = eventInfo
				// and v = {"a":1}. A line without "~" makes substring throw, which ends the loop
				// with what has been assembled so far.
				int index = line.indexOf("~");
				String k = line.substring(0, index);
				String v = line.substring(index + 1);
				JSONObject vObj = new JSONObject(v);

				if(k.equals("activityInfo") || k.equals("eventInfo")){
	                // The caller must pass an array of at least length 1. counts[0] is only
	                // incremented, never reset, so it can accumulate across calls.
	                counts[0]++;
	            }
				
				// Lines of other types, such as RealtimeInfo's "nowInfo", are read but not
				// included in the result.
				if (k.equals("clientData") || k.equals("activityInfo") ||
						k.equals("eventInfo")) {
					if (assembleEventsJson.has(k)) {
						assembleEventsJson.getJSONArray(k).put(vObj);
					} else {
						JSONArray insideJsonArray = new JSONArray();
						// The first record of a type starts a new one-element array; later records
						// are appended to it.
						insideJsonArray.put(0, (Object) vObj);
						assembleEventsJson.put(k, (Object) insideJsonArray);
		                
					}
				} else {
					LogUtil.d("UMS_CacheUtil_readCache", "deal error info later");
				}
				line = br.readLine();
			}
			
		} catch (Exception e) {
			// 读取中断时返回已组装的内容
		} finally {
			try {
				if (fr != null) {
					fr.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				// A failure while closing discards everything assembled and returns "".
				return "";
			}
		}

		return assembleEventsJson.toString();
	}
	
	public static void deleteCache(Context ctx,String fileName){
		File file=new File(getPathInCacheDir(ctx, fileName));
		// The result of delete is ignored.
		file.delete();
	}

}
