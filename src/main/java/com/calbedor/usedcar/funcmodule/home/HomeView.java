/*
 * Builds the used-car home screen: it inflates one layout, puts a section view into each
 * placeholder container (top banner and search, breaking news, quick car finder, loan, shop
 * recommendations, quick filter, brand-certified cars, guess-you-like) and wires them to
 * pull-to-refresh and scroll events. Refresh requests, city changes, subscribe clicks and scroll
 * offsets go out through HomeViewInterFace, while city changes also go inward to each section's
 * reload method. Scroll offsets from HomeScrollView drive TopView, enable or disable the refresh
 * frame, and hide the guess-you-like hint. initView must run its setup steps in order because the
 * scroll setup adds the TopView built by the top-search step.
 */
package com.calbedor.usedcar.funcmodule.home;

import com.calbedor.usedcar.uchomepage.HomeScrollView;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.HomeActivityBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.home.brandauth.HomeBrandAuthView;
import com.calbedor.usedcar.funcmodule.thousandfaces.HomeGuessAndNewView;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.HeaderView;
import com.calbedor.usedcar.widget.floatwindow.MyWindowManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
 * 首页UI封装
 */

public class HomeView extends BaseView{

    /**
     * Pull-to-refresh wrapper around the scroll content, configured in
     * initSuperSwipeRefreshLayout; it is only enabled while the scroll offset is exactly zero (see
     * scrollBy).
     */
    private PtrClassicFrameLayout mPtrFrame;
    private HomeScrollView 		mScrollView;
    /**
     * Vertical container inside the scroll view; initScrollView inserts mTopView at index 0 so the
     * top section sits above every section from the layout.
     */
    private LinearLayout		mRecommendedLL;

    private RelativeLayout mLayoutTopSearch;//顶部搜索栏
    private FrameLayout mLayoutScQuickGetCar;//快速找车
    private FrameLayout mLayoutLoan;//贷款
    private FrameLayout mLayoutWallBulletin;//滚动公告
    private FrameLayout mLayoutScQuickFilter;//快速选车
    private FrameLayout mLayoutShopRecommend;//门店推荐
    private FrameLayout mLayoutBrandAuth;//品牌认证车
    private FrameLayout mLayoutGuesslike;//猜你喜欢
    /**
     * Public so the owner can reach the news ticker directly; built in initLayoutBreakingNew and
     * placed inside mLayoutWallBulletin.
     */
    public HomeBreakingNewsView breakingNews;

    private TextView        mTxtTopCity;
    private LinearLayout mTxtTopSearch;
    private HomeQuickGetCarView quickGetCarView;
    private HomeClassificationView mHomeClassificationView;
    private HomeShopRecommendView mHomeShopRecommendView;
    private HomeBrandAuthView mHomeBrandAuthView;
    private HomeGuessAndNewView mHomeGuessAndNewView;
    private TopView       mTopView;
    private HeaderView    mHeaderView;
    private View 			mTitleLine,mTitleCityLine;

    private View mSubcribeView;//订阅
    private View mSubcribeTipView;
    private RelativeLayout rlGuessLikeGuide;//浮标引导
    private ImageView ivGuessLikeDown;//浮标图
    private HomeActivityBean mHomeActivityBean;//浮动窗活动数据
    /**
     * Gate for showLikeGuideAnimation: the slide-in runs only while this is true, and
     * hideLikeGuideAnimation sets it back to true.
     */
    private Boolean mLikeGuideIsShow = false;
    /**
     * Set when the guide is shown and cleared when it is hidden, so each shown guide is hidden at
     * most once and a hide with no prior show does nothing.
     */
    private Boolean mLikeGuideIsHide = false;
    /**
     * Both this and mIsFromBack must be true for onHasDataListener to place and show the guide; it
     * is cleared once the guide is shown and set again after a completed pull refresh or a city
     * switch.
     */
    private Boolean mIsRefreshTwo = true;
    /**
     * Cleared when the guide is shown; set again by switchCity and refreshGuessNew, so a new guide
     * needs one of those plus a finished refresh or a city switch.
     */
    private Boolean mIsFromBack = true;

