/*
 * A search panel placed over a screen that shows recent search history, server-supplied hot
 * keywords and, while the user types, a suggestion list. refresh loads hot keywords and history;
 * search(String) drives the suggestion list from the current text. A tap on a history entry, hot
 * keyword or suggestion saves it to the search history held in UsedCarConstants and shared
 * preferences, then reports keyword, series id and position to the outer OnItemClickListener.
 * Hot-keyword and suggestion loads share one HttpRequest field, so starting either cancels the
 * other if it is still pending. A failed hot-keyword load shows a tap-to-retry background that
 * reloads them.
 */
package com.calbedor.usedcar.viewnew.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.LoadingBagView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.beannew.HotKeyworkBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车源搜索添加view
 */
public class CarSearchView extends FrameLayout implements ListView.OnItemClickListener, View.OnClickListener, LoadingBagView.OnClickBackgroundListener {
	private ListView mListView;//键盘弹出的
	private FlowLayoutView mHistoryList;//历史
	private FlowLayoutView mHotList;//热词
	private ImageButton mClearIm;
	private KeyworkListAdapter mkeyworkListAdapter;
	private OnItemClickListener mOnItemClickListener;
	private OnObtainHotData mOnObtainHotData;
	private String mKeyWork;
	/**
	 * Single in-flight request shared by getHotKeywork and getSearchKeywork; each of them cancels
	 * it before starting its own.
	 */
	private HttpRequest request;
	private Context mContext;
	private SharedPreferences mPreferences;
	private LoadingBagView mLoadingBagView;
	private BrandSeriesSpecDb mBrandSeriesSpecDb;

	public CarSearchView(Context context) {
		super(context);
		init(context);
	}

	public CarSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	private void init(Context context) {
		mContext = context;
		LayoutParams layoutPar = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The inflated panel gets MATCH_PARENT params and is added as this FrameLayout's only
		// child, so it fills the view.
		View mSearchKeywork = LayoutInflater.from(context).inflate(R.layout.search_keywork_record, null);
		mSearchKeywork.setLayoutParams(layoutPar);
		mListView = (ListView) mSearchKeywork.findViewById(R.id.search_keywork_record_listView);
		mHistoryList = (FlowLayoutView) mSearchKeywork.findViewById(R.id.search_keywork_record_history);
		// Both the history and hot-keyword flows are capped at four lines of tags.
		mHistoryList.setMaxLine(4);
		mHotList = (FlowLayoutView) mSearchKeywork.findViewById(R.id.search_keywork_record_hot);
		mHotList.setMaxLine(4);
		mClearIm = (ImageButton) mSearchKeywork.findViewById(R.id.search_keywork_record_delete);
		mLoadingBagView = (LoadingBagView) mSearchKeywork.findViewById(R.id.search_keywork_record_LoadingBagView);
		mLoadingBagView.setPrepareStr("加载失败，点击屏幕重试");
		mLoadingBagView.setOnClickBackgroundListener(this);


		mHistoryList.setOnItemClickListener(historyListener);
		mHotList.setOnItemClickListener(hotListener);
		mHotList.setPromptText("加载失败，点击屏幕重试");
		mClearIm.setOnClickListener(this);

		mkeyworkListAdapter = new KeyworkListAdapter(context);
		mListView.setAdapter(mkeyworkListAdapter);
		mListView.setOnItemClickListener(this);
		setLayoutParams(layoutPar);
		addView(mSearchKeywork);

		// Preferences are opened here so saveSearchKeywords and the clear action can write the
		// search history.
		mBrandSeriesSpecDb = BrandSeriesSpecDb.getInstance(context);
		mPreferences = context.getSharedPreferences(
				"usedcar_pre", Context.MODE_PRIVATE);

	}


	/**
	 * Both loads are started each time; history comes from memory and hot keywords from the
	 * network.
	 */
	public void refresh() {
		getHotKeywork();//获取热词
		refreshSearchHistory();//获取历史记录
	}

