/*
 * Web fragment that loads the exchange-car page for the current city id. It follows the same
 * visibility, login and city-change reload flow as the sell fragment. The URL carries only the
 * city id, and the province id is never defaulted.
 */
package com.calbedor.plugin.merge.transfercar;

import android.text.TextUtils;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.BaseWebFragment;
import com.calbedor.plugin.merge.utils.CityUtil;

public class TransferCarWebFragment extends BaseWebFragment {
	private boolean mIsLoaded;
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
	public void onLogined(boolean isLogined) {
		super.onLogined(isLogined);
		if (isLogined) {
			initLoad();
		}
	}

	@Override
	public void onChangeCity(CityEntity entity) {
		super.onChangeCity(entity);

		if (null != entity && mIsLoaded) {
			initLoad();
		}
	}

	private void loadUrl() {
		load("https://m.usedcar.example/exchangeCar/ExchangeCarIndex.html?sourcename=mainapp&cid=" + mCurrentCId + "&leadssources=25&sourcetwo=4&sourcethree=240&pvareaid=107567");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			setNewPidOrCid();

			mIsLoaded = true;
			// An empty province id is kept as is, so it fails this test and every visible call
			// then reloads.
			if (!TextUtils.isEmpty(mCurrentPId) && !TextUtils.isEmpty(mCurrentCId) && mCurrentPId.equals(mNewPid) && mCurrentCId.equals(mNewCid)) {

			} else {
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

	//设置pid，cid
	private void setNewPidOrCid() {
		mNewCid = CityUtil.getCId(getActivity());
		mNewPid = CityUtil.getPId(getActivity());
		if (TextUtils.isEmpty(mNewCid)) {
			mNewCid = "110100";
		}
		// The zero-city fallbacks need a nonempty province id, so a city id of "0" with no
		// province id goes into the URL unchanged. With province "440000" the city becomes
		// "440100".
		if ("0".equals(mNewCid) && !TextUtils.isEmpty(mNewPid) && !"0".equals(mNewPid)) {
			mNewCid = String.valueOf(Integer.valueOf(mNewPid) + 100);
		}
		if ("0".equals(mNewCid) && !TextUtils.isEmpty(mNewPid) && "0".equals(mNewPid)) {
			mNewCid = "110100";
		}
	}
}
