package com.calbedor.usedcar;

import android.view.KeyEvent;

/**
 * Key events a host activity hands to the fragment it shows (FragmentRootActivity passes its key
 * presses to the current BaseFragment).
 */
public interface KeyEventCallback {

    /**
     * @return true when the fragment consumed the key
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * 返回键处理
     *
     * @return true when the fragment handled the back press itself
     */
    boolean onBackPressed();

    /**
     * 换肤
     */
    void onSkinChangedFragment();
}
