package com.calbedor.mainlib.business.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home pages' sticky-header layout (home_merge_fragment_home): the UI kit's ScrollableLayout
 * under the name they use; its header, fling, listener and scroll-to-top live there.
 */
public class ScrollableLayout extends com.calbedor.uikit.scroll.ScrollableLayout {

    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
