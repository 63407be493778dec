/*
 * Supplies ViewPager banner pages, one per ArticleAD, each showing the ad's image with rounded
 * corners. Tapping a page opens FragmentRootActivity in one of two ways: the strategy detail
 * fragment with an Article built from the ad, or the zone web fragment with the ad converted to a
 * ZoneEntity. Callers fill the ads through getList, which hands out the live backing list, and
 * getCount follows its size. views tracks the instantiated pages so destroyItem only detaches
 * pages this adapter added.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.ArticleAD;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略列表滚动图片
 */
public class StrategyADAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<ArticleAD> list;
    private final List<View> views;

    public StrategyADAdapter(Context ctx) {
        mContext = ctx;
        list = new ArrayList();
        views = new ArrayList();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public List<ArticleAD> getList() {
        return list;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the page is attached to the container further down.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.strategy_ad_item_old, null);

        ViewHolder holder = new ViewHolder();
        holder.imgShow = (ImageView) itemView.findViewById(R.id.img_show);
        holder.adverText = (TextView) itemView.findViewById(R.id.strategy_ad_item_adver);
        // 广告num3 写死
        holder.adverText.setVisibility(position == 3 ? View.VISIBLE : View.GONE);

        holder.imgShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The ad is looked up when the page is tapped, not captured when the page is
                // created, so it reflects the list's contents at click time.
                if (list != null && list.get(position) != null) {
                    ArticleAD model = list.get(position);
                    // Position 3 always takes the web branch. So does an ad whose article id reads
                    // as empty or "0". An ad at position 0 with article id 1234 opens the strategy
                    // detail page instead.
                    if (position != 3 && !TextUtils.isEmpty(String.valueOf(model.getArticleid())) && !"0".equals(String.valueOf(model.getArticleid()))) {
                        Article entity = new Article();
                        entity.setUrl(model.getLink());
                        entity.setArticleid(String.valueOf(model.getArticleid()));
                        entity.setReplycount(model.getReplycount());
                        entity.setClassname(model.getClassname());
                        Intent intent = new Intent(mContext, FragmentRootActivity.class);
                        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);
                        intent.setAction("action_strategy_banner");
                        intent.putExtra("extra_article_model", entity);
                        mContext.startActivity(intent);
                    } else {
                        // Click analytics are recorded only on this web branch, not for
                        // detail-page opens.
                        AnalyticAgent.cArticleAD(mContext, "StrategyListFragment", position, model);
                        Intent intent = new Intent(mContext, FragmentRootActivity.class);
                        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                        intent.setAction("strategy_ad");
                        intent.putExtra("model", ZoneEntity.convertArticleAD(model));
                        intent.putExtra("imagetype", model.getImageType());
                        // focusid is one-based: the page at position 0 sends 1.
                        intent.putExtra("focusid", position + 1);
                        mContext.startActivity(intent);
                    }
                }

            }
        });

        ImageLoader.displayTransformRound(mContext, list.get(position).getImageUrl(),
                R.drawable.raiders_banner, holder.imgShow);
        container.addView(itemView);
        // views holds the pages currently instantiated; destroyItem removes them again.
        views.add(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed only if it is one of the pages held in views.
        if (views != null && views.remove(object)) {
            container.removeView((View) object);
        }
    }

    private class ViewHolder {
        ImageView imgShow;
        TextView adverText;
    }

}