	/**
	 * 联想词，当搜索框有字输出时，显示联想列表
	 *
	 * @param keywork
	 */
	public void search(String keywork) {
		mKeyWork = keywork;
		// Empty text hides the suggestion list at once without a request; mKeyWork is also set so
		// a late reply can be ignored.
		if (TextUtils.isEmpty(keywork)) {
			mListView.setVisibility(GONE);
		} else {
			getSearchKeywork(keywork);
		}
	}

	/**
	 * A null list changes nothing; an empty list empties the adapter and hides the list.
	 */
	private synchronized void refreshKeyworkList(List<HotKeyworkBean> list) {
		if (list != null) {
			mkeyworkListAdapter.setListData(list);
			mkeyworkListAdapter.notifyDataSetChanged();
			if (list.size() > 0) {
				// The suggestion page-view event is logged only when the list goes from hidden to
				// shown, not on each update while it stays open.
				if (mListView.getVisibility() == GONE) {
					AnalyticAgent.pvSearchLenovo(mContext, "SearchFragment");
					mListView.setVisibility(View.VISIBLE);
				}
			} else {
				mListView.setVisibility(GONE);
			}
		}
	}

	private void refreshSearchHistory() {
		List<String> hasKeyworkList = new ArrayList<>();
		// Builds the tag list in the same order as the stored history, so tag positions match the
		// indexes historyListener reads back.
		if (UsedCarConstants.SEARCHHISTORYSET != null) {
			for (int i = 0; i < UsedCarConstants.SEARCHHISTORYSET.size(); i++) {
				Map<String, String> map = UsedCarConstants.SEARCHHISTORYSET.get(i);
				hasKeyworkList.add(map.get("keywork"));
			}
		}
		mHistoryList.setListData(hasKeyworkList);
		mHistoryList.notifyDataSetChanged();
	}

