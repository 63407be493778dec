// Stand-in for React Native's scroll view API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.views.scroll;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The native vertical scroll view. The code only finds it among a refresh view's children and reads
 * and sets its scroll position, so it carries nothing beyond ScrollView; the props JS sets are on
 * ReactHorizontalScrollView, the one a view manager here creates.
 */
public class ReactScrollView extends ScrollView {

    public ReactScrollView(Context context) {
        super(context);
    }
}
