/*
 * Resolves where the upgrade APK is saved and runs a started service that passes the UpgradeBean
 * from its intent to NotificationDeliver, which downloads the package while showing progress in a
 * notification. getDownLoadFile is static and is also called by NotificationDeliver and
 * UpgradeService, so all of them use the same fixed file name. The service runs until the
 * deliverer reports success or failure through its listener. It stops at once when no target file
 * can be prepared.
 */
package com.calbedor.usedcar.funcmodule.upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.UpgradeBean;
import com.melrilio.atclibrary.permissions.PermissionsCheckerUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.io.File;

public class DownLoadService extends Service {
    public static final String KEY_DATA = "data";

    /**
     * 获取下载apk的存储路径
     */
    public static File getDownLoadFile(UpgradeBean upgradeBean) {
        File downapkFile = null;
        String tempFileName = "escapp.apk";
        Context context = UsedCarApplication.getContext();
        if (context == null) {
            return downapkFile;
        }

        // Without the read-storage permission the file goes in the app-specific downloads
        // directory; with it, in a folder under the shared external storage root. Each call
        // returns the same path, which lets UpgradeService find an earlier download there.
        if (!PermissionsCheckerUtil.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            downapkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), tempFileName);
        } else {
            String CACHE_FILES_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例应用/files";
            downapkFile = new File(CACHE_FILES_DIR + File.separator + tempFileName);
        }

        if (downapkFile != null) {
            // Parent directories are created only when missing. A failed mkdirs returns null,
            // which callers treat as no storage, and is reported through AnalyticAgent.
            if (!downapkFile.isDirectory() && downapkFile.getParentFile() != null && !downapkFile.getParentFile().isDirectory()) {
                boolean isSuccess = downapkFile.getParentFile().mkdirs();
                if (!isSuccess) {
                    downapkFile = null;
                    AnalyticAgent.devFileErrorMessage(context, DownLoadService.class.getSimpleName());
                }
            }
        }

        return downapkFile;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an UpgradeBean extra start nothing; the default start result is
        // returned.
        if (intent != null && intent.getSerializableExtra(KEY_DATA) != null && intent.getSerializableExtra(KEY_DATA) instanceof UpgradeBean) {
            UpgradeBean upgradeBean = (UpgradeBean) intent.getSerializableExtra(KEY_DATA);
            // notifyProgress builds the notification and starts the download itself.
            NotificationDeliver notificationDeliver = new NotificationDeliver(getApplicationContext(), 107);
            // False means there is no target file, so only this start request is stopped.
            if (!notificationDeliver.notifyProgress(upgradeBean)) {
                stopSelf(startId);
                return super.onStartCommand(intent, flags, startId);
            }
            // Either outcome calls stopSelf() without an id, which ends the service whatever later
            // start requests it has received.
            notificationDeliver.setOnDownloadListener(new NotificationDeliver.OnDownloadListener() {
                @Override
                public void onSuccess(File file) {
                    stopSelf();
                }

                @Override
                public void onFailure(Throwable throwable, File file) {
                    stopSelf();
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
