package com.miravex.autohome.logsystem;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miravex.autohome.logsystem.utils.LogFileUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import standin.StandIn;

/** The log system: an HTTP error is posted to the collector at once; a crash is saved and sent by the next crash upload. */
@RunWith(RobolectricTestRunner.class)
public class AHLogSystemTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AHLogSystem.getInstance().init(context, "test", "Home>CarList", "dev-1", "110000", "110100", "u9",
                2, "https://logapi.example/app/analyze/trace", "usedcar");
    }

    private boolean posted(String path, String text) {
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals(path) && log[1].contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void httpErrorIsPostedWithItsKnownFieldsTakenFromExtraInfo() throws Exception {
        AHLogSystem.reportHttpErrorLog("https://api.example/cars?id=7", "https://1.2.3.4/cars?id=7", null, 502,
                null, "bad gateway", 130001, 2, "upstream down", "{\"reqid\":\"r-77\",\"custom\":\"kept\"}");
        StandIn.await(() -> posted("/app/analyze/trace", "api.example\\/cars?id=7"));
        StandIn.await(() -> posted("/app/analyze/trace", "\"reqid\":\"r-77\""));
        StandIn.await(() -> posted("/app/analyze/trace", "kept"));
    }

    @Test
    public void httpErrorOfType130000IsPostedAsOther() throws Exception {
        AHLogSystem.reportHttpErrorLog("https://api.example/cars?id=8", "https://1.2.3.4/cars?id=8", null, 500,
                null, "oops", 130000, 1, "slow answer", null);
        StandIn.await(() -> standIn.server().data().logs().stream().anyMatch(
                log -> log[1].contains("slow answer") && log[1].contains("\"logtype\":\"OTHER\"")));
    }

    @Test
    public void savedCrashIsSentByTheCrashUploadAndItsFileRemoved() throws Exception {
        long crashTime = 1_700_000_123_456L;
        AHLogSystem.getInstance().reportCrashLog("java.lang.IllegalStateException: boom", "md5", crashTime,
                "Home>Detail", "md5p", 1000, 0.1f, 0.2f, "main", "1.0", "", "0", new HashMap<String, String>());
        File saved = new File(LogFileUtil.getLogDir(), crashTime + ".crash");
        assertTrue(saved.exists());

        AHLogSystem.getInstance().uploadCrashLogs();
        StandIn.await(() -> posted("/app/analyze/crash", "IllegalStateException: boom"));
        StandIn.await(() -> !saved.exists());
    }
}
