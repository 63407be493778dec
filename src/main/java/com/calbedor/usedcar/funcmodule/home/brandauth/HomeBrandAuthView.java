/*
 * Builds the home page's brand certification block: a two-column grid of ad tiles with a "more"
 * link. It stays hidden until the ad request answers with exactly four tiles that have ads.
 * Building the view starts the request straight away. The result switches the block's visibility
 * and reports it to an optional listener. Tapping "more" opens a filtered car list through a
 * scheme URL, with the selected city added when one exists.
 */
package com.calbedor.usedcar.funcmodule.home.brandauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.ads.AdfrontBean;
import com.calbedor.usedcar.funcmodule.ads.AdfrontListBean;
import com.calbedor.usedcar.funcmodule.ads.AdsModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.modularrecycler.decoration.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：品牌认证
 *
 */

public class HomeBrandAuthView extends BaseView{

    /**
     * This is found in initView but not used anywhere else in the class.
     */
    private LinearLayout mLl;
    private RecyclerView mRecyclerView;
    private TextView mTvMore;
    /**
     * This is the base scheme URL for the "more" car list. City info is added to a copy of it on
     * each click, so the constant itself never changes.
     */
    private final String moreUrl = "usedcar://scheme.usedcar.example/filter?param=%7B%22sourceid%22%3A%223%22%2C%22title%22%3A%22%E5%93%81%E7%89%8C%E8%AE%A4%E8%AF%81%22%7D";
    private HomeBrandAuthAdapter mAdapter;

    /**
     * This listener is told whether the block is shown. It is only set after construction, so a
     * reply that arrives before setBrandAuthViewListener is called reaches no listener.
     */
    private HomeBrandAuthViewListener mListener;

    /**
     * The layout is inflated with no parent. Calling initView here means the network request
     * starts as soon as the view is built.
     */
    public HomeBrandAuthView(Context context){
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.home_brandauth, null);
        initView();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * The view is hidden before any data arrives, so an empty frame is never shown while the
     * request is pending.
     */
    @Override
    public void initView() {
        getRootView().setVisibility(View.GONE);
        mLl = (LinearLayout) findView(R.id.home_brandauth_ll);
        mRecyclerView = (RecyclerView) findView(R.id.home_brandauth_recycler);
        mTvMore = (TextView) findView(R.id.home_brandauth_tv_more);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration.Builder(mContext).build());
        mTvMore.setOnClickListener(this);
        getData();
    }

    /**
     * Each call sends a new request, and the reply decides the block's visibility on its own.
     */
    public void getData() {
        AdsModel.getAdHomeBrandAuth(mContext, new BaseModel.OnModelRequestCallback<AdfrontListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<AdfrontListBean> responseBean) {
                // The block is hidden and the listener is told false first. Only the exactly-four
                // case below turns the block back on.
                getRootView().setVisibility(View.GONE);
                if(mListener != null){
                    mListener.showBrandAuthLayout(false);
                }
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null
                        && responseBean.result.list != null && responseBean.result.list.size() > 0) {
                    // Only entries whose ishavead is "1" are kept. For example, five entries with
                    // four flagged give four tiles, and three flagged leave the block hidden.
                    List<AdfrontBean> adList = new ArrayList<>();
                    for (int i = 0; i < responseBean.result.list.size(); i++) {
                        if("1".equals(responseBean.result.list.get(i).ishavead)){
                            adList.add(responseBean.result.list.get(i));
                        }
                    }

                    // Exactly four tiles are required, which fills the two-column grid as two
                    // rows. Three or five tiles keep the block hidden.
                    if(adList != null && adList.size() == 4){
                        //统计 广告曝光
                        AnalyticAgent.pvHomePageBrandCertification(mContext, HomeBrandAuthView.class.getSimpleName(), adList);

                        getRootView().setVisibility(View.VISIBLE);
                        // A new adapter is built from the filtered list on every successful reply.
                        mAdapter = new HomeBrandAuthAdapter(mContext, adList);
                        mRecyclerView.setAdapter(mAdapter);
                        if(mListener != null){
                            mListener.showBrandAuthLayout(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                getRootView().setVisibility(View.GONE);
                if(mListener != null){
                    mListener.showBrandAuthLayout(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_brandauth_tv_more:
                //new a url with  cityinfo
                SelectCityBean bean = SharedPreferencesData.getSelectedCity();
                // If no city is selected, the base URL is used without city info.
                String url = moreUrl;
                if (bean != null) {
                    url = bean.addCityInfoToSchemeUrl(moreUrl);
                }
                //统计 -- 品牌认证更多
                AnalyticAgent.cHomePageBrandCertificationMore(mContext, HomeBrandAuthAdapter.class.getSimpleName());

                // The scheme URL is opened with ACTION_VIEW. The source and title extras tell the
                // car list where it was opened from and what heading to show.
                Intent intentCarListActivity = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intentCarListActivity.putExtra("source", CarListViewFragment.SourceEnum.HOME_BRANDAUTH_MORE);
                intentCarListActivity.putExtra("title", "品牌认证");
                mContext.startActivity(intentCarListActivity);
                break;
        }
    }

    /**
     * Call this after construction if the listener should hear the result of the first request.
     */
    public void setBrandAuthViewListener(HomeBrandAuthViewListener listener){
        mListener = listener;
    }

    /**
     * showBrandAuthLayout receives false on failure or a reply that doesn't qualify, and true when
     * four tiles are shown.
     */
    public interface HomeBrandAuthViewListener{
        void showBrandAuthLayout(boolean isShow);
    }
}
