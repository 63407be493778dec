// Stand-in for React Native's view manager API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager;

import android.graphics.Rect;

public interface ReactClippingViewGroup {
    void updateClippingRect();

    void getClippingRect(Rect outClippingRect);

    void setRemoveClippedSubviews(boolean removeClippedSubviews);

    boolean getRemoveClippedSubviews();
}
