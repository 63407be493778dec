package com.calbedor.ahblockmonitor;

import com.facebook.react.ReactInstanceManager;

/**
 * What the host app tells the block monitor about its React Native pages: which module and which
 * scheme (the page's address) an RN instance runs, and extra text filed with every block record.
 * The host installs its settings once; until it does, getInstance() is null and block records
 * carry no module scheme and no extra info.
 */
public abstract class BlockMonitorSettings {

    private static volatile BlockMonitorSettings sInstance;

    public static BlockMonitorSettings getInstance() {
        return sInstance;
    }

    public static void install(BlockMonitorSettings settings) {
        sInstance = settings;
    }

    /** The extra info of the installed settings, or null without settings. */
    public static String getExtraInfo() {
        BlockMonitorSettings settings = sInstance;
        return settings == null ? null : settings.extraInfo();
    }

    public abstract String getModuleName(ReactInstanceManager instanceManager);

    public abstract String getModuleScheme(ReactInstanceManager instanceManager);

    protected abstract String extraInfo();
}
