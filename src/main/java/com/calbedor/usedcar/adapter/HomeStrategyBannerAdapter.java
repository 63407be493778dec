/*
 * Pager adapter for the home strategy banner. setDataList inflates one page view per bean and
 * stores them in mViews, which alone decides the page count. instantiateItem binds the bean at the
 * same index to its view and attaches a click handler that opens either a strategy article or a
 * web page inside FragmentRootActivity. The fourth page (index 3) shows the ad label and always
 * takes the web route. Views live in mViews across destroy and instantiate, so each page reuses
 * one view.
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
import com.calbedor.usedcar.bean.StrategyActivityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.funcmodule.home.StrategyView;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeStrategyBannerAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * One inflated page per bean, index-aligned with list; kept after destroyItem for reuse.
     */
    private final List<View> mViews;
    private List<StrategyActivityBean> list;

    public HomeStrategyBannerAdapter(final Context context) {
        mContext = context;
        mViews = new ArrayList<>();
    }

    /**
     * A null list clears nothing, so the old pages stay counted while getItem returns null for
     * them.
     */
    public void setDataList(List<StrategyActivityBean> list) {
        this.list = list;
        if (list != null) {
            mViews.clear();
            for (int i = 0; i < list.size(); i++) {
                // Inflated with a null parent; the pager attaches it later in instantiateItem.
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.strategy_ad_item_old, null);
                mViews.add(convertView);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views dropped by setDataList are no longer in mViews, so their pages are rebuilt.
        int index = mViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public StrategyActivityBean getItem(int position) {
        StrategyActivityBean bean = null;
        // Out-of-range or missing data yields null, e.g. position 5 of a 3-item list;
        // instantiateItem then treats the page as having no bean.
        if (list != null && !list.isEmpty() && list.size() > position) {
            bean = list.get(position);
        }
        return bean;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = null;
        // Without a view at this position nothing is added and null is returned.
        if (mViews.size() > 0 && mViews.size() > position) {
            convertView = mViews.get(position);
        }
        if (convertView != null) {
            // Detaching first keeps addView from failing on a child that already has a parent when
            // the same view is instantiated again.
            if (container.equals(convertView.getParent())) {
                container.removeView(convertView);
            }
            // The holder is rebuilt on each call and not stored on the view.
            final ViewHolder holder = new ViewHolder();
            holder.imgShow = (ImageView) convertView.findViewById(R.id.img_show);
            holder.adverText = (TextView) convertView.findViewById(R.id.strategy_ad_item_adver);

            holder.adverText.setVisibility(position == 3 ? View.VISIBLE : View.GONE);

            final StrategyActivityBean bean = getItem(position);
            if (bean != null) {
                // Without a bean the image is left as is and a click only records statistics.
                ImageLoader.display(mContext, bean.imageUrl, R.drawable.raiders_banner, holder.imgShow);
            }
            holder.imgShow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //mud统计
                    AnalyticAgent.cHomeStrategyBanner(mContext, StrategyView.class.getSimpleName(), position);
                    if (bean!=null) {
                        //有文章id时进入攻略文章页面，否则进入网页
                        if(position != 3 && !TextUtils.isEmpty(bean.articleid) && !"0".equals(bean.articleid)){
                            Article article = new Article();
                            article.setUrl(bean.url);
                            article.setArticleid(bean.articleid);
                            article.setTypeid(bean.typeid);
                            article.setReplycount(bean.replycount);
                            article.setClassname(bean.classname);
                            Intent intent = new Intent(mContext, FragmentRootActivity.class);
                            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);
                            intent.setAction("action_strategy_home_banner");
                            intent.putExtra("extra_article_model", article);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, FragmentRootActivity.class);
                            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                            intent.setAction("action_strategy_home_banner");
                            intent.putExtra("model", ZoneEntity.convertArticleAD(bean));
                            intent.putExtra("imagetype", bean.imageType);
                            // focusid is 1-based, so page index 2 is sent as 3.
                            intent.putExtra("focusid", position + 1);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            container.addView(convertView);
        }
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in mViews for the next instantiateItem.
        container.removeView((View) object);
    }

    private class ViewHolder {
        ImageView imgShow;
        TextView adverText;
    }
}
