package com.calbedor.mainlib.business.view.scrolllayout;

/**
 * The UI kit's ScrollableHelper (whether the page under the header is at its top, and the rest of a
 * fling) under the name the home pages use; their pages implement the container under this name.
 */
public class ScrollableHelper extends com.calbedor.uikit.scroll.ScrollableHelper {

    /** A page (fragment) inside the layout: its scrolling view and that view's offset. */
    public interface ScrollableContainer extends com.calbedor.uikit.scroll.ScrollableHelper.ScrollableContainer {
    }
}
