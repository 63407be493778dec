/*
 * Extracts a zip archive in three steps: it unpacks every entry into a fresh timestamped temporary
 * folder inside the target directory, moves the unpacked tree into the target with recursive
 * renames, and then deletes the temporary folder. unZip(String) takes the archive's parent folder
 * as the target and delegates to unZip(String, String), which calls unZipFile and then
 * changeFilePath in that order. The move runs only if extraction succeeded. Each entry path is
 * checked with isInDir before anything is written for it, and zip does no compression.
 */
package com.calbedor.ahkit.assets;

import android.text.TextUtils;

import com.calbedor.ahkit.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 压缩功能尚未实现，始终返回 false
     *
     * @param src     文件或文件夹
     * @param zipPath 压缩包路径
     * @return 始终为 false
     */
    public static boolean zip(String src, String zipPath) {
        return false;
    }


    /**
     * 解压zip包到当前目录
     *
     * @param zipPath 压缩文件路径
     * @return true 表示解压缩成功，false 表示失败
     */
    public static boolean unZip(String zipPath) {
        boolean isSucceed = false;
        // A path with no parent folder, such as a bare "a.zip", gives a null outPath, which the
        // two-argument overload rejects, so the result is false.
        if (!TextUtils.isEmpty(zipPath)) {
            File file = new File(zipPath);
            String outPath = file.getParent();
            isSucceed = unZip(zipPath, outPath);
        }
        return isSucceed;
    }

    /**
     * 解压缩文件到指定路径
     *
     * @param zipPath 压缩文件路径
     * @param outPath 解压缩输出路径
     * @return true表示解压缩成功，false表示失败
     */
    public static boolean unZip(String zipPath, String outPath) {
        boolean isSucceed = false;
        if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(outPath)) {
            /*使用临时文件夹来实现解压缩逻辑，实现隔离*/
            File outFile = new File(outPath + File.separator + "tmp_unzip_" + System.currentTimeMillis());
            // The folder is named outPath plus "tmp_unzip_" plus the current millis, for example
            // /data/x/tmp_unzip_<millis>, so it lives inside outPath and later renames only move
            // files within that folder tree.
            if (!outFile.exists()) {
                boolean isSucceedFile = outFile.mkdirs();
                if (!isSucceedFile) {
                    return false;
                }
            }

            // Moving starts only after every entry has been unpacked; moving the temporary
            // folder's children into outPath also deletes the emptied temporary folder, so the
            // cleanup below mostly handles failed runs.
            isSucceed = unZipFile(new File(zipPath), outFile);
            if (isSucceed) {
                isSucceed = changeFilePath(outFile.getPath(), outPath);
            }

            // This removes the temporary folder together with anything still left in it.
            if (outFile.exists()) {
                FileUtil.deleteFile(outFile);
            }
        }
        return isSucceed;
    }


    private static boolean unZipFile(File zipFile, File outFile) {
        boolean isSucceed = false;
        // Returns false without reading when the archive is missing or the output is not an
        // existing directory; an archive with no entries reaches the end of the loop and yields
        // true.
        if (zipFile != null && zipFile.exists() && outFile != null && outFile.isDirectory()) {
            ZipInputStream zipIn = null;
            try {
                zipIn = new ZipInputStream(new FileInputStream(zipFile));
                ZipEntry zipEntry = null;
                // An early return inside this loop still runs the finally block below, so the
                // archive stream is closed on every path.
                while ((zipEntry = zipIn.getNextEntry()) != null) {
                    if (!zipEntry.isDirectory()) {
                        /*文件*/
                        File file = new File(outFile.getPath() + File.separator + zipEntry.getName());
                        // A failed check aborts the whole extraction, and files already written
                        // stay in the temporary folder for the caller to delete; getCanonicalPath
                        // can throw, which lands in the outer catch and gives false.
                        if (!isInDir(file, outFile)) {
                            return false;
                        }
                        // This returns false if the file already exists, so a repeated entry name
                        // fails the whole extraction. A missing parent folder is created first.
                        File parent = file.getParentFile();
                        if (!parent.exists() && !parent.mkdirs()) {
                            return false;
                        }
                        isSucceed = file.createNewFile();
                        if (!isSucceed) {
                            return false;
                        }
                        FileOutputStream fileOut = null;
                        try {
                            fileOut = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // of the archive, so this copies exactly one entry's bytes in chunks
                            // of up to 1024.
                            while ((len = zipIn.read(buffer)) != -1) {
                                fileOut.write(buffer, 0, len);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        } finally {
                            if (fileOut != null) {
                                try {
                                    fileOut.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        /*文件夹*/
                        File file = new File(outFile.getPath() + File.separator + zipEntry.getName());
                        if (!isInDir(file, outFile)) {
                            return false;
                        }
                        // Unlike a file, a directory entry that already exists, for example one
                        // already created as an earlier file's parent folder, is accepted.
                        if (!file.exists()) {

                            isSucceed = file.mkdirs();
                            if (!isSucceed) {
                                return false;
                            }
                        }
                    }
                }
                // This is set only after every entry was handled; the per-entry assignments above
                // only decide the early returns.
                isSucceed = true;
            } catch (IOException e) {
                isSucceed = false;
                e.printStackTrace();
            } finally {
                if (zipIn != null) {
                    try {
                        zipIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isSucceed;
    }

    /*防止压缩包内的条目名称（如 "../"）将文件写到输出目录之外*/
    private static boolean isInDir(File file, File dir) throws IOException {
        // A separator is added to both paths so a sibling such as /out/tmp2 does not pass as
        // inside /out/tmp by prefix, while a path equal to dir itself still passes; canonical
        // paths resolve ".." segments and symbolic links before comparing.
        String dirPath = dir.getCanonicalPath() + File.separator;
        String filePath = file.getCanonicalPath() + File.separator;
        return filePath.startsWith(dirPath);
    }


    /**
     * 修改文件夹路径
     *
     * @param filePath 原始文件路径
     * @param newPath  新的文件路径
     * @return true表示成功，false表示失败
     */
    public static boolean changeFilePath(String filePath, String newPath) {
        boolean isSucceed = false;
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(newPath)) {
            File oldFile = new File(filePath);
            if (!oldFile.exists()) {
                return false;
            }

            File newFile = new File(newPath);

            // A directory is moved child by child into newPath/childName, recursing into
            // subfolders; the first failed move returns false and leaves the earlier moves in
            // place.
            if (oldFile.isDirectory()) {
                File[] fs = oldFile.listFiles();
                for (File f : fs) {
                    isSucceed = changeFilePath(f.getPath(), newFile.getPath() + File.separator + f.getName());
                    if (!isSucceed) {
                        return false;
                    }
                }
            } else {
                // Files are moved with renameTo after creating the target's missing parent
                // folders; the mkdirs result is not checked, so a failure there shows up as a
                // failed rename.
                if (!newFile.getParentFile().exists()) {
                    newFile.getParentFile().mkdirs();
                }

                isSucceed = oldFile.renameTo(newFile);
                if (!isSucceed) {
                    return false;
                }
            }

            // The emptied source folder is removed here, and a folder that was empty in the
            // archive has no children to move, so it is deleted without a matching folder being
            // created at newPath.
            if (oldFile.isDirectory()) {
                oldFile.delete();
            }
            isSucceed = true;
        }

        return isSucceed;
    }


}
