/*
 * Builds the grouped data for a single-level province list and renders its rows, section headers
 * and letter index bar. At construction it reads saved history records from shared preferences and
 * loads the area data. It then fills an insertion-ordered map from group title to items: an
 * optional history group first, then an optional nationwide group, then provinces grouped by their
 * FL value. mSectionDatas copies the key order, so one group position indexes both structures. The
 * history group renders as a single row holding a four-column grid of records, and a province row
 * is marked when it matches the saved selection; refreshes are posted to a handler, which notifies
 * the list adapter of the given section.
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
import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ahview.mutablelist.MutableListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SelectProvinceAdapter extends MutableListAdapter {
    private Context mContext;
    /**
     * Maps each group title to its items in insertion order; the history group maps to an empty
     * list because its records live in mRecords.
     */
    private LinkedHashMap<String, ArrayList<Object>> mDatas;
    /**
     * Group titles in the same order as the mDatas keys; a group position is looked up here first,
     * then in the map.
     */
    private ArrayList<String> mSectionDatas;
    private AreaListBean mAreaPackBean;
    /**
     * One level, so only section 0 carries data; every other section reports no groups, a blank
     * header and no index bar.
     */
    private int mLevelCount = 1;
    private OnRecordItemClickListener mOnRecordItemClickListener;
    /**
     * The caller's saved selection; getItemView compares each province against it to decide which
     * row gets the check mark.
     */
    private SelectCityBean mSaveSelectCityBean;
    public static final String SP_SELECT_PROVINCE_RECORD = "SelectProvince_Records";
    public static final String SP_NAME = "SelectCityFragment";
    private SharedPreferences sp = null;
    public boolean showUnlimited = false, showLocation = true, showRecords = true, showSearch = true, isShowSelected = true;
    //历史浏览的数据
    private ArrayList<SelectCityBean> mRecords;
    /**
     * Every holder created in getItemView is added here and this class never removes any, so the
     * set grows with each newly inflated row.
     */
    private Set<ViewHolder> viewHolders = new HashSet<>();

    public interface OnRecordItemClickListener {
        void onItemClick(SelectCityBean cityBean);
    }

    public void setOnRecordItmeClickListener(OnRecordItemClickListener listener) {
        mOnRecordItemClickListener = listener;
    }

    public Set<ViewHolder> getViewHolders() {
        return viewHolders;
    }

    /**
     * @param isShowSelected 是否显示右侧的选中效果(形如对号)
     */
    public SelectProvinceAdapter(Context c, boolean showUnlimited, boolean showLocation, boolean showHistory, boolean showSearch, boolean isShowSelected, SelectCityBean saveSelectCityBean) {
        mContext = c;
        sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mDatas = new LinkedHashMap<>();
        this.showUnlimited = showUnlimited;
        this.showLocation = showLocation;
        this.showRecords = showHistory;
        this.showSearch = showSearch;
        this.isShowSelected = isShowSelected;
        this.mSaveSelectCityBean = saveSelectCityBean;
        // Area data comes from the shared AreaListData instance; a null result leaves the
        // nationwide and province groups empty.
        mAreaPackBean = AreaListData.getInstance(mContext).getAreaBean(mContext);
        initData();
    }

    /**
     * The order of the puts sets the on-screen group order. For example, with records present,
     * showUnlimited true and provinces with FL values A and B, the titles are the history title,
     * the nationwide FL, A, then B.
     */
    private void initData() {
        mDatas.clear();
        if (showRecords) {
            initRecordCity();
            // The history group is added only when mRecords has at least one entry, so no empty
            // history header appears.
            if (mRecords != null && mRecords.size() > 0) {
                mDatas.put("历史浏览", new ArrayList<Object>());
            }
        }
        if (showUnlimited) {
            mDatas.putAll(getCountry());
        }
        mDatas.putAll(getAllProvince());
        mSectionDatas = new ArrayList<>(mDatas.size());
        Iterator<String> iter = mDatas.keySet().iterator();
        while (iter.hasNext()) {
            mSectionDatas.add(iter.next());
        }
    }

    /**
     * Records are stored as one string joined by '#', and each part is parsed by
     * SelectCityBean.toBean. An empty or missing value leaves mRecords empty.
     */
    public void initRecordCity() {
            // sp读取
            String records = sp.getString(SP_SELECT_PROVINCE_RECORD, "");
            mRecords = new ArrayList<>();
            if (!TextUtils.isEmpty(records)) {
                List<String> listRecords = Arrays.asList(records.split("#"));
                for (String one : listRecords) {
                    mRecords.add(SelectCityBean.toBean(one));
                }
            }
    }

    /**
     * Re-reads records through initData, so the group list is rebuilt. That includes whether a
     * history group exists.
     */
    public void refresh() {
        initData();
        // Always targets section 0, the only section that has groups.
        notifyDataSetChanged(0);
    }

    public void notifyDataSetChanged(int sectionPosition) {
        // The notify is posted rather than run inline, so it happens on the handler's looper after
        // the current work returns.
        Message msg = Message.obtain();
        msg.what = HANDLER_NOTIFYDATASETCHANGED;
        msg.arg1 = sectionPosition;
        mHandler.sendMessage(msg);
    }

    private boolean isSelectCityAdapterNoNull(int sectionPosition) {
        // Checks each link of the chain because the list view, its child for this section or the
        // child's adapter may not exist yet when a posted refresh arrives.
        return getMutableListView() != null && getMutableListView().getChild(sectionPosition) != null && getMutableListView().getChild(sectionPosition).getListAdapter() != null;
    }

    /**
     * Only the first nationwide entry is used. It is keyed by its FL and its item is the getCN
     * value, not a ProvinceBean, so getItemView shows it as plain text.
     */
    public LinkedHashMap<String, ArrayList<Object>> getCountry() {
        LinkedHashMap<String, ArrayList<Object>> countryList = new LinkedHashMap<String, ArrayList<Object>>();
        ArrayList<Object> country = new ArrayList<Object>();
        if (mAreaPackBean != null && mAreaPackBean.getNationwide() != null && !mAreaPackBean.getNationwide().isEmpty()) {
            country.add(mAreaPackBean.getNationwide().get(0).getCN());
            countryList.put(mAreaPackBean.getNationwide().get(0).getFL(), country);
        }
        return countryList;
    }

    public LinkedHashMap<String, ArrayList<Object>> getAllProvince() {
        LinkedHashMap<String, ArrayList<Object>> areaList = new LinkedHashMap<String, ArrayList<Object>>();

        if (mAreaPackBean != null && mAreaPackBean.getAreaLists() != null) {

            for (ProvinceBean provinceBean : mAreaPackBean.getAreaLists()) {
                // Four fixed province ids are left out; every other non-null province is kept.
                if (provinceBean != null && provinceBean.getPI() != 110000L && provinceBean.getPI() != 120000L && provinceBean.getPI() != 310000L && provinceBean.getPI() != 500000L) {
                    // Provinces that share an FL value go into one group, and groups keep the
                    // order in which their first province was seen. For example, FL values B, A, B
                    // give group B with two provinces, then group A with one.
                    if (areaList.containsKey(provinceBean.getFL())) {
                        ArrayList<Object> proList = areaList.get(provinceBean.getFL());
                        proList.add(provinceBean);
                        areaList.put(provinceBean.getFL(), proList);
                    } else {
                        ArrayList<Object> proList = new ArrayList<Object>();
                        proList.add(provinceBean);
                        areaList.put(provinceBean.getFL(), proList);
                    }
                }
            }
        }
        return areaList;
    }

    @Override
    public View getItemView(int sectionPosition, int groupPosition, int itemPosition, View view,
                            ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its holder stored as the tag, while a recycled row reuses the
        // holder already in its tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.ahcity_new_selectcity_row_view, null);
            viewHolder = new ViewHolder();
            viewHolder.mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            viewHolder.mTvItem = (TextView) view.findViewById(R.id.tv_item);
            viewHolder.mSelect = view.findViewById(R.id.iv_flag);
            viewHolder.mVLine = view.findViewById(R.id.v_line);
            viewHolder.mRecyclerView = view.findViewById(R.id.item_recyclerview);
            view.setTag(viewHolder);
            viewHolders.add(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The history group's single row hides the text row and shows the record grid instead.
        if (sectionPosition == 0 && "历史浏览".equals(mSectionDatas.get(groupPosition))) {
            viewHolder.mSelect.setVisibility(View.GONE);
            viewHolder.mRlItem.setVisibility(View.GONE);
            viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            viewHolder.mTvItem.setSelected(false);
            GridLayoutManager manager = new GridLayoutManager(mContext, 4);
            viewHolder.mRecyclerView.setLayoutManager(manager);

            CityRecordAdapter adapter;
            if ("历史浏览".equals(mSectionDatas.get(groupPosition))) {
                // A fresh adapter is built each time this row is bound, so the grid always shows
                // the current mRecords.
                adapter = new CityRecordAdapter(1);
                viewHolder.mRecyclerView.setAdapter(adapter);
                adapter.setData(mRecords);
                adapter.setOnItemClickListener(new CityRecordAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(SelectCityBean cityBean) {
                        // Taps in the grid are forwarded to the record listener, and are ignored
                        // when none is set.
                        if (mOnRecordItemClickListener != null) {
                            mOnRecordItemClickListener.onItemClick(cityBean);
                        }
                    }
                });
            }
        } else {
            // A recycled row may have been a history row or a selected row, so every visibility
            // and selection flag is reset before binding.
            viewHolder.mRecyclerView.setVisibility(View.GONE);
            viewHolder.mRlItem.setVisibility(View.VISIBLE);
            viewHolder.mSelect.setVisibility(View.GONE);
            viewHolder.mTvItem.setSelected(false);
            // Falls back to an empty bean when no selection was saved, so the comparison below
            // always has a bean to read.
            SelectCityBean saveSelectCityBean = new SelectCityBean();
            if (mSaveSelectCityBean != null) {
                saveSelectCityBean = mSaveSelectCityBean;
            }
            Object obj = getItem(sectionPosition, groupPosition, itemPosition);
            if (obj instanceof ProvinceBean) {
                ProvinceBean bean = (ProvinceBean) obj;
                viewHolder.mTvItem.setText(bean.getPN());
                // A province is marked only when its PI equals the saved PI and the saved bean's
                // CN is empty, so a saved selection that also has a CN does not mark its province.
                if (saveSelectCityBean != null && bean.getPI() == saveSelectCityBean.getPI() && TextUtils.isEmpty(saveSelectCityBean.getCN())) {
                    setSelect(viewHolder, sectionPosition);
                }
            } else if (obj instanceof String) {
                // The nationwide item is a plain string and is shown as is.
                viewHolder.mTvItem.setText((String) obj);
            }
        }
        return view;
    }

    private void setSelect(ViewHolder viewHolder, int sectionPosition) {
        // When isShowSelected is false, matching rows stay unmarked.
        if (!isShowSelected) {
            return;
        }
        viewHolder.mSelect.setVisibility(View.VISIBLE);
        viewHolder.mTvItem.setSelected(true);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.ahcity_lv_item_horizontal_padding);
        int rightPadding = padding;
        // Rows in section 0 get 10 extra pixels of right padding on the check mark; with a padding
        // of 16, the mark gets 16 on the left and 26 on the right.
        if (sectionPosition == 0) {
            rightPadding += 10;
        }
        viewHolder.mSelect.setPadding(padding,0,rightPadding,0);
    }

    @Override
    public View getSectionView(int sectionPosition, int groupPosition, View view,
                               ViewGroup parent) {
        switch (sectionPosition) {
            case 0:
                // Section 0 inflates a fresh header on each call and shows the group title; other
                // sections get an empty placeholder view.
                view = View.inflate(mContext, R.layout.ahcity_new_selectcity_row_section_view, null);
                TextView mTextView = (TextView) view.findViewById(R.id.row_title);
                if (mSectionDatas != null) {
                    String title = mSectionDatas.get(groupPosition);
                    if (!TextUtils.isEmpty(title)) {
                        mTextView.setText(title);
                    }
                }
                break;
            default:
                view = new View(mContext);
                break;
        }
        return view;
    }

    @Override
    public IndexBar getIndexBar(int sectionPosition, MutableListView rootView, final MutableListChildView childView) {

        IndexBar mIndexBar = null;
        switch (sectionPosition) {
            case 0:
                mIndexBar = new IndexBar(childView.getContext());
                int top = mContext.getResources().getDimensionPixelSize(R.dimen.ahcity_indexbar_padding_top);
                int bottom = mContext.getResources().getDimensionPixelSize(R.dimen.ahcity_indexbar_padding_bottom);
                // When a search bar is shown, the title height is added to the index bar's top
                // padding.
                if (showSearch) {
                    top += mContext.getResources().getDimensionPixelSize(R.dimen.ahcity_title_height);
                }
                mIndexBar.setPadding(0, top, 0, bottom);
                mIndexBar.setTitleColor(mContext.getResources().getColor(R.color.ahcity_aColorGray1));
                mIndexBar.setTitleSize(mContext.getResources().getDimension(R.dimen.ahcity_a_font_mini));
                int length = mSectionDatas.size();
                String[] indexTitles = new String[length];
                for (int i = 0; i < length; i++) {
                    String title = mSectionDatas.get(i);
                    // Each index entry is the first character of its group title, so index entries
                    // line up one-to-one with groups, the history group included.
                    indexTitles[i] = title.substring(0, 1);
                }
                mIndexBar.setTitles(indexTitles);
                mIndexBar.setOnIndexClickListener(new IndexBar.OnIndexClickListener() {
                    @Override
                    public void onIndexClick(int sectionPosition, String title) {
                        // 索引栏右侧点击事件处理
                        GroupedAdapter mAdapter = childView.getListAdapter();
                        // The tapped index position is mapped to a list position through the
                        // grouped adapter, and the list jumps there.
                        childView.getListView().setSelection(mAdapter.getGroupPosition(sectionPosition));
                    }
                });
                break;

            default:
                break;
        }
        return mIndexBar;
    }

    @Override
    public View getHeaderView(int sectionPosition, MutableListView rootview, MutableListChildView childView) {
        // No section has a header view; getBottomView likewise returns null for every section.
        View mHeaderView = null;
        switch (sectionPosition) {
            default:
                break;
        }
        return mHeaderView;
    }

    @Override
    public View getBottomView(int sectionPosition, MutableListView rootview,
                              MutableListChildView childView) {
        View mHeaderView = null;
        switch (sectionPosition) {
            default:
                break;
        }
        return mHeaderView;
    }

    @Override
    public void onShowChildView(int sectionPosition, MutableListChildView childView) {
        // 选择 Section 后的执行方法
        switch (sectionPosition) {
            default:
                break;
        }
    }

    @Override
    public void onCloseChildView(int sectionPosition, MutableListChildView childView) {
        // 收回 Section 后的执行方法
        switch (sectionPosition) {
            default:
                break;
        }
    }

    @Override
    public int getSectionCount(int sectionPosition) {
        int count = 0;
        switch (sectionPosition) {
            case 0:
                count = mSectionDatas.size();
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    @Override
    public int getCount(int sectionPosition, int groupPosition) {
        int count = 0;
        switch (sectionPosition) {
            case 0:
                // The history group counts as one item, the row that hosts the grid, because its
                // mDatas list is empty.
                if ("历史浏览".equals(mSectionDatas.get(groupPosition))) {
                    count = 1;
                } else {
                    count = mDatas.get(mSectionDatas.get(groupPosition)).size();
                }
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int sectionPosition, int groupPosition, int itemPosition) {
        Object obj = null;
        switch (sectionPosition) {
            case 0:
                // An out-of-range group or item position, or a missing group, returns null, and
                // getItemView then sets no text.
                if (mSectionDatas !=null && mSectionDatas.size() > groupPosition  && mDatas != null &&
                        mDatas.get(mSectionDatas.get(groupPosition)) != null && mDatas.get(mSectionDatas.get(groupPosition)).size() > itemPosition)
                obj = mDatas.get(mSectionDatas.get(groupPosition)).get(itemPosition);
                break;
            default:
                break;
        }
        return obj;
    }

    @Override
    public long getItemId(int sectionPosition, int groupPosition, int itemPosition) {
        // Every item id is 0.
        long id = 0;
        switch (sectionPosition) {
            default:
                break;
        }
        return id;
    }

    @Override
    public int getLevelCount() {
        return mLevelCount;
    }


    private static final int HANDLER_NOTIFYDATASETCHANGED = 100;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that constructs
     * the adapter; other message codes fall through to the default handling.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_NOTIFYDATASETCHANGED:
                    int sectionPosition = msg.arg1;
                    if (isSelectCityAdapterNoNull(sectionPosition)) {
                        MutableListChildView childView = getMutableListView().getChild(sectionPosition);
                        childView.getListAdapter().notifyDataSetChanged();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        ;
    };

    /**
     * Returns the live map; initData clears and refills this same map instance, but it replaces
     * the title list, so a list returned earlier by getSectionDatas goes stale after a refresh.
     */
    public LinkedHashMap<String, ArrayList<Object>> getDatas() {
        return mDatas;
    }

    public ArrayList<String> getSectionDatas() {
        return mSectionDatas;
    }

    /**
     * Holds a row's views so that rebinding a recycled row skips the lookups.
     */
    public static class ViewHolder {
        private RelativeLayout mRlItem;
        private TextView mTvItem;
        private View mVLine;
        private ImageView mSelect;
        private RecyclerView mRecyclerView;
    }
}
