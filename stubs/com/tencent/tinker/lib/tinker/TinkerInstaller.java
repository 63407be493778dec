// Stand-in for Tencent Tinker's TinkerInstaller, written from this project's callers
// (PatchManager). Hot patching is not rebuilt: patches are never applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

/**
 * Entry point for patch requests. This build cannot apply patches: a request is logged and
 * dropped, no success is ever reported, so PatchManager's "patch applied" flag stays unset.
 */
public class TinkerInstaller {
    private static final String TAG = "Tinker.TinkerInstaller";

    /**
     * The real method starts an asynchronous patch service whose result arrives later; here there
     * is no service, so the patch is left unapplied and the log says so.
     */
    /** The log writer Tinker uses (the old application class sets funcmodule.tinker.SampleLogImp). */
    public static void setLogIml(com.tencent.tinker.lib.util.TinkerLog.TinkerLogImp imp) {
        com.tencent.tinker.lib.util.TinkerLog.setTinkerLogImp(imp);
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.w(TAG, "hot patching is not available in this build; patch not applied: "
                + patchLocation);
    }
}
