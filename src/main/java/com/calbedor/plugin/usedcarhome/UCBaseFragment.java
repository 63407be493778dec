/*
 * Base fragment giving empty defaults for the scroll container and plugin callbacks, and reporting
 * a login change through onLogined on each resume.
 */
package com.calbedor.plugin.usedcarhome;

import android.view.View;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.usedcarhome.utils.UCPreferenceHelper;

public class UCBaseFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer, PluginBaseInterface {
    /**
     * True until the first onPause, so the first resume never reports a login.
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

    /**
     * Compares the current user id (0 when there is no user) with the one stored in preferences,
     * and reports true only when the id changed to a positive value and the fragment has paused
     * before; a differing id is always stored, logout included. Example: stored 0, user 123 logs
     * in while paused, the resume returns true and stores 123, and the next resume returns false.
     */
    private boolean isLogined() {
        int oldUserId = UCPreferenceHelper.readInt(getContext(), "uc_preference", "UC_UserID");
        User user = UserHelper.getUser();
        int newUserId = user == null ? 0 : user.getUserId();
        boolean isLogined;
        if (newUserId == oldUserId || newUserId <= 0) {
            isLogined = false;
        } else {
            if (isHasLoad) {
                isLogined = false;
            } else {
                isLogined = true;
            }
        }
        if (newUserId != oldUserId)
            UCPreferenceHelper.write(getContext(), "uc_preference", "UC_UserID", newUserId);

        return isLogined;
    }

    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public int getScrollOffsexY() {
        return 0;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {

    }

    @Override
    public void onLogined(boolean status) {

    }
}
