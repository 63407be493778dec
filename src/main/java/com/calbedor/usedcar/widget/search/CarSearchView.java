/*
 * Shows a search panel with a history flow list read from UsedCarConstants.SEARCHHISTORYSET, a hot
 * list built from a hot-series request followed by a store recommendation request, and a
 * suggestion ListView filled as a keyword is typed. refresh() starts the hot request and reloads
 * history, while search(keyword) fetches suggestions and tops them up with stores when fewer than
 * MAX_BRAND series come back. Both requests share the one request field, so starting either
 * cancels the other. Every tap first records the choice through saveSearchKeywords, then calls
 * onItemClick for series beans or onStoreItemClick for store beans on the listener.
 */
package com.calbedor.usedcar.widget.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.HotKeyworkBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.home.HomeShopRecommendModel;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.funcmodule.search.SearchModule;
import com.calbedor.usedcar.funcmodule.search.StoreBean;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.LoadingStateLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarSearchView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Receives every tap from the three lists; it may stay null, since each call site checks it
	 * first.
	 */
	private OnItemClickListener mOnItemClickListener;
	private KeyworkListAdapter mkeyworkListAdapter;
	private ListView mListView;
	private FlowLayoutView mHistoryList,mHotList;
	private RelativeLayout mHotTitle;
	/**
	 * The single in-flight request shared by the hot and suggestion fetches; each fetch cancels
	 * whatever is pending here before replacing it.
	 */
	private HttpRequest request;
	private LoadingStateLayout mLoadingBagView;
	private ImageButton mClearIm;
	/**
	 * Latest keyword passed to search(); the suggestion callback drops its response once this is
	 * empty, and the store callback drops it when this no longer equals the keyword it was started
	 * with.
	 */
	private String mKeyWork;
	private Context mContext;
	private BrandSeriesSpecDb mBrandSeriesSpecDb;
	private SharedPreferences mPreferences;
	private OnObtainHotData mOnObtainHotData;
	private ScrollView searchScrollView;
	/**
	 * Suggestion cap: with fewer series than this, stores are requested to fill the remaining
	 * slots, so the list aims at ten entries.
	 */
	private static final int MAX_BRAND = 10;
	
	/**
	 * Positions match the hot flow list, since the hot listener reads the bean at the tapped
	 * index.
	 */
	private List<BaseSearchBean> mHotKeyworkList = new ArrayList<BaseSearchBean>();
	/**
	 * Backs the suggestion adapter, with series first and stores after them.
	 */
	private List<BaseSearchBean> mSearchResultData = new ArrayList<BaseSearchBean>();
	
	/**
	 * Reads the history entry at the tapped position; this lines up because refreshSearchHistory
	 * builds the shown list from the same set in the same order.
	 */
	private FlowLayoutView.OnItemClickListener historyListener = new FlowLayoutView.OnItemClickListener() {
		
		@Override
		public void onItemClick(View view, int position, int update) {
			AnalyticAgent.cSearchBrowseRecord(mContext,
					CarSearchView.class.getSimpleName(), update);
			
			// These defaults are used only when the history set is null; isGlod and dealerid start
			// as "0" so they still parse as numbers.
			String keywork = "",lastdate = "",seriesId = "",brandid = "",isGlod = "0",dealerid = "0",dealername = "";
			
			if(UsedCarConstants.SEARCHHISTORYSET != null){
				Map<String,String> map = UsedCarConstants.SEARCHHISTORYSET.get(position);
				keywork = map.get("keywork");
				lastdate = map.get("lastdate");
				seriesId = map.get("seriesId");
				brandid = map.get("brandid");
				isGlod = map.get("isGold");
				dealerid = map.get("dealerid");
				dealername = map.get("dealername");
			}
			
			// The stored isGold and dealerid values must be numeric strings, because
			// Integer.valueOf parses them here.
			saveSearchKeywords(keywork, seriesId, brandid, Integer.valueOf(isGlod), Integer.valueOf(dealerid), dealername);
			
			// An empty or "0" dealer id marks a plain keyword entry; any other id is rebuilt into
			// a Type 2 ShopRecommendBean so the listener handles it as a store.
			if(TextUtils.isEmpty(dealerid) || "0".equals(dealerid)){
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(keywork,lastdate,seriesId,brandid,position);
				}
			}
			else{
				if (mOnItemClickListener != null) {
					ShopRecommendBean bean = new ShopRecommendBean();
					bean.Type = 2;
					bean.keyword = keywork;
					bean.setDealerid(Integer.valueOf(dealerid));
					bean.setIsgold(Integer.valueOf(isGlod));
					bean.setDealername(dealername);
					mOnItemClickListener.onStoreItemClick(bean);
				}
			}
			
			AnalyticAgent.cSearchPanel(mContext, CarSearchView.class.getSimpleName(),true,keywork);
		}
	};
	
	/**
	 * Series beans (Type 1) are saved with their series and brand ids; any other bean is cast to
	 * ShopRecommendBean and saved under its dealer name with null series and brand ids.
	 */
	private FlowLayoutView.OnItemClickListener hotListener = new FlowLayoutView.OnItemClickListener() {
		
		@Override
		public void onItemClick(View view, int position, int type) {
			if(mHotKeyworkList != null){
				BaseSearchBean bean = mHotKeyworkList.get(position);
				if(bean != null){
					String keywork;
					if(bean.Type == 1){
						keywork = ((HotKeyworkBean) bean).keyword;
						saveSearchKeywords(keywork,
								((HotKeyworkBean) bean).getSeriesId(),
								((HotKeyworkBean) bean).getBrandId(),0,0,null);
						if(mOnItemClickListener != null){
							mOnItemClickListener.onItemClick(keywork,"",((HotKeyworkBean) bean).getSeriesId(),((HotKeyworkBean) bean).getBrandId(),position);
						}
					}
					else{
						int isGlod = ((ShopRecommendBean) bean).getIsgold();
						int dealerid = ((ShopRecommendBean) bean).getDealerid();
						String dName = ((ShopRecommendBean) bean)
								.getDealername();
						keywork = dName;
						saveSearchKeywords(keywork,
								null, null,
								isGlod,
								dealerid, dName);
						if(mOnItemClickListener != null){
							mOnItemClickListener.onStoreItemClick((ShopRecommendBean) bean);
						}
					}
					
					AnalyticAgent.cSearchPanel(mContext, CarSearchView.class.getSimpleName(),false,keywork);
					AnalyticAgent.cWishArea(mContext, CarSearchView.class.getSimpleName(), keywork);
				}
			}
		}
	};

	/**
	 * Both constructors only pass through to init, which builds the whole view.
	 */
	public CarSearchView(Context context) {
        super(context);
        init(context);
    }
	
	public CarSearchView(Context context ,AttributeSet attrs) {
        super(context,attrs);
        init(context);
	}
	
	/**搜索数据样式初始化*/
	private void init(Context context){
		mContext = context;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Inflated with a null root, so the match-parent params are set by hand on the next line.
		View view = LayoutInflater.from(context).inflate(R.layout.search_keywork_record_old, null);
        view.setLayoutParams(params);
        mListView = (ListView)view.findViewById(R.id.search_keywork_record_listView);
        mHistoryList = (FlowLayoutView)view.findViewById(R.id.search_keywork_record_history);
        mHotTitle = (RelativeLayout) view.findViewById(R.id.search_keywork_record_hot_title);
        mHotList = (FlowLayoutView)view.findViewById(R.id.search_keywork_record_hot);
        mClearIm = (ImageButton)view.findViewById(R.id.search_keywork_record_delete);
        searchScrollView = (ScrollView)view.findViewById(R.id.search_keywork_record_scrollview);
        mLoadingBagView = (LoadingStateLayout)view.findViewById(R.id.search_keywork_record_LoadingBagView);
        mLoadingBagView.setOnReloadListener(new LoadingStateLayout.OnReloadListener(){

			@Override
			public void onReLoad() {
				 mLoadingBagView.onLoading();
				 getHotKeywork();
			}
        });
        
        mHistoryList.setOnItemClickListener(historyListener);
        
        mHotList.setOnItemClickListener(hotListener);
        mHotList.setPromptText("加载失败，点击屏幕重试");
        mClearIm.setOnClickListener(this);
        
        mkeyworkListAdapter = new KeyworkListAdapter(context);
        mListView.setAdapter(mkeyworkListAdapter);
        mListView.setOnItemClickListener(this);
        
        setLayoutParams(params);
        addView(view);
        mBrandSeriesSpecDb = BrandSeriesSpecDb.getInstance(context);
        // The same preferences object is handed to UsedCarConstants for saving and clearing
        // history.
        mPreferences = context.getSharedPreferences("usedcar_pre",Context.MODE_PRIVATE);
	}
	
	/**
	 * Loads hot keywords from the network and redraws history from the stored set.
	 */
	public void refresh(){
		getHotKeywork();
		refreshSearchHistory();
	}
	
	/**设置关键字*/
	public void search(String keywork){
		 // An empty keyword only hides the suggestions; a request still pending is ignored when it
		 // answers, because mKeyWork is now empty.
		 mKeyWork = keywork;
		 if(TextUtils.isEmpty(keywork)){
			 mListView.setVisibility(View.GONE);
		 }
		 else{
			 getSearchKeywork ( keywork );
		 }
	}
	
	/**更新适配器数据*/
	private synchronized void refreshKeyworkList(List<BaseSearchBean> list){
		if(list != null){
			mkeyworkListAdapter.setListData(list);
			mkeyworkListAdapter.notifyDataSetChanged();
			if (list.size() > 0) {
				AnalyticAgent.pvSearchLenovo(mContext,"SearchFragment");
				if(mListView.getVisibility() == View.GONE){
					mListView.setVisibility(View.VISIBLE);
				}
			} else {
				mListView.setVisibility(View.GONE);
			}
		}
	}
	 
	/**
	 * Builds the shown keywords in set order and pairs each with a count read from the cached
	 * "GetNewCarCount_response" JSON; optInt gives 0 for a missing key, so history ["A","B"] with
	 * cache {"A":3} yields A=3 and B=0.
	 */
	private void refreshSearchHistory(){
		List<String> list = new ArrayList<String>();
		HashMap<String, Integer> listCount = new HashMap<String, Integer>();
		if(UsedCarConstants.SEARCHHISTORYSET != null){
			for(int i = 0; i < UsedCarConstants.SEARCHHISTORYSET.size(); i++){
				list.add(UsedCarConstants.SEARCHHISTORYSET.get(i).get("keywork"));
			}
		}
		if (list.size() > 0){
			String str = SharedPreferencesData.getString("GetNewCarCount_response");
			if (!TextUtils.isEmpty(str)) {
				try {
					JSONObject json = new JSONObject(str);
					if (json != null ){
						for (String key : list) {
							listCount.put(key, json.optInt(key));
						}
					}
				} catch (JSONException e) {
					// On a parse failure the count map stays empty but is still handed to the
					// history list.
					e.printStackTrace();
				}
			}
			// Counts are passed only when there is history; an empty history still clears the
			// shown keywords below.
			mHistoryList.setListDataCount(listCount);
		}
		mHistoryList.setListData(list);
		mHistoryList.notifyDataSetChanged();
	}
	
	/**
	 * A null or empty input returns early, so the hot list keeps what it showed before.
	 */
	private synchronized void refreshHotKeyworkList(List<BaseSearchBean> list){
		if(list == null || list.size() == 0){
			return;
		}
		List<BaseSearchBean> shown = new ArrayList<BaseSearchBean>();
		List<String> listString = new ArrayList<String>();
		String keyString;
		for(int i = 0; i < list.size(); i++){
			// Keywords are trimmed, and blank ones are left out of the displayed strings and of
			// mHotKeyworkList alike, so a tapped position reads the bean shown there.
			keyString = list.get(i).keyword.trim();
			if (!TextUtils.isEmpty(keyString)){
				listString.add(keyString);
				shown.add(list.get(i));
				LogUtil.i(CarSearchView.class, keyString);
			}
		}
		// The field is replaced rather than cleared because requestShopRecommend passes
		// mHotKeyworkList itself as list, which the loop above reads.
		mHotKeyworkList = shown;
		mHotList.setListData(listString);
		mHotList.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		BaseSearchBean baseBean = mkeyworkListAdapter.getItem(position);
		if(baseBean != null){
			AnalyticAgent.cBuyCarSearchLenovo(mContext, getClass().getSimpleName());
			if(baseBean.Type == 1){
				String keyWork = ((HotKeyworkBean) baseBean).keyword;
				saveSearchKeywords(keyWork,
						((HotKeyworkBean) baseBean).getSeriesId(),
						((HotKeyworkBean) baseBean).getBrandId(),0,0,null);
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(keyWork,"",((HotKeyworkBean) baseBean).getSeriesId(),((HotKeyworkBean) baseBean).getBrandId(),position);
				}
			}
			else{
				int isGlod = ((ShopRecommendBean) baseBean).getIsgold();
				int dealerid = ((ShopRecommendBean) baseBean).getDealerid();
				String dName = ((ShopRecommendBean) baseBean).getDealername();
				String kw = dName;
				saveSearchKeywords(kw,
						null, null,
						isGlod, dealerid,
						dName);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onStoreItemClick(((ShopRecommendBean) baseBean));
				}
				// Store taps alone also report the dealer id for statistics.
				AnalyticAgent.cApp2scSearchShops(mContext,((ShopRecommendBean) baseBean).getDealerid(),CarSearchView.class.getSimpleName());
			}
		}
	}
	
	/**
	 * Only non-null keywords of at most 20 characters are stored; longer ones are skipped, and
	 * nothing is stored before init has set mPreferences.
	 */
	public void saveSearchKeywords(String keyWork,String keySeriesId,String keyBrandId,int isgold,int dealerId,String DealerName) {
		if(mPreferences != null){
			if (keyWork != null && keyWork.length() <= 20) {
				UsedCarConstants.saveSearchHistorySet(keyWork, keySeriesId,keyBrandId,isgold,dealerId,DealerName,mPreferences);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_keywork_record_delete:
			AnalyticAgent.cSearchClear(mContext,getClass().getSimpleName());
			if(mHistoryList.getListData() != null && mHistoryList.getListData().size() > 0){
				DialogUtil.showDialog(mContext, "是否确认清空搜索记录?",
						"是", "否", new DialogUtil.OnPositiveButtonClickListener() {
							@Override
							public void onClick() {
								UsedCarConstants.cleanSearchHistorySet(mPreferences);
								refreshSearchHistory();
							}
						}, new DialogUtil.OnNegativeButtonButtonClickListener() {
							@Override
							public void onClick() {
							}
						});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the selected city's getPI() value as a string, or "0" when no city is saved.
	 */
	private String getPid() {
		SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
		return cityBean != null ? cityBean.getPI() + "" : "0";
	}

	/**
	 * On returncode 0 every list item with a non-empty seriesname becomes a Type 1 HotKeyworkBean;
	 * the series then go to the hot-data listener and on to the store recommendation request.
	 */
	private void getHotKeywork(){
		getPid();

		if (request != null) {
			request.cancel();
		}
		request =  APIHelper.getInstance().getHotSerieslist(mContext);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>(){

			@Override
			public void onSuccess(String obj) {
				JSONObject json = new JSONObject();
				try {
					// An unparseable body leaves json as an empty object, whose optInt gives 0, so
					// it takes the success path with no series.
					json = new JSONObject(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (json != null && json.optInt("returncode") == 0) {
					JSONObject resultObj = json.optJSONObject("result");
					JSONArray listJson = null;
					if (resultObj != null) {
						listJson = resultObj.optJSONArray("list");
					}
					List<HotKeyworkBean> list = new ArrayList<HotKeyworkBean>();
					if (listJson != null) {
						for (int i=0;i<listJson.length();i++) {
							JSONObject obj2 = listJson.optJSONObject(i);
							String seriesname = "";
							String seriesId = "";
							String brandId = "";
							if(obj2 != null){
								seriesname = obj2.optString("seriesname");
								seriesId = obj2.optString("seriesid");
								brandId = obj2.optString("brandid");
							}
							if (!TextUtils.isEmpty(seriesname)) {
								HotKeyworkBean bean = new HotKeyworkBean();
								bean.keyword = seriesname;
								bean.setSeriesId(seriesId);
								bean.setBrandId(brandId);
								list.add(bean);
								bean.Type=1;
							}
						}
					}
					// The hot-data listener gets only series, and only when there is at least one.
					if(!list.isEmpty()&&null!=mOnObtainHotData){
						mOnObtainHotData.onHotData(list);
					}
					
					requestShopRecommend(list);
				} else {
					// A non-zero returncode is routed to the error handler, which hides the scroll
					// view and shows the reloadable error state.
					onError(HttpRequest.HttpError.NETWORK_ERROR);
				}
			}

			@Override
			public void onError(HttpRequest.HttpError err) {
				searchScrollView.setVisibility(View.GONE);
				mLoadingBagView.showError();
				mLoadingBagView.visible();
				LogUtil.i(CarSearchView.class, "获取搜索热词失败");
			}

		});
		request.start();
	}
	
	/**
	 * Builds the hot list as series followed by stores, so with 5 series and 3 stores, positions 0
	 * to 4 are series and 5 to 7 are stores.
	 */
	private void requestShopRecommend(final List<HotKeyworkBean> list){
		HomeShopRecommendModel.getData(mContext, new BaseModel.OnModelRequestCallback<List<ShopRecommendBean>>(){

			@Override
			public void onSuccess(HttpRequest request,ResponseBean<List<ShopRecommendBean>> t) {
				List<ShopRecommendBean> list2 = null;
				if(t != null && t.isSuccess() && t.result != null){
					list2 = t.result;
					for(int i = 0; i < list2.size(); i++){
						// Stores show their dealer name and get Type 2, so the hot listener takes
						// its store branch for them.
						list2.get(i).keyword = list2.get(i).getDealername();
						list2.get(i).Type = 2;
					}
				}
				mHotKeyworkList.clear();
				if(list != null) mHotKeyworkList.addAll(list);
				if(list2 != null) mHotKeyworkList.addAll(list2);
				updateHotView(mHotKeyworkList);
			}

			@Override
			public void onFailure(HttpRequest request,HttpRequest.HttpError result) {
				// When the recommendation call fails, the hot list shows the series alone.
				mHotKeyworkList.clear();
				if(list != null) mHotKeyworkList.addAll(list);
				updateHotView(mHotKeyworkList);
			}
		});
	}
	
	/**
	 * Hides the loading state and reveals the scroll view once the hot list is drawn.
	 */
	private void updateHotView(List<BaseSearchBean> list){
		refreshHotKeyworkList(list);
		mLoadingBagView.gone();
		searchScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Parses result.list as a JSON array of HotKeyworkBean with Gson and marks each as Type 1;
	 * with 3 series, requestStoreList asks for 7 stores, while 10 or more series are shown without
	 * stores.
	 */
	private void getSearchKeywork(final String keywork){
		final String pid = getPid();

		if(request != null){
			request.cancel();
		}
		if(!TextUtils.isEmpty(keywork)){
			request = APIHelper.getInstance().getSearchKeywork(mContext, pid,keywork);
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>(){
	
				@Override
				public void onSuccess(String obj) {
					// A response arriving after the keyword was cleared is discarded.
					if (!TextUtils.isEmpty(mKeyWork)) {
						JSONObject json = new JSONObject();
						try { 
							json = new JSONObject(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						int returncode = json.optInt("returncode");
						json.optString("message");
						if (returncode != 0) {
							onError(HttpRequest.HttpError.NETWORK_ERROR);
						} else {
							JSONObject resultObj = json.optJSONObject("result");
							if (resultObj != null) {
								resultObj.optString("kw");
								String list = resultObj.optString("list");
								String json2 = list;
								// An empty list string leaves the suggestions untouched.
								if (!TextUtils.isEmpty(json2)) {
									List<HotKeyworkBean> list2 = null;
									try {
										list2 = new Gson().fromJson(
												json2,
												new TypeToken<List<HotKeyworkBean>>() {
												}.getType());
									} catch (Exception ex) {
									}
									if(list2 != null && list2.size() > 0){
										for(int i = 0; i < list2.size(); i++){
											list2.get(i).Type = 1;
										}
									}
	
									// If Gson fails, list2 stays null and the else branch shows an
									// empty list, which hides the suggestions; an empty array has
									// size 0 and asks for MAX_BRAND stores.
									if (list2 != null && list2.size() < MAX_BRAND) {
										mSearchResultData.clear();
										requestStoreList(keywork,list2);
	
									} else {
										mSearchResultData.clear();
										if(list2 != null) mSearchResultData.addAll(list2);
										updateViewStatus();
									}
								}
							}
						}
					}
				}
	
				@Override
				public void onError(HttpRequest.HttpError err) {
				}
	
			});
			request.start();
		}
	}
	
	/**
	 * Pushes mSearchResultData to the adapter and makes sure the scroll view is showing.
	 */
	private void updateViewStatus(){
		refreshKeyworkList(mSearchResultData);
		mLoadingBagView.gone();
		searchScrollView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Requests MAX_BRAND minus the series count, so with 4 series num is 6. The series keep first
	 * place and the stores follow. If the store call fails, or the keyword has changed since, nothing
	 * is redrawn.
	 */
	private void requestStoreList(final String keywork,final List<HotKeyworkBean> list){
		int num = MAX_BRAND - list.size();
		SearchModule.getStoreList(mContext, keywork, num, new BaseModel.OnModelRequestCallback<StoreBean>(){

			@Override
			public void onSuccess(HttpRequest request,ResponseBean<StoreBean> t) {
				if (!keywork.equals(mKeyWork)) {
					return;
				}
				// On an unsuccessful response, the redraw uses the list emptied before the store
				// request, so the suggestions are hidden.
				if(t != null && t.result != null && t.isSuccess()){
					mSearchResultData.clear();
					StoreBean storebean = t.result;
					if(storebean == null){
						updateViewStatus();
						return;
					}
					String key = storebean.getKw();
					List<ShopRecommendBean> storeBeanList = storebean.getList();
					// When the response has no store list, nothing is redrawn.
					if(storeBeanList != null){
						mSearchResultData.clear();
						mSearchResultData.addAll(list);
						// Dealer ids are joined with commas for the statistics call, so stores 11,
						// 12 and 13 give "11,12,13".
						StringBuilder shopids = new StringBuilder();
						if(storeBeanList != null && storeBeanList.size() > 0){
							for(int i = 0; i < storeBeanList.size(); i++){
								storeBeanList.get(i).Type = 2;
								// Stores here take the response's kw as their keyword, not their
								// dealer name as in the hot list.
								storeBeanList.get(i).keyword = key;
								if(i != 0){
									shopids.append(",");
								}
								shopids.append(storeBeanList.get(i).getDealerid());
							}
						}
						if(storeBeanList != null) mSearchResultData.addAll(storeBeanList);
						AnalyticAgent.sApp2scSearchShops(mContext,shopids.toString(),CarSearchView.class.getSimpleName());
						updateViewStatus();
					}
				}
				else{
					updateViewStatus();
				}
			}

			@Override
			public void onFailure(HttpRequest request,HttpRequest.HttpError result) {
			}
			
		});
	}
	
	/**
	 * History is reloaded before showing, so entries saved while the panel was hidden appear.
	 */
	public void visible(){
		refreshSearchHistory();
		setVisibility(VISIBLE);
	}
	
	public void gone(){
		setVisibility(GONE);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.mOnItemClickListener = listener;
	}
	
	/**
	 * The hot title and hot list are always shown or hidden together.
	 */
	public void setHotListLayoutVisibility(boolean visibility){
		if(mHotList != null && mHotTitle != null){
			mHotTitle.setVisibility(visibility ? View.VISIBLE : View.GONE);
			mHotList.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * This callback receives only the parsed series, before any stores are fetched.
	 */
	public void setOnObtainHotData(OnObtainHotData mOnObtainHotData){
		this.mOnObtainHotData = mOnObtainHotData;
	}
	
	/**
	 * onItemClick serves series and keyword entries, where lastdate is non-empty only for history
	 * entries and mIndex is the tapped position in that list; onStoreItemClick serves stores.
	 */
	public interface OnItemClickListener{
		public void onItemClick(String keywork,String lastdate,String seriesId,String brandIds,int mIndex);
		public void onStoreItemClick(ShopRecommendBean bean);
	}
	
	/**
	 * Called once per successful hot request that yields at least one series.
	 */
	public interface OnObtainHotData{
		public void onHotData(List<HotKeyworkBean> list);
	}
	
}
