/*
 * Shows a "possible favorite" car list filtered by a level id taken from the intent extra "leveid"
 * or, if that is empty, from the last viewed car's stored level id, and narrowed to the selected
 * city when one is saved. With no level id at all, pull-down is disabled and a go-to-homepage hint
 * is shown instead of setting a filter.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.text.TextUtils;
import android.view.View;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.BaseCarListFragment;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 可能喜欢
 */

@SuppressWarnings("unused")
public class PossibleFavoriteFragment extends BaseCarListFragment {

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setTitleText(R.string.title_possiblefavo);
    }

    @Override
    protected void initData() {
        super.initData();
        // Marks the embedded list as the GUESS source before any filter is set.
        mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.GUESS);

        String leveId = mContext.getIntent().getStringExtra("leveid");
        if(TextUtils.isEmpty(leveId)){
            leveId = SharedPreferencesData.getLastViewCarLeveId();
        }
        if(TextUtils.isEmpty(leveId)){
            mCarListViewFragment.setEnabledDownPull(false);
            mTVNoContent.setVisibility(View.VISIBLE);
            mTVNoContent.setText(getResources().getString(R.string.tohomepage));
        }else{
            mTVNoContent.setVisibility(View.GONE);

            // The extra is read as "leveid" but sent to the list as "levelid"; the saved city's
            // area entries are merged into the same map.
            Map<String, String> map = new HashMap<String, String>();
            map.put("levelid", leveId);
            SelectCityBean city = SharedPreferencesData.getSelectedCity();
            if (city != null) {
                map.putAll(AreaListData.getCityMap(city));
            }
            mCarListViewFragment.setFilter(map);
        }
    }
}
