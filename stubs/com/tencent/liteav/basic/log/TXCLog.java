// Stand-in for the Tencent LiteAV SDK's log helper (com.tencent.liteav.basic.log.TXCLog): writes to android.util.Log.
package com.tencent.liteav.basic.log;

public class TXCLog {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
