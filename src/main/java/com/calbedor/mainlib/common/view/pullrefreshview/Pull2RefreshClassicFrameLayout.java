package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

/** A Pull2RefreshFrameLayout that brings its own header: the ring animation header. */
public class Pull2RefreshClassicFrameLayout extends Pull2RefreshFrameLayout {
    private Pull2RefreshRingHeader mHeader;

    public Pull2RefreshClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public Pull2RefreshClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public Pull2RefreshClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mHeader = new Pull2RefreshRingHeader(getContext());
        setHeaderView(mHeader);
        addPtrUIHandler(mHeader);
    }

    public Pull2RefreshRingHeader getHeader() {
        return mHeader;
    }
}
