/*
 * Helpers for downloaded APK files. They derive a file name from a download URL or a
 * Content-Disposition header, with a hash-based default name as a fallback, and read the package
 * name and version name from an APK on disk. They also check whether a package is installed and
 * launch installation. invokeInstall clones the task and registers the clone with AdvertUIManager
 * for install events. It then either hands the file to an IPermissionBridge or starts the system
 * installer itself, using a URI from getUriFromFile, which builds a FileProvider URI on API 24 and
 * later.
 */
package com.calbedor.advertsdk.common.web.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.IPermissionBridge;
import com.calbedor.advertsdk.common.util.IPermissionCallback;
import com.calbedor.advertsdk.common.util.L;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

/**
 * 识别apk下载内容 工具类
 */
public class DLDApkHelper {
    /**
     * Name used when none can be found in the URL or headers. The same URL always gives the same
     * name; for example, a hash of 3105 gives "Download3105.apk".
     */
    public static String makeDefaultApkNameFromUrl(@NonNull String downloadUrl) {
        return "Download" + DLDApkHelper.hash(downloadUrl) + ".apk";
    }

    public static String findApkNameFromUrl(@NonNull String downloadUrl) {
        String result = null;
        // Percent escapes are decoded first, so an encoded slash counts as '/' in the scan below.
        downloadUrl = URLDecoder.decode(downloadUrl);
        if (null != downloadUrl && downloadUrl.startsWith("http")) {
            int endIndex = downloadUrl.lastIndexOf(".apk");    ///.apk的位置 location of '.' on last 4 position
            if (endIndex > 0) {
                int beginIndex = endIndex - 1; // location of '/' or the char after '='
                while (beginIndex > 0) {
                    char oneChar = downloadUrl.charAt(beginIndex);
                    if ('/' == oneChar || '=' == oneChar || '?' == oneChar || ':' == oneChar) {
                        beginIndex++;
                        // endIndex points at the '.', so four more characters bring the extension
                        // into the result.
                        int realEndIndex = endIndex + 4;
                        if (beginIndex < endIndex) {
                            result = downloadUrl.substring(beginIndex, realEndIndex);
                        }
                        break;
                    }
                    beginIndex--;
                }
            }
        }
        return result;
    }

    /**
     * Prefers the filename*= parameter over filename= and takes everything after it. It then
     * strips spaces, double quotes and the UTF-8'' prefix and keeps only the last path segment.
     * For example, "attachment; filename*=UTF-8''my app.apk" gives "myapp.apk". A parameter found
     * at index 0 is not used, and the result is null when nothing usable remains.
     */
    public static String parseFileNameFromContentDisposition(@Nullable String contentDisposition) {
        String result = null;
        if (!TextUtils.isEmpty(contentDisposition)) {
            final int BIG_MODE_LEN = "filename*=".length();
            final int SMALL_MODE_LAN = "filename=".length();
            int filenamePosition = contentDisposition.indexOf("filename*="); //format: filename*=UTF-8''...
            if (filenamePosition > 0) {
                result = contentDisposition.substring(filenamePosition + BIG_MODE_LEN, contentDisposition.length());
            } else {
                filenamePosition = contentDisposition.indexOf("filename="); //format:  filename="..."
                if (filenamePosition > 0) {
                    result = contentDisposition.substring(filenamePosition + SMALL_MODE_LAN, contentDisposition.length());
                }
            }
        }
        if (!TextUtils.isEmpty(result)) {
            result = (result.replaceAll(" ", "")).replaceAll("\"", "").replaceAll("UTF-8''", "").replaceAll("utf-8''", "");
            result = lastPathSegment(result);
        }
        return result;
    }

    /**
     * Keeps only the text after the last '/' or '\' so the name carries no directory part;
     * "../x.apk" gives "x.apk". An empty, "." or ".." result becomes null.
     */
    private static String lastPathSegment(String name) {
        int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String segment = separator >= 0 ? name.substring(separator + 1) : name;
        if (TextUtils.isEmpty(segment) || ".".equals(segment) || "..".equals(segment)) {
            return null;
        }
        return segment;
    }

