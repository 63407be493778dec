/*
 * Shows the main used-car list with its title bar, city and brand pickers, filter entry, top
 * advert slot and wish-list ("心愿单") stars. Choices from the filter page, city picker and brand
 * picker reach the shared filterBuilder, and each ends in isRecommendEnabled, which switches the
 * list source between MAIN and SCREEN and hands the builder back to the base list. City and brand
 * picks arrive as EventBus events on a background thread and are moved to the UI thread through
 * handler2. Actions that need login store a pending action in mLoginActionForType, which the
 * LoginSuccessEvent handler resumes. The favourite count and per-car collected states come from
 * CarListApi and are refreshed after login, list loads and returns from the collection page.
 */
package com.calbedor.usedcar.uccarlist;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.ahcity.CitySelectedListener;
import com.calbedor.ahcity.SelectCityActivity;
import com.calbedor.ahcity.SelectCityAdapter;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.utils.EmptyUtils;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.ucbrand.BrandCallback;
import com.calbedor.ucbrand.BrandSelectActivity;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.brandcache.BrandRepository;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.bean.FilterBrandBean;
import com.calbedor.ucfilter.bean.FilterResult;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ZoneNavigator;
import com.calbedor.usedcar.advert.AdvertLoader;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.databinding.FragmentBuycarTitleBinding;
import com.calbedor.usedcar.funcmodule.carlistview.CarListFragment;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.AdCloseViewHolder;
import com.calbedor.usedcar.search.CarCountHelper;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener2;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.bean.ZoneListRequest;
import com.calbedor.usedcar.uccarlist.search.GuessYourSearchManager;
import com.calbedor.usedcar.uccontent.BargainLauncher;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.bean.ZoneListBean;
import com.calbedor.usedcar.ucfilter.FilterAnalytics;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.ucfilter.SubscribeHelper;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.ucview.util.DensityUtils;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.util.CitySelectHelper;
import com.calbedor.usedcar.util.FileObjectCache;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 买车列表页
 */
public class BuyCarFragment extends CarListFragment implements AdCloseViewHolder.AdCloseListener {
    /**
     * 登录后的动作: 收藏车源
     */
    private static final int LOGIN_ACTION_SEARCH = 1;
    /**
     * 登录后的动作: 打开我的收藏
     */
    private static final int LOGIN_ACTION_FAVORITE = 2;

    /**
     * 我的收藏页请求码
     */
    private static final int REQUEST_CODE_COLLECTION = 1;

    //列表页重新加载请求码
    private static final int REQUEST_CODE_RELOAD_FRAFMENT = 1999;



    /**
     * Logs only debug traces of the visible and hidden callbacks.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BuyCarFragment.class);

    /**
     * Set when the city picker is opened from the title bar and cleared by onEventSelectCity, so
     * only a pick started here changes this list's city.
     */
    private boolean mIsCityChanged = false;
    /**
     * 等待品牌选择结果标记
     */
    private boolean mIsSearchBrand = false;
    /**
     * 品牌快捷筛选统计标记
     */
    private boolean mIsQuickBrand = false;
    /**
     * 价格、车龄参与筛选标记
     */
    private boolean mIsSearchPriceOrAge = false;
    /**
     * 是否需要显示广告
     */
    private boolean isShowAd = true;

    /**
     * Binding for the title bar built in createListView; initViews, loadNextPage and reloadList
     * read its views without a null check on the binding itself, so createListView must run before
     * them.
     */
    private FragmentBuycarTitleBinding mBinding;

    /**
     * Pending action to resume after login: LOGIN_ACTION_SEARCH, LOGIN_ACTION_FAVORITE, or 0 when
     * nothing is pending; onEventMainThread resets it to 0.
     */
    private int mLoginActionForType;

    /**
     * The car whose star was last tapped; updateTopBannerVisibility toggles this car, and the
     * login flow uses it again once login succeeds.
     */
    private CarInfoBean mClickBuStarCar;

    /**
     * Wish-list size, loaded from the server by isCityChanged and then adjusted by one on each
     * successful add or remove; at 99 or more, further adds are refused.
     */
    private int mFavoriteNums = 0;


    /**
     * 是否已在首次可见时加载过数据
     */
    private boolean mIsUcLoaded = false;