	private synchronized void refreshHotKeyworkList(List<HotKeyworkBean> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// Replaced only when the new list is non-empty; an empty or null reply keeps the previous
		// hot words and their beans.
		hotKeyworkList = new ArrayList<>();
		List<String> hotkeyworkList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			// Blank keywords are dropped from the displayed strings and the bean list together, so
			// the index of a tapped tag still selects the matching bean in hotListener.
			String keywork = list.get(i).getKeyword().trim();
			if (!TextUtils.isEmpty(keywork)) {
				hotkeyworkList.add(keywork);
				hotKeyworkList.add(list.get(i));
				LogUtil.i(CarSearchView.class, keywork);
			}
		}
		mHotList.setListData(hotkeyworkList);
		mHotList.notifyDataSetChanged();
	}



	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Suggestions carry no series id, so null is saved and reported for it.
		HotKeyworkBean hotKeyworkBean = mkeyworkListAdapter.getItem(i);
		String keywork = hotKeyworkBean.getKeyword();
		AnalyticAgent.cBuyCarSearchLenovo(mContext, getClass().getSimpleName());
		saveSearchKeywords(keywork, null);
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(keywork, null, i);
		}

	}

	public void saveSearchKeywords(String keyword, String seriesId) {
		if (mPreferences != null && keyword != null) {
			// Keywords longer than 20 characters are not saved to history, but the click is still
			// passed on; a null keyword is never saved.
			if (keyword.length() <= 20) {
				UsedCarConstants.saveSearchHistorySet(keyword, seriesId, mPreferences);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.search_keywork_record_delete://清除
				// The confirm dialog only appears when there is history to clear; on confirm the
				// stored history is cleared and the tags are rebuilt from what is left.
				if (mHistoryList.getListData() != null && mHistoryList.getListData().size() > 0) {
					DialogUtil.showDialog(mContext, "是否确认清空搜索记录?", "是", "否",
							new DialogUtil.OnPositiveButtonClickListener() {
								@Override
								public void onClick() {
									UsedCarConstants
											.cleanSearchHistorySet(mPreferences);
									refreshSearchHistory();
									MobclickAgent.onEvent(mContext, "c_wish_subscribe");
								}
							}, new DialogUtil.OnNegativeButtonButtonClickListener() {
								@Override
								public void onClick() {

								}
							});
				}
				break;
		}
	}

	/**
	 * Runs the database fuzzy search for the first argument on a background thread; onPostExecute
	 * only calls the superclass with the result.
	 */
	class GetKeyworksList extends AsyncTask<String, Integer, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... strings) {
			List<Object> objList = mBrandSeriesSpecDb.fuzzySearchCar(strings[0]);
			return objList;
		}

		@Override
		protected void onPostExecute(List<Object> objects) {
			super.onPostExecute(objects);
		}
	}
	/**
	 * Province id from the saved location, or "0" when none is saved; a PI of 3 gives "3".
	 */
	private String getPid(){
		SelectCityBean mainCityBean = SharedPreferencesData.getApplicationGeoInfo();
		return mainCityBean==null?"0":""+mainCityBean.getPI();
	}

	/**
	 * Beans behind the hot tags, in the same order as the displayed strings, for the current hot
	 * list.
	 */
	private List<HotKeyworkBean> hotKeyworkList;//热词

	/**
	 * Requests hot keywords without a keyword argument; the suggestion request goes to the same
	 * API with the typed text.
	 */
	private void getHotKeywork() {
		String pid = getPid();
		if (request != null) {
			request.cancel();
		}
		request = APIHelper.getInstance().getSearchHotKeywork(mContext, pid, null);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

			@Override
			public void onSuccess(String json) {
				checkAndLoadData(json);

			}


			@Override
			public void onError(HttpRequest.HttpError error) {
				mLoadingBagView.showError();
				mLoadingBagView.visible();
				LogUtil.i(CarSearchView.class, "获取搜索热词失败");
			}

			/**
			 * 解析字符串返回资源
			 * @param jsonStr 被解析的字符串
			 */
			private void checkAndLoadData(String jsonStr) {
				List<HotKeyworkBean> keyworkList = null;
				// If parsing fails, the load is handled as a network error, which shows the
				// tap-to-retry background.
				JSONObject jsonObject = new JSONObject();
				// A successful reply moves from the response root to "result", and from there to
				// "list", which Gson turns into beans.
				try {
					jsonObject = new JSONObject(jsonStr);
				} catch (JSONException e) {
					e.printStackTrace();
					onError(HttpRequest.HttpError.NETWORK_ERROR);
					return;
				}

				// A missing "returncode" reads as 0 and is handled as success; any non-zero code
				// shows the retry background.
				int returnCode = jsonObject.optInt("returncode");
				String msg = jsonObject.optString("message");

				if (returnCode != 0) {
					onError(HttpRequest.HttpError.NETWORK_ERROR);
				} else {
					String result = jsonObject.optString("result");
					// An empty "result" or "list" does nothing, so the loading background stays as
					// it was.
					if (!TextUtils.isEmpty(result)) {
						JSONObject resultObject = null;
						try {
							resultObject = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (resultObject != null) {
							String kwString = resultObject.optString("kw");
							String list = resultObject.optString("list");
							if (!TextUtils.isEmpty(list)) {
								try {
									// A Gson failure is swallowed and leaves the list null: the
									// hot-data callback then gets null, refreshHotKeyworkList
									// returns early, and the loading background is still hidden.
									keyworkList = new Gson().fromJson(list, new TypeToken<List<HotKeyworkBean>>() {
									}.getType());
								} catch (Exception e) {
								}
								if (mOnObtainHotData != null) {
									mOnObtainHotData.onHotData(keyworkList);
								}
								// The outer callback is notified before the tags are rebuilt.
								refreshHotKeyworkList(keyworkList);
								mLoadingBagView.gone();

							}

						}
					}
				}

			}

		});
		request.start();
	}

	/**
	 * Cancels the pending request even when the keyword is empty, so clearing the text also drops
	 * any hot-word load still in flight.
	 */
	private void getSearchKeywork(String keywork) {
		String pid = getPid();
		if (request != null) {
			request.cancel();
		}
		if (!TextUtils.isEmpty(keywork)) {
			request = APIHelper.getInstance().getSearchHotKeywork(mContext, pid, keywork);
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String json) {
					// mKeyWork holds the latest text from search(), so a reply that arrives after
					// the box was cleared leaves the list hidden.
					if (!TextUtils.isEmpty(mKeyWork)) {//搜索框已清空时不再显示联想词
						checkAndLoadData(json);
					}

				}


				// Suggestion failures are silent; the list keeps whatever it showed before.
				@Override
				public void onError(HttpRequest.HttpError error) {

				}

				/**
				 * 解析字符串返回资源
				 * @param jsonStr 被解析的字符串
				 */
				private void checkAndLoadData(String jsonStr) {
					List<HotKeyworkBean> keyworkList = null;
					// Unlike the hot-word parser, a parse failure here only logs: the object stays
					// empty, so returncode reads as 0 and "result" as empty, and nothing is shown.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject = new JSONObject(jsonStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					int returnCode = jsonObject.optInt("returncode");
					String msg = jsonObject.optString("message");

					if (returnCode != 0) {
						onError(HttpRequest.HttpError.NETWORK_ERROR);
					} else {
						String result = jsonObject.optString("result");
						if (!TextUtils.isEmpty(result)) {
							JSONObject resultObject = null;
							try {
								resultObject = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (resultObject != null) {
								String kwString = resultObject.optString("kw");
								String list = resultObject.optString("list");
								if (!TextUtils.isEmpty(list)) {
									try {
										keyworkList = new Gson().fromJson(list, new TypeToken<List<HotKeyworkBean>>() {
										}.getType());
									} catch (Exception e) {
									}
									// A Gson failure passes null, which refreshKeyworkList
									// ignores, leaving the previous suggestions.
									refreshKeyworkList(keyworkList);
									mLoadingBagView.gone();

								}

							}
						}
					}

				}

			});
			request.start();
		}
	}


	@Override
	public void onClickBackground() {
		getHotKeywork();
	}

	/**
	 * Rebuilds history before showing, so entries saved while the panel was hidden appear.
	 */
	public void visible() {
		refreshSearchHistory();
		setVisibility(View.VISIBLE);
	}

	public void gone() {
		setVisibility(GONE);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
	/**
	 * Reads the entry at the tapped position from the in-memory history; when that set is null
	 * both values stay null, saveSearchKeywords skips the save, and null is still reported.
	 */
	private FlowLayoutView.OnItemClickListener historyListener = new FlowLayoutView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int Position) {
			MobclickAgent.onEvent(mContext, "c_wish_skip");
			String keywork = null;
			String seriesId = null;
			if (UsedCarConstants.SEARCHHISTORYSET != null) {
				Map<String, String> map = UsedCarConstants.SEARCHHISTORYSET.get(Position);
				keywork = map.get("keywork");
				seriesId = map.get("seriesId");
			}
			saveSearchKeywords(keywork, seriesId);
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(keywork, seriesId, Position);
			}
		}
	};

	/**
	 * The series id is the bean's id turned into a string, so an id of 12 is reported as "12";
	 * taps before any hot list has loaded do nothing.
	 */
	private FlowLayoutView.OnItemClickListener hotListener = new FlowLayoutView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int Position) {
			MobclickAgent.onEvent(mContext, "c_wish_area");
			if (hotKeyworkList != null) {
				HotKeyworkBean keyworkBean = hotKeyworkList.get(Position);
				String keywork = keyworkBean.getKeyword();
				String seriesId = keyworkBean.getId() + "";
				saveSearchKeywords(keywork, seriesId);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(keywork, seriesId, Position);
				}
			}
		}
	};

	/**
	 * seriesId is null for suggestion taps and may be null for history entries saved without one.
	 */
	public interface OnItemClickListener {
		void onItemClick(String keywork, String seriesId, int position);
	}

	/**
	 * Receives each parsed hot-keyword list before the tags are rebuilt, which can be null when
	 * the list could not be parsed.
	 */
	public void setOnObtainHotData(OnObtainHotData onObtainHotData) {
		this.mOnObtainHotData = onObtainHotData;
	}

	/**
	 * 获取热词的回调
	 */
	public interface OnObtainHotData {
		void onHotData(List<HotKeyworkBean> list);
	}

}
