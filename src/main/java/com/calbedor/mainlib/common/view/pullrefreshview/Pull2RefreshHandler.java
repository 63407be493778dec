package com.calbedor.mainlib.common.view.pullrefreshview;

import android.view.View;

/** Decides whether a pull may refresh, and runs the refresh. */
public interface Pull2RefreshHandler {
    boolean checkCanDoRefresh(Pull2RefreshFrameLayout frame, View content, View header);

    void onRefreshBegin(Pull2RefreshFrameLayout frame);
}
