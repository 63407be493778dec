/*
 * Shows the sell-car web page in a fragment and reloads it when the city it should show changes.
 * setNewPidOrCid gets the province and city ids from CityUtil and stores them in the mNew fields.
 * The two load paths copy those ids into the mCurrent fields, and loadUrl builds the page address
 * from them. Becoming visible reloads only when the ids differ from the ones last loaded. Logging
 * in always reloads, and a city change reloads only after the fragment has been shown once.
 */
package com.calbedor.plugin.usedcarhome.sellcar;

import android.text.TextUtils;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.usedcarhome.BaseWebFragment;
import com.calbedor.plugin.usedcarhome.utils.CityUtil;

public class SellCarWebFragment extends BaseWebFragment {
    /**
     * Set on each visible call and cleared in onDestroy; onChangeCity reloads only while it is
     * true.
     */
    private boolean mIsLoaded;

    /**
     * Ids last put into the page address; the mNew pair holds the freshly resolved ones they are
     * compared against.
     */
    private String mCurrentCId;
    private String mCurrentPId;

    private String mNewCid;
    private String mNewPid;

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
    public void onChangeCity(CityEntity entity) {
        super.onChangeCity(entity);
        if (entity != null && mIsLoaded) {
            initLoad();
        }
    }

    private void loadUrl() {
        String loadUrl = "https://m.usedcar.example/user/app/car/add/p2/?sourcename=mainapp&safe=1&pid=" + mCurrentPId + "&cid=" + mCurrentCId
                + "&leadssources=2&sourcetwo=4&sourcethree=241&pvareaid=107575";
        load(loadUrl);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsLoaded = true;
            setNewPidOrCid();
            // Empty current ids mean nothing has been loaded yet, so the first visible call always
            // loads.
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
        mNewPid = CityUtil.getPId(getActivity());
        mNewCid = CityUtil.getCId(getActivity());

        if(TextUtils.isEmpty(mNewCid)){
            mNewCid = "110100";
        }

        if(TextUtils.isEmpty(mNewPid)){
            mNewPid = "110000";
        }

        // A city id of "0" with a real province id becomes the province id plus 100, e.g. pid
        // "310000" gives cid "310100".
        if ("0".equals(mNewCid) && !"0".equals(mNewPid)) {
            mNewCid = String.valueOf(Integer.valueOf(mNewPid) + 100);
        }

        // The empty checks above run first, so here both ids "0" fall back to the same default
        // pair.
        if ("0".equals(mNewCid) && "0".equals(mNewPid)) {
            mNewCid = "110100";
            mNewPid = "110000";
        }
    }
}
