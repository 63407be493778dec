// Stand-in for React Native's host API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.devsupport.interfaces;

public interface DevSupportManager {
    boolean getDevSupportEnabled();

    void setDevSupportEnabled(boolean isDevSupportEnabled);

    void showDevOptionsDialog();

    /** Where the JS bundle is loaded from: a packager http URL in dev mode, else the local file. */
    String getSourceUrl();
}
