/*
 * Home-page carousel view that shows a merged list of banners and activity ads in an
 * auto-scrolling pager with a page indicator. Construction inflates the layout, hides the view,
 * sets up the pager and starts a first load with no listener. getData fetches banners first and
 * only then requests the activity ads. requestStrategyData orders the combined list as the first
 * two banners, then the activity ads, then the remaining banners, before handing it to the
 * adapter. The view shows itself only when that combined list is non-empty, and page drags are
 * reported to an optional touch listener.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.HomeBannerAdapter;
import com.calbedor.usedcar.bean.BaseBanner;
import com.calbedor.usedcar.bean.HomeBannerBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.StrategyActivityBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.widget.AutoScrollViewPager;
import com.calbedor.usedcar.widget.circleViewPager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部轮播图
 */
public class BannerView extends LinearLayout {

    private Context mContext;
    private AutoScrollViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    /**
     * Reused list handed to the adapter; each load clears and refills it rather than replacing it.
     */
    private List<BaseBanner> mData = new ArrayList<BaseBanner>();

    private HomeBannerAdapter mAdapter;

    private OnViewPageChangeIsTouchedListener mTouchedListener;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Starts hidden so nothing shows before data arrives; the merge step later makes the view
     * visible only if there is at least one item.
     */
    private void initView(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(mContext).inflate(R.layout.home_layout_banner, this);
        setVisibility(View.GONE);
        mViewPager = (AutoScrollViewPager) findViewById(R.id.home_viewpager_banner);
        mIndicator = (CirclePageIndicator) findViewById(R.id.home_indicator_banner);
        setListeners();
        initData();
        getData(null);
    }

    private void setListeners() {

    }

    private void initData() {
        mAdapter = new HomeBannerAdapter(mContext);
        mViewPager.setInterval(3000);
        mViewPager.setCycle(true);
        mViewPager.setStopScrollWhenTouch(true);
        mViewPager.setDirection(1);
        mViewPager.startAutoScroll();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so onPageChangeIsTouched fires only
                // when the user starts a drag; every state, including that one, is then forwarded
                // to onPageScrollStateChanged.
                if (state == 1) {
                    if (mTouchedListener != null) {
                        mTouchedListener.onPageChangeIsTouched();
                    }
                }
                if (mTouchedListener != null) {
                    mTouchedListener.onPageScrollStateChanged(state);
                }
            }
        });
        mIndicator.setPaintStrokeStyle(Paint.Style.FILL);
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Loads banners and then the activity ads. listener may be null, as in the constructor's call,
     * and is told only after the merged list has been set on the adapter.
     */
    public void getData(final OnBannerDataLoadedListener listener) {
        BannerModel.getBanner(mContext, new BaseModel.OnModelRequestCallback<List<HomeBannerBean>>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<List<HomeBannerBean>> respBean) {
                List<HomeBannerBean> frontData = null;
                List<HomeBannerBean> lastData = null;
                if (respBean != null && respBean.isSuccess() && respBean.result != null && respBean.result.size() > 0) {
                    List<HomeBannerBean> list = respBean.result;
                    lastData = new ArrayList<HomeBannerBean>();
                    frontData = new ArrayList<HomeBannerBean>();
                    // Each banner is tagged Type 1. The first two go to frontData and the rest to
                    // lastData, so with four banners frontData is [b0, b1] and lastData is [b2,
                    // b3].
                    for (int i = 0; i < list.size(); i++) {
                        HomeBannerBean ben = list.get(i);
                        ben.Type = 1;
                        if (i >= 2) {
                            lastData.add(ben);
                        } else {
                            frontData.add(ben);
                        }
                    }
                } else {
                    // Hiding here is provisional: the activity ads may still fill the list, and
                    // visibility is set again after the merge.
                    BannerView.this.setVisibility(View.GONE);
                }
                mData.clear();
                requestStrategyData(listener, frontData, lastData);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // A failed banner request still goes on to load the activity ads, just with no
                // banners around them.
                mData.clear();
                requestStrategyData(listener, null, null);
            }

        });
    }

    private void requestStrategyData(final OnBannerDataLoadedListener listener, final List<HomeBannerBean> frontData, final List<HomeBannerBean> lastData) {
        BannerModel.getBannerData(mContext, new BannerModel.OnBannerDataLoadedListener() {

            @Override
            public void onLoaded(List<StrategyActivityBean> list) {
                // Example: banners [b0, b1, b2, b3] and ads [s0, s1] merge into [b0, b1, s0, s1,
                // b2, b3]. With no banners, the list holds only the ads.
                mData.clear();
                if (null != frontData) {
                    mData.addAll(frontData);
                }
                mData.addAll(list);
                if (null != lastData) {
                    mData.addAll(lastData);
                }

                if (mAdapter != null) {
                    mAdapter.setDataList(mData);
                }

                setVisibility(mData.size() > 0 ? VISIBLE : GONE);//数据为0则隐藏
                onDataLoaded(listener);
            }
        });
    }

    private void onDataLoaded(OnBannerDataLoadedListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void setOnPageChangeIsTouchedListener(OnViewPageChangeIsTouchedListener listener) {
        mTouchedListener = listener;
    }

    public interface OnViewPageChangeIsTouchedListener {
        void onPageChangeIsTouched();
        void onPageScrollStateChanged(int state);
    }

    public interface OnBannerDataLoadedListener {
        void onComplete();
    }
}
