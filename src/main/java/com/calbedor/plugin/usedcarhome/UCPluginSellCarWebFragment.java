/*
 * Plugin web fragment that opens a sell-car page for the current province and city ids.
 * Visibility, login and city change drive loading as in the other web fragments. A visible call
 * reloads only when the resolved ids changed, and a city change reloads only after the page has
 * been visible once. loadWebUrl chooses the address: the dynamic sale URL when one is set,
 * otherwise one of two fixed pages picked by the last character of the device id.
 */
package com.calbedor.plugin.usedcarhome;

import android.text.TextUtils;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.PluginBaseInterface;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.usedcar.bean.DynamicDomainBean;

public class UCPluginSellCarWebFragment extends UCPluginWebFragment implements PluginBaseInterface {

    private boolean mIsLoaded;
    private String mCurrentCId;
    private String mCurrentPId;
    private String mNewCid;
    private String mNewPid;

    @Override
    public void onResumePage() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsLoaded = false;
        mCurrentCId = null;
        mCurrentPId = null;
        mNewCid = null;
        mNewPid = null;
    }

    @Override
    public void onLogined(boolean isLogined) {
        if (isLogined) {
            initLoad();
        }
    }

    public void onChangeCity(CityEntity cityEntity) {
        if (cityEntity != null && mIsLoaded) {
            initLoad();
        }
    }

    public void onRefresh() {
    }

    @Override
    public void onLoginSateChanged(boolean login) {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void loadWebUrl() {
        // A nonempty dynamic URL wins, and the resolved ids are then not used.
        if (!TextUtils.isEmpty(DynamicDomainBean.center_saleurl)) {
            loadUrl(DynamicDomainBean.center_saleurl);
        } else {
            // The device id must be nonempty, because its last character is taken and passed to
            // checkAR. An id ending in 'c' opens the topic page, while one ending in '7' or 's'
            // opens the form page with the ids.
            String cityCode = com.calbedor.ahkit.utils.DeviceUtil.getDeviceId(mContext);
            // the last character of the code decides which sell page is opened
            if (checkAR(cityCode.substring(cityCode.length() - 1, cityCode.length()))) {
                loadUrl("https://topic.usedcar.example/TopicApp/2020/ownersemergencysale/index?leadssources=2&sourcetwo=4&sourcethree=299&pvareaid=110384");
            } else {
                loadUrl("https://m.usedcar.example/user/app/car/add/p2/?pid=" + mCurrentPId + "&cid=" + mCurrentCId + "&leadssources=2&sourcetwo=4&sourcethree=299&sourcename=2sc&pvareaid=108383");
            }
        }
    }

    /**
    * 首字符是否为 A-R（不区分大小写）
    */
    public static boolean checkAR(String str) {
        // Only the first character counts, so callers must pass a nonempty string.
        char a = str.charAt(0);
        if ((a >= 'a' && a <= 'r') || (a >= 'A' && a <= 'R')) {
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            mIsLoaded = true;
            setNewPidOrCid();
            // Empty branch: nothing reloads when the same nonempty ids are already loaded.
            if (!TextUtils.isEmpty(mCurrentPId) && !TextUtils.isEmpty(mCurrentCId) && mCurrentPId.equals(mNewPid) && mCurrentCId.equals(mNewCid)) {

            } else {
                mCurrentCId = mNewCid;
                mCurrentPId = mNewPid;
                loadWebUrl();
            }
        }
    }


    private void initLoad() {
        setNewPidOrCid();
        mCurrentCId = mNewCid;
        mCurrentPId = mNewPid;
        loadWebUrl();
    }

    private void setNewPidOrCid() {
        mNewPid = CityUtil.getPId(getActivity());
        mNewCid = CityUtil.getCId(getActivity());
        if (TextUtils.isEmpty(mNewCid)) {
            mNewCid = "110100";
        }
        if (TextUtils.isEmpty(mNewPid)) {
            mNewPid = "110000";
        }
        // A city id of "0" becomes the province id plus 100, so "110000" gives "110100". If both
        // are "0", the next check resets them to the defaults.
        if ("0".equals(mNewCid) && !"0".equals(mNewPid)) {
            mNewCid = String.valueOf(Integer.valueOf(mNewPid) + 100);
        }
        if ("0".equals(mNewCid) && "0".equals(mNewPid)) {
            mNewCid = "110100";
            mNewPid = "110000";
        }
    }
}
