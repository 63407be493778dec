/*
 * Shows one category's articles in a pull-to-refresh list, with optional banner ads and a floating
 * back-to-top button. The category id comes from the arguments set by newInstance and is read in
 * onViewCreated, which starts the first page and the ad request. Pulling down reloads page 1 and
 * the ads; pulling up asks for the next page, and currentPage and pageCount decide whether the
 * adapter offers more. Tapping an article records statistics and browse history and opens its page
 * in a web activity.
 */
package com.calbedor.usedcar.ucarticle;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.CollectionUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.ucarticle.bean.ArticleAD;
import com.calbedor.usedcar.ucarticle.bean.ArticleBean;
import com.calbedor.usedcar.ucarticle.viewholder.ArticleViewHolder;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 导购文章列表Fragment
 */
public class StrategyListFragment extends BaseFragment implements CarRecyclerView.OnDownPullListener, CarRecyclerView.OnUpPullListener,
        ArticleViewHolder.OnArticleClickListener {
    /**
     * Length of each article's summary, in characters, asked of the server.
     */
    private final int charactersNum = 65;
    /**
     * Articles per page; also the scroll threshold for the back-to-top button.
     */
    private final int pageSize = 30;
    /**
     * Last page requested; it is raised before a next-page request and lowered again if that
     * request fails.
     */
    private int currentPage;


    /**
     * pageCount is the server's total page count, and it is 0 until the first page answers.
     */
    private int pageCount, classId;



    private ImageButton backToTopButton;

    private CarRecyclerView recyclerView;

    private ArticleAdapter adapter;

    /**
     * Whether the last ad load returned any ad; passed to the click statistics.
     */
    private boolean hasBannerAd = false;

    /**
     * 创建新文章列表对象
     */
    public static final StrategyListFragment newInstance(int newsTypeId) {
        // The id is stored in the arguments so that onViewCreated can read it back; Bundle(1) is
        // sized for this one entry.
        StrategyListFragment f = new StrategyListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("classid", newsTypeId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new CarRecyclerView(getActivity());
        // The adapter gets the list view and this fragment as its click listener before it is
        // attached.
        adapter = new ArticleAdapter(this.getActivity(), recyclerView);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Loading more by pulling up starts disabled.
        recyclerView.setEnabledUpPull(false);
        // 添加"回到顶部"按钮
        FrameLayout.LayoutParams lpBTop = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lpBTop.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // 15dp from the bottom and right edges, converted to pixels for this screen.
        lpBTop.bottomMargin = lpBTop.rightMargin = DeviceUtil.dip2px(mContext, 15);
        backToTopButton = new ImageButton(mContext);
        backToTopButton.setLayoutParams(lpBTop);
        backToTopButton.setBackgroundResource(R.drawable.top_selector);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToTop();
                backToTopButton.setVisibility(View.INVISIBLE);
            }
        });
        // The button is added as a child of the list view itself and stays hidden until the list
        // scrolls far enough.
        recyclerView.addView(backToTopButton);
        backToTopButton.setVisibility(View.INVISIBLE);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setOnDownPullListener(this);
        recyclerView.setOnUpPullListener(this);
        recyclerView.addScrollListener(new ScrollVisibilityListener(this));
        classId = getArguments().getInt("classid");
        loadFirstPage();
        loadBannerAd();
    }

    private class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
        /**
         * Held weakly, so the listener does not keep the fragment alive; once the fragment is
         * gone, scroll events are ignored.
         */
        private WeakReference<StrategyListFragment> fragmentRef;

        public ScrollVisibilityListener(StrategyListFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                // 布局为linearlayout
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > pageSize) {
                    fragmentRef.get().backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    fragmentRef.get().backToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Sets both counters together; currentPage < pageCount then tells the adapter whether another
     * page exists.
     */
    private void setPageInfo(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

    @Override
    public void onArticleClick(Article article, int position) {
        if (article == null) {
            return;
        }
        // hasBannerAd and the tapped position go into the list statistics.
        BuyCarStatistics.trackArticleListShow(mContext, classId, article, hasBannerAd, position, getClass().getSimpleName());
        BuyCarStatistics.trackMustSeeListClick(mContext, getClass().getSimpleName(), classId, article);
        // Records the article id in browse history before opening its URL.
        BrowseHistory.addGlancedArticle(article.getArticleId());
        WebBaseFragment.launchWebActivity(mContext, article.getUrl());
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
        loadBannerAd();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    private void loadFirstPage() {
        // Restarts at page 1 with pageCount 0, so no further page is offered until the server
        // reports its count.
        setPageInfo(1, 0);
        StrategyArticles.requestArticleList(mContext, currentPage, pageSize, charactersNum, classId, new BaseRequest.ResponseCallback<ArticleBean>() {
            @Override
            public void onSuccess(HttpRequest req, ResponseBean<ArticleBean> resp) {
                if (ResponseBean.isSuccess(resp)) {
                    ArticleBean data = resp.result;
                    // Example: page 1 with pagecount 3 gives 1 < 3, so more pages are offered;
                    // with pagecount 1, none are.
                    setPageInfo(currentPage, data.pagecount);
                    BuyCarStatistics.trackMustSeeListPv(mContext, getClass().getSimpleName(), classId);
                    adapter.setArticles(data.articlelist, currentPage < pageCount);
                } else if (resp != null) {
                    // The server's message is shown only when a response arrived but was not
                    // successful.
                    recyclerView.showPrompt(resp.message);
                }
                adapter.setRefreshing(true);
            }

            @Override
            public void onFailure(HttpRequest req, HttpRequest.HttpError error) {
                recyclerView.showPrompt("连接失败，点击屏幕重试");
                adapter.setRefreshing(false);
            }
        });
    }

    private void loadNextPage() {
        // Raised before the request, so the callback sees the page it asked for.
        currentPage++;
        StrategyArticles.requestArticleList(mContext, currentPage, pageSize, charactersNum, classId, new BaseRequest.ResponseCallback<ArticleBean>() {
            @Override
            public void onSuccess(HttpRequest req, ResponseBean<ArticleBean> resp) {
                if (ResponseBean.isSuccess(resp)) {
                    ArticleBean data = resp.result;
                    setPageInfo(currentPage, data.pagecount);
                    adapter.appendArticles(data.articlelist, currentPage < pageCount);
                } else {
                    // The page number is set back so the next pull-up asks for the same page
                    // again; e.g. a failed page 3 leaves currentPage at 2.
                    currentPage--;
                    adapter.appendArticles(null, currentPage < pageCount);
                }
                adapter.finishRefreshing();
            }

            @Override
            public void onFailure(HttpRequest req, HttpRequest.HttpError error) {
                recyclerView.showPrompt("网络连接失败，请稍后重试");
                adapter.finishRefreshing();
                currentPage--;
                // On a network failure, false is passed for more pages, while the
                // unsuccessful-response path above still passes the page comparison.
                adapter.appendArticles(null, false);
            }
        });
    }

    private void loadBannerAd() {
        // Ads are loaded only for category id 0, TYPE_ALL; other categories never call setAds.
        if (classId == 0) {
            StrategyArticles.loadStrategyAds(mContext, new StrategyArticles.ResultCallback<List<ArticleAD>>() {
                @Override
                public void onResult(List<ArticleAD> data) {
                    // An empty or null result clears the flag and is still passed to the adapter.
                    hasBannerAd = CollectionUtil.isNotEmpty(data);
                    adapter.setAds(data);
                }
            });
        }
    }
}
