/*
 * Embeds a recommended-cars list in the home screen and keeps its visibility and height in step
 * with each server response. Construction inflates the layout, wraps a GuessYouLikeView and fires
 * the first request. setRefreshing and setHomeRefreshing trigger later fetches; the city and the
 * last fetch time decide when a switch fetches again. A response reveals the block only when it
 * holds at least six cars, sizes the list to its rows and tells HomeGuessYouLikeListener whether
 * to show or hide its guide. A tapped row opens the car detail screen.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.HotKeyworkBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.buycar.localdatamanage.LatestBrowseCarsManage;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.home.TopView;
import com.calbedor.usedcar.funcmodule.thousandfaces.model.GuessYouLikeModel;
import com.calbedor.usedcar.funcmodule.thousandfaces.view.GuessYouLikeView;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 首页猜你喜欢
 */
public class HomeGuessYouLikeView extends RelativeLayout implements
		GuessYouLikeView.GuessYouLikeInterface {
	private FrameLayout flGuessYouLikeCars;
	private TextView tvMore;
	private GuessYouLikeView mGuessYouLikeView;
	private CarListViewNew mCarListView;
	// 最后更新时间
	private Long mLatestUpdateTime;
	/**
	 * Holds a single entry with an empty key, the layout updateList receives; it is cleared at the
	 * start of every onSuccess.
	 */
	private LinkedHashMap<String, List<CarInfoBean>> mCarListMap = new LinkedHashMap<String, List<CarInfoBean>>();
	private HomeGuessYouLikeListener mHomeGuessYouLikeListener;
	private RelativeLayout rlRoot;
	/**
	 * True only while the block is visible with six or more cars; a short list calls onHideGuide
	 * only when this was true.
	 */
	private boolean isHasData = false;
	/**
	 * Last city seen by setHomeRefreshing; comparing it with the new city detects a city switch.
	 */
	private String mCurCity="";
	private Context mContext;

	public HomeGuessYouLikeView(Context context) {
		super(context);
		mContext = context;
		// initView must run first because the request callback writes to rlRoot, tvMore and
		// mCarListView. The city is read after the request starts.
		initView();
		initData();
	}

	public HomeGuessYouLikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		initData();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.home_guess_you_like_view, null);
		// The height wraps its content because the inner list's height is set by hand once data
		// arrives.
		addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
		flGuessYouLikeCars = (FrameLayout) view
				.findViewById(R.id.fl_guess_you_like_cars);
		tvMore = (TextView) view.findViewById(R.id.tv_more);
		// Passing this makes the class receive the list's callbacks; onItemClick is the only one
		// that acts.
		mGuessYouLikeView = new GuessYouLikeView(mContext, this,
				GuessYouLikeView.SourceFrom.GUESS_HOME);
		flGuessYouLikeCars.addView(mGuessYouLikeView.getRootView());
		// The same list object is reused to push new data and to look up tapped items.
		mCarListView = mGuessYouLikeView.getCarListView();
		tvMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentMore = new Intent(mContext,
						FragmentRootActivity.class);
				intentMore.putExtra("fragment",
						FragmentRootActivity.LoadFragment.GUESS_YOU_LIKE);
				mContext.startActivity(intentMore);
			}
		});
	}

	private void initData() {
		getNewCarList();
		SelectCityBean selectCityBean = SharedPreferencesData
				.getApplicationGeoInfo();
		mCurCity=(selectCityBean == null?"":selectCityBean.getTitle());
	}

	public void setHomeGuessYouLikeListener(
			HomeGuessYouLikeListener homeGuessYouLikeListener) {
		this.mHomeGuessYouLikeListener = homeGuessYouLikeListener;
	}

	public void setRefreshing() {
		getNewCarList();
	}

	/**
	 * "全国" hides the block and always calls onHideGuide. Otherwise SWITCH refetches only if the
	 * city changed or GuessLikeHelper.isOverTwoMinutes accepts mLatestUpdateTime, and OTHER always
	 * refetches. mCurCity is updated on every path.
	 */
	public void setHomeRefreshing(TopView.DataType src, String city) {
		if ("全国".equals(city)) {
			rlRoot.setVisibility(GONE);
			isHasData = false;
			if(mHomeGuessYouLikeListener != null){
				mHomeGuessYouLikeListener.onHideGuide();
			}
		} else {
			if (src == TopView.DataType.SWITCH && mCurCity != null && !mCurCity.equals(city)) {
				getNewCarList();
			}else if(src == TopView.DataType.SWITCH && GuessLikeHelper.isOverTwoMinutes(mLatestUpdateTime)){
				getNewCarList();
			}else if (src == TopView.DataType.OTHER) {
				getNewCarList();
			}
		}
		mCurCity = city;
	}

	public boolean isHasData() {
		return isHasData;
	}

	/**
	 * 获取猜你喜欢车源数据
	 */
	private void getNewCarList() {
		// Stamped when the request starts, not when it succeeds, so a failed request still
		// restarts the SWITCH timer.
		mLatestUpdateTime = System.currentTimeMillis();
		SelectCityBean cityBean = SharedPreferencesData
				.getApplicationGeoInfo();
		TreeMap<String, String> params = new TreeMap<String, String>();
		String curCars = LatestBrowseCarsManage
				.getBrowseCars();
		// Cuts at the last comma. For example "101,102," becomes "101,102", and an empty string is
		// sent as is.
		params.put("carids",
				"".equals(curCars) ? "" : curCars.substring(0,
						curCars.lastIndexOf(",")));
		// With no saved city, no location ids are sent.
		if (cityBean != null) {
			params.put("pid", String.valueOf(cityBean.getPI()));
			params.put("cid", String.valueOf(cityBean.getCI()));
			params.put("areaid", String.valueOf(cityBean.getHI()));
		}
		GuessYouLikeModel.getGuessYouLikeCarsList(mContext,
				GuessYouLikeModel.RequestType.HOME, 12, 1, params,
				new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
					@Override
					public void onSuccess(
							HttpRequest request,
							ResponseBean<CarInfoListBean> responseBean) {
						// Cleared before the response is checked, so stale cars never join the new
						// list.
						if(mCarListMap != null){
							mCarListMap.clear();
						}
						if (responseBean != null
								&& responseBean.isSuccess()
								&& responseBean.result != null
								&& responseBean.result.getCarlist() != null) {
							CarInfoListBean carInfoList = responseBean.result;
							// Below six cars the block hides. onHideGuide fires only if data was
							// showing, so repeated short responses stay quiet.
							if (carInfoList.getCarlist().size() >= 6) {
								rlRoot.setVisibility(VISIBLE);
								isHasData = true;
								// Only a hasmore of 1 shows the "more" link; any other value hides
								// it.
								if (responseBean.result.getHasmore() == 1) {
									tvMore.setVisibility(View.VISIBLE);
								} else {
									tvMore.setVisibility(View.GONE);
								}
								if(mHomeGuessYouLikeListener != null ){
									mHomeGuessYouLikeListener.onHasDataListener();
								}
								// 猜你喜欢的top list
								mCarListMap
										.put("",
												carInfoList.getCarlist());
								mCarListView.updateList(mCarListMap);
								// Sets the wrapper's height to the measured rows so the embedded
								// list is as tall as its items.
								ViewGroup.LayoutParams parms = mGuessYouLikeView
										.getRootView()
										.getLayoutParams();
								parms.height = getItemsHeight(mCarListView
										.getListView());
								mGuessYouLikeView.getRootView()
										.setLayoutParams(parms);
								// 猜你喜欢车源 首页列表页展现量
								AnalyticAgent
										.sApp2scInterestcar(mContext, carInfoList.getCarlist(),
												"曝光-首页-猜你喜欢车源");
							} else {
								rlRoot.setVisibility(GONE);
								if (mHomeGuessYouLikeListener != null && isHasData ) {
									mHomeGuessYouLikeListener.onHideGuide();
								}
								isHasData = false;
							}
						} else {
							// A failed flag, a null result or a null car list also hides the
							// block, and here onHideGuide is called whatever isHasData was.
							rlRoot.setVisibility(GONE);
							isHasData = false;
							if(mHomeGuessYouLikeListener != null){
								mHomeGuessYouLikeListener.onHideGuide();
							}
						}
					}

					// A network failure changes nothing, so the view keeps whatever it last
					// showed.
					@Override
					public void onFailure(HttpRequest request,
							HttpRequest.HttpError httpError) {
					}
				});
	}

	/**
	 * Sums the measured heights of rows from adapter position 2 onward and skips the first two.
	 * For example a count of 8 measures positions 2 to 7, six rows. A null adapter gives 0.
	 */
	private int getItemsHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 2; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem != null) {
				if (listItem instanceof ViewGroup) {
					if (listItem instanceof LinearLayout) {
						// measure(0, 0) means UNSPECIFIED width and height, so each row reports
						// its natural size. Rows that are not LinearLayout add nothing.
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
				}

			}
		}
		return totalHeight;
	}

	/**
	 * This and the other interface callbacks except onItemClick and onItemLongClick do nothing for
	 * the home block.
	 */
	@Override
	public void onFinish() {
		
	}

	@Override
	public void onNoDataClick() {
		
	}

	@Override
	public void onDownPullRefreshing() {
		
	}

	@Override
	public void onUpPullRefreshing() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int section, int position, long id) {
		// The row is resolved through the adapter by section and position because the list is
		// sectioned.
		BuyCarListAdapterNew mAdapter = mCarListView
				.getAdapter();
		if (parent != null && mAdapter != null) {
			CarInfoBean carInfoBean = mAdapter.getItem(section, position);
			if (carInfoBean != null) {
				// 猜你喜欢车源 首页列表页点击量
				AnalyticAgent.cApp2scInterestcar(mContext,
						"点击-首页-猜你喜欢车源", carInfoBean.getCarId() + "",
						carInfoBean.getUrtype(), position + 1 + "");
				Intent intent = new Intent(mContext,
						FragmentRootActivity.class);
				// The detail screen gets the car id, the whole bean, its source id and a home
				// guess-you-like source tag.
				intent.putExtra("carid", carInfoBean.getCarId());
				intent.putExtra("CarInfoBean", carInfoBean);
				intent.putExtra("sourceid", carInfoBean.getCarBelong());
				intent.putExtra("source", CarListViewFragment.SourceEnum.GUESS_LIKE_HOME);
				// The cast needs mContext to be an Activity, and the detail screen is started for
				// result with request code 0.
				intent.putExtra("fragment",
						FragmentRootActivity.LoadFragment.CARDETAIL);
				((Activity) mContext).startActivityForResult(intent, 0);
			}
		}
	}

	/**
	 * Returning false leaves long presses unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int section, int position, long id) {
		return false;
	}

	@Override
	public void onClickBackgroundRefreshing() {
		
	}

	@Override
	public void onItemClickListener(
			HomeQuickGetCarModel.HomeQuickGetCarBean homeQuickGetCarBean,
			String text) {
		
	}

	@Override
	public void onShowAdsClick(int showType, ZoneEntity zone) {
		
	}

	@Override
	public void onCancelAdsClick() {
		
	}

	@Override
	public void onNoDataItemClickListener(com.calbedor.usedcar.funcmodule.search.BaseSearchBean hotKeyword) {
		
	}

	@Override
	public void onClickItemBottomLayout(CarInfoBean carInfoBean,
			CarListViewFragment.SourceEnum sourceEnum) {
		
	}

	@Override
	public void onListViewScroll(boolean isRefreshing) {
		
	}

	@Override
	public void onSubscribeClick() {
		
	}
	@Override
	public void onQuickCarViewOpen(boolean isOpen) {

	}

	/**
	 * 描述：首页猜你喜欢监听类
	 */
	public interface HomeGuessYouLikeListener {
		/**
		 * 隐藏引导弹窗
		 */
		void onHideGuide();

		/**
		 * 展示引导弹窗
		 */
		void onHasDataListener();
	}
}
