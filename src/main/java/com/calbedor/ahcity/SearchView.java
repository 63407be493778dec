/*
 * Full-screen search panel for cities and provinces. Typed text is matched by
 * AreaListData.fuzzyQueryAllCity after every edit and on the keyboard's done or search action.
 * Hits go to a CitySearchAdapter list, and an empty result shows the no-data layout instead. A
 * tapped hit and the back or cancel actions are reported through OnSearchViewListener. The
 * constructor's order matters: views are looked up before listeners are attached, the adapter
 * exists before any search can run, and show then resets the panels and opens the keyboard.
 */
package com.calbedor.ahcity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.ahkit.util.KeyboardUtil;

import java.util.List;

public class SearchView extends RelativeLayout {
	
	private ImageView mCancel;
	private EditText mSearch;
	private FrameLayout mDelete;
	private ListView mListView;
	private CitySearchAdapter mAdapter;
	private RelativeLayout mLayoutNoData;
	
	private FrameLayout mLayoutList;
	private Context mContext;
	private int level;
	
	/**
	 * Optional; with none set, taps on hits and the cancel or back actions are not reported.
	 */
	private OnSearchViewListener onSearchViewListener;
	
	public void setOnItemClickListener(OnSearchViewListener onSearchViewListener) {
		this.onSearchViewListener = onSearchViewListener;
	}	
	public interface OnSearchViewListener {
		void onItemClicked(SearchBean searchBean);
		void onCloseNextLevel(int level);
	}
	
	
	public SearchView(Context context) {
		super(context);
		init(context);
        setListeners();
        initData();
        show();
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.ahcity_layout_cityselect_search, this);
		mDelete  = (FrameLayout) findViewById(R.id.layout_delete);
		mSearch  = (EditText) findViewById(R.id.et_search);
		mCancel  = (ImageView) findViewById(R.id.layout_cityselect_back);
		mLayoutList  = (FrameLayout) findViewById(R.id.layout_listview);
		mListView     = (ListView) findViewById(R.id.listview);
		mLayoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
	}
	
	private void setListeners() {
		// 清除文本框
		mDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText fires afterTextChanged, which runs search with the empty text and also
				// hides the delete button, so the panel ends with both result layouts hidden.
				mSearch.setText("");
				mDelete.setVisibility(View.GONE);
				mLayoutNoData.setVisibility(View.GONE);
				mLayoutList.setVisibility(View.GONE);
			}
		});
		
		// 监听文本框内容改变
		mSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String sText = s.toString();
				// Runs on every edit, so each keystroke queries the area data again.
				search(sText);
				
				if (!TextUtils.isEmpty(sText)) {
					mDelete.setVisibility(View.VISIBLE);
				} else {
					mDelete.setVisibility(View.GONE);
				}
				
			}
		});
		
		// 监听文本框 焦点改变
		mSearch.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The delete button shows only while the field has focus and holds text.
				if (hasFocus) {
					if(!TextUtils.isEmpty(mSearch.getText().toString())) {
						mDelete.setVisibility(View.VISIBLE);
					} else {
						mDelete.setVisibility(View.GONE); 
					}
				} else {
					mDelete.setVisibility(View.GONE);
				}
			}
		});
		
		// 监听软键盘点击
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search already ran on the last edit, so this path hides the keyboard and
				// repeats the query; it consumes only done and search actions.
				if (actionId == EditorInfo.IME_ACTION_DONE 
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 搜索功能
					KeyboardUtil.hideKeyboard(mSearch, mContext);
					String sText = mSearch.getText().toString();
					search(sText);
					return true;
				}
				return false;
			}
		});
		
		// 取消按钮点击事件
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideKeyboard(mSearch, mContext);
				if (onSearchViewListener != null) {
					onSearchViewListener.onCloseNextLevel(level);
				}
			}
		});
		
		// 监听listview
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != onSearchViewListener) {
					// getItem returns null for an out-of-range position, and then the tap is
					// ignored.
					SearchBean cbSearch = mAdapter.getItem(position);
					if (cbSearch != null) {
						KeyboardUtil.hideKeyboard(mSearch, mContext);
						onSearchViewListener.onItemClicked(cbSearch);
					}
				}
			}
		});
		// 监听listview
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	private void initData() {
		// The adapter is created after the listeners, which read mAdapter only when a search finds
		// hits or a row is tapped.
		mAdapter = new CitySearchAdapter(mContext);
		mListView.setAdapter(mAdapter);
	}
	
	private void show() {
		mLayoutNoData.setVisibility(View.GONE);
		mLayoutList.setVisibility(View.GONE);
		mDelete.setVisibility(View.GONE);
		mSearch.requestFocus();
		KeyboardUtil.showKeyboard(mSearch, mContext);
	}
	
	private void hide() {
		mAdapter.clearAll();
		mSearch.setText("");	
		KeyboardUtil.hideKeyboard(mSearch, mContext);
	}
	
	private void search(String query) {
		if (TextUtils.isEmpty(query) 
				|| TextUtils.isEmpty(query.trim())) {
			mLayoutNoData.setVisibility(GONE);
			mLayoutList.setVisibility(GONE);
			return;
		}
		List<SearchBean> datas = AreaListData.getInstance(mContext).fuzzyQueryAllCity(query);
		if (null != datas && !datas.isEmpty()) {
			// setDataList replaces the old hits in one go. When there are no hits, the adapter
			// keeps the previous ones, but their list layout is hidden.
			mAdapter.setDataList(datas);
			mLayoutList.setVisibility(View.VISIBLE);
			mLayoutNoData.setVisibility(View.GONE);
		} else {
			mLayoutList.setVisibility(View.GONE);
			mLayoutNoData.setVisibility(View.VISIBLE);
		}
	}
	
	private void resetView() {
		if (null != mLayoutNoData) {
			mLayoutNoData.setVisibility(View.GONE);
		}
		if (null != mLayoutList) {
			mLayoutList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here whether or not a listener is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (onSearchViewListener != null){
				onSearchViewListener.onCloseNextLevel(level);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
