/*
 * Supplies a leveled city list where only level 0 has content: titled sections kept in insertion
 * order in mDatas and mirrored as an ordered title list in mSectionDatas. In order they are a
 * location/history section, around and hot city sections taken from the area bean, an optional
 * nationwide entry, then every city grouped by its FL value. The three special sections each show
 * one row holding a 4-column grid; the other rows are single text items that can carry a selected
 * mark. The constructor builds the sections, then asks AreaListData for around/hot data and
 * rebuilds on either outcome. View refreshes are posted through a Handler.
 */
package com.calbedor.ahcity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahcity.bean.AreaListBean;
import com.calbedor.ahcity.bean.AroundHotBean;
import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahview.mutablelist.MutableListAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 展示省份数据的Adapter 作用是List-》Section -》Row的数据
 */
public class SelectCityAdapter extends MutableListAdapter {

    public static final String SP_NAME = "SelectCityFragment";// SharedPreferences文件名
    /**
     * The value stored under this key is split on '#', and each piece is parsed with
     * SelectCityBean.toBean.
     */
    public static final String SP_SELECTCITY_RECORD = "SelectCity_Records";// 选择城市的用户逛过的城市标识
    /**
     * Shown in the location cell until a result arrives; while the location text equals this,
     * setLocationCity does not call onDataRecordListener.
     */
    public static final String location_loading_new = "定位中";//定位的标签
    public static final String location_fail_new = "定位失败";//定位失败的标签

    private Context mContext;
    private SharedPreferences sp = null;
    /**
     * A LinkedHashMap keeps sections in insertion order, which section positions and the index bar
     * letters depend on.
     */
    private LinkedHashMap<String, ArrayList<Object>> mDatas;//分组标题到分组数据的映射
    /**
     * Section titles in the same order as the keys of mDatas; section indexes passed to this
     * adapter index this list, and initData rebuilds it.
     */
    private ArrayList<String> mSectionDatas;

    private String mLocationCity;//定位城市
    private AreaListBean mAreaPackBean;//城市区域数据
    private ArrayList<SelectCityBean> mAroundData = new ArrayList<>();//周边城市
    private ArrayList<SelectCityBean> mHotData = new ArrayList<>();//热门城市
    /**
     * When showLocation is true, index 0 holds the location entry that setLocationCity adds, and
     * the stored records follow it.
     */
    private ArrayList<SelectCityBean> mRecords;
    public boolean showUnlimited = true;//是否显示全国城市
    public boolean showLocation = true;//是否显示定位城市
    public boolean showRecords = true;//是否显示选择城市的记录
    public boolean showSearch = true;//是否显示搜索框
    public boolean isShowSelected = true;//是否显示选中的城市
    /**
     * Returned by getLevelCount; sections, rows and the index bar exist only for level 0.
     */
    private int mLevelCount = 1;//选择城市时默认展示一层数据即可
    private OnDataListener mDataListener;
    private OnRecordItemClickListener mOnRecordItemClickListener;
    private HotAreaItemClickListener mHotAreaItemClickListener;
    private OnSearchViewClickedListener onSearchViewClickedListener;
    /**
     * The entry city whose CN, or PI and CI, are matched against rows to mark the current
     * selection.
     */
    private SelectCityBean mSaveSelectCityBean;//入口选中城市

    /**
     * Each holder is added when its view is inflated and is never removed; getViewHolders exposes
     * the set.
     */
    private Set<ViewHolder> viewHolders = new HashSet<ViewHolder>();

    //展示数据 回调的接口
    public interface OnDataListener {
        void onDataListener(ArrayList<SelectCityBean> mAroundData, ArrayList<SelectCityBean> mHotData);//周边和热门

        void onDataRecordListener(ArrayList<SelectCityBean> records);//当前定位+历史浏览
    }

    public void setOnDataListener(OnDataListener listener) {
        mDataListener = listener;
    }

    //历史浏览历史点击的回调接口
    public interface OnRecordItemClickListener {
        void onItemClick(SelectCityBean selectCityBean);
    }

