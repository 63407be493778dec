/*
 * Concrete storage that writes text with a `FileWriter` and bytes with a `FileOutputStream` into
 * the directory AHDir gives for each file type. Each public `save` rejects a null type, resolves
 * the directory through `getDir`, and delegates to one of two private `writeFile` overloads. Named
 * variants report success as a boolean; unnamed variants build a name from the type and the
 * current millisecond and return the written file's absolute path.
 */
package com.calbedor.ahkit.filemanager;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class JFileImpl extends AHFile {

    public JFileImpl(Context context) {
        super(context);
    }

    @Override
    public boolean save(String fileName, byte[] fileData, AHDir.FileType fileType) throws Exception {
        if (fileType == null)
            throw new NullPointerException("save fileType is Null");
        // `writeFile` either returns a non-empty absolute path or throws, so this yields true
        // unless an exception propagates.
        return !TextUtils.isEmpty(writeFile(fileName, fileData, getDir(fileType)));
    }

    @Override
    public String save(byte[] fileData, AHDir.FileType fileType) throws Exception {
        if (fileType == null)
            throw new NullPointerException("save fileType is Null");
        // The name is the type, an underscore and epoch milliseconds, e.g. type "x" at 12345 ms
        // gives "x_12345"; two saves of one type in the same millisecond produce the same name,
        // and the later write replaces the earlier file.
        String firlName = new StringBuilder().append(fileType.getType()).append("_").append(System.currentTimeMillis()).toString();
        return writeFile(firlName, fileData, getDir(fileType));
    }

    @Override
    public boolean save(String fileName, String fileData, AHDir.FileType fileType) throws Exception {
        if (fileType == null)
            throw new NullPointerException("save fileType is Null");
        return !TextUtils.isEmpty(writeFile(fileName, fileData, getDir(fileType)));
    }

    @Override
    public String save(String fileData, AHDir.FileType fileType) throws Exception {
        if (fileType == null)
            throw new NullPointerException("save fileType is Null");
        String firlName = new StringBuilder().append(fileType.getType()).append("_").append(System.currentTimeMillis()).toString();
        return writeFile(firlName, fileData, getDir(fileType));
    }

    /**
     * 创建文件,并写入文件；
     */
    private String writeFile(String fileName, String fileData, String filePath) throws Exception {
        // An empty directory path throws before any file is created.
        if (TextUtils.isEmpty(filePath))
            throw new NullPointerException("writeFile filePath is Null");
        BufferedWriter bufferedWriter = null;

        try {
            File fileFile = new File(filePath, fileName);
            // Creates parent directories and an empty file; its false result is ignored, so a
            // failure surfaces as an exception from `FileWriter` instead.
            mkfile(fileFile);
            // Append is false, so any existing content is truncated and replaced; the text is
            // encoded with the platform default charset.
            bufferedWriter = new BufferedWriter(new FileWriter(fileFile, false));//true=append;
            bufferedWriter.write(fileData);
            bufferedWriter.flush();
            println("writeFile", "success:" + fileFile.getAbsolutePath());
            return fileFile.getAbsolutePath();
        } finally {
            if (bufferedWriter != null)
                bufferedWriter.close();
        }
    }

    // 保存流文件
    private String writeFile(String fileName, byte[] fileData, String filePath) throws Exception {
        if (TextUtils.isEmpty(filePath))
            throw new NullPointerException("writeFile filePath is Null");
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Only the directory is ensured here; `FileOutputStream` creates or truncates the file
            // itself.
            mkdir(filePath);
            File fileFile = new File(filePath, fileName);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fileFile));
            bufferedOutputStream.write(fileData);
            println("writeFile", "success:" + fileFile.getAbsolutePath());
            return fileFile.getAbsolutePath();
        } finally {
            // There is no explicit flush, so closing the buffered stream here is what writes the
            // buffered bytes to disk.
            if (bufferedOutputStream != null)
                bufferedOutputStream.close();
        }
    }
}
