/*
 * Stores log records as MlogFile files, one subfolder per log type, under a root directory that
 * defaults to Logs in the app's files directory. A name ending in _write.mlog marks a file that
 * still accepts records; one ending in _post.mlog marks a file handed off for sending. addLog
 * saves into a write file under the size limit, or into a new one named by the current time.
 * postLogs renames write files to post and returns every post path grouped by folder name, and
 * removeLogFile deletes a file once it is sent. Adding, opening and collecting synchronize on the
 * instance so they do not interleave.
 */
package com.calbedor.ahanalytics.adanalytics;

import android.content.Context;

import com.calbedor.ahanalytics.storage.MlogFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADLogFileHandle {
    private static final String LOG_FILE_STATE_WRITE = "_write.mlog";
    private static final String LOG_FILE_STATE_POST = "_post.mlog";
    private String mRootPath;				/**< 日志文件目录 */
    private int mSingleLogFileMaxSize;      /**< 单个日志文件的最大尺寸 */

    public ADLogFileHandle(Context context) {
        setRootPath(context.getFilesDir() + "/Logs");
        // 100 * 1024 = 102400 bytes; the size is checked before writing, so a 102000-byte file is
        // still chosen and can grow past the limit.
        setSingleLogFileMaxSize(100 * 1024);
    }

    public ADLogFileHandle(Context context, String logFileRootPath) {
        this(context);
        setRootPath(logFileRootPath);
    }

    public String getRootPath() {
        return mRootPath;
    }

    public void setRootPath(String rootPath) {
        mRootPath = rootPath;
    }

    public int getSingleLogFileMaxSize() {
        return mSingleLogFileMaxSize;
    }

    public void setSingleLogFileMaxSize(int size) {
        mSingleLogFileMaxSize = size;
    }

    /**
     * 添加日志
     * @param log 日志内容
     * @param type 日志文件夹类型名字
     * @return true 成功，false 失败
     */
    public boolean addLog(byte[] log, String type) {
        List<byte[]> array = new ArrayList<byte[]>(1);
        array.add(log);
        // Wraps a single record so both overloads share one save path.
        return addLog(array, type);
    }

    /**
     * 添加日志
     * @param logs 日志内容
     * @param type 日志文件夹类型
     * @return 是否保存成功
     */
    public boolean addLog(List<byte[]> logs, String type) {
        // Returns false without touching the disk when the root, the records or the type is
        // missing or empty.
        if (mRootPath == null || mRootPath.length() == 0
                || logs == null || logs.size() == 0
                || type == null || type.length() == 0) {
            return false;
        }
        synchronized(this) {
            MlogFile mlogFile = new MlogFile();
            mlogFile.setRecords(logs);
            String mlogPath = availableLogFilePath(type);
            return mlogFile.save(mlogPath);
        }
    }

    /**
     * 删除日志文件
     * @param logFilePath 日志文件的绝对路径
     * @return true 删除成功
     */
    public boolean removeLogFile(String logFilePath) {
        if (logFilePath == null || logFilePath.length() == 0) {
            return false;
        }
        File file = new File(logFilePath);
        // Only a regular file is deleted; a missing path or a directory gives false.
        return file.isFile() && file.delete();
    }

    /**
     * 打开日志文件
     * @param logFilePath 日志文件的绝对路径
     * @return 不是日志文件时返回null
     */
    public MlogFile logFile(String logFilePath) {
        boolean isWriteType = logFilePath.endsWith(LOG_FILE_STATE_WRITE);
        boolean isPostType = logFilePath.endsWith(LOG_FILE_STATE_POST);
        // Paths without either suffix give null; whether the file exists is not checked here.
        if (!isWriteType && !isPostType) {
            return null;
        }
        synchronized(this) {
            return new MlogFile(logFilePath);
        }
    }

    /**
     * 获取待发送的日志，数组里存放的是Mlog文件的绝对路径，如果不存在日志，则返回会空的数组
     * @return null 参数错误；非null 返回带post的路径
     */
    public HashMap<String, List<String>> postLogs() {
        if (mRootPath == null || mRootPath.length() == 0) {
            return null;
        }
        synchronized(this) {
        	HashMap<String, List<String>> collection = new HashMap<String, List<String>>();
            File localfile = new File(mRootPath);
            File[] files = localfile.listFiles();
            if (files != null && files.length > 0) {
            	for (File file : files) {
            		// Only subfolders are scanned; files directly under the root are ignored, and
            		// each folder's name becomes the type key.
            		if (file.isDirectory()) {
            			List<String> logs = new ArrayList<String>();
            			File fileChild = new File(file.getAbsolutePath());
            			File[] filesWrite = fileChild.listFiles();
            			if (filesWrite != null && filesWrite.length > 0) {
            				for(File fileWrite : filesWrite){
								String filePath = fileWrite.getAbsolutePath() ;
								if (filePath.endsWith(LOG_FILE_STATE_WRITE) || filePath.endsWith(LOG_FILE_STATE_POST)) {
									// Renaming, e.g. 123_write.mlog to 123_post.mlog, stops
									// availableLogFilePath from picking the file for new records
									// while it is being sent.
									if (filePath.endsWith(LOG_FILE_STATE_WRITE)) {
										filePath = filePath.replace(LOG_FILE_STATE_WRITE, LOG_FILE_STATE_POST);
	        			                File fileWrite2 = new File(filePath);
	        			                fileWrite.renameTo(fileWrite2);
									}
	                                // Files already in post state are listed again on every call
	                                // until they are deleted.
	                                logs.add(filePath);
								}
        					}

            			}
            			// A folder with no log files still maps to an empty list.
            			collection.put(file.getName(), logs);
            		}
            	}
            }
            // Empty when the root folder is missing or has no subfolders.
            return collection;
        }
    }

    private String availableLogFilePath(String type) {
        if (mRootPath == null || mRootPath.length() == 0
                || type == null || type.length() == 0) {
            return null;
        }
        // 如果存在待写入的日志文件且没有填充满，则返回这个文件路径
        String typePath = mRootPath + "/" + type;
        File localfile = new File(typePath);
        File[] files = localfile.listFiles();
        if (files != null && files.length > 0) {
            for(File file : files){
            	if (file.isFile()) {
            		String filePath = file.getName() ;
                    // Returns the first write file below the size limit; listFiles gives no
                    // defined order.
                    if(filePath.endsWith(LOG_FILE_STATE_WRITE) && file.length() < mSingleLogFileMaxSize){
                        return file.getAbsolutePath();
                    }
            	}
			}
        }
        // With no folder or no usable write file, a new file path is made.
        return newLogFilePathWithType(type);
    }

    private String newLogFilePathWithType(String type) {
        if (mRootPath == null || mRootPath.length() == 0
                || type == null || type.length() == 0) {
            return null;
        }
        String typePath = mRootPath + "/" + type;
        File localfile = new File(typePath);
        if (!localfile.exists()) {
            if (!localfile.isDirectory()) { //不是一个目录
                // If the folder cannot be created, the path is null.
                if (!localfile.mkdirs()) {
                    return null;
                }
            }
        }
        // 生成日志文件路径
        long time = System.currentTimeMillis();
        // Named by the current milliseconds, so 123456 gives type/123456_write.mlog; two calls in
        // the same millisecond get the same name.
        String str = String.valueOf(time) + LOG_FILE_STATE_WRITE;
        return typePath + "/" + str;
    }

}
