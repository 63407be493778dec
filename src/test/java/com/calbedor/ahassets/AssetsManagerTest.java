package com.calbedor.ahassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** Dynamic config files: a downloaded file is read, a missing one reads empty; an index that can't be fetched is reported. */
@RunWith(RobolectricTestRunner.class)
public class AssetsManagerTest {

    @Test
    public void downloadedFileIsReadAndUnreachableIndexIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "htmlConfig");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "homequickfilter.cnf"))) {
            out.write("{\"list\":[1]}".getBytes(StandardCharsets.UTF_8));
        }
        final List<Boolean> loaded = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        AssetsManager manager = new AssetsManager(context, "http://127.0.0.1:1/config", dir.getPath(), "dynamic",
                new AssetsManager.Callback() {
                    @Override
                    public void onConfigLoaded(boolean ok) {
                        loaded.add(ok);
                    }

                    @Override
                    public void onFileUpdated(String fileName, boolean updated) {
                        throw new AssertionError(fileName);
                    }

                    @Override
                    public void onMessage(String message) {
                        messages.add(message);
                    }
                });

        assertEquals("{\"list\":[1]}", manager.getConfig("homequickfilter.cnf"));
        assertTrue(manager.exists("homequickfilter.cnf"));
        assertEquals("", manager.getConfig("marketinfo.cnf"));
        assertEquals("", manager.getFilePath("http://img.example/tab.png"));
        StandIn.await(() -> !loaded.isEmpty());
        assertEquals(List.of(false), loaded);
        assertFalse(messages.isEmpty());
        assertFalse(manager.getLatestVersion("homequickfilter.cnf"));
    }

    @Test
    public void fileSentWithoutALengthIsStored() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean index = exchange.getRequestURI().getPath().endsWith(AssetsManager.INDEX_NAME);
            byte[] body = (index ? "{\"tab.cnf\":\"2\"}" : "{\"tab\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, index ? body.length : 0); // 0: chunked, no length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final List<Boolean> updated = new ArrayList<>();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chunked");
        AssetsManager manager = new AssetsManager(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/config", dir.getPath(), "dynamic",
                new AssetsManager.Callback() {
                    @Override
                    public void onConfigLoaded(boolean ok) {
                    }

                    @Override
                    public void onFileUpdated(String fileName, boolean ok) {
                        updated.add(ok);
                    }

                    @Override
                    public void onMessage(String message) {
                    }
                });
        StandIn.await(() -> !updated.isEmpty());
        server.stop(0);
        assertEquals(List.of(true), updated);
        assertEquals("{\"tab\":1}", manager.getConfig("tab.cnf"));
    }
}
