// Stand-in for React Native's scroll view API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.views.scroll;

import android.content.Context;
import android.widget.FrameLayout;

/** The content view of a horizontal scroll view; JS lays its children out. */
public class ReactHorizontalScrollContainerView extends FrameLayout {
    public ReactHorizontalScrollContainerView(Context context) {
        super(context);
    }
}