    /**
     * Star view of the last tapped car, used to redraw its icon and as the start point of the
     * fly-in animation.
     */
    private ImageView mClickBuStarImage;
    /**
     * Opens the filter page in subscription display mode, seeded with a copy of the current
     * selection map so the list's own builder is not edited.
     */
    private View.OnClickListener mSubscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BuyCarStatistics.trackWishListClick(mContext, BuyCarFragment.this.getClass().getSimpleName());
            FilterBuilder subLBuilder = new FilterBuilder("我的订阅");
            if (filterBuilder != null) {
                subLBuilder.setSelMap(filterBuilder.buildSelectionMap(mContext));
            }
            FilterConfig.openFilterWithType(mContext, subLBuilder, SubscribeHelper.displayMode);
        }
    };

    /**
     * Opens the collection page when logged in; otherwise it records LOGIN_ACTION_FAVORITE and
     * starts login, and the page is opened from the LoginSuccessEvent handler.
     */
    private View.OnClickListener mCollectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BuyCarStatistics.trackMcYearClick(mContext, BuyCarFragment.this.getClass().getSimpleName());
            if (UserSessionManager.isLoggedIn()) {
                updateFilterTabs();
            } else {
                mLoginActionForType = LOGIN_ACTION_FAVORITE;
                LoginUtil.startOperatorLogin(mContext, LoginUtil.Source.PERSON_CENTER);
            }
        }
    };

    /**
     * Star taps toggle the wish-list state directly when logged in; when logged out, the car and
     * view are kept so the toggle can run after login.
     */
    private CarItemListener2 mCarItemListener = new CarItemListener2() {
        @Override
        public void onImageClick(CarInfoBean carInfoBean, ImageView image, int pos) {
            mClickBuStarCar = carInfoBean;
            mClickBuStarImage = image;
            String from = BuyCarFragment.this.getClass().getSimpleName();
            BuyCarStatistics.trackApplyCarClick(mContext, carInfoBean, pos, from);
            if (UserSessionManager.isLoggedIn()) {
                updateTopBannerVisibility();
            } else {
                mLoginActionForType = LOGIN_ACTION_SEARCH;
                LoginUtil.startOperatorLogin(mContext, LoginUtil.Source.PERSON_CENTER);
            }
        }

        @Override
        public void onFavoriteClick(CarInfoBean carInfoBean) {
            BargainLauncher.start(mContext, carInfoBean, "179");
        }
    };

    public static BuyCarFragment newInstance() {
        BuyCarFragment instance = new BuyCarFragment();
        return instance;
    }

    /**
     * Every instance starts with the MAIN source; isRecommendEnabled later switches it to SCREEN
     * when filters are active.
     */
    public BuyCarFragment() {
        super(CarListViewFragment.SourceEnum.MAIN);
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    protected boolean shouldShowTopBanner() {
        return true;
    }

    /**
     * Restores the selection map that onDestroy saved under the same cache key, applies the saved
     * city to the builder and the title, and loads the favourite count when logged in.
     */
    @Override
    protected void initViews() {
        // Turns on the base class's criteria view before the builder is created.
        getCriteria().setEnabled(true);

        filterBuilder = new FilterBuilder("买车列表");
        // The cache may hold nothing on a first launch, and the null result is passed straight to
        // setSelMap.
        HashMap<String, String> localFilter =
                (HashMap<String, String>) FileObjectCache.get(
                        "Home_FilterKeyValues");
        filterBuilder.setSelMap(localFilter);

        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(mContext);
        filterBuilder.setCity(FilterConfig.toFilterCityBean(cityBean));
        if (this.mBinding.tvCity != null) {

            String cityTitle = SelectedCityHelper.getShortCityTitle(mContext);

            this.mBinding.tvCity.setText(cityTitle);
        }
        if (null != contentView){
            contentView.hideList();
        }

        // Header rows are on for this page; the top banner slot is enabled separately by
        // shouldShowTopBanner.
        adapter.setShowHeader(true);
        // Fetches the wish-list count for the title badge; it does nothing when logged out.
        isCityChanged();
    }


    /**
     * 打开筛选页
     */
    @Override
    public void onFilterClick() {
        // The builder is created in initViews, so a click before that is ignored.
        if (filterBuilder == null) {
            return;
        }
        BuyCarStatistics.trackScreeningClick(mContext, BuyCarFragment.this.getClass().getSimpleName(), "买车列表");
        // Passes the local and nearby totals from the last load so the filter page can show them
        // without a new request.
        filterBuilder.setLocalCarCount(lastTotalCount);
        filterBuilder.setAroundCarCount(tabCount);
        FilterConfig.openFilterInFragment(this, filterBuilder);
    }

    /**
     * 我要买车 打开品牌选择
     */
    @Override
    public void onSearchClick() {
        // Opens the brand picker, despite the method name.
        updateAskBuyVisibility();
    }

    /**
     * 筛选页返回的结果
     */
    @Override
    protected void applyFilterResult(FilterResult result) {
        // Ignores results that arrive before initViews has created the builder.
        if (filterBuilder == null) {
            return;
        }
        filterBuilder.updateResult(result);
        // Re-chooses the list source from the new result count and reloads through the base class.
        isRecommendEnabled();
    }

    /**
     * 打开城市选择页
     */
    private void clearRecommendFlag() {

        // A hidden fragment must not open the picker, or its flag would catch a pick meant for
        // another screen.
        if (!isVisible()) {
            return;
        }
        BuyCarStatistics.trackLocationChoice(getActivity(),
                this.getClass().getSimpleName());
        BuyCarStatistics.trackBuyCarLocation(mContext, getClass().getSimpleName(),
                FilterConfig.toSelectCityBean(filterBuilder.getCity(mContext)));
        // Armed here and consumed by onEventSelectCity, so the list follows only a pick started
        // from this page.
        mIsCityChanged = true;
        // The listener is static on SelectCityActivity and only records located, recent and hot
        // picks; onSelectedCity is empty, and this list takes the pick from onEventSelectCity.
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override
            public void setLocationCity(SelectCityAdapter adapter) {
                CitySelectHelper.locateCity(mContext, adapter);
            }

            @Override
            public void onRecordItemClick(SelectCityBean recordBean) {
                CitySelectHelper.recordCity(mContext, recordBean);
            }

            @Override
            public void onHotItemClick(SelectCityBean hotBean) {
                CitySelectHelper.recordHotCity(mContext, hotBean);
            }

            @Override
            public void onSelectedCity(SelectCityBean cityBean) { }
        });
        Intent intent = new Intent(mContext, SelectCityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("source", "列表页");
        bundle.putSerializable("city", SelectedCityHelper.getSelectedCity(mContext));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 城市选择结果
     * @param cityBean
     */

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSelectCity(SelectCityBean cityBean) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (null != mContext) {
            if (null != cityBean) {
                BrandRepository.fetchHotBrands(mContext, cityBean.getPI());
            }
        }


        // Beyond this point only a pick started from this page counts; the flag is cleared at once
        // so a second event is ignored.
        if (!mIsCityChanged) {
            return;
        }
        mIsCityChanged = false;
        if (null != cityBean) {
            // Saves the city before posting, because the handler reads the title comparison
            // against the saved city in loadNextPage.
            SelectedCityHelper.saveSelectedCity(mContext, cityBean);
            // View and builder work must leave this worker thread; handler2 is created on the
            // fragment's creating thread and runs case 1 there.
            Message msg = handler2.obtainMessage();
            msg.obj = cityBean;
            msg.what = 1;
            handler2.sendMessage(msg);
        }

    }

    /**
     * 筛选品牌车系
     */
    private void updateAskBuyVisibility() {
        // Like the city picker, the brand picker is opened only while this page is visible.
        if (!isVisible()) {
            return;
        }

        // A brand pick from an unfiltered list is tracked as a quick-brand start (0); case 2 of
        // handler2 sends the matching finish (1).
        if (filterBuilder != null && filterBuilder.getResultCount(mContext) == 0) {
            mIsQuickBrand = true;
            FilterAnalytics.trackStayQuickBrand(mContext, getClass().getSimpleName(), 0);
        }
        openBrandSelect(filterBuilder);

    }

    /**
     * Acts only if openBrandSelect set mIsSearchBrand; the flag is cleared before the null check,
     * so an empty pick also ends the wait.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSelectBrand(BrandBean brandBean) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!mIsSearchBrand) {
            return;
        }
        mIsSearchBrand = false;
        // A bean without brands posts nothing, so the current filter stays as it was.
        if (null != brandBean && null != brandBean.mBrands) {
            Message msg = handler2.obtainMessage();
            msg.what = 2;
            msg.obj = brandBean;
            handler2.sendMessage(msg);
        }
    }

    /**
     * Runs picker results on its creating thread: what 1 carries a SelectCityBean, and what 2
     * carries a BrandBean.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A city result for a hidden page is dropped here, but the city was already
                    // saved, so onSupportVisible applies it later through loadNextPage.
                    if (!isVisible()) {
                        return;
                    }
                    // Proceeds only when the shown title differs from the saved city, which also
                    // updates the title and resets the filter items.
                    if (loadNextPage()) {
                        SelectCityBean newCity = (SelectCityBean) msg.obj;
                        filterBuilder.setCity(FilterConfig.toFilterCityBean(newCity));
                        filterBuilder.loadServiceItems(mContext);
                        isRecommendEnabled();
                    }
                    break;
                case 2:
                    BrandBean brandBean = (BrandBean) msg.obj;

                    if (mIsQuickBrand) {
                        mIsQuickBrand = false;
                        FilterAnalytics.trackStayQuickBrand(mContext,
                                BuyCarFragment.this.getClass().getSimpleName(), 1);
                    }

                    // Brand picks replace the builder's brand, series and spec models; a null
                    // conversion leaves them unchanged but still reloads.
                    FilterBrandBean filterBrandBean = FilterConfig.toFilterBrandBean(brandBean);
                    if (filterBrandBean != null) {
                        filterBuilder.setFilterModels(filterBrandBean.mBrands, filterBrandBean
                                .mSeries, filterBrandBean.mSpecList);
                    }
                    isRecommendEnabled();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Marks that a brand result is awaited, then opens the picker with the current brand state and
     * a count preview on a copy; a null builder is swapped for a fresh one, so the picker also
     * opens without filters.
     */
    public void openBrandSelect(FilterBuilder builder) {
        mIsSearchBrand = true;
        if (builder == null) {
            builder = new FilterBuilder("买车列表");
        }
        // The count preview works on a copy, so the list's own filter changes only when a
        // selection comes back.
        Map<String, String> selMap = builder.buildSelectionMap(mContext);
        final FilterBuilder finalBuilder = new FilterBuilder(builder.getSource()).setSelMap(selMap == null ? null : new HashMap<>(selMap));
        Bundle bundle = new Bundle();
        // Opens the picker with all brands shown and multiple selection allowed, filtered to the
        // saved city's province when a city exists.
        bundle.putBoolean("isShowAll", true);
        bundle.putBoolean("multiple", true);
        SelectCityBean city = SelectedCityHelper.getSelectedCity(mContext);
        if (city != null) {
            bundle.putLong("provinceId", city.getPI());
        }
        // Preselects the builder's current brand, series and specs in the picker.
        FilterBrandBean filterBrand = new FilterBrandBean();
        filterBrand.setBrandInfo(builder.getBrand(), builder.getSeries(), builder.getSpecs());
        BrandBean brandBean = FilterConfig.toBrandBean(filterBrand);
        bundle.putSerializable("filter", brandBean);
        // The callback is static on BrandSelectActivity; onSelectedBrand stays empty because the
        // final pick comes through onEventSelectBrand.
        BrandSelectActivity.setCallback(new BrandCallback() {
            @Override
            public void onSelectedBrand(BrandBean brandBean) {
            }

            @Override
            public void onFilterResult(BrandBean brandBean, final TextView tvCarCount) {


                // This is the live count preview. Brand picks are written into the copy only; the
                // final selection reaches the list's filter through onEventSelectBrand.
                FilterBrandBean filterBrand = FilterConfig.toFilterBrandBean(brandBean);
                if (filterBrand != null) {
                    finalBuilder.setFilterModels(filterBrand.mBrands, filterBrand.mSeries, filterBrand.mSpecList);
                }
                // The count text is written into the picker's own TextView each time the selection
                // changes.
                CarCountHelper.loadCarCount(mContext, finalBuilder, new CarCountHelper.TextCallback() {
                    @Override
                    public void showText(String text) {
                        tvCarCount.setText(text);
                    }
                });
            }
        });
        Intent intent = new Intent(mContext, BrandSelectActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }


    /**
     * Records a quick price or age filter start (0) only when no filters are active, and sets the
     * flag that onNoticeChanged consumes.
     */
    @Override
    public void onTitleChanged(String title) {
        if (filterBuilder != null && filterBuilder.getResultCount(mContext) == 0) {
            if ("价格".equals(title)) {
                mIsSearchPriceOrAge = true;
                FilterAnalytics.trackStayQuickPrice(mContext, getClass().getSimpleName(), 0);
            } else if ("车龄".equals(title)) {
                mIsSearchPriceOrAge = true;
                FilterAnalytics.trackStayQuickCarage(mContext, getClass().getSimpleName(), 0);
            }
        }
    }

    @Override
    public void onNoticeChanged(String notice) {
        // Sends the matching finish (1) once per start; the flag is cleared even when the notice
        // matches neither title.
        if (mIsSearchPriceOrAge) {
            mIsSearchPriceOrAge = false;
            if ("价格".equals(notice)) {
                FilterAnalytics.trackStayQuickPrice(mContext, getClass().getSimpleName(), 1);
            } else if ("车龄".equals(notice)) {
                FilterAnalytics.trackStayQuickCarage(mContext, getClass().getSimpleName(), 1);
            }
        }

    }

    /**
     * 创建顶部标题栏
     */
    @Override
    protected View createListView() {
        // Inflates the title bar without a parent; the base class places the returned root.
        mBinding =
                DataBindingUtil
                        .inflate(LayoutInflater.from(mContext), R.layout.fragment_buycar_title, null,
                                false);
        // The online config chooses between the white icon set and the gray one.
        if (OnlineConfigValues.hasListHeaderBg(mContext)) {
            Drawable marginDrawable =
                    getResources().getDrawable(R.drawable.rn_my_collection_place_white);
            // setCompoundDrawables needs bounds set, so they are set to the drawable's minimum
            // size, or the city icon would not show.
            marginDrawable
                    .setBounds(0, 0, marginDrawable.getMinimumWidth(),
                            marginDrawable.getMinimumHeight());
            mBinding.tvCity.setCompoundDrawables(marginDrawable, null, null, null);
            mBinding.tvCity.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mBinding.ivSearch.setImageResource(R.drawable.rn_place_search_white);
            mBinding.ivSubscribe.setImageResource(R.drawable.search_subscribe_white);
            mBinding.tvSearchHint.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mBinding.layoutSearch.setBackgroundResource(R.drawable.rn_home_search_et_bg_white);
            mBinding.ivCollect.setImageResource(R.drawable.carlist_btn_follow_all_white);
            mBinding.tvCollectCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            Drawable marginDrawable =
                    getResources().getDrawable(R.drawable.rn_my_collection_place);
            marginDrawable
                    .setBounds(0, 0, marginDrawable.getMinimumWidth(),
                            marginDrawable.getMinimumHeight());
            mBinding.tvCity.setCompoundDrawables(marginDrawable, null, null, null);
            mBinding.tvCity.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray2));
            mBinding.ivSearch.setImageResource(R.drawable.rn_place_search);
            mBinding.ivSubscribe.setImageResource(R.drawable.search_subscribe);
            mBinding.tvSearchHint.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray3));
            mBinding.layoutSearch.setBackgroundResource(R.drawable.rn_home_search_et_bg);
            mBinding.ivCollect.setImageResource(R.drawable.carlist_btn_follow_all);
            mBinding.tvCollectCount.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray1));
        }
        return mBinding.getRoot();
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // Both the binding and the adapter must exist before any listener is attached; otherwise
        // the method stops after the base wiring.
        if (null == mBinding || null == adapter) {
            return;
        }
        mBinding.tvCity.setOnClickListener(clearRecommendListener);
        mBinding.layoutSearch.setOnClickListener(searchClickListener2);
        mBinding.layoutSubscribe.setOnClickListener(mSubscribeClickListener);
        mBinding.layoutCollect.setOnClickListener(mCollectClickListener);

        // This fragment handles advert clicks and closes in the list rows, plus star and bargain
        // taps through mCarItemListener.
        adapter.setAdCloseListener((AdCloseViewHolder.AdCloseListener) this);
        adapter.setCarItemListener(mCarItemListener);
        bindFilterBarCallbacks();


    }

    /**
     * The subscribe entry in the filter bar is active only in MAIN mode; in SCREEN mode it is
     * cleared.
     */
    private void bindFilterBarCallbacks() {
        if (adapter == null) {
            return;
        }

        if (CarListViewFragment.SourceEnum.MAIN == getSource()) {
            adapter.setSubscribeClickListener(mSubscribeClickListener);
        } else {
            adapter.setSubscribeClickListener((View.OnClickListener) null);
        }
    }



    // /////////////////////////////////////////////////////
    // 展示刷新相关
    // /////////////////////////////////////////////////////

    @Override
    protected void initData() {
        // Runs only when visible; onSupportVisible calls it on the first visible show.
        if (!isVisible()) {
            return;
        }
        reportAdvertView();
        isRecommendEnabled();
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh requests the top advert again, unless the user closed it (isShowAd
        // false).
        super.onRefresh();
        if (isShowAd) {
            addFloatingButton();
        }
    }

    /**
     * Requests the top advert and builds a zone of type 0 from the first item's image, or its gif
     * when there is no image; every other outcome falls back to loadHoverAd.
     */
    private void addFloatingButton() {
        if (mContext == null || adapter == null) {
            return;
        }
            AdvertLoader.requestBuyCarTopAd(mContext, new ResponseCallback<AdvertResultBean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<AdvertResultBean> response) {
                    if (!ResponseBean.isValid(response)) {
                        loadHoverAd();
                        return;
                    }
                    AdvertResultBean advertResultBean = response.result;
                    // An invalid response, an empty list or an empty first item all fall back to
                    // the zone list.
                    if (EmptyUtils.isEmpty(advertResultBean) || EmptyUtils.isEmpty(advertResultBean.list)
                            || EmptyUtils.isEmpty(advertResultBean.list.get(0))) {
                        loadHoverAd();
                    } else {
                        List<AdvertItemBean> advertItemBeanList = advertResultBean.list;
                        if (EmptyUtils.isEmpty(advertItemBeanList
                                .get(0).addata) || EmptyUtils.isEmpty(advertItemBeanList
                                .get(0).addata.img)) {
                            // The first item has no image, so the gif is tried; with neither, the
                            // adverts are handed over with a null zone and the zone list is
                            // loaded.
                            if (EmptyUtils.isEmpty(advertItemBeanList
                                    .get(0).addata) || EmptyUtils.isEmpty(advertItemBeanList.get(0).addata.gif)) {
                                adapter.setZone(null, advertItemBeanList);
                                loadHoverAd();
                            } else {
                                // Title and icon both take the gif source, and the advert item is
                                // kept so onAdClicked can send its report links.
                                ZoneEntity adZoneEntity = new ZoneEntity();
                                adZoneEntity.setTitle(advertItemBeanList
                                        .get(0).addata.gif.src);
                                adZoneEntity.setIcon(advertItemBeanList
                                        .get(0).addata.gif.src);
                                adZoneEntity.setUrl(advertItemBeanList.get(0).land);
                                // Type 0 marks an advert zone; onAdClicked uses it to choose the
                                // source "source_buy_car_ad".
                                adZoneEntity.type = 0;
                                adZoneEntity.advertItemBean = advertItemBeanList.get(0);
                                adapter.setZone(adZoneEntity, advertItemBeanList);
                            }

                        } else {
                            ZoneEntity adZoneEntity = new ZoneEntity();
                            adZoneEntity.setTitle(advertItemBeanList
                                    .get(0).addata.img.src);
                            adZoneEntity.setIcon(advertItemBeanList
                                    .get(0).addata.img.src);
                            adZoneEntity.setUrl(advertItemBeanList.get(0).land);
                            adZoneEntity.type = 0;
                            adZoneEntity.advertItemBean = advertItemBeanList.get(0);
                            adapter.setZone(adZoneEntity, advertItemBeanList);
                        }
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                    loadHoverAd();
                }
            });
    }

    /**
     * Loads the fallback activity zone as type 1 while keeping any adverts already set; a failed
     * or unsuccessful response clears the zone.
     */
    private void loadHoverAd() {
        ZoneListRequest.requestZoneList(mContext, new ResponseCallback<ZoneListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ZoneListBean> response) {
                if (response != null && response.isSuccess()
                        && response.result != null) {
                    ZoneListBean zoneListBean = response.result;
                    // A successful response with an empty ad list leaves the current zone as it
                    // is.
                    if (zoneListBean.getAdlist() != null
                            && zoneListBean.getAdlist().size() > 0) {
                        // The zone list is parsed into the older bean; the list rows take the current one.
                        ZoneEntity zoneEntity = com.calbedor.ahkit.utils.JsonUtil.fromJson(com.calbedor.ahkit.utils.JsonUtil.toJson(zoneListBean.getAdlist().get(0)), ZoneEntity.class);
                        // Type 1 marks an activity zone, which onAdClicked opens with the
                        // "source_buy_car_activity" source.
                        zoneEntity.type = 1;
                        adapter.setZoneKeepAdverts(zoneEntity);
                    }

                } else {
                    adapter.setZoneKeepAdverts(null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                adapter.setZoneKeepAdverts(null);
            }
        });
    }

    /**
     * 展示/隐藏底部导航栏tabBar
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        // Any page listening for this process name gets the loading flag in the event.
        EventBean bean = new EventBean("主页面-展示或者隐藏Tabbar", loading);
        EventBus.getDefault().post(bean);

    }


    /**
     * 更新搜索框提示文字
     */
    private void reportAdvertView() {
        // Updates the search hint, despite the method name: the guessed keyword when one exists,
        // otherwise the default prompt.
        if (mBinding == null) {
            return;
        }
        if (mBinding.tvSearchHint != null) {
            if (!TextUtils.isEmpty(GuessYourSearchManager.getSearchKeyword())) {
                mBinding.tvSearchHint.setText(GuessYourSearchManager.getSearchKeyword());

            } else {
                mBinding.tvSearchHint.setText(R.string.search_prompt);
            }
        }
    }


    /**
     * 处理获得新筛选条件操作
     * @param selMap
     */
    public void applyFilterMap(Map<String, String> selMap) {
        // Replaces the whole selection with the given map after a reset, so keys missing from the
        // map are cleared instead of kept.
        if (filterBuilder == null) {
            return;
        }
        if (contentView == null) {
            return;
        }
        filterBuilder.resetFilter();
        // The quick sort order is dropped along with the old filters.
        filterBuilder.clearFastOrderBy();
        filterBuilder.setSelMap(selMap);
        // If the saved city changed while away, the builder is given the new city before the
        // reload.
        if (loadNextPage()) {
            SelectCityBean newCity = SelectedCityHelper.getSelectedCity(mContext);
            filterBuilder.setCity(FilterConfig.toFilterCityBean(newCity));
        }
        this.setInfoIdParams(selMap);

        isRecommendEnabled();
    }

    /**
     * Needs a non-null filterBuilder. With any result count above 0, for example one brand picked,
     * the source is SCREEN; at 0 it is MAIN, and the subscribe entry and the builder are rebound
     * to match.
     */
    private void isRecommendEnabled() {
        if (filterBuilder.getResultCount(mContext) > 0) {
            setSource(CarListViewFragment.SourceEnum.SCREEN);
        } else {
            setSource(CarListViewFragment.SourceEnum.MAIN);

        }
        bindFilterBarCallbacks();
        setFilterBuilder(filterBuilder);
    }

    /**
     * 广告点击回调监听
     */
    @Override
    public void onAdClicked(ZoneEntity zoneEntity) {
        // Clicks on an advert are reported once through its links before the zone opens; a null
        // zone does nothing.
        if (zoneEntity == null) {
            return;
        }
        // 广告点击打点
        if (zoneEntity.advertItemBean != null) {
            AdvertReporter.sendReportOnce(zoneEntity.advertItemBean.links);
        }

        String from = mContext.getClass().getSimpleName();
        BuyCarStatistics.trackSellCarClick(mContext, from, getSource(), zoneEntity, zoneEntity.type);
        String source = "source_buy_car_activity";
        // Type 0 zones come from the advert request, and every other type is opened as an activity
        // zone.
        if (zoneEntity.type == 0) {
            source = "source_buy_car_ad";
        }
        ZoneNavigator.openZoneWithFocus(mContext, source, zoneEntity.toString(), null);
    }

    /**
     * 广告关闭回调监听
     */
    @Override
    public void onCloseClicked() {
        if (adapter == null) {
            return;
        }
        String from = mContext.getClass().getSimpleName();
        BuyCarStatistics.trackSellCarAdClose(mContext, from, getSource());
        // Stops onRefresh from requesting the advert again for the life of this fragment and
        // clears the zone now.
        isShowAd = false;
        adapter.setZoneKeepAdverts(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        // A return from the collection page reloads the wish-list count, because items may have
        // been removed there.
        if (requestCode == REQUEST_CODE_COLLECTION) {
            isCityChanged();
        } else if (requestCode == REQUEST_CODE_RELOAD_FRAFMENT) {
            // The filter page returns a whole serialized builder, which replaces the current one.
            if (intent != null && intent.getSerializableExtra("Extra_Builder") != null) {

                if (this.filterBuilder == null) {
                    return;
                }
                // Copies the old selection before the swap so it can be compared with the new one.
                Map<String, String> oldMap = new HashMap<>();
                oldMap.putAll(this.filterBuilder.buildSelectionMap(mContext));
                this.filterBuilder =
                        (FilterBuilder) intent.getSerializableExtra("Extra_Builder");

                // SCREEN is set before the comparison, so an unchanged selection leaves the source
                // at SCREEN without a reload.
                setSource(CarListViewFragment.SourceEnum.SCREEN);


                if (this.filterBuilder == null) {
                    return;
                }
                this.filterBuilder.setSource("买车列表");
                Map<String, String> newMap = this.filterBuilder.buildSelectionMap(mContext);
                // Reloads only when the selection changed; isRecommendEnabled may still switch
                // back to MAIN if the count is 0.
                if (!oldMap.equals(newMap)) {
                    this.isRecommendEnabled();
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //需要存一下最近筛选记录
        if (filterBuilder != null && filterBuilder.buildSelectionMap(mContext) != null
                 && !filterBuilder.buildSelectionMap(mContext).isEmpty()) {
            FileObjectCache.save("Home_FilterKeyValues",
                    (HashMap<String, String>) filterBuilder.buildSelectionMap(mContext));
        }
   }

    /**
     * 进入 ‘我的收藏’ 页面,需要登录
     */
    private void updateFilterTabs(){
        // Opens the collection page, despite the method name, with a request code that
        // onActivityResult uses to refresh the count.
        Intent collectionIntent = new Intent(mContext, FragmentRootActivity.class);
        collectionIntent.putExtra("fragment", FragmentRootActivity
                .LoadFragment.COLLECT);
        startActivityForResult(collectionIntent, REQUEST_CODE_COLLECTION);

    }

    /**
     * Reloads collected states for the shown cars after login; when subopen is true, the tapped
     * car is then either animated (already collected) or toggled (not collected).
     */
    private void setScreeningHighlight(final boolean subopen) {
        List<CarInfoBean> carlist = null;
        if (adapter != null) {
            carlist = adapter.getCarItems();
        }
        if (DensityUtils.isNotEmpty(carlist)) {
            // Clears the local collected cache first so states from before login do not remain.
            CarCollectHelper.clearAll();
            refreshCarState(carlist, new CarListApi.ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean success) {
                    // refreshCarState returns early when logged out, so this callback runs only
                    // for a logged-in user.
                    if (subopen && mClickBuStarCar != null) {
                        if (CarCollectHelper.isCollected(mClickBuStarCar.carid)) {
                            applyTopBanner(true);
                        } else {
                            updateTopBannerVisibility();
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onListLoaded(CarInfoListBean bean) {
        if (bean == null) {
            return;
        }
        // Merges the main, recommended and high-quality lists so one request checks the collected
        // state of every shown car.
        List<CarInfoBean> list = new ArrayList<>();
        list.addAll(bean.getCarList());
        list.addAll(bean.getRecommendList());
        list.addAll(bean.wrchighqualitylist);
        if (list.size() > 0) {
            onCarsLoaded(list);
        }
    }
    /**
     * 异步问下车源是否收藏
     */
    @Override
    protected void onCarsLoaded(List<? extends CarInfoBean> carList) {
        if (DensityUtils.isNotEmpty(carList)) {
            refreshCarState(carList, null);
        }
    }


    /**
     * Does nothing when logged out, and then the callback is never called; a successful check
     * redraws the list so the stars match.
     */
    private void refreshCarState(List<? extends CarInfoBean> carList,
                                 final CarListApi.ResultCallback<Boolean> callback) {
        if (!UserSessionManager.isLoggedIn()) {
            return;
        }
        CarListApi.checkCollectionStatus(getContext(), carList,
                new CarListApi.ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean success) {

                        if (success && BuyCarFragment.this.adapter != null) {
                            BuyCarFragment.this.adapter.notifyDataSetChanged();
                        }

                        if (callback != null) {
                            callback.onResult(success);
                        }
                    }
                });
    }


    /**
     * 切换当前车源的收藏状态
     */
    private void updateTopBannerVisibility() {
        // Toggles the tapped car: it removes the car if collected, or adds it unless the wish list
        // already holds 99 or more.
        if (mClickBuStarCar != null) {
            // 数量限定逻辑
            final boolean collected = CarCollectHelper.isCollected(mClickBuStarCar.carid);
            if (mFavoriteNums >= 99 && !collected) {
                ToastUtil
                        .show(mContext,
                                "心愿单里最多可添加99台车源，请删除一些车源再添加吧");
                return;
            }
            // The method string tells the server which way to toggle, and the car id is passed
            // both as a number and as text.
            String method = collected ? "delete" : "add";
            CarListApi
                    .collectCar(mContext, method, mClickBuStarCar.carid, String.valueOf
                                    (mClickBuStarCar.carid),
                            new ResponseCallback<Object>() {

                                @Override
                                public void onSuccess(HttpRequest request,
                                                      ResponseBean<Object> response) {

                                    if (response != null) {
                                        // The result text must sort after "0" to count as done, so
                                        // "1" passes and "0" fails; on failure the server message
                                        // is shown.
                                        if (response.isSuccess() && response
                                                .result != null && response.result.toString()
                                                .compareTo("0") > 0) {
                                            //已收藏则移除
                                            if (collected) {
                                                // The local count and cache are adjusted here
                                                // instead of fetching the count again; only an add
                                                // plays the fly-in animation.
                                                mFavoriteNums--;
                                                CarCollectHelper.removeCollect(mClickBuStarCar
                                                        .carid);
                                                ToastUtil.show(mContext,
                                                        "该车源已从心愿单移除");
                                            } else {
                                                //未收藏则添加
                                                mFavoriteNums++;
                                                CarCollectHelper.addCollect(mClickBuStarCar
                                                        .carid);
                                                applyTopBanner(true);
                                            }
                                            // Updates the badge and redraws the tapped star to its
                                            // new state.
                                            reloadList();
                                            CarCollectHelper.setCollectIcon(mClickBuStarImage,
                                                    mClickBuStarCar);
                                        } else {
                                            ToastUtil
                                                    .show(mContext, response.message);
                                        }
                                    } else {
                                        ToastUtil
                                                .show(mContext,
                                                        collected ? "该车源从心愿单移除失败"
                                                                : "该车源在心愿单添加失败");
                                    }
                                }

                                @Override
                                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                                    ToastUtil
                                            .show(mContext,
                                                    collected ? "该车源从心愿单移除失败"
                                                            : "该车源在心愿单添加失败");
                                }
                            });
        }
    }


    /**
     * Loads the wish-list count from the server into mFavoriteNums and the badge, despite the
     * method name; it does nothing when logged out, and a failed request is ignored.
     */
    private void isCityChanged() {
        if (!UserSessionManager.isLoggedIn()) {
            return;
        }
        CarListApi.getCollectionCount(mContext, new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Integer> response) {
                if (response != null && response.isSuccess()
                        && response.result != null) {
                    mFavoriteNums = response.result;
                    reloadList();
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

            }
        });

    }

    /**
     * 更新收藏数量
     */

    private void reloadList() {
        if (this.mBinding.tvCollectCount == null) {
            return;
        }
        // The badge caps at 99, so a count of 120 shows as "99".
        this.mBinding.tvCollectCount.setText(this.mFavoriteNums > 99 ? "99" : String.valueOf(this.mFavoriteNums));
    }


    /**
     * 车源收藏成功后播放飞入收藏夹的动画
     * @param box
     */
    private void applyTopBanner(final boolean box) {

        // Needs the star, the collect icon and a root view; the animation is added to the root
        // only when it is a ViewGroup.
        if (mClickBuStarImage == null || mBinding.ivCollect == null || contentView
                .getRootView() == null) {
            return;
        }
        if (contentView.getRootView() instanceof ViewGroup && getContext() != null) {
            final ViewGroup parentView = (ViewGroup) contentView.getRootView();
            //得到开始的坐标
            int[] startLoc = new int[2];
            mClickBuStarImage.getLocationOnScreen(startLoc);
            int startY = startLoc[1];
            //得到结束的坐标
            int[] endLoc = new int[2];
            mBinding.ivCollect.getLocationOnScreen(endLoc);
            final ImageView image = new ImageView(getContext());
            // The tag lets clearAnimViews find and remove every copy, including ones left by
            // earlier taps.
            image.setTag("anim_follow");
            image.setImageResource(R.drawable.icon_collect_selected);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                            .WRAP_CONTENT);
            // The copy starts at the star's screen height, right-aligned with a dp_20 margin, and
            // stays hidden until the animation starts.
            layoutParams.topMargin = startY;
            layoutParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            parentView.addView(image, layoutParams);
            image.setVisibility(View.INVISIBLE);

            //得到动画结束点距离开始点的距离
            final int distanceY = startY - getContext().getResources().getDimensionPixelOffset(R
                    .dimen.dp_10);
            // Horizontal shift is the gap from the star to the collect icon; a star at x 600 and
            // an icon at x 900 give +300.
            final int distanceX = -(startLoc[0] - endLoc[0]);

            //声明一个属性动画
            ViewPropertyAnimator animate = image.animate();
            animate.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    image.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clearAnimViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    clearAnimViews();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                // Removes the views in a second pass, because removing them during the index loop
                // would shift the later children.
                private void clearAnimViews() {
                    if (parentView != null) {
                        List<View> viewsToDele = new ArrayList<>();
                        int chidrenCount = parentView.getChildCount();
                        for (int i = 0; i < chidrenCount; i++) {
                            View chidrenView = parentView.getChildAt(i);
                            if (chidrenView != null && chidrenView.getTag() != null && "anim_follow".equals(chidrenView.getTag().toString())) {
                                viewsToDele.add(chidrenView);
                            }
                        }
                        if (!viewsToDele.isEmpty()) {
                            for (View dele : viewsToDele) {
                                parentView.removeView(dele);
                            }
                        }
                    }

                    if (box) {
                        reloadList();
                    }
                }
            });

            animate.translationY(-distanceY)
                    .translationX(distanceX)
                    .setDuration(500)
                    .start();
        }
    }



    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        // 登录成功后继续执行登录前的动作
        if (event instanceof LoginSuccessEvent) {

            // LOGIN_ACTION_SEARCH resumes the star tap: it refreshes states, then toggles or
            // animates the remembered car.
            if (mLoginActionForType == LOGIN_ACTION_SEARCH) {
                setScreeningHighlight(true);
            } else if (mLoginActionForType == LOGIN_ACTION_FAVORITE) {
                // LOGIN_ACTION_FAVORITE opens the collection page and refreshes states without
                // touching the remembered car.
                BuyCarFragment.this.updateFilterTabs();
                setScreeningHighlight(false);
            }
            // Every login loads the count; the pending action is reset so a later login does not
            // repeat it.
            isCityChanged();
            mLoginActionForType = 0;
        }
    }

    private View.OnClickListener clearRecommendListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any open popup before the city picker opens.
                    clearPopupCallback();
                    clearRecommendFlag();
                }
            };

    private View.OnClickListener searchClickListener2 =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment.launch(BuyCarFragment.this.mContext, "默认");
                }
            };


    /**
     * Returns true when the title shows a non-empty city that differs from the saved one, for
     * example city A shown and city B saved; it then resets the filter items and shows B, so a
     * second call returns false until the city changes again.
     */
    private boolean loadNextPage() {
        if (this.mBinding.tvCity != null) {
            String cityTitle = this.mBinding.tvCity.getText().toString();
            String currentCityTitle =
                    SelectedCityHelper.getShortCityTitle(getActivity());
            if (!TextUtils.isEmpty(cityTitle) && !cityTitle.equals(currentCityTitle)) {
                FilterConfig.initFilterItems();
                this.mBinding.tvCity.setText(currentCityTitle);
                return true;
            }
        }

        return false;

    }

    /**
     * onResume also calls this, so it can run twice per show; mIsUcLoaded and the title check in
     * loadNextPage keep each step from repeating.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LOG.debug("显示了");

        if (this.isVisible()) {
            if (!this.mIsUcLoaded) {
                this.mIsUcLoaded = true;
                // A city picked before the first show is taken first, so the first load is its one search.
                if (loadNextPage()) {
                    filterBuilder.setCity(FilterConfig.toFilterCityBean(SelectedCityHelper.getSelectedCity(getActivity())));
                }
                this.initData();
            }

        }

        // Picks up a city saved while the page was hidden, such as a result dropped by handler2
        // case 1, and reloads with it.
        if(isVisible() && loadNextPage()){
            SelectCityBean newCity = SelectedCityHelper.getSelectedCity(getActivity());
            filterBuilder.setCity(FilterConfig.toFilterCityBean(newCity));
            isRecommendEnabled();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("显示了");
        onSupportVisible();

        // Coming back from a car detail page reloads the count, since a car may have been
        // collected there.
        if (CarDetailRouter.isOpened()) {
            CarDetailRouter.setOpened(false);
            isCityChanged();
        }
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        LOG.debug("隐藏了");

        // Popups are cleared whenever the page is hidden.
        this.clearPopupCallback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // The keyword event refreshes the search hint; the back-to-top event hides the list and
        // shows the bottom tab bar.
        if (EventBean.matchesProcess(bean, "猜你想搜的关键字")) {
            reportAdvertView();
        } else if (EventBean.matchesProcess(bean, "主页面-跳转到买车页-返回顶部")) {
            // 列表回到顶部
            contentView.hideList();
            // 展示底部tab
            onLoadingChanged(true);
        }
    }

}
