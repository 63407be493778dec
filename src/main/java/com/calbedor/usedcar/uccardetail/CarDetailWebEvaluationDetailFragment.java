package com.calbedor.usedcar.uccardetail;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.ucview_old1.WebFragment;

/**
 * The word-of-mouth (口碑) detail web page of a car detail, opened by FragmentRootActivity with
 * LoadFragment.CARDETAIL_EVALUATION_DETAIL and the page's "url". The view is set up and the page
 * loaded on every start, so coming back to the screen reloads it.
 */
public class CarDetailWebEvaluationDetailFragment extends WebFragment {

    public static CarDetailWebEvaluationDetailFragment newInstance(String loadUrl) {
        CarDetailWebEvaluationDetailFragment fragment = new CarDetailWebEvaluationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", loadUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BuyCarStatistics.recordEvent("pvCarWebPraiseList", mContext, getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        initView(getView());
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        loadUrl(mLoadUrl);
        mWebContent.setTitleText("口碑详情");
    }
}
