package com.calbedor.mainlib.business.ui.commonbrowser.activity;

/**
 * The host app's common browser screen. Its callers here only take its SecretImpl, the holder of
 * the key the host signs its browser's user agent with.
 */
public class CommBrowserActivity {

    /**
     * The host's user-agent key. The key itself lives in the host app, which is not part of this
     * plug-in, so this holder carries none and CommonBrowserUtils.getUAString adds no signature.
     */
    public static class SecretImpl {
    }
}
