/*
 * Pager adapter for the article-list banner. Each ArticleAD becomes a full-width image page whose
 * click either opens a zone page, with click statistics and an advert report, or opens the linked
 * article. setAds replaces the list and refreshes; the overridden notifyDataSetChanged and
 * getItemPosition together force every existing page to be rebuilt. setPrimaryItem forwards the
 * visible page to an AdvertVisFuncViewPager, fed by setAdvertItems, for ad exposure tracking.
 */
package com.calbedor.usedcar.ucarticle;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncViewPager;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.usedcar.ArticleNavigator;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ZoneNavigator;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.ucarticle.bean.ArticleAD;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;

import java.util.List;

/**
 * 攻略广告栏的适配器类
 * 
 */
public class ArticleADAdapter extends PagerAdapter {

	// ///////////////////////////////////////////////////////////////////////////
	// 变量
	// ///////////////////////////////////////////////////////////////////////////

	private List<ArticleAD> ads;

	/**
	 * Number of pages still to be reported as POSITION_NONE after the last data change;
	 * notifyDataSetChanged sets it back to the page count.
	 */
	private int itemCount = 0;

	/** 上下文 */
	private final Context context;
    //ADEVERTSDK
	private AdvertVisFuncViewPager advertViewPager = new AdvertVisFuncViewPager();
	/**
	 * Last page passed to the advert pager; it starts at -1 so the first setPrimaryItem call
	 * always forwards.
	 */
	private int primaryPosition = -1;

	// ///////////////////////////////////////////////////////////////////////////
	// 生命周期和初始化
	// ///////////////////////////////////////////////////////////////////////////

	public ArticleADAdapter(Context context) {
		this.context = context;
		//ADEVERTSDK
		this.advertViewPager.setUnbindScrapViewInSamePosition(true);
	}

	public void setAds(List<ArticleAD> ads) {
		this.ads = ads;
		this.notifyDataSetChanged();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 实现 PagerAdapter 接口，用于关联 ViewPager 和 数据
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void notifyDataSetChanged() {
		itemCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (ads == null) {
			return 0;
		}
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// ViewPager asks this for each existing page during a data change. Answering POSITION_NONE
		// for up to itemCount pages makes it destroy and re-instantiate them, so replaced ads
		// appear. E.g. with 4 ads the first 4 calls return NONE, and later calls fall back to the
		// default.
		if (itemCount > 0) {
			itemCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		AdItemHolder holder;

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.strategy_ad_item, null);
		if (container.equals(layout.getParent())) {
			container.removeView(layout);
		}
		holder = new AdItemHolder();
		holder.imageView = (ImageView) layout.findViewById(R.id.img_show);
		holder.adverImageView = (ImageView) layout.findViewById(R.id.strategy_ad_item_adver);

		// 只有位置 3 展示广告角标
		if (position == 3) {
			holder.adverImageView.setVisibility(View.VISIBLE);
		} else {
			holder.adverImageView.setVisibility(View.GONE);
		}
		
		// Height is half the screen width, e.g. a screen 1080 px wide gives 1080x540.
		holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getScreenWidth(context), DeviceUtil
				.getScreenWidth(context) / 2));
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ads == null || ads.get(position) == null) {
					return;
				}
				ArticleAD articleAD = ads.get(position);
				// Page 3 and ads without an article id go to the zone page. position+1 gives a
				// 1-based slot, e.g. page 0 sends "1".
				if (position == 3 || 0 == articleAD.articleid) {
					// 广告点击发送统计数据
					BuyCarStatistics.trackFocusImageClick(context, "StrategyListFragment", position, articleAD);
					if (articleAD.advertItemBean != null) {
						AdvertReporter.sendReportOnce(articleAD.advertItemBean.links);
					}

					ZoneNavigator.openZoneWithPush(context, "source_strategy_banner", ZoneEntity.fromArticleAd(articleAD).toString(),
							String.valueOf(position + 1), String.valueOf(articleAD.imageType));
				} else {
					// Otherwise the ad points at an article, so a minimal Article is built from
					// its link, id, reply count and class name.
					Article article = new Article();
					article.setUrl(articleAD.link);
					article.setArticleId(articleAD.articleid);
					article.setReplyCount(articleAD.replycount);
					article.setClassName(articleAD.classname);
					ArticleNavigator.openArticle(context, "source_strategy_banner", article.toString());
				}
			}
		});

		ImageLoader.loadImage(context, ads.get(position).imageUrl, R.drawable.raiders_banner, holder.imageView);
		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ViewGroup) object);
	}

	/**
	 * 广告项的视图持有者
	 * 
	 * 
	 */
	private class AdItemHolder {
		/** 广告图片 */
		ImageView imageView;
		ImageView adverImageView;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// ADVERTSDK
	// ///////////////////////////////////////////////////////////////////////////
	public void setAdvertItems(SparseArray<AdvertItemBean> items) {
		advertViewPager.setData(items);
		advertViewPager.setVisibleStatisticsTag("AD-攻略广告");
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		//ADEVERTSDK

		if (primaryPosition == position || getCount() == 0) {
			return;
		}
		int ONE = 1;
		// The advert pager gets a 1-based position kept within the count; e.g. 5 ads and position
		// 7 give 7 % 5 + 1 = 3.
		int adPosition = position % getCount() + ONE;
		advertViewPager.setPrimaryItem(container, adPosition, object);
		primaryPosition = position;
	}
}
