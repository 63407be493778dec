// Stand-in for Umeng's update SDK agent (app-store/update service, not served): an update check
// always answers "no update" (status 1) to the listener, on the main thread, as the SDK answers
// asynchronously; there is never anything to show or download.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static boolean deltaUpdate;

    public static void setUpdateOnlyWifi(boolean onlyWifi) { updateOnlyWifi = onlyWifi; }

    public static void setUpdateAutoPopup(boolean autoPopup) { updateAutoPopup = autoPopup; }

    public static void setDeltaUpdate(boolean delta) { deltaUpdate = delta; }

    public static void setUpdateListener(UmengUpdateListener updateListener) { listener = updateListener; }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener current = listener;
                if (current != null) {
                    current.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /** Only reached with an update, which this stand-in never reports. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    /** Only reached with an update, which this stand-in never reports. */
    public static void startDownload(Context context, UpdateResponse response) {
    }
}
