// Stand-in for Tencent Tinker's ShareTinkerInternals, written from this project's callers
// (PatchManager.killSelf). Hot patching is not rebuilt.
package com.tencent.tinker.loader.shareutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ShareTinkerInternals {

    /**
     * Kills every running process of this app (same uid) except the calling one.
     */
    public static void killAllOtherProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        int myUid = Process.myUid();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.uid == myUid && info.pid != myPid) {
                Process.killProcess(info.pid);
            }
        }
    }
}
