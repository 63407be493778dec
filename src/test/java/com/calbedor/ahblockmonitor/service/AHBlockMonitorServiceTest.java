package com.calbedor.ahblockmonitor.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Printer;

import com.calbedor.ahblockmonitor.core.BlockDetector;
import com.calbedor.ahblockmonitor.rn.AHRNBlockModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** The detector an RN page starts binds the block monitor, which keeps its main-thread blocks until the detector has filed them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AHBlockMonitorServiceTest.RealSleepClock.class)
public class AHBlockMonitorServiceTest {
    /** The service's heartbeat thread sleeps for real (Robolectric's sleep only moves the fake clock, so the loop would spin). */
    @Implements(SystemClock.class)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<AHBlockMonitorService> service = Robolectric.buildService(AHBlockMonitorService.class).create();

    @After
    public void tearDown() {
        BlockDetector.getInstance().stop();
        service.destroy();
    }

    private boolean reported(String text) {
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals("/app/analyze/error") && log[1].contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void bindTo(Messenger messenger) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AHBlockMonitorService.class), messenger.getBinder());
    }

    @Test
    public void startedDetectorBindsTheServiceWhichFilesTheKeptBlock() throws Exception {
        File dir = new File(app.getFilesDir(), "blockCacheDir");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "1700000000000"))) {
            w.write("{\"blockType\":\"MainThreadBlock\",\"pageName\":\"KeptBlockPage\"}");
        }
        bindTo(new Messenger(service.get().onBind(new Intent())));
        new AHRNBlockModule(new ReactApplicationContext(app)).getConfig(new Callback() {
            @Override
            public void invoke(Object... args) {
            }
        });
        StandIn.await(() -> reported("KeptBlockPage"));
    }

    @Test
    public void mainThreadBlockIsKeptUntilTheDetectorHasFiledIt() throws Exception {
        // The detector's messages are held here and handed to the service one at a time.
        final List<Message> sent = new ArrayList<>();
        bindTo(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(Message.obtain(msg));
            }
        }));
        BlockDetector detector = BlockDetector.getInstance();
        detector.start();
        StandIn.await(() -> !sent.isEmpty());
        Messenger real = new Messenger(service.get().onBind(new Intent()));
        real.send(Message.obtain(sent.get(0))); // a copy: the service recycles what it handles
        detector.checkStack();
        // The main looper's message log marks a message that ran 6 s (Robolectric's looper does not write it).
        Printer log = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
        log.println(">>>>> Dispatching to a handler");
        ShadowSystemClock.advanceBy(Duration.ofMillis(6000));
        log.println("<<<<< Finished to a handler");
        StandIn.await(() -> sent.stream().anyMatch(m -> m.what == AHBlockMonitorService.MSG_DELETE_CACHE));

        Message block = sent.stream().filter(m -> m.what == AHBlockMonitorService.MSG_REPORT_BLOCK
                && m.getData().getString("content").contains("\"isMainRunMsg\":true")).findFirst().get();
        File kept = new File(app.getFilesDir(), "blockCacheDir/" + new JSONObject(block.getData().getString("content")).getLong("sStartTime"));
        real.send(Message.obtain(block));
        StandIn.await(kept::exists);
        real.send(Message.obtain(sent.stream().filter(m -> m.what == AHBlockMonitorService.MSG_DELETE_CACHE).findFirst().get()));
        StandIn.await(() -> !kept.exists());
        StandIn.await(() -> reported("MainBlock"));
    }
}
