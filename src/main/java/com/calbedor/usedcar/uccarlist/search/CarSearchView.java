/*
 * Provides the search panel shown before and while typing: recent search chips, a row of hot
 * keyword chips, a ranking view and a live suggestion list. init inflates and wires everything
 * once; refresh fills the hot keywords, history and ranking, and showSuggestions asks
 * GuessYourSearchManager for matches to the current query. Every click, whether on a history chip,
 * hot chip or suggestion row, ends in openBeanWithSource, which acts on the bean's Type. Types 1
 * and 2 are saved to BrowseHistory and handed to the OnSearchSelectListener; types 3 and 4 open
 * their URL through RouterUtil. Without a listener set, keyword and shop clicks are still saved
 * but not forwarded, and URLs are not opened. History comes from the static
 * BrowseHistory.searchHistory, and each click sets the static SearchFragment.searchWordType before
 * opening.
 */
package com.calbedor.usedcar.uccarlist.search;

import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.uccarlist.SearchFragment;
import com.calbedor.usedcar.uccarlist.bean.HotKeyworkBean;
import com.calbedor.usedcar.uccarlist.search.ranking.RankingView;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.ucview.FlowLayoutView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.AppDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarSearchView extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Only used to finish the host screen after opening a URL that contains "/rnhomegobuycar"; if
     * it is left null, the screen stays open.
     */
    private Activity mActivity;
    private FlowLayoutView listHistory;
    private FlowLayoutView listHot;
    private LinearLayout mLinearLayoutHot;
    private ImageButton btn_delhistory;
    private ListView listView;
    private SearchResultAdapter searchAdapter;
    private Context appContext;
    private RankingView rankingView;
    private LoadingStateLayout loadingStateLayout;
    private OnSearchSelectListener selectListener;
    /**
     * Rebuilt by refreshHotKeywords together with the chip texts, one bean per shown chip.
     */
    private List<BaseSearchBean> recentSearchList = new ArrayList<BaseSearchBean>();
    /**
     * The latest query passed to showSuggestions; results that come back for any other query are
     * dropped.
     */
    private String mQueryString;
    /**
     * Suggestion beans given to the adapter; the same list object is cleared and refilled on each
     * update.
     */
    private List<BaseSearchBean> listAc = new ArrayList<BaseSearchBean>();

    public CarSearchView(Context context) {
        super(context);
        init(context);
    }

    public CarSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private void init(Context context) {
        appContext = context;
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_keywork_record, null);
        view.setLayoutParams(lp);
        View viewOne = view.findViewById(R.id.ll_search_view);
        // Slides the search block down from 60 pixels above into place over 800 ms each time the
        // view is built.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewOne,
                "translationY", -60, 0);
        objectAnimator.setDuration(800).start();
        listView = (ListView) view.findViewById(R.id.search_keywork_record_listView);
        listHistory = (FlowLayoutView) view.findViewById(R.id.search_keywork_record_history);
        listHistory.setMaxLine(2);

        mLinearLayoutHot = (LinearLayout) view.findViewById(R.id.search_keywork_record_hot_ll);
        listHot = (FlowLayoutView) view.findViewById(R.id.search_keywork_record_hot);
        listHot.setMaxLine(2);
        btn_delhistory = (ImageButton) view
                .findViewById(R.id.search_keywork_record_delete);
        RelativeLayout rankingLayout = (RelativeLayout) view
                .findViewById(R.id.search_ranking);
        rankingView = new RankingView(appContext);
        rankingLayout.addView(rankingView);
        loadingStateLayout = (LoadingStateLayout) view
                .findViewById(R.id.search_keywork_record_LoadingBagView);
        // Reload shows the loading state and rebuilds the hot keywords; refreshHotKeywords hides
        // the loading state again on either outcome.
        loadingStateLayout.setOnReloadListener(new LoadingStateLayout
                .OnReloadListener() {
            @Override
            public void onReload() {
                loadingStateLayout.showLoading();
                refreshHotKeywords();
            }
        });

        listHistory.setOnItemClickListener(historyClickListener);
        listHot.setOnItemClickListener(hotClickListener);
        listHot.setPromptText("加载失败，点击屏幕重试");
        btn_delhistory.setOnClickListener(this);
        searchAdapter = new SearchResultAdapter(context);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(this);

        setLayoutParams(lp);
        this.addView(view);
    }

    public void refresh() {
        refreshHotKeywords();
        refreshHistory();
        refreshRanking();
    }


    /**
     * Turns a history chip back into a bean. position is the chip's index, which matches the index
     * in BrowseHistory.searchHistory because refreshHistory builds the chips in that order. An
     * entry with dealerid "88" and isGold "1" becomes a Type 2 ShopRecommendBean with dealer 88
     * and gold 1; an entry with dealerid "0" or none becomes a Type 1 HotKeyworkBean carrying its
     * seriesId and brandid.
     */
    private FlowLayoutView.ItemClickListener historyClickListener = new FlowLayoutView.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position,
                int lastVisibleViewPosition) {
            SearchFragment.searchWordType = "最近搜索";
            BuyCarStatistics.trackSearchRecordClick(appContext, CarSearchView.class
                    .getSimpleName(), lastVisibleViewPosition);

            // Defaults used when there is no stored history.
            String str = "";
            String lastDate = "";
            String seriesId = "";
            String brand2 = "";
            String isGold = "0";
            String dealerId = "0";
            String dealername = "";
            if (BrowseHistory.searchHistory != null) {
                Map<String, String> map = BrowseHistory.searchHistory
                        .get(position);
                str = map.get("keywork");
                lastDate = map.get("lastdate");

                seriesId = map.get("seriesId");
                brand2 = map.get("brandid");
                isGold = map.get("isGold");
                dealerId = map.get("dealerid");
                dealername = map.get("dealername");
            }
            // Stored values may be null or the literal text "null"; both become "0", so the shop
            // branch hands numbers to Integer.valueOf and a missing dealer yields a keyword entry.
            if (isGold == null || "null".equals(isGold)) {
                isGold = "0";
            }
            if (dealerId == null || "null".equals(dealerId)) {
                dealerId = "0";
            }
            BaseSearchBean bean = null;
            if (!TextUtils.isEmpty(dealerId) && !"0".equals(dealerId)) {
                bean = new ShopRecommendBean();
                bean.Type = 2;
                bean.keyword = str;
                ((ShopRecommendBean) bean).setDealerid(Integer.valueOf(dealerId));
                ((ShopRecommendBean) bean).setIsgold(Integer.valueOf(isGold));
                ((ShopRecommendBean) bean).setDealername(dealername);
            } else {
                bean = new HotKeyworkBean();
                bean.Type = 1;
                bean.keyword = str;
                ((HotKeyworkBean) bean).setSeriesId(seriesId);
                ((HotKeyworkBean) bean).setBrandId(brand2);
            }
            // The true flag in the panel click event marks a history click; the hot chip listener
            // passes false.
            openBean(appContext, bean);
            BuyCarStatistics.trackSearchPanelClick(appContext, CarSearchView
                    .class.getSimpleName(),
                    true, str);
        }
    };

    /**
     * An empty query hides the list without sending a request. mQueryString is still updated
     * first, so a reply to an earlier query that arrives later no longer matches and is ignored.
     */
    public void showSuggestions(final String queryString) {
        mQueryString = queryString;
        if (TextUtils.isEmpty(queryString)) {
            listView.setVisibility(View.GONE);
            return;
        }
        GuessYourSearchManager.requestSearchPerception(appContext,
                mQueryString, new GuessYourSearchManager.SearchResultCallback() {
                    @Override
                    public void onResultsLoaded(List<BaseSearchBean> beans) {
                        // Drops stale replies: after typing "a" then "ab", a late reply for "a" is
                        // discarded because mQueryString is now "ab".
                        if (!TextUtils.equals(queryString, mQueryString)) {
                            return;
                        }
                        // A null or empty reply leaves the list empty, which updateSuggestions
                        // turns into a hidden list.
                        listAc.clear();
                        if (beans != null && !beans.isEmpty()) {
                            listAc.addAll(beans);
                        }
                        updateSuggestions(listAc);
                        loadingStateLayout.hide();
                    }

                    @Override
                    public void onTermSubmitted(String queryTerm) {
                        BuyCarStatistics.trackShopSearchPv(appContext, queryTerm, CarSearchView.class.getSimpleName());
                    }

                    @Override
                    public void onSellCarCountFound(String keyword) {
                        BuyCarStatistics.trackDealerLinkPv(appContext, CarSearchView.class.getSimpleName(), keyword);
                    }
                });
    }

    /**
     * Empties the suggestion list and hides it, keeping the stored query.
     */
    public void clearSuggestions() {
        listAc.clear();
        updateSuggestions(listAc);
    }

    /**
     * Synchronized on this view. A null list changes nothing; otherwise the adapter takes the
     * list, and the list view is shown when the list has items and hidden when it has none.
     */
    private synchronized void updateSuggestions(List<BaseSearchBean> list) {
        if (list == null) {
            return;
        }
        searchAdapter.setBeans(list);
        searchAdapter.notifyDataSetChanged();

        if (list.size() > 0) {
            // Fired on every non-empty update, not once per query.
            BuyCarStatistics.trackStartPageAdClick(appContext, "SearchFragment");
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }

        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the history chip texts from the "keywork" value of each stored entry, in stored
     * order; with no stored history the chips are emptied.
     */
    private void refreshHistory() {
        List<String> list = new ArrayList<String>();
        Map<String, String> map = new HashMap<String, String>();
        if (BrowseHistory.searchHistory != null) {
            for (int i = 0; i < BrowseHistory.searchHistory.size(); i++) {
                map = BrowseHistory.searchHistory.get(i);
                list.add(map.get("keywork"));
            }
        }
        listHistory.setListData(list);
        listHistory.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SearchFragment.searchWordType = "";
        BaseSearchBean bean = searchAdapter.getBean(i);
        BuyCarStatistics.trackLenovoClick(appContext, this.getClass().getSimpleName());
        if (bean.Type == 2) {
            BuyCarStatistics.trackShopButtonClick(appContext, ((ShopRecommendBean) bean).getDealerid(), CarSearchView.class.getSimpleName());
        } else if (bean.Type == 3) {
            BuyCarStatistics.trackDealerLinkClick(appContext, this.getClass().getSimpleName(), ((SearchSellDealerCarCountBean) bean).keyword);
        }
        openBean(appContext, bean);
    }

    /**
     * Opens a bean with an empty source, which is what the listener's onKeywordClick then
     * receives.
     */
    private void openBean(Context context, BaseSearchBean bean) {
        openBeanWithSource(context, bean, "");
    }

    /**
     * Handles a selected search entry according to its type.
     */
    private void openBeanWithSource(Context context, BaseSearchBean bean, String source) {
        if (bean == null) {
            return;
        }

        // Both Type and class must match; a bean whose Type disagrees with its class, or a Type 5
        // bean, falls through every branch and nothing happens. A keyword is saved with gold flag
        // 0, dealer 0 and no dealer name, then forwarded, and the history chips are refreshed so
        // the saved word shows up. Saving happens even with no listener, but forwarding and the
        // refresh need one.
        if (bean.Type == 1 && bean instanceof HotKeyworkBean) { // 关键字
            HotKeyworkBean hotKeyworkBean = (HotKeyworkBean) bean;
            saveKeyword(context, hotKeyworkBean.keyword,
                    hotKeyworkBean.getSeriesId(),
                    hotKeyworkBean.getBrandId(), 0, 0, null);
            if (selectListener != null) {
                selectListener.onKeywordClick(hotKeyworkBean.keyword, source,
                        hotKeyworkBean.getSeriesId(),
                        hotKeyworkBean.getBrandId());
                if (listHistory != null) {
                    refreshHistory();
                }
            }
        } else if (bean.Type == 2 && bean instanceof ShopRecommendBean) {
            ShopRecommendBean shopBean = (ShopRecommendBean) bean;
            // A shop is stored under its dealer name as the keyword, with no series or brand, plus
            // its gold flag and dealer id.
            saveKeyword(context, shopBean.getDealername(), null, null,
                    shopBean.getIsgold(), shopBean.getDealerid(),
                    shopBean.getDealername());
            if (selectListener != null) {
                selectListener.onShopClick(shopBean);
                if (listHistory != null) {
                    refreshHistory();
                }
            }
        } else if (bean.Type == 3 && bean instanceof SearchSellDealerCarCountBean) {
            // 在售车X台
            SearchSellDealerCarCountBean bean1 = (SearchSellDealerCarCountBean) bean;
            // Types 3 and 4 only open their URL; nothing is saved to history.
            if (bean1 != null) {
                openUrl(bean1.url);
            }
        } else if (bean.Type == 4 && bean instanceof SearchPerceptionBean.PricelistBean) {
            SearchPerceptionBean.PricelistBean bean1 = (SearchPerceptionBean.PricelistBean) bean;
            if (bean1 != null) {
                openUrl(bean1.url);
            }
        }
    }

    /**
     * Routes the URL through RouterUtil.openSchemeActivity, but only while a select listener is
     * set; without one the click has no effect. Afterwards the host activity is finished when the
     * URL contains "/rnhomegobuycar".
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url) && selectListener != null) {
            RouterUtil.openSchemeActivity(getContext(), url);
            if (mActivity != null && url.contains("/rnhomegobuycar")) {
                mActivity.finish();
            }
        }
    }

    /**
     * Stores the keyword in the search history; keywords longer than 20 characters are skipped.
     */
    public void saveKeyword(Context context, String keywork, String seriesId,
            String brandId, int isGold, int dealerId, String dealerName) {
        // A null context or keyword is ignored as well; a keyword of exactly 20 characters is
        // still stored.
        if (context == null || keywork == null || keywork.length() > 20) {
            return;
        }
        BrowseHistory.addSearchHistory(context, keywork, seriesId, brandId, isGold, dealerId, dealerName);
    }

    /**
     * position indexes recentSearchList. This lines up because refreshHotKeywords leaves blank
     * keywords out of both recentSearchList and listHot.
     */
    private FlowLayoutView.ItemClickListener hotClickListener = new FlowLayoutView.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position,
                int lastVisibleViewPosition) {
            // The chip position is used as is; a null slot in recentSearchList ends the click.
            // Type 1 beans give their keyword for analytics, and any other Type is read as a shop
            // bean that gives its dealer name.
            if (recentSearchList == null
                    || recentSearchList.get(position) == null) {
                return;
            }
            SearchFragment.searchWordType = "猜你想搜";
            BaseSearchBean bean = recentSearchList.get(position);

            String keywork = "";
            if (bean.Type == 1) {

                keywork = ((HotKeyworkBean) bean).keyword;
            } else {
                keywork = ((ShopRecommendBean) bean).getDealername();
            }

            openBean(appContext, bean);
            BuyCarStatistics.trackSearchPanelClick(appContext, CarSearchView
                    .class.getSimpleName(),
                    false, keywork);
            BuyCarStatistics.trackHotBrandClick(appContext, CarSearchView.class
                    .getSimpleName(), keywork);
        }
    };

    @Override
    public void onClick(View view) {
        // Only the history delete button is handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.search_keywork_record_delete:
                BuyCarStatistics.trackSearchRecordDelete(appContext,
                        this.getClass().getSimpleName());
                confirmClearHistory();
                break;
            default:
                break;
        }
    }

    /**
     * No dialog is shown when there are no history chips. On confirm, the stored history is
     * cleared and the chips are rebuilt from it; cancel does nothing.
     */
    private void confirmClearHistory() {
        if (listHistory.getListData() == null
                || listHistory.getListData().isEmpty()) {
            return;
        }
        AppDialogUtils.showAlertWithCallbacks(appContext,
                "是否确认清空搜索记录?", "是", "否", new AppDialogUtils.ConfirmListener() {
                    @Override
                    public void onClick() {
                        BrowseHistory.clearSearchHistory(appContext);
                        refreshHistory();
                    }
                }, new AppDialogUtils.CancelListener() {
                    @Override
                    public void onClick() {
                    }
                });
    }

    /**
     * Builds the hot chips from GuessYourSearchManager's cached list. An empty or null cache hides
     * the whole hot section and the loading state and returns before recentSearchList or the chips
     * are touched.
     */
    private void refreshHotKeywords() {
        List<BaseSearchBean> guessList = GuessYourSearchManager.loadCachedSearchList();
        if (guessList == null || guessList.isEmpty()) {
            mLinearLayoutHot.setVisibility(View.GONE);
            loadingStateLayout.hide();
            return;
        }

        // For a cache of " BMW ", "  " and "Audi", the chips become "BMW" and "Audi", and
        // recentSearchList holds the first and third beans, so chip 1 maps to the Audi bean.
        recentSearchList.clear();

        List<String> listkeywords = new ArrayList<String>();
        for (BaseSearchBean searchBean : guessList) {
            // Keywords are trimmed for display. Blank ones are left out of both lists.
            String keyword = searchBean.keyword.trim();
            if (!TextUtils.isEmpty(keyword)) {
                listkeywords.add(keyword);
                recentSearchList.add(searchBean);
            }
        }
        listHot.setListData(listkeywords);
        listHot.refresh();
        loadingStateLayout.hide();
        mLinearLayoutHot.setVisibility(View.VISIBLE);
    }


    /**
     * History is rebuilt before the view is made visible, so chips saved since the last show
     * appear at once.
     */
    public void show() {
        refreshHistory();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnSearchSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Receives keyword and shop selections; without a listener, those clicks are only saved to
     * history.
     */
    public interface OnSearchSelectListener {
        void onShopClick(ShopRecommendBean shopRecommendBean);

        void onKeywordClick(String keyword, String source, String serialId, String brandId);
    }

    /**
     * Asks the ranking view to set up its pages; skipped while it is null.
     */
    private void refreshRanking() {
        if (rankingView != null) {
            rankingView.setupPages();
        }
    }
}