    public void setOnRecordItmeClickListener(OnRecordItemClickListener listener) {
        mOnRecordItemClickListener = listener;
    }

    // 热门城市和周边城市点击事件
    public interface HotAreaItemClickListener {
        void onItemClick(SelectCityBean cityBean);
    }

    public void setHotAreaItemClickListener(HotAreaItemClickListener listener) {
        mHotAreaItemClickListener = listener;
    }

    public interface OnSearchViewClickedListener {

        void onClick(View v);

        void onItemClicked(int level, SearchBean bean);
    }

    public void setOnSearchViewClickedListener(OnSearchViewClickedListener listener) {
        this.onSearchViewClickedListener = listener;
    }

    public Set<ViewHolder> getViewHolders() {

        return viewHolders;
    }

    public SelectCityAdapter(Context context, boolean showUnlimited, boolean showLocation, boolean showRecords
            , boolean showSearch, boolean showSelected, SelectCityBean selectCityBean) {
        mContext = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mDatas = new LinkedHashMap<>();
        this.showUnlimited = showUnlimited;
        this.showLocation = showLocation;
        this.showRecords = showRecords;
        this.showSearch = showSearch;
        this.isShowSelected = showSelected;
        this.mSaveSelectCityBean = selectCityBean;
        // The area bean must be loaded before initData, because every section except
        // location/history is built from it.
        mAreaPackBean = AreaListData.getInstance(mContext).getAreaBean(mContext);
        // Order 0 never calls onDataListener; only the rebuild from the around/hot callback does.
        initData(0);
        initAroundHotData();
    }

    //初始化各分组数据
    private void initData(int order) {
        // Sections are rebuilt from scratch, so a section whose data is now empty disappears.
        mDatas.clear();
        if (showRecords) {
            initRecordCity();
            // mRecords counts the location entry as well: with showLocation on and nothing stored,
            // initRecordCity leaves mRecords as [location], size 1, so this section still appears.
            if (mRecords != null && mRecords.size() > 0) {
                mDatas.put("当前定位/历史浏览", new ArrayList<Object>());
            }
        }
        if (mAreaPackBean != null) {
            AroundHotBean bean = mAreaPackBean.getAroundHotBean();
            if (null != bean && bean.arountcities != null && bean.arountcities.size() > 0) {
                mDatas.put("周边城市", new ArrayList<Object>());
                // The list is replaced only when the bean has around cities; otherwise the
                // previous list stays, which starts out empty.
                mAroundData = bean.arountcities;
            }

            if (null != bean && bean.hotcities != null && bean.hotcities.size() > 0) {
                mDatas.put("热门城市", new ArrayList<Object>());
                mHotData = bean.hotcities;
            }
        }
        if (showUnlimited) {
            // putAll overwrites the value of a key that already exists but keeps its position, so
            // a later section with the same title replaces the earlier one's rows in place.
            mDatas.putAll(getCountry());//全国城市
        }
        mDatas.putAll(getAllCity());//所有城市

        // Rebuilt from the keys of mDatas so titles and section indexes stay in step.
        mSectionDatas = new ArrayList<>(mDatas.size());
        for (String section : mDatas.keySet()) {
            mSectionDatas.add(section);
        }
        if (order == 1 && mDataListener != null) {
            mDataListener.onDataListener(mAroundData, mHotData);
        }
    }

