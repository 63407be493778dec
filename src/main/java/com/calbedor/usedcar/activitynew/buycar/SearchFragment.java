/*
 * Runs the car search screen, launched through FragmentRootActivity, with a search box, a
 * suggestion panel (CarSearchView), a filter bar, a right-hand drawer for quick filter menus and
 * an embedded CarListViewFragment that loads results. Typed searches, suggestion taps,
 * quick-get-car taps and filter-page results all write into one AFilterActivity.Builder held in
 * builder, and showCarList pushes its select map to the list fragment. searchCar rebuilds that map
 * from the keyword, ids, selected city and last-update date, while refreshData resends whatever
 * map builder already holds. The list fragment reports back through mOnDataChangeListener, which
 * sets the car count, the update banner and the bottom bar. The Source extra in the launching
 * intent decides the analytics, hints, list source and whether the bottom bar shows.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.HotKeyworkBean;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.buycar.OnItemQuickGetCarListener;
import com.calbedor.usedcar.funcmodule.carlistview.CarListShareModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.filter.FilterBarModel;
import com.calbedor.usedcar.funcmodule.filter.FilterBarView;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuFragment;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuListener;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.NoDataBackgroundView;
import com.calbedor.usedcar.widget.search.CarSearchView;
import com.calbedor.usedcar.widget.subscribedialog.SubscribeDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 搜索页
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, CarSearchView.OnItemClickListener {
	/** 来源 */
	public static enum Source {
		/** 首页*/
		HOME,
		/** 买车tab*/
		BUY_CAR,
		
		/**市场tab*/
		MARKET,
		/**市场tab中的搜索*/
		MARKET_PATTREN_SEARCH,
	};

	// 拿热门关键字集合
	public static final String KEY_WORK = "keyWork";
	/**
	 * Request code for the filter page opened from the filter bar; onActivityResult handles no
	 * other code.
	 */
	private static final int REQUESTCODE_FILTER = 1000;
	private TextView mSearchTv;
	private EditText mSearchEt;
	private ImageButton mDeleteIb;
	private ImageButton mBackIb;
	/**
	 * Banner text for the last update; set only when the saved new-car counts report new cars for
	 * the searched keyword, and while it is non-empty searchCar sends orderby "4" instead of "0".
	 */
	private String mShowLastDate = null;
	private TextView mTvLastDate;
	private TextView mTvCount;
	private RelativeLayout mRlLastDateCount;
	private CarListViewFragment mCarListViewFragment;
	private FrameLayout mLayoutRight;
	private DrawerLayout mDrawerLayout;
	private SharedPreferences mPreferences;
	private LinearLayout mLayoutBottom;
	private ImageButton mButtonShare;
	private ImageButton rectangleRoundIb;
	private CarSearchView mCarSearchView;
	private InputMethodManager imm = null;
	/**
	 * Count shown in the banner: either the local list size or the server's row count, chosen in
	 * onListDataChange.
	 */
	private int mCarNum = 0;
	/**
	 * Mirrors the search box focus so onResume can restore focus and the caret after the screen
	 * returns.
	 */
	private boolean searchEtFocus = false;
	private FilterBarView mFilterBarView;
	/**
	 * Holds the latest subscription request so addSubscription can cancel it before starting
	 * another.
	 */
	private HttpRequest request;
	/**
	 * Shared filter state (keyword, select map, city, brand/series); initFilterData and the
	 * filter-page result replace the whole object rather than editing it.
	 */
	private AFilterActivity.Builder builder = null;
	private DrawerLayoutManager mDrawerManager;
	/**
	 * Stays null when the launching intent has no Source extra; such a launch is treated like HOME
	 * or BUY_CAR by the equality checks.
	 */
	private Source mSource;
	private FilterMenuFragment mFilterFragment;
	private String title;

	/**
	 * Launches the search screen with a source but no keyword bean and no title.
	 */
	public static void startActivity(Context context, Serializable source) {
		startActivity(context, source, null, null);
	}

	/**
	 * The extras are read back under the same keys by onViewCreated ("SOURCE") and initView
	 * (KEY_WORK, "title"); "fragment" tells FragmentRootActivity which fragment to load. The fade
	 * transition is applied only when context is an Activity.
	 */
	public static void startActivity(Context context, Serializable source, BaseSearchBean hotKeyworkBean, String title) {
		Intent intent = new Intent(context, FragmentRootActivity.class);
		intent.putExtra("SOURCE", source);
		if (hotKeyworkBean != null)
			intent.putExtra(KEY_WORK, hotKeyworkBean);
		if(!TextUtils.isEmpty(title))
			intent.putExtra("title", title);
		intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SEARCH);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout_* attributes on the layout's root are not resolved
		// against container.
		View view = inflater.inflate(R.layout.search_layout, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mContext is the hosting activity, so its intent carries the extras packed by
		// startActivity.
		Intent intent = mContext.getIntent();
		// 获取来源，首页，买车，市场，市场下的搜索
		if (intent != null && intent.getSerializableExtra("SOURCE") instanceof Source) {
			mSource = (Source) intent.getSerializableExtra("SOURCE");
		}
		// 统计搜索页页面，市场下除外
		if (mSource != Source.MARKET && mSource != Source.MARKET_PATTREN_SEARCH)
			AnalyticAgent.pvSearch(mContext, getClass().getSimpleName(), mSource);
		// Pan mode keeps the layout from resizing under the keyboard, and the keyboard starts
		// hidden.
		Window window = getActivity().getWindow();
		if (window != null)
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initFilterData must run before initView, because initView can call searchCar at once,
		// and searchCar writes into builder.
		initFilterData();
		initView(view);
	}

	/**
	 * Builds the filter bar and list fragment, wires every listener, then reads the intent: a Type
	 * 1 keyword bean starts a search immediately, no bean focuses the box instead.
	 */
	private void initView(View view) {
		mFilterBarView = new FilterBarView(mContext);
		mFilterBarView.setFilterBarViewInterface(mFilterBarViewInterface);
		mFilterBarView.setDefaultItems(FilterBarModel.getSearchCarItemNames());
		FrameLayout mFlFilterBar = (FrameLayout) view.findViewById(R.id.fl_filterbar);
		mFlFilterBar.addView(mFilterBarView);

		mRlLastDateCount = (RelativeLayout) view.findViewById(R.id.search_rl_lastdate_count);
		mTvLastDate = (TextView) view.findViewById(R.id.search_tv_lastdate);
		mTvCount = (TextView) view.findViewById(R.id.search_tv_count);
		mRlLastDateCount.setVisibility(View.GONE);
		mLayoutBottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
		mButtonShare = (ImageButton) view.findViewById(R.id.ibtn_share);
		rectangleRoundIb = (ImageButton) view.findViewById(R.id.search_car_list_rectangleIB);
		mButtonShare.setOnClickListener(this);
		rectangleRoundIb.setOnClickListener(this);
		mLayoutBottom.setVisibility(View.VISIBLE);
		mCarListViewFragment = new CarListViewFragment();
		// Maps the screen source to the list source: MARKET to MARKET, MARKET_PATTREN_SEARCH to
		// SEARCH_FROM_MARKET, anything else, null included, to SEARCH.
		if (mSource == Source.MARKET) {
			mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.MARKET);
		} else if (mSource == Source.MARKET_PATTREN_SEARCH) {
			mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.SEARCH_FROM_MARKET);
		} else {
			mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.SEARCH);
		}
		mCarListViewFragment.setIsWhetherLoadAround(true);
		mCarListViewFragment.setShowUpButton(false);
		// Listeners are attached before replaceFragment adds the list, so its first data callbacks
		// already reach this fragment.
		mCarListViewFragment.setOnDataChangeListener(mOnDataChangeListener);
		mCarListViewFragment.setOnItemQuickGetCarListener(onItemQuickGetCarListener);
		mCarListViewFragment.setNoDataItemClickListener(mNoDataItemClickListener);
		replaceFragment();
		mBackIb = (ImageButton) view.findViewById(R.id.search_layout_back_ib);
		mBackIb.setOnClickListener(this);
		mSearchEt = (EditText) view.findViewById(R.id.search_layout_search_et);
		mSearchEt.setOnEditorActionListener(onSearchEditActionListener);
		mSearchEt.setOnFocusChangeListener(onSearchEditFocusChangeListener);
		mSearchEt.addTextChangedListener(onSearchEditTextWatcher);
		mDeleteIb = (ImageButton) view.findViewById(R.id.search_layout_delete_ib);
		mDeleteIb.setOnClickListener(this);
		mDeleteIb.setVisibility(View.GONE);
		mSearchTv = (TextView) view.findViewById(R.id.search_layout_search_tv);
		mSearchTv.setOnClickListener(this);
		mCarSearchView = (CarSearchView) view.findViewById(R.id.search_layout_CarSearchView);
		mCarSearchView.setOnItemClickListener(this);
		mCarSearchView.refresh();
		mCarSearchView.setOnObtainHotData(mOnObtainHotData);
		mLayoutRight = (FrameLayout) view.findViewById(R.id.search_layout_frameLayout_right);
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.search_layout_drawerLayout);
		// The right drawer is locked closed so it cannot be opened by swipe; showFilter toggles it
		// through mDrawerManager.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		mDrawerManager = new DrawerLayoutManager(mContext, mDrawerLayout, mLayoutRight, Gravity.RIGHT);
		// 设置监听事件,关闭右侧菜单需要
		mDrawerLayout.setDrawerListener(mDrawerManager.mDrawerListener);
		// This preferences file receives the reset new-car counts written back in searchCar.
		mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = mContext.getIntent();
		if (intent != null) {
			BaseSearchBean bean = intent.getParcelableExtra(KEY_WORK);
			if (bean != null) {
				// Only Type 1 beans are searched, cast to HotKeyworkBean for their series and
				// brand ids; a bean of another type starts no search and the box is not focused.
				if (bean.Type == 1) {
					searchCar(bean.keyword, "", ((HotKeyworkBean) bean).getSeriesId(),
							((HotKeyworkBean) bean).getBrandId());

				}
			} else {
				mSearchEt.requestFocus();
			}
			title = intent.getStringExtra("title");
		}

		// OTHER is the default empty-list style; the MARKET branch below overrides it.
		mCarListViewFragment.setNoDataLayoutSrouce(NoDataBackgroundView.Source.OTHER); 
		// Market launches get the market hint, no hot-word list, the market empty-list style and
		// no bottom bar.
		if (mSource == Source.MARKET) {
			mSearchEt.setHint(getString(R.string.market_list_car_search_hint));
			mCarSearchView.setHotListLayoutVisibility(false);
			mCarListViewFragment.setNoDataLayoutSrouce(NoDataBackgroundView.Source.MARKET);
			mLayoutBottom.setVisibility(View.GONE);
		}
         if(mSource == Source.MARKET_PATTREN_SEARCH){
        	 mSearchEt.setHint("搜索全平台车源，比比价格");
         }
		
		// A non-empty title from the intent is passed on as the list's name.
		if (mCarListViewFragment != null && !TextUtils.isEmpty(title)) {
			mCarListViewFragment.setName(title);
		}

		// The search button slides in from 100 px to the right and the suggestion panel from 60 px
		// above, each over 800 ms.
		ObjectAnimator oaTv = ObjectAnimator.ofFloat(mSearchTv, "translationX", new float[] { 100, 0 });
		oaTv.setDuration(800).start();

		ObjectAnimator oaCV = ObjectAnimator.ofFloat(mCarSearchView, "translationY", new float[] { -60, 0 });
		oaCV.setDuration(800).start();
	}

	/**
	 * 列表切换
	 */
	private void replaceFragment() {
		// commitAllowingStateLoss lets this also run from the list's data callback after the
		// activity state is saved, at the cost of the change being lost on restore.
		if (mCarListViewFragment != null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.search_car_list_FrameLayout, mCarListViewFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 移除列表
	 */
	private void removeFragment() {
		if (mCarListViewFragment != null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.remove(mCarListViewFragment).commit();
		}
	}

	/**
	 * 初始化筛选实体，保存相关data
	 */
	private void initFilterData() {
		// Replaces builder with an empty one, dropping every earlier selection; callers run it
		// before a fresh search so old filters do not carry over.
		builder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.SEARCH_BUYCAR_FILTER);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus and caret are restored only if the box had focus when the screen was left.
		if (mSearchEt != null && searchEtFocus) {
			mSearchEt.requestFocus();
			mSearchEt.setSelection(mSearchEt.getText().length()); // 将光标移至文字末尾
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The old select map is copied before builder is replaced, so the new selections can be
		// compared with the old ones.
		switch (requestCode) {
			case REQUESTCODE_FILTER:
				if (data != null && (AFilterActivity.Builder) data.getSerializableExtra("Extra_Builder") != null) {
					HashMap<String, String> defaultFilterMap = new HashMap<String, String>();
					defaultFilterMap.putAll(this.builder.getSelectMap());
					this.builder = ((AFilterActivity.Builder) data.getSerializableExtra("Extra_Builder"));

					if (this.builder != null) {
						// The source is reset on the returned builder so later filter launches and
						// analytics report SEARCH_BUYCAR_FILTER even if SCHEME_MARKET was set
						// before launching.
						this.builder.setSource(AFilterActivity.Builder.Source.SEARCH_BUYCAR_FILTER);
						String searchStr = builder.getKeyWords();
						// Nothing reloads when both the selections and the keyword already on
						// screen are unchanged.
						if (defaultFilterMap.equals(this.builder.getSelectMap())
								&& mSearchEt.getText().toString().equals(searchStr))
							return;

						// 保存输入的内容
						mCarSearchView.saveSearchKeywords(searchStr, "", "", 0, 0, null);
						// The list reloads only when the returned keyword is non-empty.
						if (!TextUtils.isEmpty(searchStr)) {
							this.builder.setKeyWords(searchStr);
							// setText triggers afterTextChanged, which shows the suggestion panel;
							// gone() has to come after it to leave the panel hidden.
							mSearchEt.setText(searchStr);
							mSearchEt.setSelection(searchStr.length());
							mCarSearchView.gone();
							imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
							refreshData();
						}
					}
				}
				break;
		}

	}

	/** 刷新筛选条件与车源 */
	private void refreshData() {
		// Redraws the bar items and the selection count from builder, then resends builder's
		// current map; unlike searchCar it does not rebuild city, lastdate or orderby.
		mFilterBarView.upateItems(FilterBarModel.getSearchCarItems(builder));
		int mFilterRowCount = builder.getSelectMapCount();
		mFilterBarView.setFilterCount(mFilterRowCount);
		showCarList(builder.getSelectMap());
	}

	/** 显示筛选悬浮菜单 */
	private void showFilter(Filter filter) {
		// A new drawer menu is built only when the filter supports one; its finish callback
		// reloads from builder and closes the drawer. The drawer content is set and toggled for
		// any non-null filter.
		if (filter != null) {
			if (filter.isCanShowFilterMenuFragment()) {
				mFilterFragment = FilterMenuFragment.newInstance(filter);
				mFilterFragment.setSource(FilterMenuFragment.Source.SEARCH);
				mFilterFragment.setCallbacksListener(new FilterMenuListener() {
					@Override
					public void finish(Filter filter) {
						refreshData();
						if (mContext != null && mDrawerManager != null) {
							mDrawerManager.closedMutableMenu();
						}
					}
				});
			}
			if (mContext != null && mDrawerManager != null) {
				mDrawerManager.setLayoutRightContent(mFilterFragment, R.id.search_layout_frameLayout_right);
				mDrawerManager.changeMutableMenuVisible();
			}
			String title = filter.Title;
			AnalyticAgent.cSort(mContext, getClass().getSimpleName(), filter, CarListViewFragment.SourceEnum.SEARCH);
			AnalyticAgent.cQuickFilter(mContext, getClass().getSimpleName(), mCarListViewFragment.getSource(), title);
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Share passes the list's current search map with its page size and index.
		switch (v.getId()) {
			case R.id.ibtn_share:
				AnalyticAgent.cCarShare(mContext, SearchFragment.class.getSimpleName());
				CarListShareModel.startShare(mContext, mCarListViewFragment.getSearchMap(), mCarListViewFragment.mPageSize, mCarListViewFragment.mPageIndex);
				break;
			case R.id.search_layout_back_ib:
				finishActivity();
				break;
			case R.id.search_car_list_rectangleIB:
				subscribe();
				break;
			case R.id.search_layout_delete_ib:
				// Clearing fires afterTextChanged, which hides the delete button and runs a
				// suggestion lookup with an empty string outside MARKET.
				mSearchEt.getText().clear();
				mCarSearchView.visible();
				break;
			case R.id.search_layout_search_tv:
				if (mSearchEt != null) {
					// The search button trims the text, saves it to history, starts from an empty
					// builder and searches by keyword only, without series or brand ids.
					String keywork = mSearchEt.getText().toString().trim();
					if (!TextUtils.isEmpty(keywork)) {
						mCarSearchView.saveSearchKeywords(keywork, "", "", 0, 0, null);
						initFilterData();
						searchCar(keywork, "", "", "");
					}
				}
				break;
		}
	}

	/**
	 * 结束Activity
	 */
	@Override
	protected void finishActivity() {
		// Matches the fade used when the screen was opened.
		super.finishActivity();
		mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 监听手机返回键
	 */
	@Override
	public boolean onBackPressed() {
		// Consumes back and closes the screen with the fade.
		finishActivity();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every other key goes to the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 订阅
	 */
	private void subscribe() {
		// With no keyword the user is sent straight to the filter page. Otherwise a non-null
		// result from fuzzyBrand opens a confirm dialog listing the keyword and the titles of each
		// selected filter; a null result also goes to the filter page.
		AnalyticAgent.cCaraddnew(mContext, SearchFragment.class.getSimpleName());
		ArrayList<String> lists = new ArrayList<String>();
		if (TextUtils.isEmpty(builder.getKeyWords())) {
			navigateToFilterActivity();
			return;
		}
		HashMap<String, String> maps = BrandSeriesSpecDb.getInstance(mContext).fuzzyBrand(builder.getKeyWords());
		if (maps != null) {
			lists.add(builder.getKeyWords());
			// 删除不支持的
			Map<String, List<String>> selTitleMap = builder.getSelectTitleMapExcludeKey("ispic", "dealertype", "location");
			if (selTitleMap != null) {
				Iterator<Map.Entry<String, List<String>>> titlesIter = selTitleMap.entrySet().iterator();
				while (titlesIter.hasNext()) {
					Map.Entry<String, List<String>> titleEntry = titlesIter.next();
					String key = titleEntry.getKey();
					if (!TextUtils.isEmpty(key)) {
						List<String> value = titleEntry.getValue();
						if (value != null && value.size() != 0) {
							// List.toString gives "[a, b]"; removing the brackets leaves "a, b",
							// one dialog line per filter key, and empty lists add no line.
							String valueString = value.toString();
							if (valueString.contains("["))
								valueString = valueString.replace("[", "").trim();
							if (valueString.contains("]"))
								valueString = valueString.replace("]", "").trim();
							lists.add(valueString);
						}
					}
				}
			}

			// Confirm closes the dialog before posting the subscription; cancel only closes it.
			new SubscribeDialog(mContext).setCancelClickListener(new SubscribeDialog.OnSubscribeDialogClickListener() {
				@Override
				public void onClick(SubscribeDialog myDialog) {
					myDialog.cancel();
				}
			}).setConfirmClickListener(new SubscribeDialog.OnSubscribeDialogClickListener() {
				@Override
				public void onClick(SubscribeDialog myDialog) {
					myDialog.cancel();
					addSubscription();
				}
			}).setContent(lists).show();
		} else {
			// 跳转页面
			navigateToFilterActivity();
		}

	}

	/**
	 * 跳转筛选页面
	 */
	private void navigateToFilterActivity() {
		// Opens the filter page in subscription-add mode seeded with the current selections;
		// startActivity is used, so no result comes back to onActivityResult.
		Intent intent = new Intent(mContext, AFilterActivity.class);
		AFilterActivity.Builder mBuilder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD);
		if (builder != null)
			mBuilder.setSelectMap(builder.getSelectMap(), true);
		intent.putExtra("Extra_Builder", mBuilder);
		startActivity(intent);
	}

	/**
	 * 后台添加订阅
	 */
	private void addSubscription() {
		// Sends the current selections, adds the selected city's entries when builder holds no
		// city, then adds brand or series entries derived from the keyword.
		if (builder != null) {
			showLoading(mContext.getResources().getString(R.string.concern_tv));
			HashMap<String, String> mAddMap = new HashMap<String, String>();
			mAddMap.putAll(builder.getSelectMap());
			// 增加城市
			if (builder.getCityBean() == null) {
				mAddMap.putAll(AreaListData.getCityMap(SharedPreferencesData.getSelectedCity()));
			}
			mAddMap =  AFilterActivity.addBrandOrSeries(mAddMap, mContext, builder.getKeyWords());
			AnalyticAgent.cApp2scConfirmappend(mContext, getClass().getSimpleName(), mAddMap);
			// Cancelling the previous request triggers its onError with CANCEl, which shows no
			// toast.
			if (request != null) {
				request.cancel();
			}
			request = APIHelper.getInstance().postAddOrEditSubscription(mContext, mAddMap);
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String response) {
					dismissLoading();
					// A response that is not valid JSON shows the connection-error toast and
					// stops.
					JSONObject json = new JSONObject();
					try {
						json = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
						CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
						return;
					}
					// returncode 0 is success and shows the server message or a default text.
					int returnCode = json.optInt("returncode");
					String message = json.optString("message");
					if (returnCode == 0) {
						AnalyticAgent.pvSubscriptionSuccessful(mContext, getClass().getSimpleName(),
								AFilterActivity.Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD);
						CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "订阅成功，有车源会通知您" : message);
					} else if (!TextUtils.isEmpty(message)) {
						// For non-zero codes, 2049523 sends the limit analytics event and 2049526
						// the repeat event before showing the message; a non-zero code with an
						// empty message shows nothing.
						if (returnCode == 2049523) {
							AnalyticAgent.pvSubscriptionLimit(mContext, getClass().getSimpleName(),
									AFilterActivity.Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD);
						} else if (returnCode == 2049526) {
							AnalyticAgent.pvSubscriptionRepeat(mContext, getClass().getSimpleName(),
									AFilterActivity.Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD);
						}
						CustomToast.showToast(mContext, message);
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
					dismissLoading();
					// Cancelled requests stay silent; every other error shows the connection-error
					// toast.
					if (error != HttpRequest.HttpError.CANCEl) {
						CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
					}
				}
			});
			request.start();
		}
	}

	/**
	 * 搜索车源
	 * 
	 * @param keyword
	 *            关键字
	 * @param lastdate
	 *            判断是否有更新，传入上次获取的时间
	 * @param seriesid
	 *            车系id
	 * @param brandid
	 *            品牌id
	 */
	private void searchCar(String keyword, String lastdate, String seriesid, String brandid) {
		// Returns unless there is a keyword or a series id. The request map is built from scratch
		// rather than from builder, stored into builder, and then sent to the list.
		if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(seriesid)) {
			return;
		}
		this.builder.setKeyWords(keyword);
		// setText triggers afterTextChanged, which shows the suggestion panel; gone() must follow
		// it to leave the panel hidden.
		mSearchEt.setText(keyword);
		mSearchEt.setSelection(keyword.length());
		mCarSearchView.gone();
		imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
		Map<String, String> map = new HashMap<String, String>();
		// 是否有图
		map.put("ispic", "0");
		// Ids are added only when non-empty and accepted by StringFormat.isCityOrBrandNeedValue.
		if (!TextUtils.isEmpty(seriesid) && StringFormat.isCityOrBrandNeedValue(seriesid))
			map.put("seriesid", seriesid);

		if (!TextUtils.isEmpty(brandid) && StringFormat.isCityOrBrandNeedValue(brandid))
			map.put("brandid", brandid);

		if (!TextUtils.isEmpty(keyword))
			map.put("keywords", keyword);
		
		// An empty lastdate gets a fixed early default; otherwise a "yyyy-MM-dd HH:mm:ss" value is
		// rewritten as "yyyy/MM/dd HH:mm:ss". If parsing fails, the value is sent as it was
		// passed.
		if (TextUtils.isEmpty(lastdate)) {
			lastdate = "2000/1/01 00:00:00";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date tmpDate;
			try {
				tmpDate = sdf.parse(lastdate);
				lastdate = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss").format(tmpDate);
			} catch (ParseException e) {
				e.printStackTrace();
				mShowLastDate = null;
			}
		}
		map.put("lastdate", lastdate);

		mRlLastDateCount.setVisibility(View.GONE);
		mShowLastDate = null;
		// lastdate is never null here, so the saved counts are always checked.
		if (lastdate != null) {
			// The saved response is a JSON object keyed by keyword. For example, a count of 3
			// under keyword K makes mShowLastDate the request's lastdate (and orderby "4"), then K
			// is set to 0 and written back through mPreferences.
			String countStr = SharedPreferencesData.getString("GetNewCarCount_response");
			if (!TextUtils.isEmpty(countStr)) {
				JSONObject countJson;
				try {
					countJson = new JSONObject(countStr);
					if (countJson.optInt(keyword) > 0) {
						mShowLastDate = lastdate;
					}
					if (countJson != null && countJson.optInt(keyword) != 0) {
						countJson.remove(keyword);
						countJson.put(keyword, 0);
						mPreferences.edit().putString("GetNewCarCount_response", countJson.toString()).commit();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (this.builder != null) {
			// 位置信息
			SelectCityBean geoInfoCityBean = SharedPreferencesData.getSelectedCity();
			HashMap<String, String> cityMap = AreaListData.getCityMap(geoInfoCityBean);
			if (cityMap != null) {
				map.putAll(cityMap);
			}
			String location = AreaListData.getAddressName(geoInfoCityBean);
			// Search analytics are sent only for HOME and BUY_CAR sources.
			switch (mSource) {
				case HOME:
					AnalyticAgent.cHomeSearch(mContext, keyword, location, getClass().getSimpleName());
					break;
				case BUY_CAR:
					AnalyticAgent.cBuyCarSearch(mContext, keyword, location, getClass().getSimpleName());
					break;
			}
			String mOrderBy = "0"; // 排序
			if (!TextUtils.isEmpty(mShowLastDate)) {
				mOrderBy = "4";
			}
			map.put("orderby", mOrderBy);
			// The new map replaces builder's selections, so filter-bar items and counts reflect
			// exactly this search.
			this.builder.setSelectMap(map, true);
			mFilterBarView.upateItems(FilterBarModel.getSearchCarItems(builder));
			int mFilterRowCount = builder.getSelectMapCount();
			mFilterBarView.setFilterCount(mFilterRowCount);

		}
		showCarList(map);
	}

	/**
	 * Pushes builder's keyword, builder itself and the given map to the list; a null map does
	 * nothing. MARKET re-sets the list source on each call.
	 */
	private void showCarList(Map<String, String> map) {
		if (map != null) {
			if (mSource == Source.MARKET) {
				mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.MARKET);
			}
			mCarListViewFragment.setKeywords(builder.getKeyWords());
			mCarListViewFragment.setFilterBean(builder);
			mCarListViewFragment.setFilter(map);
		}
	}

	@Override
	public void onItemClick(String keyword, String lastdate, String seriesid, String brandid, int Position) {
		initFilterData();
		searchCar(keyword, lastdate, seriesid, brandid);
	}
	
	@Override
	public void onStoreItemClick(ShopRecommendBean bean) {
		CarDetailWebStoreFragment.startCarDetailStoreActivity(mContext, bean);
	}

	/**
	 * 车源列表
	 */
	private CarListViewFragment.OnDataChangeListener mOnDataChangeListener = new CarListViewFragment.OnDataChangeListener() {
		// Called by the list fragment after each load. mapCars groups results, with local cars
		// under a fixed key.
		@Override
		public void onListDataChange(boolean isAroundCarNeeded, Map<String, List<CarInfoBean>> mapCars, List<CarInfoBean> list,
									 int pageCount, int rowCount, int pageIndex, int pageSize) {
			if (mapCars != null) {
				List<CarInfoBean> localCars = mapCars.get("我是本地车源，哈哈");
				// Fewer than 24 local cars shows their count, e.g. 10 local cars gives 10;
				// otherwise the server's rowCount is shown.
				if (localCars != null && localCars.size() < 24) {
					mCarNum = localCars.size();
				} else {
					mCarNum = rowCount;
				}
				// While a banner is due, page 1 with exactly one group takes its first car's
				// publish date, reformatted with slashes, as the displayed update time; on parse
				// failure the earlier value stays.
				if (!TextUtils.isEmpty(mShowLastDate)) {
					// 更新了，首次
					if (list != null && pageIndex == 1 && mapCars.size() == 1) {
						CarInfoBean tmpCarInfo = list.get(0);

						if (tmpCarInfo != null && !TextUtils.isEmpty(tmpCarInfo.getCarPdate())) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								Date tmpDate = sdf.parse(tmpCarInfo.getCarPdate());
								mShowLastDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(tmpDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
					mRlLastDateCount.setVisibility(View.VISIBLE);
					mTvCount.setText(mCarNum+"辆车");
					mTvLastDate.setText("最近更新: " + mShowLastDate);    // 增量车源，单独显示
				}

				// An empty map with no nearby-car load shows the empty state and hides the bottom
				// bar; otherwise the bar shows, except MARKET re-replaces the list and hides it.
				mCarListViewFragment.setNoDataLayoutVisibility(false);
				if (mapCars.isEmpty() && !isAroundCarNeeded) {   // 本地车源没数据且没有周边车源不显示底部按钮
					mCarListViewFragment.setNoDataLayoutVisibility(true);
					mLayoutBottom.setVisibility(View.GONE);
				} else {   // 有车源或者有周边车源
					mLayoutBottom.setVisibility(View.VISIBLE);
					if(mSource == Source.MARKET){ // 来自市场
						replaceFragment();
						mLayoutBottom.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onError(HttpRequest.HttpError error) {
			mCarListViewFragment.setNoDataLayoutVisibility(false);
		}
	};

	/** 搜索车源 **/
	private TextView.OnEditorActionListener onSearchEditActionListener = new TextView.OnEditorActionListener() {

		// Only the IME search action is consumed, and it returns true even for empty text. The
		// untrimmed text is searched and, unlike the search button, builder is kept; searchCar
		// still replaces its keyword and selections.
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				if (mSearchEt != null) {
					String etSearch = mSearchEt.getText().toString();
					if (!"".equals(etSearch)) {
						mCarSearchView.saveSearchKeywords(etSearch, "", "", 0, 0, null);
						searchCar(etSearch, "", "", "");
					}
				}
				return true;
			}

			return false;
		}

	};

	/** 搜索焦点 */
	private View.OnFocusChangeListener onSearchEditFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus hides the keyboard; gaining it sends the search-box analytics event.
			if (!hasFocus) {
				if (imm != null)
					imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

			} else {
				AnalyticAgent.cFilterSearchBox(mContext, getClass().getSimpleName());
			}
			searchEtFocus = hasFocus;
		}

	};

	/** 搜索输入变化 */
	private TextWatcher onSearchEditTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every change, including setText from a search, shows the panel and toggles the
			// delete button on emptiness; searchCar hides the panel again afterwards.
			if (mSearchEt != null && mSearchEt.getText() != null) {
				if (mSearchEt.getText().toString().equals("")) {
					mDeleteIb.setVisibility(View.GONE);
				} else {
					mDeleteIb.setVisibility(View.VISIBLE);
				}
				mCarSearchView.visible();
				// MARKET sources do not run suggestion lookups while typing.
				if (mSource != Source.MARKET) {
					mCarSearchView.search(mSearchEt.getText().toString());
				}
			}
		}
	};

	/** 获取热词数据 */
	private CarSearchView.OnObtainHotData mOnObtainHotData = new CarSearchView.OnObtainHotData() {
		@Override
		public void onHotData(List<HotKeyworkBean> hotKeyworkBeans) {
			refreshHotKeyworkList(hotKeyworkBeans);
		}
	};

	/** 筛选条件悬浮按钮事件 */
	private FilterBarView.FilterBarViewInterface mFilterBarViewInterface = new FilterBarView.FilterBarViewInterface() {
		// Prepares builder before opening the filter page: the list's current seriesid, the market
		// sources copying the list's search map, brand and series loaded from the database for a
		// numeric seriesid, the selected city, a source per mode, and local and nearby car counts.
		// The result returns with REQUESTCODE_FILTER.
		@Override
		public void onClickFilter() {
			// 打开筛选浮层
			AnalyticAgent.cFilter(mContext, getClass().getSimpleName(), AFilterActivity.Builder.Source.SEARCH_BUYCAR_FILTER);
			if (SearchFragment.this.builder != null) {
				String seriesid = null;
				if (mCarListViewFragment.getSearchMap() != null) {
					seriesid = mCarListViewFragment.getSearchMap().get("seriesid");
					if (mSource == Source.MARKET || mSource == Source.MARKET_PATTREN_SEARCH) {
						SearchFragment.this.builder.setSelectMap(mCarListViewFragment.getSearchMap(), true);
					}
				}
				if (seriesid != null && TextUtils.isDigitsOnly(seriesid)) {
					// The brand is looked up by the series' father id.
					MSeries series = BrandSeriesSpecDb.getInstance(mContext).getSeriesEntity(Integer.parseInt(seriesid));
					SearchFragment.this.builder.setBrandSeriesSpec(
							BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(series.getFatherId()), series, null);
				}
				SelectCityBean city = SharedPreferencesData.getSelectedCity();
				if (city != null)
					SearchFragment.this.builder.setCityBean(city);
				Intent intent = new Intent(mContext, AFilterActivity.class);
				if(mSource == Source.MARKET){  //为市场数据的时候,改为Scheme跳转来的
					builder.setSource(AFilterActivity.Builder.Source.SCHEME_MARKET);
				}else{   // 其他为正常跳转至筛选，来自普通买车源的
					builder.setSource(AFilterActivity.Builder.Source.SEARCH_BUYCAR_FILTER);
				}
				if(mCarListViewFragment != null){
					SearchFragment.this.builder.setLocalCarCount(mCarListViewFragment.getLocalCarCount());
					SearchFragment.this.builder.setAroundCarCount(mCarListViewFragment.getAroundCarCount());
				}
				intent.putExtra("Extra_Builder", SearchFragment.this.builder);
				mContext.startActivityForResult(intent, REQUESTCODE_FILTER);
			}
		}

		@Override
		public void onClickItem(int index) {
			switch (index) {
				case 0:
					showFilter(builder.getOrderBy());
					break;
				case 1:
					showFilter(builder.getFilterPriceregion());
					break;
				case 2:
					showFilter(builder.getFilterRegisteageregion());
					break;
			}
		}
	};

	/**
	 * 刷新热搜词数据
	 * 
	 * @param list
	 *            保存的数据
	 */
	private void refreshHotKeyworkList(List<HotKeyworkBean> list) {
		// Trims each hot keyword and logs the non-empty ones; a null or empty list does nothing.
		if (list != null && list.size() != 0) {
			List<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {

				String keywork = list.get(i).keyword.trim();
				if (!TextUtils.isEmpty(keywork)) {
					arrayList.add(keywork);
					LogUtil.i(CarSearchView.class, keywork);
				}
			}
		}
	}

	/**
	 * Key "brandid" searches by the item title as keyword (an empty title returns after the
	 * history save); any other key puts key and value into builder's selections. Both paths tell
	 * the list which key changed, then reload through refreshData.
	 */
	private OnItemQuickGetCarListener onItemQuickGetCarListener = new OnItemQuickGetCarListener() {
		@Override
		public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String key) {
			if (key.equals("brandid")) {
				String searchStr = info.getTitle();
				mCarSearchView.saveSearchKeywords(searchStr, "", "", 0, 0, null);
				if (TextUtils.isEmpty(searchStr))
					return;
				builder.setKeyWords(searchStr);
				// setText shows the panel through afterTextChanged, so gone() follows it.
				mSearchEt.setText(searchStr);
				mSearchEt.setSelection(searchStr.length());
				mCarSearchView.gone();
				imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
			} else {
				Map<String, String> selMap = builder.getSelectMap();
				selMap.put(key, info.getValue());
				builder.setSelectMap(selMap, true);
			}
			// 更新最新筛选条件
			if (mCarListViewFragment != null) {
				mCarListViewFragment.updateSource(key);
			}
			refreshData(); // 根据筛选条件获取车源
		}
	};

	/**
	 * From the empty-list view: Type 1 beans start a fresh search with their series and brand ids,
	 * and any other type is cast to ShopRecommendBean and opens the store page.
	 */
	private CarListViewFragment.OnNoDataLayoutListener mNoDataItemClickListener = new CarListViewFragment.OnNoDataLayoutListener() {
		@Override
		public void onNoDataItemClickListener(BaseSearchBean hotKeyworkBean) {
			if (hotKeyworkBean != null) {
				initFilterData();
				String keywork = hotKeyworkBean.keyword;
				if (hotKeyworkBean.Type == 1) {
					searchCar(keywork, "", ((HotKeyworkBean) hotKeyworkBean).getSeriesId(),
							((HotKeyworkBean) hotKeyworkBean).getBrandId());
				} else {
					CarDetailWebStoreFragment.startCarDetailStoreActivity(mContext, (ShopRecommendBean) hotKeyworkBean);
				}
			}
		}

		@Override
		public void onSubscribeClick() {
			// Subscribing from the empty-list view follows the same path as the bottom subscribe
			// button.
			subscribe();
		}
	};
}
