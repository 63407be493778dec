package com.calbedor.mainlib.core;

import com.calbedor.usedcar.uclibrary.BaseActivity;

public abstract class BaseFragmentActivity extends BaseActivity {


    public abstract void onSkinChangedFragmentActivity();

    /**
     * 是否适配屏幕大小
     * 如果适配，使用分辨率
     */
    public abstract boolean usePageAdaptSize();

    public abstract int getPageAdaptScreenWidth();

    public abstract int getPageAdaptScreenHeight();

    /**
     * ActivityWidth  less  getPageAdaptScreenWidth
     * custom the width
     */
    public abstract int getCustomPageWidth();

    /**
     * ActivityHeight  less  getPageAdaptScreenHeight
     * custom the height
     */
    public abstract int getCustomPageHeight();
}
