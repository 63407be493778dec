package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;

import com.calbedor.uikit.refresh.view.AHUIRingAnimHeaderView;

/** The ring animation refresh header under the common library's name: the kit's AHUIRingAnimHeaderView. */
public class RingAnimHeaderView extends AHUIRingAnimHeaderView {

    public RingAnimHeaderView(Context context) {
        super(context);
    }
}
