// Stand-in for React Native's scroll view API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.views.scroll;

public interface FpsListener {
    void enable(String tag);

    void disable(String tag);

    boolean isEnabled();
}
