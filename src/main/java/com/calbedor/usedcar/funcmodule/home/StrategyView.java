/*
 * Builds the home-page strategy block as a vertical LinearLayout: an auto-scrolling banner pager
 * with a circle indicator above a list of articles. Setup inflates the layout, wires click
 * handlers, attaches both adapters and then starts a load. getData asks StrategyModel for banner
 * data and article data separately. Each callback fills its own adapter and sets its flag, and
 * handleDataLoadState reports completion only after both flags are true. Tapping "more" or an
 * article opens FragmentRootActivity with a fragment extra that picks the strategy list or the
 * article detail screen.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.HomeStrategyAdapter;
import com.calbedor.usedcar.adapter.HomeStrategyBannerAdapter;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.StrategyActivityBean;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.AutoScrollViewPager;
import com.calbedor.usedcar.widget.circleViewPager.CirclePageIndicator;

import java.util.List;

/**
 * 首页攻略view
 */
public class StrategyView extends LinearLayout {
	private Context mContext;
	private ListView mListView;
	private HomeStrategyAdapter mAdapterArticle;
	private TextView mMore;
	private AutoScrollViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private HomeStrategyBannerAdapter mBannerAdapter;

	public StrategyView(Context context) {
		super(context);
		initView(context);
	}

	public StrategyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Order matters: the layout must be inflated before findViewById, and the adapters must exist
	 * before getData, because its callbacks write straight into mAdapterArticle and
	 * mBannerAdapter.
	 */
	private void initView(Context context) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(mContext).inflate(R.layout.home_layout_strategy,
				this);
		mListView = (ListView) findViewById(R.id.home_strategy_listview);
		mListView.setFocusable(false);
		mMore = (TextView) findViewById(R.id.home_strategy_textview_more);
		mViewPager = (AutoScrollViewPager) findViewById(R.id.home_strategy_viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.home_strategy_indicator);
		setListeners();
		initData();
		// The first load passes no listener, so both adapters are filled but no completion is
		// reported.
		getData(null);
	}

	private void setListeners() {
		mMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticAgent.cHomeStrategyMore(mContext,
						StrategyView.this.getClass().getSimpleName());
				Intent intent = new Intent(mContext,
						FragmentRootActivity.class);
				intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY);
				mContext.startActivity(intent);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView positions count header rows, so the headers are subtracted to index
				// adapter data; with one header, tapping row 1 gives article 0.
				position = position - mListView.getHeaderViewsCount();
				Article article = mAdapterArticle.getItem(position);
				// The click is logged even when the article is null, but the detail screen opens
				// only for a non-null article.
				AnalyticAgent.cHomeStrategy(mContext, StrategyView.this.getClass()
						.getSimpleName(), position, article);
				if (article != null) {
					Intent intent = new Intent(mContext,
							FragmentRootActivity.class);
					intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);
					intent.setAction("action_strategy_home_list");
					intent.putExtra("extra_article_model", article);
					mContext.startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		mAdapterArticle = new HomeStrategyAdapter(mContext);
		mListView.setAdapter(mAdapterArticle);
		
		mBannerAdapter = new HomeStrategyBannerAdapter(mContext);

		// The banner height is half the screen width, so a 1080-pixel-wide screen gives a 1080×540
		// pager.
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				CommonUtil.getScreenWidth(mContext), CommonUtil
						.getScreenWidth(mContext) / 2));
		// The pager advances every 3000 ms, wraps around because of setCycle, and pauses while
		// touched.
		mViewPager.setInterval(3000);
		mViewPager.setCycle(true);
		mViewPager.setStopScrollWhenTouch(true);
		mViewPager.setDirection(1);
		mViewPager.startAutoScroll();
		mViewPager.setAdapter(mBannerAdapter);

		mIndicator.setStokeRadius(4.0f);
		mIndicator.setPaintStrokeStyle(Paint.Style.FILL);
		// The indicator is bound only after the pager has its adapter, so it reads the banner
		// pages from that adapter.
		mIndicator.setViewPager(mViewPager);
	}

	/**
	 * These flags record whether each half of the current getData call has returned; completion
	 * needs both.
	 */
	private boolean mBannerLoadState;
	private boolean mListLoadState;
	
	/**
	 * 获取数据 并显示
	 */
	public void getData(final OnStrategyLoadedListener onStrategyLoadedListener){
		// Both flags are cleared first, so a new call waits again for both results before
		// onComplete fires.
		mBannerLoadState = false;
		mListLoadState = false;

		StrategyModel.getBannerData(mContext, new StrategyModel.OnBannerDataLoadedListener() {

			@Override
			public void onLoaded(List<StrategyActivityBean> list) {
				mBannerAdapter.setDataList(list);
				mBannerLoadState = true;
				handleDataLoadState(onStrategyLoadedListener);
			}
		});
		StrategyModel.getListData(mContext, new StrategyModel.OnArticleListDataListener() {
			@Override
			public void onDataLoaded(List<Article> list) {
				mAdapterArticle.setDataList(list);
				mListLoadState = true;
				handleDataLoadState(onStrategyLoadedListener);
			}
		});
	}
	
	private void handleDataLoadState(OnStrategyLoadedListener onStrategyLoadedListener){
		// Whichever callback arrives second triggers onComplete; a null listener, as in the
		// constructor's load, skips it.
		if(mBannerLoadState && mListLoadState && onStrategyLoadedListener != null){
			onStrategyLoadedListener.onComplete();
		}
	}
	
	/**
	 * Callback for callers that need to know when both the banner and the list have been filled,
	 * for example to end a refresh.
	 */
	public static interface OnStrategyLoadedListener{
		public void onComplete();
	}
}
