package com.calbedor.ahcrashanalysis.breakpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calbedor.ahcrashanalysis.CrashCallback;
import com.calbedor.ahcrashanalysis.CrashListener;
import com.calbedor.ahcrashanalysis.CrashRecord;
import com.calbedor.ahcrashanalysis.SessionInfo;
import com.calbedor.crashreport.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A native crash's dump (from the stand-in library) becomes a crash record, saved once for upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeBreakpad.class)
public class NativeBreakpadTest {

    @Test
    public void firstNativeCrashIsRecordedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashReporter.getInstance().init(app);
        final CrashRecord[] seen = new CrashRecord[1];
        final CountDownLatch reported = new CountDownLatch(1);
        final Map<String, Object>[] info = new Map[1];
        NativeBreakpad breakpad = new NativeBreakpad(app, "main", new CrashListener() {
            @Override
            public void onCrash(CrashRecord record) {
                seen[0] = record;
            }
        }, new CrashCallback() {
            @Override public void onNativeCrash(Thread thread, Map<String, Object> map) { }
            @Override public void onCrashReported(Thread thread, Map<String, Object> map) {
                info[0] = map;
                reported.countDown();
            }
            @Override public void onReportError(Map<String, Object> map) { }
        });
        SessionInfo session = new SessionInfo("s42");
        session.setSessionExtra("vip");
        assertFalse(breakpad.init("", session));
        assertTrue(breakpad.init(app.getCacheDir().getAbsolutePath(), session));

        File dump = new File(app.getCacheDir(), "a.dmp");
        FileOutputStream out = new FileOutputStream(dump);
        out.write(new byte[]{1, 2, 3});
        out.close();
        ShadowNativeBreakpad.crash(dump.getAbsolutePath());
        assertTrue(reported.await(10, TimeUnit.SECONDS));

        assertEquals(dump.getAbsolutePath(), seen[0].crashFile);
        assertEquals("main", seen[0].crashInfo.get("ProcessName"));
        assertTrue(((String) info[0].get("crash_crashInfo")).contains("isFirst:1"));
        File[] saved = CrashReporter.getInstance().getCrashDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("s42_") && saved[0].getName().endsWith(".nativecrash"));
    }
}
