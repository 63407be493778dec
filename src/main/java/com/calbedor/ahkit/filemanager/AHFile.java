/*
 * Abstract base for app-local file storage: subclasses implement the four save variants, and it
 * supplies shared helpers that resolve per-type directories through AHDir, create directories and
 * files, delete trees recursively and log. `newInstance` hands back a `JFileImpl`, which writes
 * through `mkdir`/`mkfile` and reports via `println`. `clearAll` and `clear` remove whole
 * directories resolved by AHDir. `printListFiles` is a debugging aid that walks and logs the root
 * storage directory and its parent.
 */
package com.calbedor.ahkit.filemanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 本地存储工具类 文件存储；
 */
public abstract class AHFile {

    protected Context mContext;

    /**
     * Shared by all instances and overwritten by every constructor, so after several subclasses
     * are built, log lines from any of them use the most recently constructed class's name.
     */
    public static String tag = AHFile.class.getSimpleName();

    public AHFile(Context context) {
        mContext = context;
        // Uses the runtime subclass name, e.g. "JFileImpl", not "AHFile".
        tag = this.getClass().getSimpleName();
    }

    public static AHFile newInstance(Context context) {
        AHFile main = new JFileImpl(context);
        return main;
    }

    public String getDir(AHDir.FileType fileType) {
        // Each call goes through `AHDir.getInstance`, so the path is resolved again every time
        // rather than cached here.
        return AHDir.getInstance(mContext).getDir(fileType);
    }

    /**
     * 保存文件
     *
     * @param fileName 文件名称
     * @param fileData 文件数据
     * @param type     文件类型
     * @return 保存成功 / 不成功
     * @throws Exception 空指针异常
     */
    public abstract boolean save(String fileName, byte[] fileData, AHDir.FileType type) throws Exception;

    /**
     * 保存文件（默认名称）
     *
     * @param fileData 文件数据
     * @param fileType 文件类型
     * @return 文件路径
     * @throws Exception 空指针异常
     */
    public abstract String save(byte[] fileData, AHDir.FileType fileType) throws Exception;

    /**
     * 保存文件
     *
     * @param fileName 文件名称
     * @param fileData 文件数据
     * @param type     文件类型
     * @return 保存成功 / 不成功
     * @throws Exception 空指针异常
     */
    public abstract boolean save(String fileName, String fileData, AHDir.FileType type) throws Exception;

    /**
     * 保存文件（默认名称）
     *
     * @param fileData 文件数据
     * @param fileType 文件类型
     * @return 文件路径
     * @throws Exception 空指针异常
     */
    public abstract String save(String fileData, AHDir.FileType fileType) throws Exception;

    /**
     * 清除所有文件及文件夹
     */
    public void clearAll() {
        // Passes null as the type, so whatever path AHDir returns for null is removed along with
        // everything below it.
        String dir = getDir(null);
        rmDirOrFile(dir);
    }

    /**
     * 清除指定文件类型
     */
    public void clear(AHDir.FileType fileType) {
        // A null type is ignored silently here, unlike `clearAll`, which deliberately uses null.
        if (fileType != null) {
            String dir = getDir(fileType);
            rmDirOrFile(dir);
        }
    }

    /**
     * 创建目录
     */
    protected boolean mkdir(String dirPath) {
        File dirF = new File(dirPath);
        return mkdir(dirF);
    }

    /**
     * 创建目录
     */
    protected boolean mkdir(File dirF) {
        boolean isSucc = true;
        // A path that exists as a plain file counts as not existing, so `mkdirs` is attempted and
        // returns false in that case.
        boolean isExist = dirF.exists() && dirF.isDirectory();
        if (!isExist)
            isSucc = dirF.mkdirs();
        return isSucc;
    }

    /**
     * 创建文件
     */
    protected boolean mkfile(String filePath) {
        File dirF = new File(filePath);
        return mkfile(dirF);
    }

    /**
     * 创建文件
     */
    protected boolean mkfile(File fileFile) {
        // Creates the parent directories first, because `createNewFile` throws IOException when
        // the parent is missing.
        mkdir(fileFile.getParent());//创建文件夹
        boolean isExist = false;
        // Short-circuits to true when a regular file is already there, so existing content is left
        // untouched.
        if (!(isExist = (fileFile.exists() && fileFile.isFile()))) {
            //没有文件就创建
            try {
                isExist = fileFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // The IOException is swallowed, so callers only see false and must not expect an
                // exception.
                println("mkfile", e);
            }
        }
        return isExist;
    }

    /***
     * 删除文件和文件夹；
     */
    protected static boolean rmDirOrFile(String dirPath) {
        // Only an empty or null path yields false; failed deletions below still return true.
        boolean isSucc = true;
        if (!TextUtils.isEmpty(dirPath)) {
            File dirF = new File(dirPath);
            if (dirF.exists()) {
                // `listFiles` returns null for a plain file, so a file path skips the loop and is
                // deleted directly at the end.
                File[] files = dirF.listFiles();
                // 普通文件没有子项
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            // Children are emptied first because `File.delete` fails on a
                            // non-empty directory.
                            rmDirOrFile(file.getAbsolutePath());
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                // Runs after the children loop, so a directory is only deleted once it is empty.
                dirF.delete();
            }
        } else
            isSucc = false;
        return isSucc;
    }

    protected void println(String title, String info) {
        println(tag, title, info);
    }

    protected void println(String title, Throwable tab) {
        println(tag, title, tab);
    }

    private void println(String TAG, String title, String info) {
        StringBuilder stringBuilder = new StringBuilder();
        // Formats as "[title]info", e.g. title "writeFile" and info "success:/a/b" give
        // "[writeFile]success:/a/b".
        stringBuilder.append("[").append(title).append("]")
                .append(info);
        Log.d(TAG, stringBuilder.toString());
    }

    private void println(String TAG, String title, Throwable tab) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[").append(title).append("]");
        // The throwable's stack trace is logged by `Log.d`, so only the title goes into the
        // message.
        Log.d(TAG, stringBuilder.toString(), tab);
    }

    // 调试工具类
    /**
     * 辅助工具 - 用于排除问题；
     */
    public void printListFiles() {
        String rootDir = AHDir.getInstance(mContext).getDirRoot();
        println("print", "rootDir:" + rootDir);
        println("print", "FilesDir:" + mContext.getFilesDir().getAbsolutePath());
        println("print", "CacheDir:" + mContext.getCacheDir().getAbsolutePath());
        println("print", "==rootDir_start==========================");
        printFilesList(rootDir);
        println("print", "==end====================================");
        println("print", "==dir_start==========================");
        // Also lists the parent of the root, to show sibling directories next to the storage root.
        printFilesList(new File(rootDir).getParent());
        println("print", "==end====================================");
    }

    /**
     * 输出文件夹下资源信息；
     */
    private void printFilesList(String dirPath) {
        File fileFile = new File(dirPath);
        if (fileFile.exists()) {
            File[] files = fileFile.listFiles();
            // Substitutes an empty array when `listFiles` returns null, e.g. on an unreadable
            // directory.
            for (File f : files == null ? new File[0] : files) {
                if (f.isDirectory()) {
                    // Directories are logged with "+" and a "/" separator, then walked
                    // recursively; files use "*" and a ":" separator.
                    println("+", dirPath + "/" + f.getName());
                    printFilesList(f.getAbsolutePath());

                } else {
                    println("*", dirPath + ":" + f.getName());
                }
            }
        }
    }
}
