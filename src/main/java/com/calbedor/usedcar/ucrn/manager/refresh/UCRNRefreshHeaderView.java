package com.calbedor.usedcar.ucrn.manager.refresh;

import android.content.Context;

/**
 * The pull-to-refresh container RN pages place their scroll view in (JS "UCRNRefreshHeader"):
 * UCRefreshableView with its animated header, created by UCRNRefreshHeaderManager.
 */
public class UCRNRefreshHeaderView extends UCRefreshableView {

    public UCRNRefreshHeaderView(Context context) {
        super(context);
    }
}
