// Stand-in for Tencent Tinker's TinkerLog, written from this project's callers (funcmodule.tinker.SampleLogImp,
// set by the old application class through TinkerInstaller.setLogIml). Hot patching is not rebuilt.
package com.tencent.tinker.lib.util;

/** Where Tinker writes its log: the implementation the app sets, else nowhere. */
public class TinkerLog {
    private static TinkerLogImp sImpl;

    public static void setTinkerLogImp(TinkerLogImp impl) {
        sImpl = impl;
    }

    public static TinkerLogImp getImpl() {
        return sImpl;
    }

    /** The app's log writer. */
    public interface TinkerLogImp {
        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }
}