    private void initAroundHotData() {
        AreaListData.getInstance(mContext).getAroundHotData(mContext, new BaseRequest.ResponseCallback<AroundHotBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<AroundHotBean> response) {
                // Success and failure both rebuild with order 1, so onDataListener fires even on
                // failure. initData reads the around/hot data from mAreaPackBean, not from the
                // response, and child list 0 is then refreshed.
                initData(1);
                notifyDataSetChanged(0);
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                initData(1);
                notifyDataSetChanged(0);
            }
        });
    }

    public void initRecordCity() {
        String records = sp.getString(SP_SELECTCITY_RECORD, "");
        if (!TextUtils.isEmpty(records)) {
            // Example: "a#b" yields two records, appended after the location entry.
            List<String> list = Arrays.asList(records.split("#"));
            mRecords = new ArrayList<>();
            // Location is set before the stored records are appended, so it takes index 0 of the
            // new list.
            if (showLocation) {
                if (TextUtils.isEmpty(mLocationCity)) {
                    mLocationCity = location_loading_new;
                }
                setLocationCity(mLocationCity);
            }
            for (String recordCity : list) {
                mRecords.add(SelectCityBean.toBean(recordCity));
            }
        } else {
            // With nothing stored, mRecords is kept, not recreated; a repeat call updates the
            // existing location entry in place.
            if (showLocation) {
                if (TextUtils.isEmpty(mLocationCity)) {
                    mLocationCity = location_loading_new;
                }
                setLocationCity(mLocationCity);
            }
        }
    }

    /**
     * Only mRecords is rebuilt here, not the sections, so a location/history section that initData
     * did not create will not appear until initData runs again.
     */
    public void refresh() {
        initRecordCity();
        notifyDataSetChanged(0);
    }

    private final int HANDLER_NOTIFYDATASETCHANGED = 100;
    /**
     * The no-argument Handler uses the looper of the thread that creates the adapter, so the
     * refreshes below run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HANDLER_NOTIFYDATASETCHANGED:
                    // The list view, the child at that index or its adapter can be null; the
                    // refresh is then dropped.
                    if (isSelectCityAdapterNoNull(msg.arg1)) {
                        getMutableListView().getChild(msg.arg1).getListAdapter().notifyDataSetChanged();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Posting defers the refresh to the Handler's looper instead of running it inline; position
     * picks the child list to refresh.
     */
    public void notifyDataSetChanged(int position) {
        Message msg = Message.obtain();
        msg.what = HANDLER_NOTIFYDATASETCHANGED;
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    private boolean isSelectCityAdapterNoNull(int msg) {
        return null != getMutableListView()
                && null != getMutableListView().getChild(msg)
                && getMutableListView().getChild(msg).getListAdapter() != null;
    }

    // 返回全国的数据集合
    public LinkedHashMap<String, ArrayList<Object>> getCountry() {
        LinkedHashMap<String, ArrayList<Object>> test = new LinkedHashMap<>();
        ArrayList<Object> arrayList = new ArrayList<>();
        if (null != mAreaPackBean && null != mAreaPackBean.getNationwide() && !mAreaPackBean.getNationwide().isEmpty()) {
            arrayList.add(mAreaPackBean.getNationwide().get(0).getCN());
            test.put(mAreaPackBean.getNationwide().get(0).getFL(), arrayList);
        }
        return test;
    }

    // 返回所有对象的集合，不包含全国
    public LinkedHashMap<String, ArrayList<Object>> getAllCity() {
        LinkedHashMap<String, ArrayList<Object>> test = new LinkedHashMap<>();
        ArrayList<Object> arrayList;
        if (null != mAreaPackBean && null != mAreaPackBean.getAllCitys()) {
            for (CityBean section : mAreaPackBean.getAllCitys()) {
                String sectionTitle = section.getFL();
                if (test.containsKey(sectionTitle)) {
                    arrayList = test.get(sectionTitle);
                    arrayList.add(section);
                    test.put(sectionTitle, arrayList);
                } else {
                    arrayList = new ArrayList<>();
                    arrayList.add(section);
                    test.put(sectionTitle, arrayList);
                }
            }
        }
        return test;
    }

    // Section的个数
    @Override
    public int getSectionCount(int listLevel) {
        if (listLevel == 0) {
            return mSectionDatas.size();
        }
        return 0;
    }

    // Row的个数
    @Override
    public int getCount(int listLevel, int section) {
        int count = 0;
        if (listLevel == 0) {
            if ("当前定位/历史浏览".equals(mSectionDatas.get(section))
                    || "热门城市".equals(mSectionDatas.get(section))
                    || "周边城市".equals(mSectionDatas.get(section))) {
                // The special sections report one row whatever their data size, since that row
                // holds the whole grid.
                count = 1;
            } else {
                count = mDatas.get(mSectionDatas.get(section)).size();
            }
        }
        return count;
    }

    // 设置每个item的值
    @Override
    public Object getItem(int listLevel, int section, int row) {
        // Bounds and nulls are checked, so out-of-range requests return null; the special sections
        // have empty lists and always give null.
        if (listLevel == 0&& mSectionDatas!=null &&mSectionDatas.size()>section&& mDatas!=null && mDatas.get(mSectionDatas.get(section))!=null &&
                mDatas.get(mSectionDatas.get(section)).size()>row) {
            return mDatas.get(mSectionDatas.get(section)).get(row);
        }
        return null;
    }

    @Override
    public long getItemId(int listLevel, int section, int row) {
        return 0;
    }

    @Override
    public View getItemView(int position, int section, int row, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ahcity_new_selectcity_row_view, null);
            viewHolder = new ViewHolder();
            viewHolder.mRlItem = convertView.findViewById(R.id.rl_item);
            viewHolder.mTvItem = convertView.findViewById(R.id.tv_item);
            viewHolder.mSelect = convertView.findViewById(R.id.iv_flag);
            viewHolder.mVLine = convertView.findViewById(R.id.v_line);
            viewHolder.mRecyclerView = convertView.findViewById(R.id.item_recyclerview);
            convertView.setTag(viewHolder);
            viewHolders.add(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Special sections swap the text row for the grid view.
        if (position == 0 && ("当前定位/历史浏览".equals(mSectionDatas.get(section))
                || "周边城市".equals(mSectionDatas.get(section))
                || "热门城市".equals(mSectionDatas.get(section)))) {
            viewHolder.mSelect.setVisibility(View.GONE);
            viewHolder.mRlItem.setVisibility(View.GONE);
            viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            viewHolder.mTvItem.setSelected(false);

            // A new layout manager and grid adapter are made each time the row is bound, with 4
            // columns.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            viewHolder.mRecyclerView.setLayoutManager(layoutManager);

            if ("当前定位/历史浏览".equals(mSectionDatas.get(section))) {
                final CityRecordAdapter mRecyclerViewAdapter = new CityRecordAdapter(0);
                viewHolder.mRecyclerView.setAdapter(mRecyclerViewAdapter);
                mRecyclerViewAdapter.setData(mRecords);
                mRecyclerViewAdapter.setOnItemClickListener(new CityRecordAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(SelectCityBean bean) {
                        if (mOnRecordItemClickListener != null)
                            mOnRecordItemClickListener.onItemClick(bean);
                    }
                });
            } else if ("周边城市".equals(mSectionDatas.get(section))) {
                HotAreaAdapter mAroundAdapter = new HotAreaAdapter();
                viewHolder.mRecyclerView.setAdapter(mAroundAdapter);
                mAroundAdapter.setData(mAroundData);
                mAroundAdapter.setOnItemClickListener(new HotAreaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(SelectCityBean bean) {
                        if (mHotAreaItemClickListener != null) {
                            // The item type is set on the clicked bean before it is passed on: 11
                            // for around cities, 12 for hot cities; the location entry uses 10.
                            bean.setItemType(11);
                            mHotAreaItemClickListener.onItemClick(bean);
                        }
                    }
                });
            } else if ("热门城市".equals(mSectionDatas.get(section))) {
                HotAreaAdapter mHotAdapter = new HotAreaAdapter();
                viewHolder.mRecyclerView.setAdapter(mHotAdapter);
                mHotAdapter.setData(mHotData);
                mHotAdapter.setOnItemClickListener(new HotAreaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(SelectCityBean bean) {
                        if (mHotAreaItemClickListener != null) {
                            bean.setItemType(12);
                            mHotAreaItemClickListener.onItemClick(bean);
                        }
                    }
                });
            }
        } else {
            viewHolder.mRecyclerView.setVisibility(View.GONE);
            viewHolder.mRlItem.setVisibility(View.VISIBLE);
            // The mark and selected state are reset before matching, so a recycled view does not
            // keep an earlier row's selection.
            viewHolder.mSelect.setVisibility(View.GONE);
            viewHolder.mTvItem.setSelected(false);

            if (position == 0) {
                // The divider is hidden on the section's last row. Example: 3 rows, row 2 gives 3
                // == 2 + 1, so the line is hidden.
                if (mDatas.get(mSectionDatas.get(section)).size() == (row + 1)) {
                    viewHolder.mVLine.setVisibility(View.GONE);
                } else {
                    viewHolder.mVLine.setVisibility(View.VISIBLE);
                }
                viewHolder.mTvItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.mTvItem.setCompoundDrawablePadding(0);
                // The location text is overwritten below whenever the item is a String or a
                // CityBean.
                viewHolder.mTvItem.setText(mLocationCity);// 当前定位
            }
            /* 当前选中的城市数据 */
            SelectCityBean selectBeen = new SelectCityBean();
            if (mSaveSelectCityBean != null) {
                selectBeen = mSaveSelectCityBean;
            }

            Object object = getItem(position, section, row);
            if (object instanceof String) {// 全国
                String name = object.toString();
                viewHolder.mTvItem.setText(name);
                // The nationwide entry is matched by name only.
                if (selectBeen != null && name.equals(selectBeen.getCN())) {
                    setSelect(viewHolder, position);
                }
            } else if (object instanceof CityBean) {// 设置后面的item
                CityBean bean = (CityBean) object;
                viewHolder.mTvItem.setText(bean.getCN());
                // Cities match on both PI and CI, and a CI of 0 or less never matches.
                if (selectBeen != null && selectBeen.getPI() == bean.getPI()
                        && bean.getCI() > 0 && selectBeen.getCI() == bean.getCI()) {
                    setSelect(viewHolder, position);
                }
            }
        }
        return convertView;
    }

    private void setSelect(ViewHolder viewHolder, int position) {
        // When selection display is off, matched rows look the same as the rest.
        if (!isShowSelected)
            return;
        viewHolder.mSelect.setVisibility(View.VISIBLE);
        viewHolder.mTvItem.setSelected(true);
        int sidePadding = mContext.getResources().getDimensionPixelSize(R.dimen.ahcity_lv_item_horizontal_padding);
        int rightPadding = sidePadding;
        if (position == 0) {
            // At level 0 the mark gets 10 px more right padding. Example: side padding 16 gives
            // left 16, right 26.
            rightPadding += 10;
        }
        viewHolder.mSelect.setPadding(sidePadding, 0, rightPadding, 0);
    }

    @Override
    public int getLevelCount() {
        return mLevelCount;
    }

    public void setLeveCount(int levels) {
        mLevelCount = levels;
    }

    @Override
    public View getSectionView(int lisLevel, int section, View convertView, ViewGroup parent) {
        if (lisLevel == 0) {
            // A new view is inflated on each call and convertView is not reused; levels other than
            // 0 get an empty View.
            convertView = View.inflate(mContext, R.layout.ahcity_new_selectcity_row_section_view, null);
            TextView textView = (TextView)convertView.findViewById(R.id.row_title);
            if (null != mSectionDatas) {
                String string = mSectionDatas.get(section);
                if (!TextUtils.isEmpty(string)) {
                    textView.setText(string);
                }
            }
            return convertView;
        }
        return new View(mContext);
    }

    @Override
    public View getHeaderView(int listLevel, MutableListView listView, MutableListChildView listChildView) {
        return null;
    }

    @Override
    public View getCustomViw(final int listLevel, final MutableListView listView, MutableListChildView listChildView) {
        // Item clicks go to the listener along with the level; a close request pops the list back
        // to the given level.
        final SearchView searchView = new SearchView(mContext);
        searchView.setOnItemClickListener(new SearchView.OnSearchViewListener() {

            @Override
            public void onItemClicked(SearchBean bean) {
                if (onSearchViewClickedListener != null) {
                    onSearchViewClickedListener.onItemClicked(listLevel, bean);
                }
            }

            @Override
            public void onCloseNextLevel(int listLevel) {
                listView.popTo(listLevel, true);
            }

        });
        return searchView;
    }

    @Override
    public View getBottomView(int listLevel, MutableListView listView, MutableListChildView listChildView) {
        return null;
    }

    @Override
    public IndexBar getIndexBar(int listLevel, MutableListView listView, final MutableListChildView listChildView) {
        if (listLevel != 0) {
            return null;
        }
        IndexBar indexBar = new IndexBar(listChildView.getContext());
        int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.ahcity_indexbar_padding_top);
        int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.ahcity_indexbar_padding_bottom);
        // With search shown, the title height is added to the top padding.
        indexBar.setPadding(0, showSearch ? paddingTop + mContext.getResources().getDimensionPixelSize(R.dimen.ahcity_title_height) : paddingTop, 0, paddingBottom);
        indexBar.setTitleColor(mContext.getResources().getColor(R.color.ahcity_aColorGray1));
        indexBar.setTitleSize(mContext.getResources().getDimension(R.dimen.ahcity_a_font_mini));
        String[] indexTitles = new String[mSectionDatas.size()];
        for (int i = 0; i < indexTitles.length; i++) {
            // Index letters follow mSectionDatas order: "定" for the location/history section,
            // otherwise the first character of the title, as in "周边城市" giving "周".
            if ("当前定位/历史浏览".equals(mSectionDatas.get(i))) {
                indexTitles[i] = "定";
            } else {
                indexTitles[i] = mSectionDatas.get(i).substring(0, 1);
            }
        }
        indexBar.setTitles(indexTitles);
        indexBar.setOnIndexClickListener(new IndexBar.OnIndexClickListener() {
            @Override
            public void onIndexClick(int index, String title) {
                GroupedAdapter adapter = listChildView.getListAdapter();
                // The tapped index is converted to that group's position in the child list view
                // and selected there.
                listChildView.getListView().setSelection(adapter.getGroupPosition(index));
            }
        });
        return indexBar;
    }

    @Override
    public void onShowChildView(int position, MutableListChildView childView) {

    }

    @Override
    public void onCloseChildView(int position, MutableListChildView childView) {

    }

    public LinkedHashMap<String, ArrayList<Object>> getDatas() {
        return mDatas;
    }

    public ArrayList<String> getSectionDatas() {
        return mSectionDatas;
    }

    public void setLocationError() {
        // Since the failure label differs from the loading label, onDataRecordListener is called.
        setLocationCity(location_fail_new);
    }

    public void setLocationCity(String city) {
        mLocationCity = city;
        //GPS定位数据
        SelectCityBean bean = new SelectCityBean();
        bean.setCN(city);
        // The location entry always carries CI 10 and item type 10.
        bean.setCI(10L);
        bean.setItemType(10);
        // If there is no list, or its first slot is empty or null, a new entry is inserted at
        // index 0; otherwise the entry at index 0 is updated in place.
        if (mRecords == null) {
            mRecords = new ArrayList<>();
            mRecords.add(0, bean);
        } else if (mRecords.size() == 0 || mRecords.get(0) == null) {
            mRecords.add(0, bean);
        } else {
            mRecords.get(0).setCN(city);
            mRecords.get(0).setCI(10L);
        }
        if (!city.equals(location_loading_new) && mDataListener != null) {
            mDataListener.onDataRecordListener(mRecords);
        }
        // The location row lives in child list 0, so that child is refreshed.
        notifyDataSetChanged(0);
    }

    public String getLocationCity() {
        return mLocationCity;
    }

    //holder
    public static class ViewHolder {
        private RelativeLayout mRlItem;
        private TextView mTvItem;
        private ImageView mSelect;
        private View mVLine;
        private RecyclerView mRecyclerView;
    }
}