	/**
	 * Last scroll offset reported by HomeScrollView; used as the start value of the
	 * scroll-to-guess-like animation and compared against mGuessLikeFirstTopY.
	 */
	private int mCurScrollY = 0;
	/**
	 * Pixel threshold chosen in onHasDataListener; once the user scrolls to or past it while
	 * guess-you-like has data, the guide hint is hidden. It starts at 0, so the first data
	 * callback passes the mCurScrollY <= threshold test only while the page is at the top.
	 */
	private int mGuessLikeFirstTopY = 0;
	/**
	 * Pixel offset the guide click scrolls to in startScrollAnimation; set in onHasDataListener
	 * for the current mix of visible sections.
	 */
	private int mGuessLikeTopY = 0;
	private boolean isRecommendViewShow = false;

    private HomeViewInterFace mInterFace;

    /**
     * Only inflates the layout, with no parent, and stores the callback; every child field stays
     * null until initView has run.
     */
    public HomeView(Context context, HomeViewInterFace interFace){
        this.mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.home_new, null);
        mInterFace = interFace;
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initView() {
        mScrollView = (HomeScrollView) findView(R.id.home_scroll);
        mRecommendedLL = (LinearLayout) findView(R.id.home_new_HomeScrollView_LinearLayout);
        mLayoutTopSearch = (RelativeLayout) findView(R.id.home_layout_top_search);
        mLayoutScQuickGetCar = (FrameLayout) findView(R.id.home_layout_quickgetcar);
        mLayoutLoan = (FrameLayout) findView(R.id.home_layout_loan);
        mLayoutWallBulletin = (FrameLayout) findView(R.id.home_layout_wallbulletin);
        mLayoutScQuickFilter = (FrameLayout) findView(R.id.home_layout_quickfilter);
        mLayoutShopRecommend = (FrameLayout) findView(R.id.home_layout_shop_recommend);
        mLayoutBrandAuth = (FrameLayout) findView(R.id.home_layout_brandauth);
        mLayoutGuesslike = (FrameLayout) findView(R.id.home_layout_guesslike);
        mTxtTopCity = (TextView) findView(R.id.home_txt_top_city);
		mTxtTopSearch = (LinearLayout) findView(R.id.home_txt_top_search);
		mTitleLine = findView(R.id.home_new_title_Line);
		mTitleCityLine = findView(R.id.home_title_line);
        mSubcribeView = findView(R.id.home_new_fl_subscribe);
        mSubcribeTipView = findView(R.id.home_new_iv_subscribe);
        rlGuessLikeGuide = (RelativeLayout) findView(R.id.rl_guess_like_guide);
        ivGuessLikeDown = (ImageView) findView(R.id.iv_guess_like_down);

        // Must come after ivGuessLikeDown is found just above, since the animator targets that
        // view.
        startLikeDownAnimation();
        // Creates mTopView and sets the city label; this has to precede initScrollView, which adds
        // mTopView to mRecommendedLL, and the refresh UI callbacks that call mTopView without a
        // null check.
        initLayoutScTop();//顶部搜索布局
        initSuperSwipeRefreshLayout();//下拉刷新
        initScrollView();//滚动布局

        initLayoutBreakingNew();
        initLayoutScQuickGetCar();//快速找车布局
        initLayoutLoad();//分期布局
        initLayoutShopRecommend();//门店推荐布局
        initLayoutScQuickFilter();//快速筛选布局
        initLayoutBrandAuth();//品牌认证车布局
        // Built last so that the brand, loan and shop sections whose visibility onHasDataListener
        // reads already exist when guess-you-like data arrives.
        initLayoutGuessYouLike();//猜你喜欢布局
        // All four clicks go to onClick, which dispatches on the view id.
        setOnClickListener(mTxtTopCity);
		setOnClickListener(mTxtTopSearch);
        setOnClickListener(mSubcribeView);
        setOnClickListener(rlGuessLikeGuide);
    }
    /**
     * 判断用户是否在话车城市浏览过程中，更换了城市
     */
    public boolean judgeCityChange() {

        // Compares the city shown in the title with the stored selection; an empty label counts as
        // no change, so nothing reloads before the title has first been filled in.
        if (mTxtTopCity != null) {
            String txtCityName = mTxtTopCity.getText().toString();
            String selCityName = SelectCityBean.getSelCityName();
            if (!TextUtils.isEmpty(txtCityName)
                    && !txtCityName.equals(selCityName)) {
                if(mTopView != null){
                    mTopView.setTxtCityName(selCityName);
                }
                if (mTxtTopCity != null) {
                    mTxtTopCity.setText(selCityName);
                }
                // The labels are updated before switchCity so the sections reload while the title
                // already shows the new city; the method then reports true to the caller.
                switchCity();
                return true;
            }
        }
        return false;

    }

