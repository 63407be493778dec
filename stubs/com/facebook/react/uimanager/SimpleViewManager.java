// Stand-in for React Native's view manager API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends BaseViewManager<T, LayoutShadowNode> {
}
