package com.calbedor.usedcar.activitynew.buycar.cardetailweb;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.activitynew.WebFragment;

/**
 * The warranty page a car detail opens when its factory or extended warranty is tapped
 * (FragmentRootActivity's CARDETAIL_QUAALITY): the page at the address the detail page gave.
 */
public class CarDetailWebQualityFragment extends WebFragment {

    public static CarDetailWebQualityFragment newInstance(String loadUrl) {
        CarDetailWebQualityFragment fragment = new CarDetailWebQualityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", loadUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        if (mLoadUrl != null) {
            mWebContent.loadUrl(mLoadUrl);
        }
    }
}
