package com.calbedor.usedcar.funcmodule.tinker;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/** Tinker's log, written to the Android log with each message's arguments formatted in. */
public class SampleLogImp implements TinkerLog.TinkerLogImp {

    private static String format(String msg, Object... obj) {
        return (obj == null || obj.length == 0) ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        Log.v(tag, format(msg, obj));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        Log.i(tag, format(msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        Log.d(tag, format(msg, obj));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        Log.w(tag, format(msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        Log.e(tag, format(msg, obj));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        Log.e(tag, format(format, obj), tr);
    }
}
