/*
 * Keeps one JSON object file on external storage, named after the package, that groups logged
 * records into arrays keyed by info type. saveInfoToFile wraps a single record as {infoType:
 * [record]} and passes it to appendToLogFile. That method loads the whole file, merges the record
 * in and rewrites the file. Nothing is stored when StorageUtil reports external storage as not
 * writable.
 */
package com.calbedor.ums.common;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {

	/**
	 * For example, "<external root>/mobclick_agent_cached_com.example".
	 */
	public static String getLogFilePath(Context ctx) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "mobclick_agent_cached_" + ctx.getPackageName();
	}

	public static void saveInfoToFile(String infoType, JSONObject logJson, Context ctx) {
		JSONArray insideJsonArray = new JSONArray();
		try {
			// Always a one-element array, so the "only element 0" rule on existing keys loses
			// nothing on this path.
			insideJsonArray.put(0, logJson);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(infoType, insideJsonArray);
			LogUtil.d("UMS_FileUtil_saveInfoToFile", "jsonObject: " + jsonObject.toString());
			FileUtil.appendToLogFile(ctx, jsonObject);
		} catch (JSONException e) {
			// JSON errors are only logged; the caller gets no signal.
			LogUtil.e("UMS_FileUtil_saveInfoToFile", "JSONException: " + e.getMessage(), e);
		}
	}

	/**
	 * Reads the whole file, merges ableSaveJson into it and rewrites it in full. For a key already
	 * present, only element 0 of the new array is appended. New keys take the whole array. The app
	 * key is added only when the file was empty. Existing content that is not JSON (for example a
	 * partial write) cannot be merged into, so the file is started afresh as if it were empty.
	 */
	private static void appendToLogFile(Context ctx, JSONObject ableSaveJson) {
		try {
			if (StorageUtil.canWriteExternalStorage(ctx)) {
				String xsFilePath = FileUtil.getLogFilePath(ctx);
				File file = new File(xsFilePath);
				if (file.exists()) {
					LogUtil.d("UMS_FileUtil_saveInfo", "log file exists: " + file.getAbsolutePath());
				} else {
					file.createNewFile();
					LogUtil.d("UMS_FileUtil_saveInfo", "create new log file");
				}
				// The whole file is read into memory on every save, so the cost grows with the
				// file size.
				FileInputStream fis = new FileInputStream(xsFilePath);
				int n = -1;
				byte[] buffer = new byte[4096];
				ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
				while ((n = fis.read(buffer)) != -1) {
					fileBytes.write(buffer, 0, n);
				}
				fis.close();
				// Decoded with the platform default charset, matching getBytes when writing.
				String fileContent = new String(fileBytes.toByteArray());
				JSONObject savedJSON = null;
				try {
					savedJSON = new JSONObject(fileContent);
				} catch (JSONException e) {
					// A newly created, empty file also lands here, because parsing "" throws
					// JSONException.
					fileContent = "";
				}
				if (fileContent.length() == 0) {
					Iterator savedInfoKeyIt = ableSaveJson.keys();
					JSONObject existJSON = new JSONObject();
					while (savedInfoKeyIt.hasNext()) {
						String k = (String) savedInfoKeyIt.next();
						existJSON.put(k, ableSaveJson.getJSONArray(k));
					}
					existJSON.put(UmsConstants.activeAppKey, CommonUtil.getAppKey(ctx));
					LogUtil.d("UMS_FileUtil_saveInfo", "newJSON: " + existJSON.toString());
					// false means overwrite, so the merged object replaces the file contents in
					// full.
					FileOutputStream fos = new FileOutputStream(xsFilePath, false);
					try {
						fos.write(existJSON.toString().getBytes());
						fos.flush();
					} finally {
						fos.close();
					}
				} else {
					JSONObject existJSON = savedJSON;
					Iterator savedInfoKeyIt = ableSaveJson.keys();
					while (savedInfoKeyIt.hasNext()) {
						String k = (String) savedInfoKeyIt.next();
						JSONArray ja = ableSaveJson.getJSONArray(k);
						if (existJSON.has(k)) {
							JSONArray insideJsonArray = existJSON.getJSONArray(k);
							insideJsonArray.put(ja.get(0));
							continue;
						}
						existJSON.put(k, ableSaveJson.getJSONArray(k));
					}
					LogUtil.d("UMS_FileUtil_saveInfo", "existJSON: " + existJSON.toString());
					FileOutputStream fos = new FileOutputStream(xsFilePath, false);
					try {
						fos.write(existJSON.toString().getBytes());
						fos.flush();
					} finally {
						fos.close();
					}
				}
			} else {
				LogUtil.w("UMS_FileUtil_saveInfo", "Can not write external storage");
			}
		} catch (IOException e) {
			// Storage and JSON failures are logged and the record is dropped.
			LogUtil.e("UMS_FileUtil_saveInfo", "IOException: " + e.getMessage(), e);
		} catch (JSONException e) {
			LogUtil.e("UMS_FileUtil_saveInfo", "JSONException: " + e.getMessage(), e);
		}
	}
}
