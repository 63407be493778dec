/*
 * Background service that downloads the upgrade package described by an UpgradeBean in the start
 * intent. It shows progress through a notification and stops itself once the download succeeds or
 * fails.
 */
package com.calbedor.ucappupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.calbedor.ucappupdate.bean.UpgradeBean;

public class DownLoadService extends Service {
    public static final String EXTRA_DATA = "data";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With a null intent, or a "data" extra that is missing or not an UpgradeBean, no download
        // starts and stopSelf is never reached.
        if (intent != null && intent.getSerializableExtra(EXTRA_DATA) != null && intent.getSerializableExtra(EXTRA_DATA) instanceof UpgradeBean) {
            UpgradeBean data = (UpgradeBean) intent.getSerializableExtra(EXTRA_DATA);

            // 107 is the notification id the downloader starts posting under.
            UpgradeDownloader downloader = new UpgradeDownloader(getApplicationContext(), 107);
            downloader.setListener(new UpgradeDownloader.DownloadCallback() {
                @Override
                public void onSuccess() {
                    stopSelf();
                }

                @Override
                public void onFailure() {
                    stopSelf();
                }
            });
            // The download runs asynchronously; only the listener callbacks above end the service.
            downloader.startDownload(getApplication(),data);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
