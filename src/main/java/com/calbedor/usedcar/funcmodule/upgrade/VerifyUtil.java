package com.calbedor.usedcar.funcmodule.upgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Checks a downloaded install package against the MD5 the upgrade answer gave for it. */
public final class VerifyUtil {
    private VerifyUtil() {
    }

    /**
     * True when the file exists and its MD5 (hex, any case) equals md5. A missing file or md5
     * fails the check, so a broken download is never installed.
     */
    public static boolean verifyInstallPackage(String path, String md5) {
        if (path == null || md5 == null || md5.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
