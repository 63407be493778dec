package com.melrilio.atcimkit.customextension;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries clicks on the chat's extension plugins to the screen in front. The screen sets the one
 * listener on resume and clears it on pause; the flags say which optional plugins it offers.
 */
public class PluginEventProxy {
    /** Ask for the dealer's WeChat. */
    public static final int PLUGIN_WECHAT = 0;
    /** Call the dealer. */
    public static final int PLUGIN_CALL = 1;
    /** Open the car's inspection report. */
    public static final int PLUGIN_REPORT = 2;

    public static boolean isShowCall;
    public static boolean isShowReport;
    public static PluginClickListener pluginClickListener;

    public interface PluginClickListener {
        void onClick(int type);
    }

    /** The plugins offered now: WeChat always, call and report when their flags are set. */
    public static List<Integer> getPlugins() {
        List<Integer> plugins = new ArrayList<>();
        plugins.add(PLUGIN_WECHAT);
        if (isShowCall) plugins.add(PLUGIN_CALL);
        if (isShowReport) plugins.add(PLUGIN_REPORT);
        return plugins;
    }

    /** Passes a plugin click to the listener, if a screen has set one. */
    public static void onPluginClick(int type) {
        if (pluginClickListener != null) pluginClickListener.onClick(type);
    }
}