    /**
     * Polynomial hash with multiplier 31 over the characters, letting int overflow wrap. The sign
     * bit is then cleared so the result is never negative. "ab" gives 31*97+98 = 3105, and null
     * gives 0.
     */
    public static int hash(@Nullable String msg) {
        int result = 0;
        if (null != msg) {
            int coeff = 31;
            for (int i = 0; i < msg.length(); ++i) {
                int ch = msg.charAt(i);
                result = coeff * result + ch;
            }
        }
        return result & (~(1 << 31));
    }

    /**
     * Uses the current activity and the permission bridge held in AdvertSDKConfig.
     */
    public static void invokeInstall(@Nullable final DLDTaskDesc taskDesc) {
        invokeInstall(AdvertSDKConfig.getCurrentActivity(), taskDesc, AdvertSDKConfig.sIPermissionBridge);
    }

    public static void invokeInstall(@Nullable Activity activity, @Nullable final DLDTaskDesc taskDesc, @Nullable IPermissionBridge mIPermissionBridge) {
        // Does nothing unless the activity, task, save path and package name are all present and
        // the file exists.
        if (null != activity && null != taskDesc && !TextUtils.isEmpty(taskDesc.savePath) && !TextUtils.isEmpty(taskDesc.packageName)) {
            // The install listener receives this clone, not the caller's task object.
            final DLDTaskDesc clone = taskDesc.clone();
            File apkFile = new File(clone.savePath);
            if (apkFile.exists()) {
                // The listener is registered before either install route below is taken.
                AdvertUIManager.getInstance().registerAppInstallListener(clone); //注册安装监听
                // With a bridge, the bridge receives the file; the callbacks here take no further
                // action.
                if (null != mIPermissionBridge) {
                    mIPermissionBridge.requestPermission(activity, new IPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            L.d("用户授权apk安装");
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            L.d("用户拒绝授权apk安装");
                        }
                    }, apkFile);
                } else {
                    // Without a bridge the system installer is started directly; a null URI means
                    // nothing is launched.
                    Uri mUri = getUriFromFile(activity, apkFile);
                    if (null != mUri) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(mUri, "application/vnd.android.package-archive");
                        if (Build.VERSION.SDK_INT >= 24) { //临时赋予这个Uri的权限
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        activity.startActivity(intent);
                    }
                }

            }
        }
    }

    /**
     * On API 24 and later a file URI cannot be handed to another app. A FileProvider content URI
     * is therefore built with the authority sPkgName + ".ad_apk_provider", which must match a
     * provider declared in the manifest. Any exception, such as a file outside the provider's
     * configured paths, is caught and yields null.
     */
    public static Uri getUriFromFile(Context context, File file) {
        Uri mUri = null;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                mUri = FileProvider.getUriForFile(context, AdvertSDKConfig.sPkgName + ".ad_apk_provider", file); //7.0 以上 设置共享uri的方式
            } else {
                mUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUri;
    }

    /**
     * Parses the archive at filePath without installing it. It returns null for an empty path or a
     * file the package manager cannot parse.
     */
    public static String getPackageName(Context context, String filePath) {
        String packageName = null;
        if (!TextUtils.isEmpty(filePath)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo != null) {
                    packageName = appInfo.packageName;
                }
            }
        }
        L.d("ad_pv", "get package name:" + packageName);
        return packageName;
    }

    /**
     * Same parsing as getPackageName but returns the archive's versionName. It also returns null
     * when the parsed info has no applicationInfo.
     */
    public static String getVersionName(Context context, String filePath) {
        String versionName = null;
        if (!TextUtils.isEmpty(filePath)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo != null) {
                    versionName = packageInfo.versionName;
                }
            }
        }
        L.d("ad_pv", "get version name:" + versionName);
        return versionName;
    }


    /**
     * True only when the package manager knows the package; NameNotFoundException maps to false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        boolean installedFlag = false;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installedFlag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installedFlag;
    }
}
