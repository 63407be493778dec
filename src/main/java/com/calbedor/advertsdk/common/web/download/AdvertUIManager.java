package com.calbedor.advertsdk.common.web.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

/**
 * Hands download progress to the screens showing it, on the main thread, and reports an app's
 * installation when its downloaded package is installed.
 */
public class AdvertUIManager {

    /** what: 666 state changed (desc null: not running), 667 progress, 668 ended. */
    public interface OnDownloadCallback {
        void notify(int what, DLDTaskDesc desc);
    }

    public static final int WHAT_STATE = 666;
    public static final int WHAT_PROGRESS = 667;
    public static final int WHAT_END = 668;

    private static final AdvertUIManager INSTANCE = new AdvertUIManager();

    private final SparseArray<OnDownloadCallback> callbacks = new SparseArray<OnDownloadCallback>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AdvertUIManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerOnDownloadCallback(int taskId, OnDownloadCallback callback) {
        callbacks.put(taskId, callback);
    }

    public synchronized void unregisterOnDownloadCallback(int taskId) {
        callbacks.remove(taskId);
    }

    public void notify(final int what, final DLDTaskDesc desc, final int taskId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                OnDownloadCallback cb;
                synchronized (AdvertUIManager.this) {
                    cb = callbacks.get(taskId);
                }
                if (cb != null) {
                    cb.notify(what, desc);
                }
            }
        });
    }

    /** Reports desc.installFinishUrl once the package desc.packageName is installed. */
    public void registerAppInstallListener(final DLDTaskDesc desc) {
        final Context context = AdvertSDKConfig.getContext();
        if (context == null || desc == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                if (desc.packageName != null && desc.packageName.equals(pkg)) {
                    AdvertReporter.sendReportOnce(desc.installFinishUrl);
                    context.unregisterReceiver(this);
                }
            }
        }, filter);
    }
}
