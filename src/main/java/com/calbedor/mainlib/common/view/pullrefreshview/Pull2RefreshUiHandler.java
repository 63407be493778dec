package com.calbedor.mainlib.common.view.pullrefreshview;

/** A view (usually the header) that follows a Pull2RefreshFrameLayout's pull and refresh states. */
public interface Pull2RefreshUiHandler {
    void onUIReset(Pull2RefreshFrameLayout frame);

    void onUIRefreshPrepare(Pull2RefreshFrameLayout frame);

    void onUIRefreshBegin(Pull2RefreshFrameLayout frame);

    void onUIRefreshComplete(Pull2RefreshFrameLayout frame);

    void onUIPositionChange(Pull2RefreshFrameLayout frame, boolean isUnderTouch, byte status,
                            Pull2RefreshIndicator indicator);
}
