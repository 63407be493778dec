/*
 * Feeds a ViewPager with home banner pages, one pre-inflated view per banner. setDataList replaces
 * the data and rebuilds the views, and instantiateItem binds each page's image and a click handler
 * that routes by banner Type. notifyDataSetChanged and getItemPosition work together to make every
 * attached page be rebuilt after new data arrives. Type 1 banners must be HomeBannerBean and types
 * 2 and 3 StrategyActivityBean, or the casts in the click handler throw.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.calbedor.usedcar.bean.BaseBanner;
import com.calbedor.usedcar.bean.HomeBannerBean;
import com.calbedor.usedcar.bean.StrategyActivityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.funcmodule.home.BannerView;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

	private List<BaseBanner> list;
	private final Context mContext;
	private final List<View> mViews;
	/**
	 * Number of getItemPosition calls left that should still report POSITION_NONE after the last
	 * data change.
	 */
	private int mChildCount = 0;

	public HomeBannerAdapter(Context context) {
		mContext = context;
		mViews = new ArrayList<View>();
	}

	/**
	 * A null list keeps the old views and count and sends no notify, but getItem then returns
	 * null, so those pages show no image and ignore clicks.
	 */
	public void setDataList(List<BaseBanner> newsResultlist) {
		list = newsResultlist;
		if (null != list) {
			mViews.clear();
			for (int i = 0; i < list.size(); i++) {
				View convertView = LayoutInflater.from(mContext).inflate(R.layout.strategy_ad_item_old, null);
				mViews.add(convertView);
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return  mViews.size();
	}
	@Override
	public void notifyDataSetChanged() {
		// Setting the counter before the super call makes the ViewPager's following
		// getItemPosition calls return POSITION_NONE, so pages built from old data are destroyed
		// and instantiated again instead of being kept.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if (mChildCount > 0) {
			mChildCount--;
			return PagerAdapter.POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return arg0 == arg1;
	}

	 public BaseBanner getItem(int position) {
		return list != null && !list.isEmpty() && list.size() > position ? list.get(position) : null;
	 }


	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The same view instance serves a position every time, so it is detached from this
		// container first, because adding a child that still has a parent throws.
		final View convertView = mViews.get(position);
		ViewGroup vp = (ViewGroup) convertView.getParent();// 先解除convertView原来的parent
        if(container.equals(vp) ){
            container.removeView(convertView);
        }
		ViewHolder holder = new ViewHolder();
		holder.imgShow = (ImageView) convertView.findViewById(R.id.img_show);
		final BaseBanner bean = getItem(position);
		if (bean!=null) {
			ImageLoader.display(mContext,bean.imageUrl,R.drawable.home_banner_deafault,holder.imgShow);
			// Strategy banners hide the ad label.
			if (bean.Type == 2) {
				TextView tv = (TextView) convertView.findViewById(R.id.strategy_ad_item_adver);
				tv.setVisibility(View.GONE);
			}
		}
		holder.imgShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null) {
					// A type 1 click is logged with the banner's focus id. A url starting with
					// usedcar opens as a VIEW intent on that URI, any other url opens in the
					// in-app web page, and an empty url does nothing beyond the log. The focusid
					// extra is 1-based, position+1.
					if (bean.Type == 1) {
						AnalyticAgent.cHomeBanner(mContext, BannerView.class.getSimpleName(), position, ((HomeBannerBean)bean).focusid);

						if (!TextUtils.isEmpty(bean.url)) {
							if (bean.url.startsWith("usedcar")) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url));
								mContext.startActivity(intent);
							} else {
								Intent intentAD = new Intent(mContext, FragmentRootActivity.class);
								intentAD.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
								intentAD.putExtra("model", ZoneEntity.convertArticleAD((HomeBannerBean)bean));
								intentAD.putExtra("focusid", position+1);
								mContext.startActivity(intentAD);
							}
						}

					} else if (bean.Type == 2) {
						AnalyticAgent.cHomeStrategyBanner(mContext, BannerView.class.getSimpleName(), position);

						// A type 2 click copies the article fields into an Article and opens the
						// strategy detail page.
						Article article = new Article();
						article.setUrl(((StrategyActivityBean)bean).url);
						article.setArticleid(((StrategyActivityBean)bean).articleid);
						article.setTypeid(((StrategyActivityBean)bean).typeid);
						article.setReplycount(((StrategyActivityBean)bean).replycount);
						article.setClassname(((StrategyActivityBean)bean).classname);

						Intent intent = new Intent(mContext, FragmentRootActivity.class);
				 		intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);
						intent.setAction("action_strategy_home_banner");
				 		intent.putExtra("extra_article_model", article);
				        mContext.startActivity(intent);

					} else if (bean.Type == 3) {
						AnalyticAgent.cHomeStrategyBanner(mContext, BannerView.class.getSimpleName(), position);

						Intent intent = new Intent(mContext, FragmentRootActivity.class);
						intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
						intent.setAction("action_strategy_home_banner");
						intent.putExtra("model", ZoneEntity.convertArticleAD((StrategyActivityBean)bean));
						intent.putExtra("imagetype", ((StrategyActivityBean)bean).imageType);
						intent.putExtra("focusid", position+1);
						mContext.startActivity(intent);

					}
				}
			}
		});

		container.addView(convertView);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view list may have changed after setDataList, so the page object itself is removed.
		container.removeView((View) object);
	}

	private class ViewHolder {
		ImageView imgShow;
	}

}
