package com.calbedor.ums.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The cached event log: each saved event is merged into the log file. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void anEventIsKeptWhenTheLogFileWasLeftHalfWritten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File log = new File(FileUtil.getLogFilePath(app));
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("{\"eventInfo\":[{\"event_identifier\":\"a\"}".getBytes(StandardCharsets.UTF_8));
        }

        FileUtil.saveInfoToFile("eventInfo", new JSONObject().put("event_identifier", "b"), app);
        FileUtil.saveInfoToFile("eventInfo", new JSONObject().put("event_identifier", "c"), app);

        JSONObject saved = new JSONObject(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        assertEquals(2, saved.getJSONArray("eventInfo").length());
        assertEquals("b", saved.getJSONArray("eventInfo").getJSONObject(0).getString("event_identifier"));
        assertEquals("c", saved.getJSONArray("eventInfo").getJSONObject(1).getString("event_identifier"));
    }
}
