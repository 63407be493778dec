/*
 * Plugin web fragment that opens the exchange-car page for the current city id. It shares the
 * visible, login and city-change reload flow of the sell fragment beside it, but builds the URL
 * from the city id alone. onResumePage, onRefresh and onLoginSateChanged do nothing, so the page
 * loads only through those three paths.
 */
package com.calbedor.plugin.usedcarhome;

import android.text.TextUtils;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.PluginBaseInterface;
import com.calbedor.plugin.merge.utils.CityUtil;

public class UCPluginTransferCarWebFragment extends UCPluginWebFragment implements PluginBaseInterface {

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
        loadUrl("https://m.usedcar.example/exchangeCar/ExchangeCarIndex.html?cid=" + mCurrentCId + "&leadssources=25&sourcetwo=4&sourcethree=298&sourcename=2sc&pvareaid=107956");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The ids are resolved before the flag is set, the reverse of the sell fragment. Both
            // happen before the comparison, so the order does not change the result.
            setNewPidOrCid();
            mIsLoaded = true;
            // An empty province id is never defaulted here, so it makes this test fail and forces
            // a reload each time.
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
        mNewCid = CityUtil.getCId(getActivity());
        mNewPid = CityUtil.getPId(getActivity());
        if (TextUtils.isEmpty(mNewCid)) {
            mNewCid = "110100";
        }
        // The zero-city rules need a nonempty province id, so a "0" city with no province id stays
        // "0" in the URL.
        if ("0".equals(mNewCid) && !TextUtils.isEmpty(mNewPid) && !"0".equals(mNewPid)) {
            mNewCid = String.valueOf(Integer.valueOf(mNewPid) + 100);
        }
        if ("0".equals(mNewCid) && !TextUtils.isEmpty(mNewPid) && "0".equals(mNewPid)) {
            mNewCid = "110100";
        }
    }
}
