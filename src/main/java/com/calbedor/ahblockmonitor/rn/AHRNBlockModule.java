/*
 * Connects React Native JavaScript to the block detector. getConfig reads the module name and
 * scheme from BlockMonitorSettings, starts the detector when monitoring is enabled, and returns
 * the enabled flag and block limit through the callback. sendBlock turns each JavaScript block
 * report into a BlockRecord for the detector, after a throttled stack check. sendBlock uses the
 * scheme that getConfig caches, so the scheme stays null until getConfig has run with settings
 * present.
 */
package com.calbedor.ahblockmonitor.rn;

import android.os.SystemClock;

import com.calbedor.ahblockmonitor.BlockMonitorSettings;
import com.calbedor.ahblockmonitor.core.BlockDetector;
import com.calbedor.ahblockmonitor.core.BlockMonitorConfig;
import com.calbedor.ahblockmonitor.util.BlockLogger;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import blockdata.BlockRecord;

public class AHRNBlockModule extends ReactContextBaseJavaModule {
    private static final String TAG = "AHRNBlockModule";
    /**
     * Set by getConfig and only read afterwards; moduleScheme goes into every BlockRecord that
     * sendBlock builds.
     */
    private String moduleName;
    private String moduleScheme;
    /**
     * Null when the one-argument constructor is used; it is still passed as is to the settings
     * lookups.
     */
    private ReactInstanceManager mInstanceManager;

    private long lastCheckStackThreadTime;

    public AHRNBlockModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext);
        mInstanceManager = instanceManager;
    }

    public AHRNBlockModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Runs checkStack at most once per CHECK_INTERVAL_MS of uptime. The timestamp starts at zero,
     * so the first call runs as soon as uptime reaches the interval.
     */
    private void checkThread() {
        if (SystemClock.uptimeMillis() - lastCheckStackThreadTime >= BlockMonitorConfig.CHECK_INTERVAL_MS) {
            BlockDetector.getInstance().checkStack();
            lastCheckStackThreadTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this name.
        return TAG;
    }

    @ReactMethod
    public void getConfig(Callback success) {
        BlockLogger.debug(TAG, "getConfig");
        if (BlockMonitorSettings.getInstance() != null) {
            moduleName = BlockMonitorSettings.getInstance().getModuleName(mInstanceManager);
            moduleScheme = BlockMonitorSettings.getInstance().getModuleScheme(mInstanceManager);
        }

        if (success != null) {
            WritableMap writableMap = Arguments.createMap();
            if (BlockMonitorConfig.ENABLED) {
                // The detector is started only when a callback is supplied, so a null callback
                // also leaves it unstarted.
                BlockDetector.getInstance().start();
            }
            writableMap.putBoolean("isOpen", BlockMonitorConfig.ENABLED);
            writableMap.putInt("blockLimitTime", BlockMonitorConfig.BLOCK_LIMIT_TIME);
            success.invoke(writableMap);
        }
    }

    @ReactMethod
    public void sendBlock(ReadableMap map) {
        if (BlockMonitorConfig.ENABLED && map != null) {
            map.getString("pageName");
            BlockLogger.debug(TAG, "sendBlock blockMap: " + map);
            checkThread();
            BlockDetector.getInstance().report(new BlockRecord(map, moduleScheme, BlockMonitorSettings.getExtraInfo()));
        }
    }
}
