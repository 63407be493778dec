/*
 * Web fragment that loads a sell-car form page built from the current province and city ids. When
 * it becomes visible it resolves the ids and reloads only if they differ from the last loaded
 * pair. Login forces a reload through initLoad, and so does a city change once the page has been
 * shown. onDestroy clears the stored ids and the flag, so the next visible call loads again.
 */
package com.calbedor.plugin.merge.sellcar;

import android.text.TextUtils;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.BaseWebFragment;
import com.calbedor.plugin.merge.utils.CityUtil;

public class SellCarWebFragment extends BaseWebFragment {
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
		load("https://m.usedcar.example/user/app/car/add/p2/?sourcename=mainapp&safe=1&pid=" + mCurrentPId + "&cid=" + mCurrentCId + "&leadssources=2&sourcetwo=4&sourcethree=241&pvareaid=107575");

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			mIsLoaded = true;

			setNewPidOrCid();

			// Empty branch: a page already loaded with the same nonempty ids is left as it is.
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
		mNewPid = CityUtil.getPId(getActivity());
		mNewCid = CityUtil.getCId(getActivity());
		if (TextUtils.isEmpty(mNewCid)) {
			mNewCid = "110100";
		}
		if (TextUtils.isEmpty(mNewPid)) {
			mNewPid = "110000";
		}
		// A city id of "0" with a real province id is derived by adding 100, so province "320000"
		// gives city "320100". Integer.valueOf throws if the province id is not numeric.
		if ("0".equals(mNewCid) && !"0".equals(mNewPid)) {
			mNewCid = String.valueOf(Integer.valueOf(mNewPid) + 100);
		}
		if ("0".equals(mNewCid) && "0".equals(mNewPid)) {
			mNewCid = "110100";
			mNewPid = "110000";
		}
	}
}
