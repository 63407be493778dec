/*
 * Base fragment that implements the city, login, refresh and resume-page callbacks and the
 * scrollable-container hooks as no-ops, for subclasses to override. Its only logic runs on resume:
 * it compares the current user id with the one last stored in preferences and stores the new id
 * when they differ. It then calls onLogined with true only when a different positive id appears
 * after the fragment has been paused at least once.
 */
package com.calbedor.plugin.merge;

import android.view.View;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.merge.utils.UCPreferenceHelper;

/**
 * 生活圈Fragment基类
 */
public class UCBaseFragment extends BaseFragment implements
        ScrollableHelper.ScrollableContainer, PluginBaseInterface {
    /**
     * Starts true and becomes false after the first onPause, so the first resume never reports a
     * login.
     */
    private boolean isHasLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        onLogined(isLogined());
    }

    @Override
    public void onPause() {
        super.onPause();
        isHasLoad = false;
    }

    private boolean isLogined() {
        /**纪录上次登录用户*/
        int exUserId = UCPreferenceHelper.readInt(getContext(), "uc_preference", "UC_UserID");
        User mUser = UserHelper.getUser();
        int userId = 0;
        if (mUser != null) {
            userId = mUser.getUserId();
        }

        // Example: the stored id is 0 and user 42 logs in while the fragment is paused; 42 is
        // positive, differs from 0, and this is not the first load, so the result is true. The
        // next resume finds 42 stored and returns false.
        boolean isLogin = userId > 0 && userId != exUserId && !isHasLoad;
        // The id is stored on every change, including logout, where userId is 0, so a later login
        // counts as new again.
        if (userId != exUserId) {
            //登录
            UCPreferenceHelper.write(getContext(), "uc_preference", "UC_UserID", userId);
        }
        return isLogin;
    }


    @Override
    public int getScrollOffsexY() {
        // Zero offset and a null view by default; subclasses with scrolling content override both.
        return 0;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    /**
     * @param city 切换后的CityInfoEntity实体
     */
    @Override
    public void onChangeCity(CityEntity city) {

    }


    /**
     * @param isLogined true：已登录 false：退出登录
     */

    @Deprecated
    @Override
    public void onLogined(boolean isLogined) {

    }
    /**
     * @param isLogined true：已登录 false：退出登录
     */
    @Override
    public void onLoginSateChanged(boolean isLogined) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResumePage() {

    }

    /**
     * 换肤
     */
    @Override
    public void onSkinChangedFragment() {

    }
}
