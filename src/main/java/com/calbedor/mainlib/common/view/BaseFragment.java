package com.calbedor.mainlib.common.view;

import androidx.fragment.app.Fragment;


/**
 * Base page of the library screens: the kit's SupportFragment page (com.calbedor.ahkit.BaseFragment) (visibility callbacks, back handling, child
 * fragment loading) that passes skin and login changes on to its child pages.
 */
public class BaseFragment extends com.calbedor.ahkit.BaseFragment {

    /**
     * 换肤：默认交给已添加的子Fragment，页面自己的换肤由子类实现
     */
    public void onSkinChangedFragment() {
        // A fragment that is not attached has no child manager to ask.
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                ((BaseFragment) child).onSkinChangedFragment();
            }
        }
    }

    /**
     * 登录状态变化：默认交给已添加的子Fragment
     *
     * @param isLogined true：已登录 false：退出登录
     */
    public void onLoginSateChanged(boolean isLogined) {
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                ((BaseFragment) child).onLoginSateChanged(isLogined);
            }
        }
    }
}
