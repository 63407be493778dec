/*
 * A search panel that overlays the city picker. Each edit in the box runs a fuzzy query on the
 * shared area list and shows the results list, a no-data panel, or neither. show() hides the
 * picker's own search view and disables the list at the MutableListView's current level; hide()
 * undoes both, empties the adapter and text, and closes the keyboard. Picking a result passes its
 * SearchBean to the registered listener and then hides the panel. The showing flag and the two
 * views saved by show() link it to hide() and to the Back key handling.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import com.calbedor.ahcity.bean.SearchBean;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.ahkit.view.mutablelist.MutableListChildView;
import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.R;
import com.calbedor.ahcity.CitySearchAdapter;
import com.calbedor.usedcar.data.AreaListData;

import java.util.List;

public class SearchView extends RelativeLayout {

    private Context mContext;
    private FrameLayout mDelete;
    private EditText mSearch;
    private Button mCancel;
    private RelativeLayout mLayoutNoData;
    private FrameLayout mLayoutList;

    private ListView mListView;
    private CitySearchAdapter mAdapter;
    /**
     * While this is null, tapping a result does nothing and the panel stays open.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClicked(SearchBean item);
    }

    /**
     * Set by show() and hide(), and read by onKeyDown to decide whether Back is consumed here.
     */
    private boolean isSearchViewShowing;
    public boolean isShowing() {
        return isSearchViewShowing;
    }

    public SearchView(Context context) {
        this(context, null);
    }

    /**
     * init() must inflate the layout before setListeners() uses the found views. initData()
     * creates mAdapter, which the item click handler reads only when a row is tapped.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setListeners();
        initData();
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_cityselect_search, this);
        mDelete = (FrameLayout) findViewById(R.id.layout_delete);
        mSearch = (EditText) findViewById(R.id.et_search);
        mCancel = (Button) findViewById(R.id.button_cancel);
        mLayoutList = (FrameLayout) findViewById(R.id.layout_listview);
        mListView = (ListView) findViewById(R.id.listview);
        mLayoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
    }

    /**
     * 定义事件
     */
    private void setListeners() {
        // setText("") also fires afterTextChanged, which calls search("") and hides both layouts
        // and the delete button, so the hides below repeat that result.
        mDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除搜索内容
                mSearch.setText("");
                mDelete.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.GONE);
                mLayoutList.setVisibility(View.GONE);
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke queries the data again.
                String content = s.toString();
                search(content);

                if (!TextUtils.isEmpty(content)) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }
        });

        mSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete button shows only while the box has focus and holds text; losing
                // focus always hides it.
                if (hasFocus && !TextUtils.isEmpty(mSearch.getText().toString())) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Returning true consumes only the search and done actions; any other action
                // returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏键盘
                    KeyBoardUtil.closeKeybord(mSearch, mContext);
                    String keywords = mSearch.getText().toString();
                    search(keywords);
                    flag = true;
                }
                return flag;
            }
        });

        mCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (onItemClickListener != null) {
                    // A null item skips both the callback and hide(), so the panel stays open.
                    SearchBean item = mAdapter.getItem(position);
                    if (item != null) {
                        onItemClickListener.onItemClicked(item);
                        hide();
                    }
                }
            }
        });
    }

    private void initData() {
        mAdapter = new CitySearchAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Saved by show() and read back by hide(); either may be null, and the null checks then skip
     * that view.
     */
    private View mSearchViewInCitySelectAdapter;
    private MutableListView mMutableListView;
    /**
     * show
     */
    public void show(View searchViewInCitySelectAdapter, MutableListView mutableListView) {
        // The text is not cleared here, but hide() clears it, so a panel opened after a hide
        // starts empty.
        isSearchViewShowing = true;
        this.setVisibility(View.VISIBLE);
        mLayoutNoData.setVisibility(View.GONE);
        mLayoutList.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mSearchViewInCitySelectAdapter = searchViewInCitySelectAdapter;
        mMutableListView = mutableListView;
        // 请求focus
        mSearch.requestFocus();
        // 弹出键盘
        KeyBoardUtil.openKeybord(mSearch, mContext);
        if (mSearchViewInCitySelectAdapter != null) {
            mSearchViewInCitySelectAdapter.setVisibility(View.GONE);
        }

        if (mMutableListView != null) {
            // Only the child at the current level is disabled. If the level changes before hide(),
            // hide() re-enables the child at the new level instead.
            MutableListChildView childView = mMutableListView.getChildViewAt(mMutableListView.getCurrentLevel());
            if (childView != null && childView.getListView() != null) {
                childView.getListView().setEnabled(false);
            }
        }
    }

    /**
     * hide
     */
    public void hide() {
        isSearchViewShowing = false;
        this.setVisibility(View.GONE);
        // The adapter is emptied first because the setText("") below runs search(""), which only
        // hides the layouts and leaves the adapter's data alone.
        mAdapter.clearAll();
        mSearch.setText("");
        KeyBoardUtil.closeKeybord(mSearch, mContext);
        if (mSearchViewInCitySelectAdapter != null) {
            mSearchViewInCitySelectAdapter.setVisibility(View.VISIBLE);
        }

        if (mMutableListView != null) {
            MutableListChildView childView = mMutableListView.getChildViewAt(mMutableListView.getCurrentLevel());
            if (childView != null && childView.getListView() != null) {
                childView.getListView().setEnabled(true);
            }
        }
    }

    /**
     * 根据关键字查询
     * @param keywords 关键字
     */
    private void search(String keywords) {
        // Whitespace-only input such as "  " counts as empty, so no query runs. Other input is
        // passed untrimmed, so "  x" is queried with its leading spaces.
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(keywords.trim())) {
            mLayoutNoData.setVisibility(View.GONE);
            mLayoutList.setVisibility(View.GONE);
        } else {
            List<SearchBean> list = AreaListData.getInstance().fuzzyQuery(keywords);
            // On a null or empty result the adapter keeps its previous list, but the list layout
            // is hidden, so those old rows are not seen.
            if (list == null || list.isEmpty()) {
                mLayoutList.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);
            } else {
                mAdapter.setDataList(list);
                mLayoutList.setVisibility(View.VISIBLE);
                mLayoutNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the panel is showing; otherwise the key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            // 拦截 back 键
            hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
