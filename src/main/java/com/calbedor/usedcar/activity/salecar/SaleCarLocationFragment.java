/*
 * Lets the user pick a car-viewing location and hands it back to the calling activity. On creation
 * it reverse-geocodes the "location" extra from the activity intent and fills the list with that
 * address plus nearby places. Typing fetches suggestions, while pressing search or tapping a
 * suggestion runs a place search whose results replace the list. The adapter the list currently
 * shows decides what a tap does: a place row is returned with result code 6, and a suggestion row
 * starts a full search. A counter shared with the suggestion callbacks drops stale responses, and
 * mLocation supplies the city id and the first row's address.
 */
package com.calbedor.usedcar.activity.salecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.SaleCarSearchPlaceAdapter;
import com.calbedor.usedcar.adapter.SaleCarSearchPlaceSuggestionAdapter;
import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.uclocationhelper.BaiduPoiBean;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleCarLocationFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private TitleBar mTitleBar;
	private FrameLayout mLayoutSearch;
	private ListView mListView;
	private LinearLayout mLayoutSearchEdt;
	private EditText mEdtSearch; //搜索文字输入框
	private TextView mTxtCancle;//取消按钮文字
	private TextView mTxtSearchShow;  //点击搜索之后显示的搜索文字
	private ImageView mImgEdtDel;//删除搜索文字按钮
	private SaleCarSearchPlaceAdapter mPlaceAdapter;
	private SaleCarSearchPlaceSuggestionAdapter mSuggestionAdapter;
	private InputMethodManager mManagerInput;
	/**
	 * Position passed in by the starting activity under "location", or null when absent;
	 * suggestion requests read its city id, and reverse geocoding reads its coordinates and
	 * address.
	 */
	private BaiduPoi mLocation;
	/**
	 * Bumped on every text change. Each suggestion callback captures its value and ignores the
	 * response if a newer change happened. For example, typing "a" makes it 1 and "ab" makes it 2,
	 * so a late reply for 1 is dropped.
	 */
	private int requestindex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.salecar_location, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because initData sets adapters on the list view it looks up.
		initView(view);
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView(View view){
		mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
		mTitleBar.setBackOnClickListener(onBackListener);
		mTitleBar.setTitleText("看车地点");
		
		mLayoutSearch = (FrameLayout) view.findViewById(R.id.layout_search);
		// The fragment itself is passed as the click listener, so BaseFragment must be a
		// View.OnClickListener; the clicks are routed through onClick below.
		mLayoutSearch.setOnClickListener(this);
		
		mLayoutSearchEdt = (LinearLayout) view.findViewById(R.id.layout_search_edt);
		
		mTxtSearchShow = (TextView) view.findViewById(R.id.txt_search_show);
		
		mImgEdtDel = (ImageView) view.findViewById(R.id.search_delete);
		mImgEdtDel.setOnClickListener(this);
		
		mEdtSearch = (EditText) view.findViewById(R.id.edt_search);
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 软键盘按下搜索后
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// Only the search action is consumed; other actions return false and keep their
				// default handling, and empty text sends no request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mEdtSearch != null) {
						String etSearch = mEdtSearch.getText().toString();
						if (!"".equals(etSearch)) {// 处理搜索按钮
							// A null city id makes requestBaiduPoi tag each result with the city
							// value "全国".
							requestBaiduPoi(etSearch,null);
						}
					}
					result = true;
				}
				return result;
			}

		});
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 处理搜索文字删除按钮
				String cityid = null;
				if(mLocation!=null)
				cityid = mLocation.getCityid();
				// The counter is bumped before the empty-text branch, so clearing the box also
				// invalidates pending suggestion replies that could otherwise switch the list back
				// to suggestions.
				final int index = ++requestindex;
				if ("".equals(s.toString())) {
					mListView.setAdapter(mPlaceAdapter);
					mImgEdtDel.setVisibility(View.INVISIBLE);
				} else {
					mImgEdtDel.setVisibility(View.VISIBLE);
	                HttpRequest request= APIHelper.getInstance().getBaiduPOISuggestion(mContext, s.toString(),cityid);
	            	request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
						@Override
						public void onSuccess(String response) {
							BaiduPoiBean bean = JsonParser.fromJson(response, BaiduPoiBean.class);
							// The staleness check runs after parsing but before any list change,
							// so only the reply to the latest keystroke reaches the view.
							if (index != requestindex) return;
							if (bean != null) {
								if (bean.getStatus() == 0) {
									try {
										JSONObject jsonObject = new JSONObject(response);
										JSONArray jsonArray = jsonObject.optJSONArray("result");
										List<BaiduPoi> mBaiduPois = new ArrayList<BaiduPoi>();
										BaiduPoi mPoi = null;
										if (jsonArray != null
												&& jsonArray.length() > 0) {
											for (int i = 0; i < jsonArray
													.length(); i++) {
												mPoi = BaiduPoi.toEntity(jsonArray
														.optJSONObject(i));
												// Only suggestions with a city id that is not null,
												// not empty and not "0" are kept.
												if (mPoi.getCityid() != null
														&& !mPoi.getCityid()
																.equals("")
														&& !mPoi.getCityid()
																.equals("0")) {
													mBaiduPois.add(mPoi);
												}
											}
										}
										// The suggestion adapter is created on the first reply and
										// then reused through setList.
										if (mSuggestionAdapter == null) {
											mSuggestionAdapter = new SaleCarSearchPlaceSuggestionAdapter(
													mContext, mBaiduPois,
													mListView);
										} else {
											mSuggestionAdapter
													.setList(mBaiduPois);
										}
										// The adapter is swapped only when a place adapter is
										// showing; if suggestions are already shown, setList has
										// updated them in place.
										if (mListView.getAdapter() instanceof SaleCarSearchPlaceAdapter) {
											mListView
													.setAdapter(mSuggestionAdapter);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}
						}

						@Override
						public void onError(HttpRequest.HttpError error) {
						}
	            	});
	            	request.start();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mTxtCancle = (TextView) view.findViewById(R.id.txt_cancle);
		mTxtCancle.setOnClickListener(this);
		
		mListView = (ListView) view.findViewById(R.id.list_view);
		mListView.setOnItemClickListener(this);
	}

	private void initData(){
		// mContext is the host activity, so its launching intent carries the position extra.
		mLocation = (BaiduPoi) mContext.getIntent().getSerializableExtra("location");
		// A latitude of 0 counts as no position, and the else branch shows an empty list instead.
		if(mLocation!=null && mLocation.getLat()!=0){
			showLoading("位置获取中...");
        HttpRequest request= APIHelper.getInstance().getBaiduGEOCoding(mContext, mLocation,"1");
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				dismissLoading();
				BaiduPoiBean bean = JsonParser.fromJson(response, BaiduPoiBean.class);
				if(bean!=null)
				{
					if (bean.getStatus() == 0) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							List<BaiduPoi> mBaiduPois = new ArrayList<BaiduPoi>();
							BaiduPoi mPoi = null;
							// The first row is built from the formatted address and the result's
							// coordinates; the nearby pois follow it.
							JSONObject jsonResult = jsonObject.optJSONObject("result");
							if(jsonResult!=null){
								mPoi = new BaiduPoi();
								mPoi.setName(jsonResult
										.optString("formatted_address"));
								JSONObject jsonLocation = jsonResult
										.optJSONObject("location");
								if (jsonLocation != null) {
									mPoi.setLat(jsonLocation
											.optDouble("lat"));
									mPoi.setLng(jsonLocation
											.optDouble("lng"));
								}
								mBaiduPois.add(mPoi);
							}
							
							// The result's cityCode is stored as the city id on every poi parsed
							// below.
							int cityid = jsonResult
									.optInt("cityCode");
							JSONArray jsonArray = jsonResult
									.optJSONArray("pois");
							if (jsonArray != null
									&& jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray
										.length(); i++) {
									mPoi = BaiduPoi
											.toEntityForGEOCoding(jsonArray
													.optJSONObject(i));
									mPoi.setCityid(String
											.valueOf(cityid));
									mBaiduPois.add(mPoi);
								}
							}
							//处理有数据位置为第一个地点的问题
							if(mBaiduPois.size()>0){
								// If the caller gave a non-empty address, it replaces the geocoded
								// first row's name; otherwise that row is dropped and only the
								// pois remain.
								if(mLocation.getAddress()!=null && !mLocation.getAddress().equals("")){
									mBaiduPois.get(0).setName(mLocation.getAddress());	
								}
								else{
									mBaiduPois.remove(0);
								}
							}
							mPlaceAdapter = new SaleCarSearchPlaceAdapter(
									mContext, mBaiduPois,mLocation);
							mListView.setAdapter(mPlaceAdapter);
						} catch (Exception e) {}

					} else {
						// A non-zero status shows the server's message as a failure toast, and the
						// list is left as it was.
						CustomToast.showToast(getActivity(),
								bean.getMessage(),
								R.drawable.icon_dialog_fail);
					}
				}
				
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				dismissLoading();
			}
        });
        request.start();
		}
		else{
			// With no usable position, an empty place adapter is still installed, so clearing the
			// search text and item clicks have an adapter to work with.
			mPlaceAdapter = new SaleCarSearchPlaceAdapter(
					mContext, new ArrayList<BaiduPoi>(),mLocation);
			mListView.setAdapter(mPlaceAdapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_search:
			// Entering search mode hides the title bar and the collapsed search bar, then shows
			// the editable search row.
			mTitleBar.setVisibility(View.GONE);
			mLayoutSearch.setVisibility(View.GONE);
			mLayoutSearchEdt.setVisibility(View.VISIBLE);
			mLayoutSearchEdt.requestFocus();
			//弹出输入框，自动打开软键盘
			openKeyboard();	
			break;
			case R.id.search_delete:
				// Clearing the text fires onTextChanged, which restores the place adapter and
				// hides this delete icon.
				mEdtSearch.setText("");
				break;
			case R.id.txt_cancle:// 编辑框的取消按钮
				mTitleBar.setVisibility(View.VISIBLE);
				mLayoutSearch.setVisibility(View.VISIBLE);
				mLayoutSearchEdt.setVisibility(View.GONE);
				// Leaving search mode copies the typed text into the collapsed bar; the edit box
				// keeps its text.
				mTxtSearchShow.setText(mEdtSearch.getText().toString());
				break;
		}
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Search results are also shown through a SaleCarSearchPlaceAdapter, so they are returned
		// here just like the nearby places.
		if(mListView.getAdapter() instanceof SaleCarSearchPlaceAdapter){
			BaiduPoi location = (BaiduPoi) mListView.getAdapter().getItem(position);		
			// A row named with the not_view string is returned with its name and address blanked.
			if(location.getName().equals(mContext.getResources().getString(R.string.not_view))){
				location.setName("");
				location.setAddress("");
			}
			Intent intent = new Intent();
			intent.putExtra("location", location);
			// The caller receives result code 6 with the chosen place under "location".
			mContext.setResult(6, intent);
			finishActivity();
		}
		else if(mListView.getAdapter() instanceof SaleCarSearchPlaceSuggestionAdapter){
			// The suggestion's name and city id feed a full place search rather than being
			// returned.
			BaiduPoi poi = (BaiduPoi) mSuggestionAdapter.getItem(position);
			requestBaiduPoi(poi.getName(), poi.getCityid());
		}	
	}

	private void openKeyboard() {
		Window window = mContext.getWindow();
		// The keyboard is toggled only when the window's soft-input mode is not exactly
		// SOFT_INPUT_STATE_HIDDEN; the InputMethodManager is looked up once and cached.
		if (window.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(mManagerInput == null){
				mManagerInput = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			mManagerInput.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void requestBaiduPoi(String sugname,String id){
		// The loading indicator is dismissed in both callbacks, but a non-zero status leaves the
		// list unchanged without any message.
		showLoading("位置获取中...");
    	HttpRequest request= APIHelper.getInstance().getBaiduPOI(mContext, sugname,id);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				dismissLoading();
				BaiduPoiBean bean = JsonParser.fromJson(response, BaiduPoiBean.class);
				if(bean!=null)
				{
					if (bean.getStatus() == 0) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// This reply lists places under "results", unlike the "result" key
							// read for suggestions and geocoding.
							JSONArray jsonArray = jsonObject.optJSONArray("results");
							List<BaiduPoi> mBaiduPois = new ArrayList<BaiduPoi>();
							BaiduPoi mPoi = null;
							if(jsonArray!=null && jsonArray.length()>0){
								for (int i = 0; i < jsonArray.length(); i++) {
									mPoi = BaiduPoi.toEntity(jsonArray.optJSONObject(i));
									// Results carry the requested city id, or "全国" when the search
									// had none, and rows without an address are skipped.
									mPoi.setCityid(id==null?"全国":id);
									if(mPoi.getAddress()==null || mPoi.getAddress().equals(""))continue;
									mBaiduPois.add(mPoi);
								}
							}
							// Results get their own adapter so the nearby-place list is kept for
							// when the search text is cleared.
							// Set unconditionally so the list leaves suggestion mode and shows
							// these results as selectable places.
							mListView.setAdapter(new SaleCarSearchPlaceAdapter(mContext, mBaiduPois,mLocation));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} 
				}
				
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				dismissLoading();
			}
        });
        request.start();
	}

}
