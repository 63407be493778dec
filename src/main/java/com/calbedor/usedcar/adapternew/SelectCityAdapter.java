/*
 * Feeds a multi-level drill-down list for picking a region: level 0 is a sectioned list built from
 * the area package data, and levels 1 and 2 show arrays that callers place through setDatasSecond
 * and setDatasThree. initData rebuilds the ordered map mDatas from section title to rows, and
 * copies its keys into mSectionDatas. getSectionCount, getCount, getItem, the section headers and
 * the index bar all address level 0 by a position in that key list. Recent records come from a
 * '#'-joined string in SharedPreferences and are drawn as one strip of text views whose clicks go
 * to ReacodCallbacksListener. Going back from level 1, setLocationCity and refresh each update
 * level 0 and then notify the adapter of the first child view.
 */
package com.calbedor.usedcar.adapternew;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.ahkit.view.mutablelist.MutableListAdapter;
import com.calbedor.ahkit.view.mutablelist.MutableListChildView;
import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.AreaCityBean;
import com.calbedor.usedcar.beannew.AreaHotBean;
import com.calbedor.usedcar.beannew.AreaPackBean;
import com.calbedor.usedcar.beannew.AreaProvinceBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.datanew.AreaListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectCityAdapter extends MutableListAdapter {
    /**
     * 列表都显示什么数据
     */
    private LinkedHashMap<String, ArrayList<Object>> mDatas;
    /**
     * Keys of mDatas in insertion order; a level-0 section index is a position in this list, so it
     * must be rebuilt whenever the keys of mDatas change.
     */
    private ArrayList<String> mSectionDatas;

    /**
     * Level-1 rows; only an AreaCityBean[] or an AreaProvinceBean[] is recognised, so any other
     * value, such as the empty ArrayList the constructors set, gives zero rows.
     */
    private Object mDatasSecond;
    /**
     * Level-2 rows; only an AreaCityBean[] is recognised.
     */
    private Object mDatasThree;

    private AreaPackBean mAreaPackBean;
    /**
     * Text shown in the location section; initData puts location_loading in its place while it is
     * null or empty.
     */
    private String mLocationCity;

    public static final String location_loading = "定位中...";
    public static final String location_fail = "定位失败，点击重试";

    public static final String SP_NAME = "SelectCityFragment";
    private Context mContext;

    //最近浏览
    private ArrayList<SelectCityBean> mRecords;

    /**
     * Reads the SelectCityBean that getItemView stored as the tag of each record text view; clicks
     * are ignored when no callback is set or when the tag is something else.
     */
    private View.OnClickListener recordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SelectCityAdapter.this.reacodCallbacksListener != null) {
                if (v.getTag() instanceof SelectCityBean) {
                    SelectCityAdapter.this.reacodCallbacksListener.finish((SelectCityBean) v.getTag());
                }
            }
        }
    };

    /**
     * 记录最近浏览
     */
    public static final String SP_SELECTCITY_RECORD = "SelectCity_Records";

    /**
     * Preferences file named SP_NAME; initRecordCity reads the recent records from it under
     * SP_SELECTCITY_RECORD.
     */
    private SharedPreferences sp = null;

    /**
     * The three show flags keep their default of true, because field initialisers run before this
     * body. sp and mAreaPackBean must be assigned before initData, which reads both.
     */
    public SelectCityAdapter(Context context) {
        super();
        mContext = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.mDatas = new LinkedHashMap<>();
        setDatasSecond(new ArrayList<Object>());
        mAreaPackBean = AreaListData.getInstance(mContext).getAreaBean();
        initData();
    }

    /**
     * Read only by initData, so a change after construction takes effect on the next rebuild
     * (refresh, or back from level 1).
     */
    public boolean showUnlimited = true;
    public boolean showLocation = true;
    public boolean showRecords = true;

    /**
     * 初始化列表数据及分组
     */
    private void initData() {
        // The map is cleared and refilled, and LinkedHashMap insertion order becomes the display
        // order: location, recent records, hot areas, country row, then province groups. putAll
        // with a key that is already present replaces its rows but keeps its first position.
        mDatas.clear();
        if (showLocation) {
            if (TextUtils.isEmpty(mLocationCity)) {
                mLocationCity = location_loading;
            }
            ArrayList<Object> locationMapBean = new ArrayList<>();
            locationMapBean.add(mLocationCity);
            mDatas.put("当前位置", locationMapBean);
        }
        if(showRecords){
            initRecordCity();
            if (mRecords != null && mRecords.size() > 0) {
                // The records section holds an empty list; its rows are drawn from mRecords in
                // getItemView, and getCount reports a single row for it.
                mDatas.put("最近浏览", new ArrayList<Object>());
            }
        }
        mDatas.put("热门地区", getHotAera());
        if(showUnlimited){
            mDatas.putAll(getCountry());
        }
        mDatas.putAll(getAllCity());
        // Rebuilt from the map keys so that section positions match the new map.
        mSectionDatas = new ArrayList<>(mDatas.size());
        Iterator<String> iterator = mDatas.keySet().iterator();
        while (iterator.hasNext()) {
            mSectionDatas.add(iterator.next());
        }
    }

    /**
     * The flags are assigned before initData runs, so they decide which sections the first build
     * contains.
     */
    public SelectCityAdapter(Context context, boolean showUnlimited, boolean showLocation, boolean showRecords) {
        super();
        mContext = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.mDatas = new LinkedHashMap<>();
        this.showUnlimited = showUnlimited;
        this.showLocation = showLocation;
        this.showRecords = showRecords;
        setDatasSecond(new ArrayList<Object>());
        mAreaPackBean = AreaListData.getInstance(mContext).getAreaBean();
        initData();
    }

    /**
     * Returns early on an empty string without touching mRecords; otherwise each '#'-separated
     * piece becomes one bean, so "x#y" gives two records. split drops trailing empty pieces.
     */
    public void initRecordCity() {
        String records = sp.getString(SP_SELECTCITY_RECORD, "");
        if (TextUtils.isEmpty(records))
            return;
        List<String> recordLists = Arrays.asList(records.split("#"));
        mRecords = new ArrayList<>();
        for (String str : recordLists) {
            mRecords.add(SelectCityBean.toBean(str));
        }
    }

    /**
     * 刷新记录view
     */
    public void refresh() {
        // Only the level-0 child view is notified; the adapter must already be attached to a
        // MutableListView that has a child at index 0.
        initData();
        getMutableListView().getChildViewAt(0).getListAdapter().notifyDataSetChanged();
    }

    /**
     * Copies the hot areas into an Object list so they fit the value type of mDatas.
     */
    public ArrayList<Object> getHotAera() {
        ArrayList<Object> hotMapBean = new ArrayList<>();
        for (AreaHotBean mapBean : mAreaPackBean.getHotAera()) {
            hotMapBean.add(mapBean);
        }
        return hotMapBean;
    }

    /**
     * Builds a one-entry map keyed by getFL() of the first country entry, whose single row is that
     * entry's getPN() string. The country array must have at least one element.
     */
    public LinkedHashMap<String, ArrayList<Object>> getCountry() {
        LinkedHashMap<String, ArrayList<Object>> countrys = new LinkedHashMap<String, ArrayList<Object>>();
        ArrayList<Object> countryMapBean = new ArrayList<Object>();
        countryMapBean.add(mAreaPackBean.getCountry()[0].getPN());
        countrys.put(mAreaPackBean.getCountry()[0].getFL(), countryMapBean);
        return countrys;
    }

    /**
     * Groups provinces by getFL(); the first appearance of a key fixes the section order. For
     * example, keys A, B, A in source order give A:[p1, p3] and then B:[p2].
     */
    public LinkedHashMap<String, ArrayList<Object>> getAllCity() {
        LinkedHashMap<String, ArrayList<Object>> list = new LinkedHashMap<String, ArrayList<Object>>();

        for (AreaProvinceBean hashMapBean : mAreaPackBean.getAreaLists()) {
            if (list.containsKey(hashMapBean.getFL())) {
                ArrayList<Object> mapBeans = list.get(hashMapBean.getFL());
                mapBeans.add(hashMapBean);
                list.put(hashMapBean.getFL(), mapBeans);
            } else {
                ArrayList<Object> mapBeans = new ArrayList<Object>();
                mapBeans.add(hashMapBean);
                list.put(hashMapBean.getFL(), mapBeans);
            }
        }
        return list;
    }

    /**
     * Linear search over the city list of every province; it returns the first city whose getCN()
     * equals cn, or null if none does. cn must be non-null because equals is called on it.
     */
    public AreaCityBean getCityByCn(String cn) {
        for (AreaProvinceBean mapBean : mAreaPackBean.getAreaLists()) {
            // 没有下级城市的条目直接跳过
            if (mapBean.getCL() == null) {
                continue;
            }
            for (AreaCityBean areaCityBean : mapBean.getCL()) {
                if (cn.equals(areaCityBean.getCN())) {
                    return areaCityBean;
                }
            }
        }
        return null;
    }

    @Override
    public int getLevelCount() {
        return mLevelCount;
    }

    /**
     * Defaults to one level; setLeveCount raises it so that the child views for levels 1 and 2 can
     * be used.
     */
    private int mLevelCount = 1;

    public void setLeveCount(int mLeveCount) {
        this.mLevelCount = mLeveCount;
    }

    @Override
    public int getSectionCount(int level) {
        int sectionCount = 0;
        switch (level) {
            case 0:
                sectionCount = mSectionDatas.size();
                break;
            case 1:
                sectionCount = 1;
                break;
            case 2:
                sectionCount = 1;
                break;
        }
        return sectionCount;
    }

    @Override
    public int getCount(int level, int section) {
        int count = 0;
        switch (level) {
            case 0:
                //判断是否是最近浏览
                if ("最近浏览".equals(mSectionDatas.get(section))) {
                    //最近浏览的记录都显示在一行中
                    count = 1;
                } else {
                    count = mDatas.get(mSectionDatas.get(section)).size();
                }
                break;
            case 1:
                if (mDatasSecond != null) {
                    if (mDatasSecond instanceof AreaCityBean[]) {
                        AreaCityBean[] d2 = (AreaCityBean[]) mDatasSecond;
                        count = d2.length;
                    } else if (mDatasSecond instanceof AreaProvinceBean[]) {
                        AreaProvinceBean[] d2 = (AreaProvinceBean[]) mDatasSecond;
                        count = d2.length;
                    }
                }
                break;
            case 2:
                if (mDatasThree != null) {
                    if (mDatasThree instanceof AreaCityBean[]) {
                        AreaCityBean[] d3 = (AreaCityBean[]) mDatasThree;
                        count = d3.length;
                    }
                }
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int level, int section, int position) {
        Object object = null;
        switch (level) {
            case 0:
                if (mSectionDatas != null && mSectionDatas.size() > section && mDatas != null && mDatas.get(mSectionDatas.get(section)) != null
                        && mDatas.get(mSectionDatas.get(section)).size() > position) {
                    object = mDatas.get(mSectionDatas.get(section)).get(position);
                }
                break;
            case 1:
                if (mDatasSecond instanceof AreaCityBean[]) {
                    AreaCityBean[] d2 = (AreaCityBean[]) mDatasSecond;
                    if (d2.length > position) {
                        object = d2[position];
                    }
                } else if (mDatasSecond instanceof AreaProvinceBean[]) {
                    AreaProvinceBean[] d2 = (AreaProvinceBean[]) mDatasSecond;
                    if (d2.length > position) {
                        object = d2[position];
                    }
                }
                break;
            case 2:
                if (mDatasThree instanceof AreaCityBean[]) {
                    AreaCityBean[] d3 = (AreaCityBean[]) mDatasThree;
                    if (d3.length > position) {
                        object = d3[position];
                    }
                }
                break;
        }
        return object;
    }

    @Override
    public long getItemId(int level, int section, int position) {
        return 0;
    }

    /**
     * One inflated layout holds both a normal row (mRlItem) and the record strip (mLlItemRecord),
     * and visibility is set on every bind because a recycled view may come from either kind of
     * row.
     */
    private static class ViewHolder {
        public RelativeLayout mRlItem;
        public LinearLayout mLlItemRecord;
        public TextView mTvItem;
        public View mVLine;
    }

    @Override
    public View getItemView(int level, int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_selectcity_row_view, null);
            holder = new ViewHolder();
            holder.mRlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.mLlItemRecord = (LinearLayout) convertView.findViewById(R.id.ll_item_record);
            holder.mTvItem = (TextView) convertView.findViewById(R.id.tv_item);
            holder.mVLine = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (level) {
            case 0:
                //判断是否是最近浏览
                if ("最近浏览".equals(mSectionDatas.get(section))) {
                    holder.mRlItem.setVisibility(View.GONE);
                    holder.mLlItemRecord.setVisibility(View.VISIBLE);
                    //获取所有子View的引用
                    TextView[] views = new TextView[holder.mLlItemRecord.getChildCount()];
                    for (int i = 0; i < holder.mLlItemRecord.getChildCount(); i++) {
                        views[i] = (TextView) holder.mLlItemRecord.getChildAt(i);
                        views[i].setVisibility(View.INVISIBLE);
                    }
                    SelectCityBean cityBean;
                    for (int i = 0; i < mRecords.size(); i++) {
                        cityBean = mRecords.get(i);
                        if (views.length > i) {
                            views[i].setVisibility(View.VISIBLE);
                            views[i].setText(cityBean.getTitle());
                            views[i].setOnClickListener(recordListener);
                            views[i].setTag(cityBean);
                        }
                    }
                } else {
                    holder.mRlItem.setVisibility(View.VISIBLE);
                    holder.mLlItemRecord.setVisibility(View.GONE);
                    // The divider is hidden on the last row of a section: in a 4-row section,
                    // position 3 gives 4 == 3 + 1.
                    if(mDatas.get(mSectionDatas.get(section)).size() == position + 1){
                        holder.mVLine.setVisibility(View.GONE);
                    } else {
                        holder.mVLine.setVisibility(View.VISIBLE);
                    }
                    // The pin drawable is set only on the first row when the location section is
                    // enabled. Other rows clear the drawable and its padding, because the view may
                    // be recycled from the location row; their text is then replaced from getItem
                    // below.
                    if (showLocation && (0 == section && 0 == position)) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.screening_coordinate);
                        holder.mTvItem.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        holder.mTvItem.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.selectcity_row_location_drawablepadding));
                        holder.mTvItem.setText(mLocationCity);
                    } else {
                        holder.mTvItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        holder.mTvItem.setCompoundDrawablePadding(0);
                        holder.mTvItem.setText(mLocationCity);
                    }
                }
                break;
            case 1:
            case 2:
            default:
                holder.mRlItem.setVisibility(View.VISIBLE);
                holder.mLlItemRecord.setVisibility(View.GONE);
                break;
        }
        // The final text depends on the item type. A province with a null getCL() shows getCN();
        // otherwise it shows getPN().
        Object object = getItem(level, section, position);
        if (object instanceof String) {
            holder.mTvItem.setText(object.toString());
        } else if (object instanceof AreaCityBean) {
            AreaCityBean city = (AreaCityBean) object;
            holder.mTvItem.setText(city.getCN());
        } else if (object instanceof AreaHotBean) {
            AreaHotBean hotAera = (AreaHotBean) object;
            holder.mTvItem.setText(hotAera.getHN());
        } else if (object instanceof AreaProvinceBean) {
            AreaProvinceBean province = (AreaProvinceBean) object;
            if (province.getCL() == null)
                holder.mTvItem.setText(province.getCN());
            else
                holder.mTvItem.setText(province.getPN());
        }
        return convertView;
    }

    @Override
    public View getSectionView(int level, int section, View convertView, ViewGroup parent) {
        // At level 0 a new header is inflated on every call (convertView is not reused) and titled
        // with the section key; other levels get an empty View.
        View mSectionView;
        switch (level) {
            case 0:
                mSectionView = View.inflate(mContext, R.layout.new_selectcity_row_section_view, null);
                TextView tv = (TextView) mSectionView.findViewById(R.id.row_title);
                tv.setText(mSectionDatas.get(section));
                break;
            case 1:
            case 2:
            default:
                mSectionView = new View(mContext);
                break;
        }
        return mSectionView;
    }

    @Override
    public View getHeaderView(int level, MutableListView listView, MutableListChildView childView) {
        return null;
    }

    /**
     * Index 0 is the province title and index 1 the city title, as chosen in getTopView.
     */
    private String[] mTitles = new String[]{"选择省份", "选择城市"};

    @Override
    public View getTopView(final int level, final MutableListView listView, final MutableListChildView childView) {
        View mRootTopView = View.inflate(childView.getContext(), R.layout.new_filter_titlebar, null);
        TitleBar titleBar = (TitleBar) mRootTopView.findViewById(R.id.titlebar);
        switch (level) {
            case 0:
                titleBar.setTitleText(mTitles[0]);
                titleBar.setBackVisibility(View.GONE);
                break;
            case 1:
                // Level 1 uses the province title when it holds provinces and the city title
                // otherwise.
                if (mDatasSecond instanceof AreaProvinceBean[]) {
                    titleBar.setTitleText(mTitles[0]);
                } else {
                    titleBar.setTitleText(mTitles[1]);
                }
                titleBar.setBackVisibility(View.VISIBLE);
                break;
            case 2:
                titleBar.setTitleText(mTitles[1]);
                titleBar.setBackVisibility(View.VISIBLE);
                break;
        }
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the current child view. When leaving level 1, level 0 is rebuilt so that
                // records or location changed meanwhile are shown, and the first child is
                // notified.
                listView.popChildView(true);
                if (1 == level) {
                    initData();
                    listView.getChildViewAt(0).getListAdapter().notifyDataSetChanged();
                }
            }
        });
        return mRootTopView;
    }

    @Override
    public IndexBar getIndexBar(final int level, final MutableListView listView, final MutableListChildView childView) {
        IndexBar indexBar;
        switch (level) {
            case 0:
                // The index bar exists only at level 0. Labels are built in the same order as
                // mSectionDatas, so the index i of a click is section i. For example, keys [当前位置,
                // 热门地区, A] give labels [定, 热, A].
                indexBar = new IndexBar(childView.getContext());
                int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.indexbar_padding_top);
                int paddingbottom = mContext.getResources().getDimensionPixelSize(R.dimen.indexbar_padding_bottom);
                indexBar.setPadding(0, paddingTop, 0, paddingbottom);
                indexBar.setTitleColor(mContext.getResources().getColor(R.color.aColorGray3));
                indexBar.setTitleSize(mContext.getResources().getDimension(R.dimen.a_font_normal));
                int selectCount = mSectionDatas.size();
                String[] b = new String[selectCount];
                for (int i = 0; i < selectCount; i++) {
                    if ("最近浏览".equals(mSectionDatas.get(i))) {
                        b[i] = "近";
                    } else if ("当前位置".equals(mSectionDatas.get(i))) {
                        b[i] = "定";
                    } else {
                        // Other sections use the first character of their key, so every key must
                        // be non-empty.
                        b[i] = mSectionDatas.get(i).substring(0, 1);
                    }
                }
                indexBar.setTitles(b);
                indexBar.setOnIndexClickListener(new IndexBar.OnIndexClickListener() {
                    @Override
                    public void onIndexClick(int index, String title) {
                        SectionListAdapter adapter = childView.getListAdapter();
                        SectionListView listView = childView.getListView();
                        // Scrolls the level-0 list to the first position of the clicked section.
                        listView.setSelection(adapter.getPositionForSection(index));
                    }
                });
                break;
            default:
                indexBar = null;
                break;
        }
        return indexBar;
    }

    @Override
    public View getBottomView(int level, MutableListView listView, MutableListChildView childView) {
        return null;
    }

    @Override
    public void onShowChildView(int level, MutableListChildView childView) {

    }

    @Override
    public void onCloseChildView(int level, MutableListChildView childView) {

    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect the list.
     */
    public LinkedHashMap<String, ArrayList<Object>> getDatas() {
        return mDatas;
    }

    public ArrayList<String> getSectionDatas() {
        return mSectionDatas;
    }

    public Object getDatasThree() {
        return mDatasThree;
    }

    public void setDatasThree(Object mDatasThree) {
        this.mDatasThree = mDatasThree;
    }

    public Object getDatasSecond() {
        return mDatasSecond;
    }

    /**
     * Does not notify; callers set it before level 1 is shown.
     */
    public void setDatasSecond(Object mDatasSecond) {
        this.mDatasSecond = mDatasSecond;
    }

    /**
     * Replaces the rows of the location section; because the key already exists, the section keeps
     * its position. The list view must be attached so that child 0 can be notified.
     */
    public void setLocationCity(String locationCity) {
        this.mLocationCity = locationCity;
        ArrayList<Object> locationMapBean = new ArrayList<Object>();
        locationMapBean.add(locationCity);
        mDatas.put("当前位置", locationMapBean);
        getMutableListView().getChildViewAt(0).getListAdapter().notifyDataSetChanged();
    }

    public String getLocationCity() {
        return mLocationCity;
    }

    private ReacodCallbacksListener reacodCallbacksListener;

    public void setReacodCallbacksListener(ReacodCallbacksListener listener) {
        this.reacodCallbacksListener = listener;
    }

    /**
     * Receives the SelectCityBean of a tapped recent record.
     */
    public interface ReacodCallbacksListener {
        void finish(SelectCityBean item);
    }
}
