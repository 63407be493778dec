/*
 * Shows the car-exchange web page in a fragment and keeps it in step with the selected city. It
 * uses the same visibility, login and city-change reload rules as the sell-car fragment. Ids come
 * from CityUtil through setNewPidOrCid. Only the city id goes into the page address, but the
 * province id is still compared when deciding whether to reload. Unlike the sell-car version, an
 * empty province id gets no default.
 */
package com.calbedor.plugin.usedcarhome.transfercar;

import android.text.TextUtils;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.usedcarhome.BaseWebFragment;
import com.calbedor.plugin.usedcarhome.utils.CityUtil;

public class TransferCarWebFragment extends BaseWebFragment {
    /**
     * Set on each visible call and cleared in onDestroy; onChangeCity reloads only while it is
     * true.
     */
    private boolean mIsLoaded;

    private String mNewCid;
    private String mNewPid;

    private String mCurrentCId;
    private String mCurrentPId;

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
    public void onLogined(boolean logined) {
        super.onLogined(logined);
        if (logined) {
            initLoad();
        }
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        super.onChangeCity(cityEntity);
        if (cityEntity != null && mIsLoaded) {
            initLoad();
        }
    }

    private void loadUrl() {
        String loadUrl = "https://m.usedcar.example/exchangeCar/ExchangeCarIndex.html?sourcename=mainapp&cid=" + mCurrentCId + "&leadssources=25&sourcetwo=4&sourcethree=240&pvareaid=107567";
        load(loadUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setNewPidOrCid();
            mIsLoaded = true;
            // Reloads when nothing has been loaded yet or when either resolved id differs from
            // what was loaded.
            if (TextUtils.isEmpty(mCurrentPId) || TextUtils.isEmpty(mCurrentCId) || !mCurrentPId.equals(mNewPid) || !mCurrentCId.equals(mNewCid)) {
                mCurrentCId = mNewCid;
                mCurrentPId = mNewPid;
                loadUrl();
            }
        }
    }

    private void initLoad() {
        setNewPidOrCid();
        mCurrentCId = mNewCid;
        mCurrentPId = mNewPid;
        loadUrl();
    }

    private void setNewPidOrCid() {
        mNewCid = CityUtil.getCId(getActivity());
        mNewPid = CityUtil.getPId(getActivity());
        if(TextUtils.isEmpty(mNewCid)){
            mNewCid = "110100";
        }

        // The province-based rule applies only when the province id is present and not "0". For
        // example, pid "440000" with cid "0" gives cid "440100"; with an empty province id the
        // city id stays "0".
        if ("0".equals(mNewCid) && !TextUtils.isEmpty(mNewPid) && !"0".equals(mNewPid)) {
            mNewCid = String.valueOf(Integer.valueOf(mNewPid) + 100);
        }

        // When both are "0", only the city id is reset to the default; the province id keeps its
        // "0".
        if ("0".equals(mNewCid) && !TextUtils.isEmpty(mNewPid) && "0".equals(mNewPid)) {
            mNewCid = "110100";
        }
    }
}
