/*
 * Web fragment that shows a word-of-mouth detail page: newInstance stores the URL under "loadUrl",
 * onViewCreated records a page view, and onStart builds the views and then loads that URL with the
 * page title.
 */
package com.calbedor.usedcar.activitynew.buycar.cardetailweb;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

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
        AnalyticAgent.pvCarWebPraiseList(mContext, this.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // View setup and loading run on every start, not only once after the view is created, so
        // coming back to the fragment runs both again.
        initView(getView());
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        mWebContent.loadUrl(mLoadUrl);
        mWebContent.setTitleText("口碑详情");
    }
}
