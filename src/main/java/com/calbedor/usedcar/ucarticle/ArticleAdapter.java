/*
 * Feeds a CarRecyclerView with article rows, and the articles list also serves as the row list.
 * Besides real articles it holds placeholder Article entries: typeid 201 for a single ad-carousel
 * header at index 0, and 200 for a trailing load-more footer. getItemViewType maps typeid to a
 * holder kind and treats unknown ids as 100, a plain title row. setArticles and setAds rebuild the
 * header through updateAdHeader, while appendArticles moves the footer to the end of the grown
 * list. Refresh and up-pull state are pushed to the recycler view.
 */
package com.calbedor.usedcar.ucarticle;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.CollectionUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.viewholder.MoreViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.ucarticle.bean.ArticleAD;
import com.calbedor.usedcar.ucarticle.viewholder.ArticleAdViewHolder;
import com.calbedor.usedcar.ucarticle.viewholder.ArticleImage3ViewHolder;
import com.calbedor.usedcar.ucarticle.viewholder.ArticleImageViewHolder;
import com.calbedor.usedcar.ucarticle.viewholder.ArticleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private CarRecyclerView recyclerView;
    private List<Article> articles = new ArrayList<>();
    private List<ArticleAD> ads = new ArrayList<>();
    private ArticleViewHolder.OnArticleClickListener listener;

    public ArticleAdapter(Context c, CarRecyclerView rv) {
        this.context = c;
        this.recyclerView = rv;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.recyclerView == null) { return; }
        this.recyclerView.stopRefresh(refreshing);
    }
    public void finishRefreshing() {
        if (this.recyclerView == null) { return; }
        this.recyclerView.resetUpPullLoading();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 100 and any unlisted type fall through to the plain title holder. The click
        // listener is passed only to article holders at creation, so setListener must be called
        // before rows are created.
        switch (viewType) {
            /** 轮播图广告样式 */
            case 201:
                return ArticleAdViewHolder.create(this.context, parent);
            /** 加载更多 */
            case 200:
                return MoreViewHolder.create(this.context, parent);
            /** 标题 + 1 张图 */
            case 8:
                return ArticleImageViewHolder.create(this.context, parent, listener);
            /** 标题 + 3 张图 */
            case 7:
                return ArticleImage3ViewHolder.create(this.context, parent, listener);
            /** 标题 + 没图 */
            case 100:
            default:
                return ArticleViewHolder.create(this.context, parent, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 201:
                // The header row binds the whole ads list, not a single article.
                ArticleAdViewHolder.bindHolder((ArticleAdViewHolder) holder, this.ads);
                break;
            case 200:
                MoreViewHolder.setTextRes((MoreViewHolder) holder, R.string.loadMore_loading, position);
                break;
            case 8:
                ArticleImageViewHolder.bindHolder((ArticleImageViewHolder) holder, this.articles.get(position), position);
                break;
            case 7:
                ArticleImage3ViewHolder.bindHolder((ArticleImage3ViewHolder) holder, this.articles.get(position), position);
                break;
            case 100:
            default:
                ArticleViewHolder.bindHolder((ArticleViewHolder) holder, this.articles.get(position), position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Article article = this.articles.get(position);
        // A null entry is drawn as a plain title row.
        if (article == null) { return 100; }
        int type = article.typeid;
        if (type != 200 &&
                type != 201 &&
                type != 8 &&
                type != 7) {
            type = 100;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }

    /**
     * Scans from the end because the footer is appended last, and stops after removing the first
     * footer it finds.
     */
    private void removeLoadMore() {
        if (this.articles.isEmpty()) { return; }
        for (int i = this.articles.size() - 1; i >= 0; i--) {
            Article article = this.articles.get(i);
            if (null == article) { continue; }
            if (200 == article.typeid) {
                this.articles.remove(i);
                break;
            }
        }
    }
    /**
     * A footer is added only to a non-empty list.
     */
    private void addLoadMore() {
        if (this.articles.isEmpty()) { return; }
        Article article = new Article();
        article.typeid = 200;
        this.articles.add(article);
    }
    /**
     * Drops any header at index 0 and re-inserts one only when ads exist, so repeated calls keep a
     * single header; e.g. ads going from 3 to 0 removes it.
     */
    private synchronized void updateAdHeader() {
        int articlesCount = this.articles.size();
        int adCount = this.ads.size();
        if (articlesCount > 0 && this.articles.get(0).typeid == 201) {
            this.articles.remove(0);
        }
        if (adCount > 0) {
            Article article = new Article();
            article.typeid = 201;
            this.articles.add(0, article);
        }
        this.notifyDataSetChanged();
    }

    public void setAds(List<ArticleAD> newAds) {
        this.ads.clear();
        if (CollectionUtils.isNotEmpty(newAds)) {
            this.ads.addAll(newAds);
        }
        this.updateAdHeader();
    }
    public void setArticles(List<Article> newArticles, boolean hasMore) {
        // Without a recycler view nothing is updated, not even the list.
        if (this.recyclerView == null) { return; }
        this.recyclerView.setEnabledUpPull(hasMore);
        // A null or empty list keeps the current rows; only up-pull, the header and the scroll
        // position are refreshed.
        if (newArticles != null && !newArticles.isEmpty()) {
            this.articles.clear();
            this.articles.addAll(newArticles);
            // The footer is added before updateAdHeader, so it stays last while the header goes to
            // index 0.
            if (hasMore) {
                this.addLoadMore();
            }
        }
        this.updateAdHeader();
        this.recyclerView.scrollToTop();
    }
    public void appendArticles(List<Article> moreArticles, boolean hasMore) {
        if (this.recyclerView != null) {
            this.recyclerView.setEnabledUpPull(hasMore);
        }
        // Removing the footer first lets new articles land before it, and the footer is then
        // re-added at the very end.
        this.removeLoadMore();
        if (moreArticles != null && !moreArticles.isEmpty()) {
            this.articles.addAll(moreArticles);
        }
        if (hasMore) {
            this.addLoadMore();
        }
        this.notifyDataSetChanged();
    }

    public void setListener(ArticleViewHolder.OnArticleClickListener listener) {
        this.listener = listener;
    }

}
