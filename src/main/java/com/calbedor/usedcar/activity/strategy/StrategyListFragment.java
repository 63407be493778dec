/*
 * Shows a pull-to-refresh, paged list of strategy articles for one class id, and for class 0
 * (CLASS_ALL) adds an auto-scrolling ad carousel above it. onViewCreated reads the class id,
 * builds the views and starts a refresh. For CLASS_ALL a refresh clears the shared ad list and
 * runs two ad requests. Each sets its own flag, and initAD fills the carousel only once both are
 * set; the activity-ad callback then requests page 1 of the list. Other classes request the list
 * directly. Pulling up loads the next page, and pageIndex, the ad flags and the view's
 * mPageIndex/mPageCount are shared across these callbacks.
 */
package com.calbedor.usedcar.activity.strategy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.StrategyADAdapter;
import com.calbedor.usedcar.adapter.StrategyNewAdapter;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.ArticleAD;
import com.calbedor.usedcar.bean.ArticleBean;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.AutoScrollViewPager;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.calbedor.usedcar.widget.circleViewPager.CirclePageIndicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyListFragment extends BaseFragment implements
        BasePullToRefreshView.OnUpPullListener,
        BasePullToRefreshView.OnDownPullListener,
        BasePullToRefreshView.OnClickBackgroundListener,
        AbsListView.OnScrollListener {
    /**
     * Class ids for the list. Only CLASS_ALL changes the layout, by adding the ad header. The
     * click handler maps every id below to an intent action.
     */
    public static final int CLASS_ALL = 0;
    public static final int CLASS_MSG = 118;
    public static final int CLASS_BUY = 119;
    public static final int CLASS_ROLE = 120;
    public static final int CLASS_GUIDEBUY = 149;
    public static final int CLASS_DIRECTBUY = 150;

    private BasePullToRefreshView basePullToRefreshView;

    private int mClassId;
    /**
     * Page currently loaded, 1-based. requestListData resets it to 1 and loadMoreData advances it,
     * moving it back if the request fails.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every article request. onScroll also uses it to turn a row position into
     * a page number.
     */
    private final int PAGE_SIZE = 30;
    /**
     * Passed unchanged as an argument of every getArticleList call.
     */
    private final int CHARACTERSNUM = 30;
    private SectionListView mListView;
    private View mViewHeader;
    private AutoScrollViewPager mPager;
    private CirclePageIndicator mIndicator;
    private StrategyADAdapter mAdapterAD;
    private StrategyNewAdapter mAdapterList;
    private SharedPreferences mPreferences;

    /**
     * True only until the first refresh starts, so the pull-to-refresh frame is hidden just that
     * once.
     */
    private boolean firstLoad = true;


    /**
     * Stores the class id under the key "classid", which onViewCreated reads back; the context
     * parameter is not used.
     */
    public static final StrategyListFragment newInstance(Context context, int mClassId) {
        StrategyListFragment f = new StrategyListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("classid", mClassId);
        f.setArguments(bundle);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.strategy_list_new, null);
    }

    /**
     * The order matters: mClassId must be read before initView, which checks for CLASS_ALL to
     * decide on the ad header. The preferences must exist before any click records a viewed
     * article.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mClassId = getArguments().getInt("classid");

        mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        initView(view);


        showLoading();
        onDownPullRefreshing();
    }


    /**
     * Wires the refresh listeners, the item-click handling, the scroll paging and the adapter. If
     * the view returns no list, it finishes the activity and skips the rest of setup.
     */
    private void initView(View view) {

        basePullToRefreshView = (BasePullToRefreshView) view.findViewById(R.id.strategy_lv_list);
        basePullToRefreshView.setOnDownPullListener(this);
        basePullToRefreshView.setOnUpPullListener(this);
        basePullToRefreshView.setOnClickBackgroundListener(this);
        PtrClassicFrameLayout mPtrFrameLayout = basePullToRefreshView.getPtrClassicFrameLayout();
        if (mPtrFrameLayout != null) {
            // Horizontal drags are passed on to children rather than starting a pull, so swiping
            // the carousel does not refresh.
            mPtrFrameLayout.disableWhenHorizontalMove(true);
        }
        basePullToRefreshView.showUpButton(true);
        mListView = basePullToRefreshView.getListView();
        if (mListView == null) {
            finishActivity();
            return;
        }
        // Section clicks do nothing. Item clicks open the article detail screen.
        mListView.setOnItemClickListener(new SectionListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View itemView, int sec, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int sec, int pos, long id) {
                if (mAdapterList != null) {
                    Article item = mAdapterList.getItem(sec, pos);
                    if (item != null) {
                        if (view != null && view.findViewById(R.id.txt_name) != null && view.findViewById(R.id.txt_name) instanceof TextView) {
                            TextView titleTextView = (TextView) view.findViewById(R.id.txt_name);
                            // Turns the title gray right away so the tapped row looks read before
                            // the detail screen opens.
                            titleTextView.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                        }
                        Intent intent = new Intent(mContext, FragmentRootActivity.class);
                        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);

                        // The action comes from the clicked article's own class id, not the
                        // fragment's. An id outside these six leaves the intent with no action.
                        switch (item.getClassid()) {
                            case CLASS_ALL:
                                intent.setAction("strategy_all");
                                break;
                            case CLASS_MSG:
                                intent.setAction("strategy_msg");
                                break;
                            case CLASS_BUY:
                                intent.setAction("strategy_buy");
                                break;
                            case CLASS_ROLE:
                                intent.setAction("strategy_role");
                                break;
                            case CLASS_GUIDEBUY:
                                intent.setAction("strategy_guidebuy");
                                break;
                            case CLASS_DIRECTBUY:
                                intent.setAction("strategy_directbuy");
                                break;
                        }
                        //埋点
                        AnalyticAgent.cStrategyItem(mContext, StrategyListFragment.this.getClass().getSimpleName(), mClassId, item);
                        intent.putExtra("extra_article_model", item);
                        // The article id must parse as a long, or this throws before the detail
                        // screen starts.
                        UsedCarConstants.getGlancedArticleSet(Long.parseLong(item.getArticleid()), mPreferences);
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        mListView.setOnScrollListener(this);
        mAdapterList = new StrategyNewAdapter(mContext, mListView);
        // The ad header must be added before the adapter is set. The pull offset is moved down by
        // the header height so the pull starts below the carousel.
        if (mClassId == CLASS_ALL) {
            mListView.addHeaderView(createAdsHeader());
            basePullToRefreshView.setOffsetY(getResources().getDimensionPixelOffset(R.dimen.strategy_header_new_height));
        }
        basePullToRefreshView.setAdapter(mAdapterList);
    }


    @Override
    public void onDownPullRefreshing() {
        onRefreshListData();
    }

    @Override
    public void onUpPullRefreshing() {
        onLoadMoreListData();
    }

    @Override
    public void onClickBackgroundRefreshing() {
        // Shows the loading indicator before reloading, the same way the first load does in
        // onViewCreated.
        showLoading();
        onDownPullRefreshing();
    }


    /**
     * Completion flags for the two ad requests in one refresh: focusState is for the activity-ad
     * list and adfrontState is for the single front ad.
     */
    private boolean focusState = false;
    private boolean adfrontState = false;
    /**
     * Ad entries merged from both requests. updateData clears it at the start of each refresh, and
     * both callbacks insert into it.
     */
    private List<ArticleAD> articleADList = new ArrayList<ArticleAD>();

    /**
     * Runs from both ad callbacks but does nothing until both flags are true, so the carousel is
     * filled once per refresh in either completion order. It replaces the adapter's contents and
     * jumps back to the first page.
     */
    private void initAD(List<ArticleAD> ads) {
        if (adfrontState && focusState) {
            mAdapterAD.getList().clear();
            mAdapterAD.getList().addAll(ads);
            mAdapterAD.notifyDataSetChanged();
            mPager.setCurrentItem(0);
        }
    }

    /**
     * Builds the carousel: it auto-scrolls every 3000 ms in a loop and stops while touched. Its
     * height is half the screen width, for example 1080 wide gives 540 high.
     */
    private View createAdsHeader() {
        mViewHeader = LayoutInflater.from(mContext).inflate(R.layout.strategy_header_new, null);
        mAdapterAD = new StrategyADAdapter(mContext);
        mPager = (AutoScrollViewPager) mViewHeader.findViewById(R.id.pager);
        mPager.setInterval(3000L);
        mPager.setCycle(true);
        mPager.setStopScrollWhenTouch(true);
        mPager.setDirection(1);
        mPager.startAutoScroll();
        mPager.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(mContext), CommonUtil.getScreenWidth(mContext) / 2));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (basePullToRefreshView != null) {
                    PtrClassicFrameLayout mPtrFrameLayout = basePullToRefreshView.getPtrClassicFrameLayout();
                    if (mPtrFrameLayout != null) {
                        // While the carousel is being dragged or settling, pull-to-refresh is
                        // turned off. It is turned back on only at SCROLL_STATE_IDLE, so a
                        // carousel swipe cannot start a refresh.
                        mPtrFrameLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    }
                }
            }
        });
        mPager.setAdapter(mAdapterAD);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (basePullToRefreshView != null) {
                    PtrClassicFrameLayout mPtrFrameLayout = basePullToRefreshView.getPtrClassicFrameLayout();
                    if (mPtrFrameLayout != null) {
                        // Same rule as the listener above: refresh stays off until the pager is
                        // idle again.
                        mPtrFrameLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    }
                }
            }
        });

        mIndicator = (CirclePageIndicator) mViewHeader.findViewById(R.id.indicator);
        mIndicator.setStokeRadius(2.0f);
        mIndicator.setPaintStrokeStyle(Paint.Style.FILL);
        // The indicator attaches to the pager, so the pager's adapter must already be set at this
        // point.
        mIndicator.setViewPager(mPager);
        return mViewHeader;
    }

    public void onRefreshListData() {
        if (firstLoad) {
            // 第一次加载数据的时候 不显示pulltorefresh，因为顶部已经有菊花显示了
            basePullToRefreshView.getPtrClassicFrameLayout().setVisibility(View.GONE);
        }
        // Cleared after the first call, so later refreshes leave the frame visibility unchanged.
        firstLoad = false;
        updateData();
    }

    /**
     * Resets the ad state for CLASS_ALL before starting both ad requests. Because the list request
     * waits on the activity-ad callback, the list still loads when that request fails.
     */
    private void updateData() {
        if (mClassId == CLASS_ALL) {
            articleADList.clear();
            focusState = false;
            getAdfront();
            HttpRequest request = APIHelper.getInstance().getActivityAD(mContext);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                @Override
                public void onSuccess(String t) {
                    BaseBean base = JsonParser.fromJson(t, BaseBean.class);
                    // Ads are only merged when the generic parse gives returncode 0. A JSON error
                    // is ignored and leaves the list as it was.
                    if (base != null && base.returncode == 0) {
                        try {
                            JSONObject object = new JSONObject(t);
                            List<ArticleAD> list = new ArrayList<ArticleAD>();
                            JSONObject resultObject = object.optJSONObject("result");
                            if (resultObject != null) {
                                JSONArray array = resultObject.optJSONArray("adlist");
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.optJSONObject(i);
                                        if (obj != null) {
                                            list.add(ArticleAD.toEntity(obj));
                                        }
                                    }
                                }
                            }
                            if (list != null && list.size() > 0) {
                                // An empty list means the front ad has not been added yet, so the
                                // new ads are simply appended.
                                if (articleADList.isEmpty()) {
                                    articleADList.addAll(list);
                                } else {
                                    // The front ad is already present, so the first three new ads
                                    // go in ahead of it and the rest come after. Example: with [F]
                                    // and new [A,B,C,D], indexes 0, 1, 2 and 4 give [A,B,C,F,D],
                                    // which leaves F at index 3.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i <= 2) {
                                            articleADList.add(i, list.get(i));
                                        } else {
                                            articleADList.add(i + 1, list.get(i));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                    // Runs on success, on a nonzero returncode and on a parse failure alike, so
                    // the list request is always made.
                    initAd();

                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    initAd();
                }

                // Marks the activity ads done, tries to fill the carousel and then requests the
                // first article page.
                private void initAd() {
                    focusState = true;
                    initAD(articleADList);
                    requestListData();
                }
            });
            request.start();
        } else {
            requestListData();
        }
    }

    /**
     * 网络请求文章列表数据
     */
    private void requestListData() {
        // A refresh always restarts at page 1, and the view's page count is reset before the
        // response arrives.
        pageIndex = 1;
        basePullToRefreshView.mPageCount = 1;
        HttpRequest request = APIHelper.getInstance().getArticleList(mContext, pageIndex, PAGE_SIZE, CHARACTERSNUM, mClassId);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the loading indicator goes away even when the body
                // is rejected.
                dismissLoading();
                ArticleBean base = JsonParser.fromJson(result, ArticleBean.class);
                if (base != null && base.returncode == 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject resultObject = object.optJSONObject("result");
                        JSONArray array = resultObject.optJSONArray("articlelist");
                        basePullToRefreshView.mPageIndex = pageIndex;
                        // The page count is first taken from the raw JSON for setPaging, then
                        // overwritten just below by the parsed bean's value.
                        basePullToRefreshView.mPageCount = resultObject.optInt("pagecount");
                        basePullToRefreshView.setPaging(basePullToRefreshView.mPageIndex, basePullToRefreshView.mPageCount);
                        List<Article> articleList = new ArrayList<Article>();
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                articleList.add(Article.toEntity(obj));
                            }
                        }
                        basePullToRefreshView.mPageCount = base.result.getPagecount();
                        basePullToRefreshView.mPageIndex = pageIndex;
                        // Replaces the whole adapter list rather than appending to it.
                        mAdapterList.setList(articleList);
                    } catch (JSONException e) {
                    }

                    //埋点
                    AnalyticAgent.pvStrategyList(mContext, StrategyListFragment.this.getClass().getSimpleName(), mClassId);
                }
                // Reported as success whenever any response arrives, even one with a nonzero
                // returncode; only a network error reports failure.
                onRefreshListDataComplete(true);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                dismissLoading();
                onRefreshListDataComplete(false);

            }
        });
        request.start();
    }


    /**
     * 列表数据刷新完毕操作
     */
    public void onRefreshListDataComplete(boolean isRefreshSuc) {

        // Shared end point for both refresh outcomes. The view is told whether the refresh worked.
        basePullToRefreshView.loadComplete(isRefreshSuc);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Estimates the visible page from the last visible row, header included. Example: first
        // 25, visible 8, one header gives 34 / 30 = 1, plus 1 = page 2.
        int page = (firstVisibleItem + visibleItemCount + mListView.getHeaderViewsCount()) / PAGE_SIZE + 1;
        basePullToRefreshView.setPaging(page, basePullToRefreshView.mPageCount);
    }

    public void onLoadMoreListData() {
        loadMoreData();
    }

    /**
     * 网络请求下一页数据
     */
    private void loadMoreData() {
        // Advanced before the request so the call asks for the next page. onError moves it back so
        // a retry asks for the same page.
        pageIndex++;
        HttpRequest request = APIHelper.getInstance().getArticleList(mContext, pageIndex, PAGE_SIZE, CHARACTERSNUM, mClassId);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                ArticleBean base = JsonParser.fromJson(result, ArticleBean.class);
                if (base != null && base.returncode == 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject resultObject = object.optJSONObject("result");
                        JSONArray array = resultObject.optJSONArray("articlelist");
                        List<Article> articleList = new ArrayList<Article>();
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                articleList.add(Article.toEntity(obj));
                            }
                        }
                        basePullToRefreshView.mPageCount = base.result.getPagecount();
                        basePullToRefreshView.mPageIndex = pageIndex;
                        basePullToRefreshView.setPaging(basePullToRefreshView.mPageIndex, basePullToRefreshView.mPageCount);
                        // Appends to the existing rows instead of replacing them.
                        mAdapterList.addList(articleList);
                        mAdapterList.notifyDataSetChanged();
                    } catch (JSONException e) {
                    }
                }
                // The load-more footer is marked successful whenever a response arrives, even one
                // whose body was rejected.
                basePullToRefreshView.getLoadMoreView().setState(true);
                onLoadMoreListDataComplete(true);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                // Undoes the earlier increment so pageIndex still matches the last page that
                // loaded.
                pageIndex--;
                onLoadMoreListDataComplete(false);
                basePullToRefreshView.getLoadMoreView().setState(false);
            }
        });
        request.start();
    }

    /**
     * 列表数据刷新完毕操作
     */
    public void onLoadMoreListDataComplete(boolean isRefreshSuc) {
        // Same completion call as onRefreshListDataComplete, used for load-more results.
        basePullToRefreshView.loadComplete(isRefreshSuc);
    }

    /**
     * Fetches one front ad and merges it into articleADList. Any outcome sets adfrontState, and
     * this request never triggers the list load.
     */
    private void getAdfront() {
        adfrontState = false;
        HttpRequest request = APIHelper.getInstance().getAdfront(mContext, "1666");
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject object = new JSONObject();
                try {
                    // If parsing fails, the empty object stays, so optInt returns 0 and the
                    // response is treated as a success with no ad.
                    object = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int returncode = object.optInt("returncode");
                object.optString("message");
                if (returncode != 0) {
                    // A nonzero returncode is sent through the error path, which still marks this
                    // request done.
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                } else {
                    JSONObject resultObject = object.optJSONObject("result");
                    // An ad is built only when a result exists and its imgpath is not null;
                    // otherwise nothing is inserted.
                    if (resultObject != null && !resultObject.isNull("imgpath")) {
                        resultObject.optString("type");
                        resultObject.optString("pubtime");
                        String title = resultObject.optString("title");
                        String imgpath = resultObject.optString("imgpath");
                        String url = resultObject.optString("url");
                        ArticleAD articleAD = new ArticleAD();
                        articleAD.setImageUrl(imgpath);
                        articleAD.setLink(url);
                        articleAD.setTitle(title);
                        if (articleADList != null) {
                            // With more than three entries the front ad goes in at index 3;
                            // otherwise it is appended at the end.
                            if (articleADList.size() > 3) {
                                articleADList.add(3, articleAD);
                            } else {
                                articleADList.add(articleAD);
                            }
                        }
                    }
                    // Runs whether or not an ad was added, so the carousel gate is always
                    // released.
                    initAd();
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                initAd();
            }

            // Sets this request's flag, then tries to fill the carousel, which only happens once
            // the activity-ad flag is also set.
            private void initAd() {
                adfrontState = true;
                initAD(articleADList);
            }

        });
        request.start();
    }

    /**
     * Makes articleADList an empty list if it is null and leaves any existing list alone.
     */
    private void updateAdfront() {
        if (articleADList == null) {
            articleADList = new ArrayList<ArticleAD>();
        }
    }
}
