package com.calbedor.ahblockmonitor.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.ahblockmonitor.BlockMonitorSettings;
import com.calbedor.ahblockmonitor.core.BlockDetector;
import com.calbedor.ahblockmonitor.core.BlockMonitorConfig;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** An RN page's block goes from the JS module to the log collector, with the page's scheme from the host's settings. */
@RunWith(RobolectricTestRunner.class)
public class AHRNBlockModuleTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        BlockMonitorSettings.install(null);
        BlockDetector.getInstance().stop();
        BlockMonitorConfig.ENABLED = true;
    }

    private boolean reported(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String[] log : standIn.server().data().logs()) {
                if (log[0].equals("/app/analyze/error") && log[1].contains(text)) {
                    return true;
                }
            }
            Thread.sleep(25);
        }
        return false;
    }

    private static ReadableMap block(String page) {
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("pageName", page);
        map.putInt("duration", 6200);
        return map;
    }

    @Test
    public void blockSentFromJsIsReportedWithTheModuleScheme() throws Exception {
        BlockMonitorSettings.install(new BlockMonitorSettings() {
            @Override public String getModuleName(ReactInstanceManager m) { return "carlist"; }
            @Override public String getModuleScheme(ReactInstanceManager m) { return "rn://carlist/home"; }
            @Override protected String extraInfo() { return "build 7"; }
        });
        AHRNBlockModule module = new AHRNBlockModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        final Object[] config = new Object[1];
        module.getConfig(new Callback() {
            @Override
            public void invoke(Object... args) {
                config[0] = args[0];
            }
        });
        assertEquals(true, ((ReadableMap) config[0]).getBoolean("isOpen"));

        module.sendBlock(block("RnBlockPageA"));
        assertTrue(reported("RnBlockPageA"));
        assertTrue(reported("carlist"));
        assertTrue(reported("build 7"));
    }

    @Test
    public void nothingIsReportedWhileTheMonitorIsOff() throws Exception {
        BlockMonitorConfig.ENABLED = false;
        AHRNBlockModule module = new AHRNBlockModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        module.sendBlock(block("RnBlockPageB"));
        BlockMonitorConfig.ENABLED = true;
        module.sendBlock(block("RnBlockPageC"));
        assertTrue(reported("RnBlockPageC"));
        for (String[] log : standIn.server().data().logs()) {
            assertTrue(!log[1].contains("RnBlockPageB"));
        }
    }
}
