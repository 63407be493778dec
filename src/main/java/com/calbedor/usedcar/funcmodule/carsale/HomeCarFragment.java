/*
 * Car-list screen that takes search filters from its host's intent and configures the shared list
 * fragment with them. initData runs after the base class's own setup, then tags the filters and
 * sets the list's source and load-around option.
 */
package com.calbedor.usedcar.funcmodule.carsale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.activity.BaseCarListFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import java.util.Map;

public class HomeCarFragment extends BaseCarListFragment {
    public final static String KEY_SEARCH = "key_search";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setTitleText("家家好车");
    }

    @Override
    protected void initData(){
        super.initData();
        Intent intent = mContext.getIntent();
        Map<String, String> filterMap = null;
        // When a filter map is present under KEY_SEARCH, fromtype is set to 50; without one,
        // setFilter receives null.
        if (intent != null) {
            filterMap = (Map<String, String>) intent.getSerializableExtra(KEY_SEARCH);
        }
        if(filterMap!=null){
            filterMap.put("fromtype", "50");
        }
        mCarListViewFragment.setIsWhetherLoadAround(true);
        mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.HOME_CAR_DRAINAGE);
        mCarListViewFragment.setFilter(filterMap);
    }
}
