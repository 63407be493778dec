/*
 * Shows a car list for one saved subscription, followed car, valuation or same-series lookup,
 * embedding a CarListViewFragment and steering it from launch-intent extras. onViewCreated runs
 * initView, which finds the views, creates the list fragment and reads the source, push and
 * action. It then runs initData, which builds the search map, sets the title and hands the filter
 * to the list. Sort-tab clicks rewrite the list's "orderby" key and reapply the filter. Tab-strip
 * scroll callbacks toggle the left and right edge covers.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.uccarlist.bean.SameSeriesBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.indicator.TabIndicator;
import com.calbedor.usedcar.widget.indicator.TabIndicatorClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to the title TabIndicator both for sort-tab clicks (tabclick) and for scroll phases
 * (onScrollStart, onScroll, onScrollEnd).
 */
public class ConcernCarListDetailFragment extends BaseFragment implements TabIndicatorClickListener,
        TabIndicator.OnTabScrollListener {

    public final static String EXTRA_STR_SERIESNAME = "seriesname";
    public final static String EXTRA_SEARCHMAP = "EXTRA_SEARCHMAP";

    private TitleBar mTitleBar;
    private String mPlace;
    private String mEditSubjectId;

    private Push mPush;
    public final static String ACTION_MY_SUBSCRIBE = "action_my_subscribe";
    public final static String ACTION_MY_ATTENTION = "action_my_attention";
    public final static String ACTION_PUSH = "action_push";
    private String mAction;

    /**
     * 在二手车评估(ASSESS)中和同牌款车源对比(MARKET)中,因为两个页面的主打参数不一样，所以用这个变量区分一下
     */
    public enum Source{
        /**
         * Read from the "SOURCE" extra; SUBSCRIBE and MY_ATTENTION share one branch and ASSESS and
         * MARKET another, while a null value matches no branch.
         */
        SUBSCRIBE, ASSESS, MY_ATTENTION, MARKET
    }

    private CarListViewFragment mCarListViewFragment;
    private HashMap<String, String> mSearchMap;
    private FrameLayout mLayoutSort;

    private TabIndicator mIndicatorTitle;

    private ImageView mIvScrollLeftState;
    private ImageView mIvScrollRightState;

    private String carName;
    private Source mSource;
    private CarListViewFragment.SourceEnum mSourceEnum;

    public final static String SAME_SERIES = "sameseries";
    /**
     * Written into the search map for SUBSCRIBE and MY_ATTENTION lists, replacing any incoming
     * "orderby", and equal to the fallback code in tabclick.
     */
    public final static String ORDERBY_DEFAULT = "11";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is set before inflating so the inflated views resolve the page-indicator
        // attributes.
        getActivity().setTheme(R.style.Theme_PageIndicatorDefaults);
        return inflater.inflate(R.layout.new_concern_car_list_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData uses the list fragment, mSource, mPush and
        // mAction that it assigns.
        initView();
        initData();
    }

    private void initView() {

        // Views are looked up through mContext rather than through the inflated view passed to
        // onViewCreated.
        mTitleBar = (TitleBar) mContext.findViewById(R.id.titlebar);
        mTitleBar.setTitleText("全部品牌");
        mTitleBar.setBackOnClickListener(onBackListener);
        mCarListViewFragment = new CarListViewFragment();
        FragmentManager fmManager = getFragmentManager();
        FragmentTransaction transaction = fmManager.beginTransaction();
        transaction.replace(R.id.collect_lv_list_FrameLayout, mCarListViewFragment).commit();

        mLayoutSort = (FrameLayout) mContext.findViewById(R.id.layout_sort);

        mIndicatorTitle = (TabIndicator) mContext.findViewById(R.id.indicator_title);
        mIndicatorTitle.setDataType(TabIndicator.TabIndicatorType.Home);
        mIndicatorTitle.setClickToFragmentListener(this);
        mIndicatorTitle.setScrollListener(this);

        mIvScrollLeftState = (ImageView) mContext.findViewById(R.id.view_tab_left_cover);
        mIvScrollRightState = (ImageView) mContext.findViewById(R.id.view_tab_right_cover);

        mSource = (Source) mContext.getIntent().getSerializableExtra("SOURCE");
        mSourceEnum = (CarListViewFragment.SourceEnum) mContext.getIntent().getSerializableExtra("source");
        // The "source" extra is applied here, but any later branch that calls setSource overrides
        // it. It survives only when "SOURCE" is null and no same-series bean was sent.
        if(mSourceEnum != null){
            mCarListViewFragment.setSource(mSourceEnum);
        }

        mPush = (Push) mContext.getIntent().getSerializableExtra("push");
        mAction = mContext.getIntent().getAction();

        AnalyticAgent.pvConcerCarDetail(mContext, getClass().getSimpleName(), mPush, mAction);
    }

    private void initData() {

        // getIntentData fills mSearchMap and carName, which initTitle and getListData then read.
        getIntentData();
        initTitle();

        getListData(mSearchMap);

        AFilterActivity.Builder builder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.MY_SUBSCRIPTION_EDIT);
        builder.setSelectMap(mSearchMap, true);
        mCarListViewFragment.setFilterBean(builder);
        mCarListViewFragment.setOnEditSubscriptionListener(new CarListViewFragment.onEditSubscriptionListener() {

            @Override
            public void onEditSubscription() {

                Intent intent = new Intent(mContext, AFilterActivity.class);
                AFilterActivity.Builder filterBuilder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.MY_SUBSCRIPTION_EDIT);

                // Adds the subscription id to this fragment's own map, which then seeds the filter
                // screen.
                mSearchMap.put("id", mEditSubjectId);
                filterBuilder.setSelectMap(mSearchMap, false);
                intent.putExtra("Extra_Builder", filterBuilder);
                startActivity(intent);

                // The filter screen is started before this host is finished.
                finishActivity();
            }
        });
    }

    private void getIntentData() {
        Intent intent = mContext.getIntent();
        SameSeriesBean sameSeriesBean = (SameSeriesBean) intent.getSerializableExtra(SAME_SERIES);
        // A same-series bean takes precedence, so the "searchMap" extra is ignored and carName
        // stays unset.
        if (sameSeriesBean != null) {
            getSchemeIntentData(sameSeriesBean);
        } else {
            getOldIntentData(intent);

        }
    }

    /**
     * 获取旧版数据
     */
    private void getOldIntentData(Intent intent) {
        mSearchMap = (HashMap<String, String>) intent.getSerializableExtra("searchMap");
        LogUtil.i(ConcernCarListDetailFragment.class,mSearchMap.toString());
        mEditSubjectId = intent.getStringExtra("id");
        if (mSource == Source.SUBSCRIBE || mSource == Source.MY_ATTENTION) {

            // A launch counts as a push when either a Push object came with it or the action
            // equals ACTION_PUSH's value, and the push case outranks the subscription source.
            if (mPush != null || "action_push".equals(mAction)) {
                mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.PUSH);

            }else{
                if (mSource == Source.SUBSCRIBE) {
                    mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.SUBSCRIBE);
                } else {
                    mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.HOME_MY_ATTENTION);
                }
            }

            // A missing series name becomes "", so initTitle falls back to its default title.
            if (intent.getStringExtra(EXTRA_STR_SERIESNAME) != null) {
                carName = intent.getStringExtra(EXTRA_STR_SERIESNAME);
            } else {
                carName = "";
            }
            mSearchMap.put("orderby", ORDERBY_DEFAULT);
        } else if (mSource == Source.ASSESS || mSource == Source.MARKET) {
            setCarListViewFragmentSource();
            mPlace = intent.getStringExtra("place");
            carName = intent.getStringExtra(EXTRA_STR_SERIESNAME) + intent.getStringExtra("spec");
            // The series id defaults to 0 when the extra is absent.
            mCarListViewFragment.setCarSeriesIdSupple(intent.getIntExtra("seriesid", 0));
            if (mPlace != null) {
                // The hint keeps only the last space-separated word of the place. For example, "X
                // Y" splits into two parts and gives "Y " + carName, while a one-word place is
                // used whole.
                String temp[] = mPlace.split(" ");
                if (temp.length > 1) {
                    mCarListViewFragment.setmViewHintForSeries(temp[temp.length - 1] + " " + carName);
                } else {
                    mCarListViewFragment.setmViewHintForSeries(mPlace + " " + carName);
                }
            }
        }
    }

    /**
     * 获取跳转数据
     */
    private void getSchemeIntentData(SameSeriesBean sameSeriesBean) {
        // Only cid, series and brand are set, each converted from the bean's getters with
        // String.valueOf.
        mSearchMap = new HashMap<>();
        mSearchMap.put("cid", String.valueOf(sameSeriesBean.getCid()));
        mSearchMap.put("series", String.valueOf(sameSeriesBean.getSeriesId()));
        mSearchMap.put("brand", String.valueOf(sameSeriesBean.getBrandId()));
        setCarListViewFragmentSource();
    }

    /**
     * 设置CarListViewFragment Source
     */
    private void setCarListViewFragmentSource() {

        // Uses the same push test as getOldIntentData. Every non-ASSESS source maps to
        // MARKET_SAME_CAR, including a null mSource on the same-series path.
        if (mPush != null || "action_push".equals(mAction)) {
            mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.PUSH);

        } else {
            if (mSource == Source.ASSESS) {
                mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.ASSESS);
            } else {
                mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.MARKET_SAME_CAR);
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // A null mSource matches no branch and keeps the title text set in initView.
        if (mSource == Source.SUBSCRIBE || mSource == Source.MY_ATTENTION) {
            if (TextUtils.isEmpty(carName)) {
                mTitleBar.setTitleText("全部品牌");
            } else {
                mTitleBar.setTitleText(carName);
            }

        } else if (mSource == Source.ASSESS) {
            mTitleBar.setTitleText("同款车源");

        } else if (mSource == Source.MARKET) {
            mTitleBar.setTitleText("同系车源推荐");
        }
    }

    @Override
    public void tabclick(MethodEnum methodEnum) {

        String orderBy;
        if (methodEnum == MethodEnum.PublishNew) {//最新发布

            orderBy = "4";
        } else if (methodEnum == MethodEnum.PriceLow) {//价格由低到高

            orderBy = "2";
        } else if (methodEnum == MethodEnum.PriceHigh) {//价格由高到低

            orderBy = "1";
        } else if (methodEnum == MethodEnum.AgeLow) {// 车龄由小到大

            orderBy = "6";
        } else if (methodEnum == MethodEnum.MileLow) {// 里程由小到大

            orderBy = "5";
        } else if (methodEnum == MethodEnum.DetailHight) {//综合排序由优到劣

            orderBy = "3";
        } else {//默认 即智能排序 (排序方式为 11 )
            orderBy = "11";
        }

        // The fragment's current map is changed in place, so its other filter keys stay and only
        // "orderby" is replaced.
        Map<String, String> map = mCarListViewFragment.getSearchMap();
        map.put("orderby", orderBy);
        getListData(map);
    }

    /**
     * Called once from initData and again on each sort-tab click.
     */
    public void getListData(Map<String, String> mSearchMap) {

        // For MARKET this runs on every refresh, so a PUSH source chosen earlier in
        // setCarListViewFragmentSource is replaced here.
        if(mSource == Source.MARKET) {
            mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.MARKET_SAME_CAR);
        }

        mCarListViewFragment.setFilter(mSearchMap);

    }

    @Override
    public void onScrollStart() {

        // The left cover is hidden when scrolling starts and the right one when it ends, while
        // both show during the scroll. Each visibility check skips a set call when the state
        // already matches.
        if (mIvScrollLeftState.getVisibility() != View.INVISIBLE) {
            mIvScrollLeftState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScroll() {

        if (mIvScrollLeftState.getVisibility() != View.VISIBLE) {
            mIvScrollLeftState.setVisibility(View.VISIBLE);
        }
        if (mIvScrollRightState.getVisibility() != View.VISIBLE) {
            mIvScrollRightState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollEnd() {

        if (mIvScrollRightState.getVisibility() != View.INVISIBLE) {
            mIvScrollRightState.setVisibility(View.INVISIBLE);
        }
    }
}