    /*
      * 切换城市之后
      */
    public void switchCity() {
        // Reloads each city-dependent section, informs the owner and quick finder, recomputes loan
        // visibility for the newly selected city, and re-arms both guide flags so the
        // guess-you-like hint can appear again when the new data arrives.
        refreshShopRecommend();
        refreshBrandAuth();
        if (mHomeGuessAndNewView != null) {
            mHomeGuessAndNewView.setCityRefresh();
        }
        if(mTopView != null){
            mTopView.getQuickData();
        }
        if(mTopView != null){
            mTopView.getBannerData(null);
        }
        if(mInterFace != null){
            mInterFace.onCityChangeListener();
        }
        if(quickGetCarView != null){
            quickGetCarView.onCityChangeListener();
        }
        setLayoutLoanVisibility(isShowLoan(SharedPreferencesData.getSelectedCity()));
        mIsFromBack = true;
        mIsRefreshTwo = true;
    }

    private void initSuperSwipeRefreshLayout() {
        mPtrFrame = (PtrClassicFrameLayout) findView(R.id.rotate_header_list_view_frame);
        // Keeps a sideways swipe inside the content, such as a banner swipe, from also starting a
        // pull refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        mHeaderView = new HeaderView(mContext);
        mPtrFrame.setHeaderView(mHeaderView.getRootView());
        // Ties the frame's last-update-time record to this instance.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新回调
                if (mInterFace != null) {
                    mInterFace.getRefreshData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 刷新校验回调
                boolean isCheckCanDoRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                return isCheckCanDoRefresh;
            }
        });

        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // When the frame settles back to rest, the title bar is shown again; during a pull
                // it is hidden (onUIRefreshPrepare) and the finish text is cleared.
                setLayoutTitleVisibility(true,true);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                setLayoutTitleVisibility(false,true);
                setPullRefreshFinishText(false, "", 0);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                // Unlike most uses of mTopView in this class, this and the following callbacks
                // call it without a null check, relying on initLayoutScTop having run first.
                mTopView.startTopWave();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                mTopView.setRefreshing(false);
                mTopView.stopTopWave();
                if (mHomeGuessAndNewView != null) {
                    mHomeGuessAndNewView.setRefreshing();
                }
                // Re-arms one of the two guide flags so the guide can show again after fresh
                // guess-you-like data.
                mIsRefreshTwo = true;
                // Moves focus to the news container once a refresh completes.
                mLayoutWallBulletin.requestFocus();
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // The extra pull distance beyond the header height sizes TopView's animation area;
                // for example, a header of 150 px pulled to 210 px gives an animation area of 60
                // px, and a pull of 150 px or less hides it at height 0.
                int mOffsetToRefresh = ptrIndicator.getHeaderHeight();
                int currentPos = ptrIndicator.getCurrentPosY();
                if (currentPos > mOffsetToRefresh) {
                    mTopView.setAniViewVisibility(true);
                    int aniViewHeight = currentPos - mOffsetToRefresh;
                    mTopView.setAniLayoutParams(aniViewHeight);
                } else {
                    mTopView.setAniViewVisibility(false);
                    mTopView.setAniLayoutParams(0);
                }
            }
        });

        // Raises the library's paging touch slop by setting its private field through reflection
        // to twice 6 dp in pixels, so a drag must move further before it counts as paging. If the
        // field is missing or cannot be written, the stack trace is printed and the library
        // default stays in effect.
        int touchSlop = CommonUtil.dip2px(mContext, 6);
        try {
            Field field = PtrFrameLayout.class.getDeclaredField("mPagingTouchSlop");
            field.setAccessible(true);
            field.setInt(mPtrFrame, touchSlop * 2);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化快报布局
     */
    private void initLayoutBreakingNew() {
        breakingNews = new HomeBreakingNewsView(mContext);
        breakingNews.setBreakingNewsListener(new HomeBreakingNewsView.BreakingNewsListener() {
            @Override
            public void onBreakingNewsClick(final HomeBreakingNewsModel.BreakingNewsBean info) {
                // A click does something only when the item has a non-empty scheme; the URI is
                // opened with a VIEW intent, and a device with no handler for it only prints the
                // exception.
                if (info != null && !TextUtils.isEmpty(info.scheme)) {
                    AnalyticAgent.cApp2scMainKuaiBao(mContext, HomeView.class.getSimpleName(), info.type);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(info.scheme));
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mLayoutWallBulletin.addView(breakingNews);

        // Bundled default items are shown and scrolled at once so the ticker is not empty while
        // the network request runs.
        breakingNews.setList(HomeBreakingNewsModel.getDefaultData());
        breakingNews.startScroll();

        HomeBreakingNewsModel.getData(mContext, new HomeBreakingNewsModel.OnBreakNewsFinish() {
            @Override
            public void onFinish(List<HomeBreakingNewsModel.BreakingNewsBean> beans) {
                // The fetched list replaces the defaults only when it has at least two items; with
                // null, zero or one item the defaults keep scrolling.
                if(beans != null && beans.size() >= 2){
                    breakingNews.setVisibility(View.VISIBLE);
                    breakingNews.setList(beans);
                    breakingNews.startScroll();
                }
            }
        });
    }

    /**
     * 点击事件
     *
     * @param view 触控控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_guess_like_guide://浮标引导
            startScrollAnimation();
            break;
        case R.id.home_txt_top_search:
            if (mTopView != null) {
                mTopView.startSearchActivity();
            }
            break;
		case R.id.home_txt_top_city:
            if (mTopView != null) {
                mTopView.openSelectCityFragment();
            }
			break;
        case R.id.home_new_fl_subscribe:
            subcribeClick();
            break;
        default:
            break;
        }
    }

    /**
     * The red subscribe tip is cleared only when a callback is attached, so with no callback the
     * click does nothing at all.
     */
    private void subcribeClick() {
        if (mInterFace != null) {
            mInterFace.onSubcribeClickListener();
            setSubcribeNewData(false);
        }
    }



    /**
     * false ends a running refresh through refreshComplete; true is passed to setPullToRefresh
     * instead, and nothing happens before the frame exists.
     */
    public void setPullRefreshing(boolean scrollViewFling) {
        if (mPtrFrame != null) {
            if (!scrollViewFling) {
                mPtrFrame.refreshComplete();
            } else {
                mPtrFrame.setPullToRefresh(scrollViewFling);
            }
        }
    }

    /**
     * 刷新猜你喜欢
     */
    public void refreshGuessNew() {
        // Also re-arms mIsFromBack so the guide can show again once the switched data arrives and
        // a refresh has completed.
        if (mHomeGuessAndNewView != null) {
            mHomeGuessAndNewView.setSwitchRefresh();
        }
        mIsFromBack = true;
    }

    /**
     * 刷新Banner
     */
    public boolean refreshBannerData(BannerView.OnBannerDataLoadedListener listener) {
        // Returns false when the banner request was handed to TopView and true when TopView does
        // not exist yet, so the caller learns that the listener will not be called.
        if(mTopView != null){
            mTopView.getBannerData(listener);
            return false;
        } else {
            return true;
        }
    }

    private void scrollBy(int y) {
    	// Negative offsets, as from an overscroll bounce, are ignored; a pull refresh is allowed
    	// only at exactly offset 0, so any downward scroll disables it.
    	if(y >= 0){
			mPtrFrame.setEnabled(y == 0);
			mTopView.onScroll(y);
			if (mInterFace != null) {
				mInterFace.onHomeViewScroll(y);
			}
    	}
    }

	private void initScrollView() {

        mRecommendedLL.addView(mTopView, 0);

        mScrollView.setOnScrollListener(new HomeScrollView.OnScrollListener() {

			@Override
			public void onScrolled(int scrollY) {
				scrollBy(scrollY);
				mCurScrollY = scrollY;
				// The guide hides only once guess-you-like has data and the offset reaches
				// mGuessLikeFirstTopY; hideLikeGuideAnimation itself does nothing unless the guide
				// is shown.
				if(mHomeGuessAndNewView != null && mHomeGuessAndNewView.isHasData() && mCurScrollY >= mGuessLikeFirstTopY){
					hideLikeGuideAnimation();
				}
			}

			@Override
			public void onScrollStopped() {
			}
		});
    }
    private void setLayoutTitleVisibility(boolean show, boolean hasStatus) {
    	if(mTopView != null){
    		mTopView.setLayoutTitleVisibility(show,hasStatus);
    	}
    }

    /**
     * TopView reports its scroll state back here: show(alpha) makes the fixed search bar visible
     * and fades its backgrounds, while hide() makes it invisible and brings TopView's own title
     * back.
     */
    private void initLayoutScTop() {
        mTopView = new TopView(mContext);
        mTopView.setHomeView(this);
        mTopView.setOnScrollListener(new TopView.OnScrollListener() {
            @Override
            public void show(int alpha) {
                mLayoutTopSearch.setVisibility(View.VISIBLE);
                // Drawable.setAlpha takes 0 to 255; the bar, the search box and the city divider
                // all use the same value so they fade together.
                mLayoutTopSearch.getBackground().setAlpha(alpha);
                mTxtTopSearch.getBackground().setAlpha(alpha);
                mTitleCityLine.getBackground().setAlpha(alpha);
                setLayoutTitleVisibility(false, false);
            }

            @Override
            public void hide() {
                mLayoutTopSearch.setVisibility(View.INVISIBLE);
                setLayoutTitleVisibility(true, false);
            }

            @Override
            public void showBottomLine(boolean show) {
            	mTitleLine.setVisibility(show?View.VISIBLE:View.GONE);
            }
        });

        mTopView.setOnDataChangeListener(new TopView.OnDataChangeListener() {
            @Override
            public void onCityChange() {
                // A city picked inside TopView goes through judgeCityChange, which reloads the
                // sections only if the title label actually differs from the stored selection.
                judgeCityChange();
            }

            @Override
            public void onSubcribeClick() {
                subcribeClick();
            }
        });
        
        // Needs mTxtTopCity, so initView must have found it before calling this method.
        mTxtTopCity.setText(mTopView.getSelectCityTitle());

    }

    private void initLayoutScQuickGetCar() {
        quickGetCarView = new HomeQuickGetCarView(mContext);
        quickGetCarView.setHomeQuickGetCarViewListener(new HomeQuickGetCarView.OnHomeQuickGetCarViewListener() {
            @Override
            public void onMoreClick() {
                if (mInterFace != null) {
                    mInterFace.openFilterActivity();
                }
            }
        });
        mLayoutScQuickGetCar.addView(quickGetCarView.getRootView());
    }

	/**
	 * 初始化分期
	 */
	private void initLayoutLoad() {
        HomeLoanView homeLoanView = new HomeLoanView(mContext);
        mLayoutLoan.addView(homeLoanView.getRootView());
        // Loan visibility is decided once at creation from the stored city and again on every
        // switchCity.
        setLayoutLoanVisibility(isShowLoan(SharedPreferencesData.getSelectedCity()));
	}

    private void setLayoutLoanVisibility(boolean show){
        // GONE rather than INVISIBLE so the section takes no space; each time it is shown, an
        // exposure event is logged.
        mLayoutLoan.setVisibility((show ? View.VISIBLE : View.GONE));
        if(show){
            AnalyticAgent.sApp2scHomepageLoan(mContext,HomeView.class.getSimpleName());
        }
    }

    private boolean isShowLoan(SelectCityBean selectCityBean) {
        // Picks one id in the order city, province, hot, and shows the loan section when that id,
        // as a decimal string, is in the list of finance city ids. For example, city 0, province
        // 31 and hot 5 checks "31". If all three are 0 or less, "0" is checked; a null list or
        // null city gives false.
        ArrayList<String> citys = DynamicDomainBean.getFinancecityId();
        if (citys != null && selectCityBean != null) {
            long hI = selectCityBean.getHI();// 热门inner
            long cI = selectCityBean.getCI();// 城市inner
            long pI = selectCityBean.getPI();// 省份inner
            long tmpI = 0;
            if (cI > 0) {
                tmpI = cI;
            } else if (pI > 0) {
                tmpI = pI;
            } else if (hI > 0) {
                tmpI = hI;
            }
            if (citys.contains(String.valueOf(tmpI))) {
                return true;
            }
        }
        return false;
    }

    private void initLayoutScQuickFilter() {
        mHomeClassificationView = new HomeClassificationView(mContext);
        mLayoutScQuickFilter.addView(mHomeClassificationView);

    }

    private void initLayoutShopRecommend() {
        mHomeShopRecommendView = new HomeShopRecommendView(mContext);
        mLayoutShopRecommend.addView(mHomeShopRecommendView);

    }

    /**
     * The section starts hidden and appears only when HomeBrandAuthView reports through its
     * listener that it has something to show.
     */
    private void initLayoutBrandAuth() {
        mHomeBrandAuthView = new HomeBrandAuthView(mContext);
        mHomeBrandAuthView.setBrandAuthViewListener(new HomeBrandAuthView.HomeBrandAuthViewListener() {
            @Override
            public void showBrandAuthLayout(boolean show) {
                setLayoutBrandAuthVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        mLayoutBrandAuth.addView(mHomeBrandAuthView.getRootView());
        setLayoutBrandAuthVisibility(View.GONE);
    }

    private void setLayoutBrandAuthVisibility(int visibility) {
        if (mLayoutBrandAuth != null) {
            mLayoutBrandAuth.setVisibility(visibility);
        }
    }

    private void initLayoutGuessYouLike() {
        mHomeGuessAndNewView = new HomeGuessAndNewView(mContext);
        mLayoutGuesslike.addView(mHomeGuessAndNewView);

        mHomeGuessAndNewView.setHomeGuessYouLikeListener(new HomeGuessAndNewView.HomeGuessYouLikeListener() {
            @Override
            public void onHasDataListener() {
                // Runs when guess-you-like reports data; the guide is placed only while the page
                // is at or above the current threshold and both re-arm flags are set.
                if (mCurScrollY <= mGuessLikeFirstTopY) {
                    if (mIsFromBack && mIsRefreshTwo) {
                        // The target scroll offset and hide threshold are fixed dp pairs converted
                        // to pixels, picked by which of the brand, loan and shop sections are
                        // visible. For example, all three GONE gives 815 and 567 dp. This pair is
                        // the starting value, and it is kept when all three are VISIBLE, a
                        // combination no branch below matches.
                        mGuessLikeTopY = CommonUtil.dip2px(mContext, 1374);
                        mGuessLikeFirstTopY = CommonUtil.dip2px(mContext, 1129);
                        // Brand and loan are read from their containers, while shop
                        // recommendations is read from the section view itself.
                        if (mLayoutBrandAuth.getVisibility() == View.GONE &&
                                mLayoutLoan.getVisibility() == View.GONE &&
                                mHomeShopRecommendView.getVisibility() == View.GONE) {
                            mGuessLikeTopY = CommonUtil.dip2px(mContext, 815);
                            mGuessLikeFirstTopY = CommonUtil.dip2px(mContext, 567);
                        } else if (mLayoutBrandAuth.getVisibility() == View.GONE &&
                                mLayoutLoan.getVisibility() == View.VISIBLE &&
                                mHomeShopRecommendView.getVisibility() == View.VISIBLE) {
                            mGuessLikeTopY = CommonUtil.dip2px(mContext, 1167);
                            mGuessLikeFirstTopY = CommonUtil.dip2px(mContext, 922);
                        } else if (mLayoutBrandAuth.getVisibility() == View.GONE &&
                                mLayoutLoan.getVisibility() == View.GONE &&
                                mHomeShopRecommendView.getVisibility() == View.VISIBLE) {
                            mGuessLikeTopY = CommonUtil.dip2px(mContext, 1018);
                            mGuessLikeFirstTopY = CommonUtil.dip2px(mContext, 772);
                        } else if (mLayoutBrandAuth.getVisibility() == View.GONE &&
                                mLayoutLoan.getVisibility() == View.VISIBLE &&
                                mHomeShopRecommendView.getVisibility() == View.GONE) {
                            mGuessLikeTopY = CommonUtil.dip2px(mContext, 962);
                            mGuessLikeFirstTopY = CommonUtil.dip2px(mContext, 718);
                        } else if (mLayoutBrandAuth.getVisibility() == View.VISIBLE &&
                                mLayoutLoan.getVisibility() == View.GONE &&
                                mHomeShopRecommendView.getVisibility() == View.GONE) {
                            mGuessLikeTopY = CommonUtil.dip2px(mContext, 1020);
                            mGuessLikeFirstTopY = CommonUtil.dip2px(mContext, 775);
                        } else if (mLayoutBrandAuth.getVisibility() == View.VISIBLE &&
                                mLayoutLoan.getVisibility() == View.GONE &&
                                mHomeShopRecommendView.getVisibility() == View.VISIBLE) {
                            mGuessLikeTopY = CommonUtil.dip2px(mContext, 1225);
                            mGuessLikeFirstTopY = CommonUtil.dip2px(mContext, 980);
                        } else if (mLayoutBrandAuth.getVisibility() == View.VISIBLE &&
                                mLayoutLoan.getVisibility() == View.VISIBLE &&
                                mHomeShopRecommendView.getVisibility() == View.GONE) {
                            mGuessLikeTopY = CommonUtil.dip2px(mContext, 1169);
                            mGuessLikeFirstTopY = CommonUtil.dip2px(mContext, 924);
                        }
                        // Clearing both flags makes the guide show once per re-arm cycle; the next
                        // showing needs a new city switch or guess-switch plus a completed
                        // refresh.
                        mIsFromBack = false;
                        mIsRefreshTwo = false;
                        mLikeGuideIsShow = true;
                        showLikeGuideAnimation();
                    }
                }
            }

            @Override
            public void onHideGuide() {
                // The guess-you-like section can also ask for the guide to hide, for example when
                // its own state changes.
                hideLikeGuideAnimation();
            }
        });
    }

    /**
     * 刷新分类广告
     */
    public void refreshAD() {
        if (mHomeClassificationView != null) {
            mHomeClassificationView.getAdvertisement();
        }
    }

    /**
     * 刷新品牌认证
     */
    public void refreshBrandAuth() {
        if (mHomeBrandAuthView != null) {
            mHomeBrandAuthView.getData();
        }
    }

    /**
     * 刷新车商推荐
     */
    public void refreshShopRecommend() {
        if (mHomeShopRecommendView != null) {
            mHomeShopRecommendView.initData();
        }
    }

    /**
     * Forwards the finish text to the refresh header; when the text is shown, TopView's pull
     * animation area is hidden and reset to height 0.
     */
    public void setPullRefreshFinishText(boolean show, String cityname, int number) {
        if (mHeaderView != null) {
            mHeaderView.setRefreshFinishText(show, cityname, number);
        }
        if (show) {
            mTopView.setAniViewVisibility(false);
            mTopView.setAniLayoutParams(0);
        }
    }

    /**
     * 结束波浪动画
     */
    public void endWaveAnimation() {
        if (mTopView != null) {
            mTopView.endWaveAnimation();
        }
    }

    /**
     * 是否新数据
     * @param isNewData
     */
    public void setSubcribeNewData(boolean isNewData){
        // Drives both subscribe indicators, the red tip in TopView and the badge in the title bar,
        // from one flag.
        if(mTopView != null){
            mTopView.setRedTipVisibility(isNewData);
        }

        if(mSubcribeTipView != null){
            mSubcribeTipView.setVisibility(isNewData ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否显示浮动窗
     */
    public void shouldShowFloatView() {
        // The small window is created only when none is showing, activity data with a result
        // exists, the recommend flag is set, the home tab is in front and the home dialog activity
        // is not showing.
        if (!MyWindowManager.isWindowShowing() && mHomeActivityBean != null
                && mHomeActivityBean.getResult() != null && isRecommendViewShow
                && MainTabActivity.isFirstFragment && !MyWindowManager.isHomeDialogActivityShowing()) {
            MyWindowManager.createSmallWindow(mContext, mHomeActivityBean);
        }
    }

    /**
     * 隐藏浮动窗
     */
    public void removeFloatView() {
        if (MyWindowManager.isWindowShowing()) {
            MyWindowManager.removeSmallWindow(mContext);
        }
    }

    /**
     * 销毁浮动窗
     */
    public void destroyFloatView() {
        // Dropping the activity data makes shouldShowFloatView fail its checks afterwards, in
        // addition to destroying the window itself.
        mHomeActivityBean = null;
        MyWindowManager.destroySmallWindow(mContext);
    }
        /**
         * 首页回调接口
         */
    public interface HomeViewInterFace {

        /**
         * Called when a pull refresh begins; the owner is expected to load the data and later end
         * the refresh through setPullRefreshing(false).
         */
        public void getRefreshData();

        public void onCityChangeListener();

        public void onSubcribeClickListener();

        public void openFilterActivity();

        /**
         * Receives each non-negative scroll offset that scrollBy handles.
         */
        public void onHomeViewScroll(int y);

    }

	private void startScrollAnimation() {
        AnalyticAgent.cApp2scInterestButton(mContext, "点击-首页-猜你喜欢提示签");
        // Scrolls from the current offset to the guess-you-like target over one second, moving the
        // scroll view on every frame. The end listener is added after start, which still works
        // because the animation runs later on the same thread.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mCurScrollY, mGuessLikeTopY);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                mScrollView.scrollTo(0, animatorValue);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the scroll, the guide is hidden and the guess-you-like section is
                // told to change tabs.
                hideLikeGuideAnimation();
                if(mHomeGuessAndNewView != null){
                    mHomeGuessAndNewView.setTabChange();
                }

            }
        });
	}

    /**
     * Started once at setup; it is cancelled when the arrow leaves its window and started again on
     * reattach if it is not already running, so it does not run while off screen.
     */
    private void startLikeDownAnimation() {
        // The arrow bobs up 10 pixels and back every 500ms while it is attached to a window.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivGuessLikeDown, "translationY", 0, -10, 0);
        objectAnimator.setDuration(500);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        ivGuessLikeDown.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!objectAnimator.isStarted()) {
                    objectAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                objectAnimator.cancel();
            }
        });
    }

	/**
	 * 显示滑动导航动画
	 */
	private void showLikeGuideAnimation(){
		// The guide slides in from 100 dp to the right while it fades from 0 to 1 over 500 ms;
		// only translation and alpha change, not the view's visibility.
		if(mLikeGuideIsShow){
            AnalyticAgent.sApp2scInterestButton(mContext, "展现-首页-猜你喜欢提示签");
			mLikeGuideIsHide = true;
			ObjectAnimator tContentAnimX = ObjectAnimator.ofFloat(rlGuessLikeGuide, "translationX", new float[]{CommonUtil.dip2px(mContext, 100), 0});
			ObjectAnimator tContentAnimAlpha = ObjectAnimator.ofFloat(rlGuessLikeGuide, "alpha", new float[]{0, 1});
			AnimatorSet animSet = new AnimatorSet();
			animSet.play(tContentAnimX).with(tContentAnimAlpha);
			animSet.setDuration(500);
			animSet.start();
		}
	}

	/**
	 * 隐藏猜你喜欢引导动画
	 */
	private void hideLikeGuideAnimation(){
		// This reverses the show animation, sliding 100 dp right while fading to 0, and flips the
		// flags so the next show can run while repeated hides do nothing.
		if(mLikeGuideIsHide){
			mLikeGuideIsHide = false;
			mLikeGuideIsShow = true;
			ObjectAnimator tContentAnimX = ObjectAnimator.ofFloat(rlGuessLikeGuide, "translationX", new float[]{0, CommonUtil.dip2px(mContext, 100)});
			ObjectAnimator tContentAnimAlpha = ObjectAnimator.ofFloat(rlGuessLikeGuide, "alpha", new float[]{1, 0});
			AnimatorSet animSet = new AnimatorSet();
			animSet.play(tContentAnimX).with(tContentAnimAlpha);
			animSet.setDuration(500);
			animSet.start();

		}
	}
}
