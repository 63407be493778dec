/*
 * Drives a three-level picker (brand, then series, then spec) on top of MutableListAdapter by
 * serving the sections, rows, headers and toolbars for each level from string-keyed group maps.
 * Brand rows, hot and browse-history carousels and series rows load the next level from
 * CarCatalogDao and push a new child list. Spec checkboxes keep per-series and global "all" items
 * in step. Each change gathers the checked specs into the shared BrandBean and reports it through
 * BrandCallback. Per-item clicks, back and header actions are handed to an optional
 * FilterCallback, and viewed brands are saved to a short browse history through BrandRepository.
 */
package com.calbedor.ucbrand.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahview.TitleBar;
import com.calbedor.ahview.mutablelist.MutableListAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.BrandCallback;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.bean.MSpec;
import com.calbedor.ucbrand.brandcache.BrandRepository;
import com.calbedor.ucbrand.db.CarCatalogDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 品牌、车系、车型选择适配器
 */
public class BrandFilterAdapter extends MutableListAdapter {

    /**
     * One holder type is shared by the hot-brand, brand, series and spec row layouts, and each
     * builder fills only its own fields. Each builder checks a field unique to its layout (pager,
     * ivIcon, tvPrice or cbxChose) to decide whether a recycled view can be reused or must be
     * inflated again.
     */
    public class ViewHolder{
        ImageView ivIcon; TextView tvName; LinearLayout layoutScroll; ViewPager pager; TextView tvRetry;
        View contentView;
        TextView tvSeriesName, tvPrice, tvMore;
        View splitLine;
        public CheckBox cbxChose;
        View dividerView;
    }

    /**
     * Only TYPE_HOT_BRAND is returned by getItemViewType; every other row reports type 0.
     */
    private final static int TYPE_NORMAL = 2;
    private final static int TYPE_HOT_BRAND = 1;

    /** 品牌数据 */
    private Map<String, ?> brandGroups;
    /** 车系数据 */
    private Map<String, ?> seriesGroups;
    /** 车型数据 */
    private Map<String, ?> specGroups;
    /**
     * Source of brands, series and specs; each brand or series tap queries it again rather than
     * caching earlier results.
     */
    private CarCatalogDao dataSource;
    /** Activity Context */
    private final Context context;

    /** 对于该数据源层级，暂时为3实体：品牌，车系，车型 */
    private int levelCount = 1;

    /**
     * Starts at -1 so the first valid selectBrand call always loads series, since no rendered
     * position can be -1.
     */
    private int lastPosition = -1;

    /** 记录选中的品牌id */
    private long selectedBrandId = 0;

    /** 记录选中车系id */
    private int selectedSeriesId = 0;

    /**
     * Brand and series picked by the user; they are read by the headers, the see-cars callback and
     * notifyFilterResult.
     */
    public MBrands   selectedBrand;
    public MSeries   selectedSeries;
    /**
     * Rebuilt by notifyFilterResult from the checked specs; it may be null after that pass, and
     * the see-cars click replaces null with an empty list.
     */
    private List<MSpec> selectedSpecs;
    /**
     * Loaded once in the constructor; recordHistoryBrand edits historyBrands in place and saves it
     * back.
     */
    private ArrayList<MBrands> hotBrands;
    private ArrayList<MBrands> historyBrands;
    /** 当前选中的品牌id */
    private int selectedId;
    /** 判定是否有pad过seriesGroups */
    private boolean seriesPadded = false;
    /**
     * Like seriesPadded but for specGroups; both flags make the scroll listener add its empty
     * padding group at most once per load.
     */
    private boolean specPadded = false;
    /** 当前指针指向位置 */
    private int currentPosition;
    /** 全部车型勾选框 */
    private CheckBox selectAllBox;
    /** 筛选结果 */
    private BrandBean brandBean;
    /** 当前状态是否选中全部车型状态 */
    private boolean allChecked = false;
    /**
     * Optional host callback; every click path checks it for null, so an unset callback simply
     * ignores those clicks.
     */
    private FilterCallback filterCallback;
    /** 回调事件 */
    private BrandCallback filterListener;

    /** if true 则可推入车型选择并显示勾选框 */
    private boolean showSpecCheck;
    /** if true 则隐藏车系分组标题 */
    private boolean hideSeriesHeader;
    /** 是否显示"全部"选项 */
    private boolean showAllHeaders;
    /**
     * Pager adapters are created on first bind and then reused, so later rebinds keep the same
     * listener and brand list.
     */
    private HotBrandAdapter hotBrandAdapter;
    private HotBrandAdapter historyBrandAdapter;
    /**
     * 热门品牌事件
     */
    private HotBrandAdapter.OnBrandClickListener hotBrandListener = new HotBrandAdapter.OnBrandClickListener() {
        @Override
        public void onBrandClick(int position) {
            // If a series list is already open, it pops back to that level instead of loading
            // another brand on top of it.
            if (getMutableListView().getChild(1) != null) {
                getMutableListView().popTo(1, true);
            } else {
                // Deepest level index first, then the brand the headers read, then the series
                // data.
                setLevelCount(1);
                // The brand must be set before setSeriesGroups pushes the child, because the
                // level-1 header built during the push reads selectedBrand's name.
                selectedBrand = hotBrands.get(position);
                setSeriesGroups(dataSource.getSeriesByFactory(hotBrands.get(position).getBrandId(), showSpecCheck), true);
                getMutableListView().pushNextFullChild(0, true, false);
            }
        }
    };
    /**
     * 历史浏览品牌
     */
    private HotBrandAdapter.OnBrandClickListener historyBrandListener = new HotBrandAdapter.OnBrandClickListener() {
        @Override
        public void onBrandClick(int position) {
            // Same flow as the hot-brand listener, but it reads from the browse-history list.
            if (getMutableListView().getChild(1) != null) {
                getMutableListView().popTo(1, true);
            } else {
                setLevelCount(1);
                selectedBrand = historyBrands.get(position);
                setSeriesGroups(dataSource.getSeriesByFactory(historyBrands.get(position).getBrandId(), showSpecCheck), true);
                getMutableListView().pushNextFullChild(0, true, false);
            }
        }
    };
    /**
     * Bottom-bar label captured when the level-2 bottom view is built; notifyFilterResult writes a
     * progress text into it and passes it to BrandCallback.
     */
    private TextView seeCarsView;
    private boolean showSeeCars = true;

    /**
     * The context is later cast to Activity to get a layout inflater, so it must be an Activity.
     * The long brandBean argument only goes to fetchHotBrands and is separate from the BrandBean
     * field, which stays null until setBrandBean runs.
     */
    public BrandFilterAdapter(Context context, CarCatalogDao dataSource, boolean showSpecCheck, boolean hideSeriesHeader, long brandBean, boolean showAllHeaders, BrandCallback filterListener,boolean showSeeCars) {
        this.context = context;
        this.dataSource = dataSource;
        this.showSpecCheck = showSpecCheck;
        this.hideSeriesHeader = hideSeriesHeader;
        this.filterListener = filterListener;
        this.showAllHeaders = showAllHeaders;
        this.showSeeCars = showSeeCars;
        hotBrands = BrandRepository.loadHotBrands(context);
        historyBrands = BrandRepository.loadBrowseBrands(context);
        BrandRepository.fetchHotBrands(context, brandBean);
    }

    /**
     * 设置外部传递的最终选择的bean.
     */
    public void setBrandBean(BrandBean bean) {
        // A null bean is replaced by an empty BrandBean, so notifyFilterResult always has an
        // object to write the selection into.
        if (bean != null) {
            this.brandBean = bean;
        } else {
            this.brandBean = new BrandBean();
        }
    }

    /**
     * 0 is the initial value and one of the ids isValidBrandId rejects, so a fresh adapter
     * highlights no brand row.
     */
    public void setSelectedBrandId(long brandId) {
        this.selectedBrandId = brandId;
    }

    public void setSelectedSeriesId(int seriesId) {
        this.selectedSeriesId = seriesId;
    }

    /**
     * 获取品牌数据列表.
     */
    public Map<String, ?> getBrandGroups() {
        return brandGroups;
    }

    /**
     * 获取车系数据列表.
     */
    public Map<String, ?> getSeriesGroups() {
        return seriesGroups;
    }

    /**
     * 选中品牌，位置变化时加载该品牌的车系.
     *
     * @param brandId 选中品牌id
     */
    public boolean selectBrand(int brandId) {
        // An id rejected by isValidBrandId returns false and leaves selectedId and the loaded
        // series untouched.
        if (isValidBrandId(brandId)) {
            this.selectedId = brandId;

            // currentPosition holds the position of the row most recently built by getItemView.
            // Series load only when it differs from the last load, so a repeat call with an
            // unchanged position keeps the current list.
            if (currentPosition != this.lastPosition) {
                this.lastPosition = currentPosition;
                loadSeries();
            }
            return true;
        } else {
            return false;
        }
    }

    private void loadSeries() {
        // Setting the level count before setSeriesGroups makes the push that follows see a level-1
        // list.
        setLevelCount(1);
        MBrands tryFindBrand = dataSource.getBrand(this.selectedId);
        selectedBrand = tryFindBrand;
        Map<String, ?> tryFindSeries = dataSource.getSeriesByFactory(this.selectedId, this.showSpecCheck);
        // push=false is passed through to pushNextFullChild, unlike the carousel listeners, which
        // pass true.
        setSeriesGroups(tryFindSeries, false);
    }

    @Override
    public int getLevelCount() {
        // Starts at 1 and is raised to 2 only when a series' "more" button loads specs, so the
        // spec level exists only after that step.
        return levelCount;
    }

    @Override
    public int getSectionCount(int level) {
        // A null map at a level yields zero sections, so a level with no data yet renders empty
        // instead of failing.
        switch (level) {
            case 0: return brandGroups != null ? brandGroups.size() : 0;
            case 1: return seriesGroups != null ? seriesGroups.size() : 0;
            case 2: return specGroups != null ? specGroups.size() : 0;
            default: return 0;
        }
    }

    @Override
    public int getCount(int level, int section) {
        switch (level) {
            // Each level reads its own map; getGroupSize returns 0 for a missing section or an
            // unsupported value type.
            case 0: return getGroupSize(brandGroups, section);
            case 1: return getGroupSize(seriesGroups, section);
            case 2: return getGroupSize(specGroups, section);
        }
        return 0;
    }

    @Override
    public Object getItem(int level, int section, int position) {
        switch (level) {
            case 0: return getGroupItem(brandGroups, section, position);
            case 1: return getGroupItem(seriesGroups, section, position);
            case 2: return getGroupItem(specGroups, section, position);
            default: return null;
        }
    }

    @Override
    public int getItemViewType(int level, int section, int position) {
        // Only the level-0 sections keyed by the hot-brand or browse-history titles use the
        // carousel layout; every other row is type 0.
        if(level == 0){
            // 热门和历史浏览品牌
            if("热门品牌".equals(getGroupKey(brandGroups, section)) || "历史浏览品牌".equals(getGroupKey(brandGroups, section))) {
                return TYPE_HOT_BRAND;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewTypeCount(int level) {
        // Level 0 mixes carousel rows (type 1) with plain brand rows (type 0), while the deeper
        // levels use a single layout.
        return level == 0 ? 2 : 1;
    }

    @Override
    public long getItemId(int level, int section, int position) {
        // Returns 0 for every row.
        return 0;
    }

    @Override
    public View getItemView(int level, int section, int position, View view, ViewGroup parent) {
        // Records the row being built; selectBrand later compares this value with lastPosition.
        currentPosition = position;
        switch (level) {
            case 0:
                view = buildBrandView(level, section, position, view);
                break;
            case 1:
                view = buildSeriesView(level, section, position,view);
                break;
            case 2:
                view = buildSpecView(level, section, position,view);
                break;
        }
        return view;
    }

    @Override
    public View getSectionView(int level, int section, View view, ViewGroup parent) {
        // A new section view is inflated on every call, and the recycled view argument is ignored.
        View sectionView = View.inflate(context, R.layout.ucbrand_new_selectcity_row_section_view, null);
        TextView chText = (TextView) sectionView.findViewById(R.id.row_title);
        String key;

        switch (level) {
            case 0:
                key = getGroupKey(brandGroups, section);

                if (key != null) {
                    chText.setText(key);
                    // The carousel section titles get 13dip text and a 30dp row height, while the
                    // letter sections use 12dip text.
                    if(key.equals("热门品牌") || key.equals("历史浏览品牌")){
                        chText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        chText.getLayoutParams().height = DeviceUtil.dip2px(context, 30);
                    }else{
                        chText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }
                }
                return sectionView;

            case 1:
                key = getGroupKey(seriesGroups, section);
                if (key != null) {
                    chText.setText(key);
                }
                // Visibility is set on both branches because hideSeriesHeader can change between
                // calls.
                if (hideSeriesHeader) {
                    sectionView.setVisibility(View.GONE);
                } else {
                    sectionView.setVisibility(View.VISIBLE);
                }
                return sectionView;
            case 2:

                key = getGroupKey(specGroups, section);
                if (key != null) {
                    chText.setText(key);
                }
                return sectionView;
            default:
                // An unknown level gets an empty View rather than null.
                return new View(context);
        }
    }

    @Override
    public View getTopView(int level, MutableListView listView, MutableListChildView childView) {
        View customTitleBar = null;
        // Only the brand level gets a custom title bar; deeper levels return null.
        if (level == 0) {
            customTitleBar = View.inflate(childView.getContext(), R.layout.ucbrand_new_filter_titlebar, null);
            TitleBar titleBar = (TitleBar) customTitleBar.findViewById(R.id.titlebar);
            titleBar.setTitleText("选择品牌");
            titleBar.setRight1Visibility(View.GONE);
            titleBar.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener exists only for level 0, so this check always passes and the
                    // back tap goes straight to onBackClick.
                    if (level == 0) {
                        if (filterCallback != null) {
                            filterCallback.onBackClick();
                        }
                    }
                }
            });
        }
        return customTitleBar;
    }

    @Override
    public View getBottomView(int level, MutableListView listView, MutableListChildView childView) {
        // Only the spec level has a bottom bar, offering back and see-cars actions.
        if (level == 2) {
            View bottomView = View.inflate(childView.getContext(), R.layout.ucbrand_filter_bottom_view, null);

            bottomView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pops the list stack to level 2.
                    getMutableListView().popTo(2, true);
                }
            });
            seeCarsView = (TextView) bottomView.findViewById(R.id.tv_see_cars);
            // Without a BrandCallback the see-cars label keeps its layout default and gets no
            // click handler. With one, showSeeCars decides whether it is shown.
            if (filterListener != null) {
                seeCarsView.setVisibility(View.VISIBLE);
                if(!showSeeCars){
                    seeCarsView.setVisibility(View.GONE);
                }
                seeCarsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filterCallback != null) {
                            // 记录浏览过的品牌
                            if(specGroups != null && !specGroups.isEmpty()){
                                recordHistoryBrand(selectedBrand);
                            }
                            // The host receives an empty list rather than null when nothing has
                            // been collected.
                            if(selectedSpecs == null){
                                selectedSpecs = new ArrayList<MSpec>();
                            }
                            filterCallback.onSeeCarsClick(selectedBrand, selectedSeries, selectedSpecs);
                        }
                    }
                });
            }
            return bottomView;
        }
        return null;
    }

    @Override
    public View getHeaderView(final int position, MutableListView listView, final MutableListChildView childView) {
        View header;
        TextView tvHead, tvCheckName;
        // The brand list at position 0 has no header; position 1 shows the brand, and later
        // positions show the series.
        if (position == 0) {
            return null;
        }
        header = View.inflate(childView.getContext(), R.layout.ucbrand_filter_header, null);
        View headerLayout = header.findViewById(R.id.brand_bottom_bg_layout);
        headerLayout.setVisibility(hideSeriesHeader ? View.GONE : View.VISIBLE);
        tvHead = (TextView) header.findViewById(R.id.tv_head);
        final LinearLayout llCheck = (LinearLayout) header.findViewById(R.id.ll_check);

        tvCheckName = (TextView) header.findViewById(R.id.tv_name);
        // The field is overwritten on every header build, so setSeriesSpecsChecked and
        // updateAllCheckedState sync whichever box was inflated last.
        selectAllBox = (CheckBox) header.findViewById(R.id.cbx_chose);
        if (position == 1 && this.selectedBrand != null) {
            tvHead.setText(selectedBrand.getBrandName());

            if (showAllHeaders) {
                llCheck.setVisibility(View.VISIBLE);
                tvCheckName.setText("全部车系");
            }
        } else if (this.selectedSeries != null) {
            tvHead.setText(selectedSeries.getSeriesName());

            if (showAllHeaders) {
                llCheck.setVisibility(View.VISIBLE);
                if (showSpecCheck) {
                    selectAllBox.setVisibility(View.VISIBLE);
                }
                tvHead.setText(selectedSeries.getSeriesName());
                tvCheckName.setText("全部车型");

                selectAllBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (filterCallback != null) {
                            // allChecked is passed before it is flipped, so the host receives the
                            // state from before this tap.
                            filterCallback.onAllCheckClick(header.findViewById(R.id.ll_check), allChecked);
                            allChecked = !allChecked;
                        }
                    }
                });
            }
        }
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterCallback != null) {
                    // Position 1 forwards a brand-header tap and position 2 a select-all toggle.
                    // Other positions do nothing on click.
                    if (position == 1) {
                        filterCallback.onBrandHeaderClick();
                    } else if(position == 2){
                        filterCallback.onAllCheckClick(llCheck, allChecked);
                        allChecked = !allChecked;
                    }
                }
            }
        });
        return header;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public void setBrandGroups(Map<String, ?> brandGroups) {
        this.brandGroups = brandGroups;
    }

    public void addEmptyBrandGroup() {
        // It only pads when the brand list is shown and has data. brandGroups must be a mutable
        // map, because an empty group keyed by an empty string is inserted into it directly.
        if (getMutableListView().getChild(0) != null) {
            if (this.brandGroups != null) {
                ((Map) this.brandGroups).put("", new ArrayList<MBrands>());
                getMutableListView().getChild(0).getListAdapter().notifyDataSetChanged();
            }
        }
    }

    public void setSeriesGroups(Map<String, ?> seriesGroups, boolean push) {
        // The map must be non-null and mutable: the "*" group is removed from it, so that key
        // never becomes a visible series section.
        this.seriesGroups = seriesGroups;
        this.seriesGroups.remove("*");
        getMutableListView().pushNextFullChild(0, push, false);
        // The padding flag is reset so the new series list can receive its own empty trailing
        // group once it scrolls.
        this.seriesPadded = false;
        attachScrollListener(1);
    }

    public void setSpecGroups(Map<String, ?> specGroups) {
        // Same contract as setSeriesGroups: the map must be non-null and mutable, and "*" is
        // dropped before the level-2 list is pushed.
        this.specGroups = specGroups;
        this.specGroups.remove("*");
        getMutableListView().pushNextFullChild(1, true, false);
        this.specPadded = false;
        attachScrollListener(2);

        // 延迟通知筛选结果
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyFilterResult();
            }
        }, 200);
    }

    private void selectAllSpecs(boolean val){
        // Nothing changes unless the spec list is showing with an adapter, but the result is still
        // reported at the end.
        if(specGroups != null && getMutableListView() != null && getMutableListView().getChild(2) != null && getMutableListView().getChild(2).getListAdapter() != null){
            boolean isTrigger = false;
            for (Map.Entry<String, ?> entry : specGroups.entrySet()){
                String key = entry.getKey();
                List<MSpec> group = (List<MSpec>) entry.getValue();
                // Every item is set, including the "all" item at index 0 of each group.
                for (int i = 0; i < group.size(); i++){
                    MSpec specBean = group.get(i);
                    specBean.setChecked(val);
                    isTrigger = true;
                }
            }
            if(isTrigger){
                getMutableListView().getChild(2).getListAdapter().notifyDataSetChanged();
            }
        }
        notifyFilterResult();
    }

    /**
     * 车型选择框变动时，相关联"全部型"变动
     *
     * @param key 车系
     * @param val 是否选中
     */
    private void setSeriesSpecsChecked(String key, boolean val) {
        // allChecked starts at true, and the scan below clears it if any non-head spec stays
        // unchecked.
        allChecked = true;
        List group = (List) specGroups.get(key);
        boolean isTrigger = false;
        if (group != null) {
            for (int i = 0; i < group.size(); i++) {
                MSpec specBean = (MSpec)group.get(i);
                // Only items whose state differs are written, so isTrigger marks whether the list
                // needs a refresh.
                if (specBean.isChecked() != val) {
                    specBean.setChecked(val);
                    isTrigger = true;
                }
            }
        }

        //全部车系默认选中
        boolean isAllSpecs = true;
        for (Map.Entry<String, ?> entry : specGroups.entrySet()) {
            String key1 = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                List group1 = (List) value;
                for (int i = 0; i < group1.size(); i++) {
                    // Index 0 of each group is skipped because the other methods treat it as that
                    // group's "all" item. For example, with groups {A:[allA,a1,a2]} and a2
                    // unchecked, isAllSpecs becomes false.
                    if (i != 0 && !((MSpec)group1.get(i)).isChecked()) {
                        isAllSpecs = false;
                        allChecked = false;
                    }
                }
            }
        }
        // Items in the "*" group, if present, are set to match the overall result.
        List list = (List) specGroups.get("*");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (((MSpec)list.get(i)).isChecked() != isAllSpecs) {
                    MSpec specBean = (MSpec)list.get(i);
                    specBean.setChecked(isAllSpecs);
                    allChecked = true;
                    isTrigger = true;
                }
            }
        }
        if (selectAllBox != null)
            selectAllBox.setChecked(allChecked);
        if (isTrigger) {
            if (getMutableListView().getChild(2) != null && getMutableListView().getChild(2).getListAdapter() != null) {
                getMutableListView().getChild(2).getListAdapter().notifyDataSetChanged();
            }
        }
        notifyFilterResult();
    }

    private void updateAllCheckedState(String key, boolean changeRoot) {
        // isRoot records whether every non-head spec in all groups is checked. updateRoot records
        // whether every non-head spec in the key's group is checked, and that becomes the group
        // head's new state.
        boolean isRoot = true;
        boolean updateRoot = true;
        boolean isChange = false;
        //遍历全部数据，以每个车系下车型全部选中作为根节点是否选中判定依据
        for (Map.Entry<String, ?> entry : specGroups.entrySet()) {
            String key1 = entry.getKey();
            List group = (List) entry.getValue();
            for (int i = 0; i < group.size(); i++) {
                // This loop needs each group value to be a non-null List; the empty padding groups
                // pass because their loop body never runs.
                if (i != 0 && !((MSpec)group.get(i)).isChecked()) {
                    allChecked = false;
                    if (key.equals(key1)) {//如果key是当前车系的key，并且车系全部车型没有选中，当前车系的全部车型取消选中
                        updateRoot = false;
                        isRoot = false;
                    } else {
                        isRoot = false;
                    }
                }
            }
        }
        //如果总根节点数据与上面遍历得到的全选值不一致，需要修改
        if (allChecked != isRoot) {
            allChecked = true;
            isChange = true;
        }
        List list = (List) specGroups.get(key);
        if (list != null) {
            // The key's group must hold at least one item, because get(0) is called before the
            // null check.
            if (list.get(0) != null) {
                MSpec specBean = (MSpec)list.get(0);
                specBean.setChecked(updateRoot);
                isChange = true;
            }
        }
        if (selectAllBox != null)
            selectAllBox.setChecked(allChecked);
        // The visible list is refreshed only when the caller asks for it and something changed;
        // the filter result is reported either way.
        if (changeRoot) {
            if (isChange && getMutableListView().getChild(2) != null && getMutableListView().getChild(2).getListAdapter() != null) {
                getMutableListView().getChild(2).getListAdapter().notifyDataSetChanged();
            }
        }
        notifyFilterResult();
    }

    /**
     * Group values can be spec, series or brand arrays or a List. Any other value, or a missing
     * section, counts as 0 rows.
     */
    public static int getGroupSize(Map<String, ?> groups, int section) {
        int groupSize = 0;
        Object group = getGroupValue(groups, section);
        if (group instanceof MBrands[]) {
            groupSize = ((MBrands[]) group).length;
        } else if (group instanceof List) {
            List list = (List) group;
            groupSize = list.size();
        } else if (group instanceof MSeries[]) {
            groupSize = ((MSeries[]) group).length;
        } else if (group instanceof MSpec[]) {
            groupSize = ((MSpec[]) group).length;
        }
        return groupSize;
    }

    /**
     * Unlike getGroupSize, this handles only MBrands[] and List values. Any other type, or an
     * index past the end, yields null.
     */
    public static Object getGroupItem(Map<String, ?> map, int section, int item) {
        Object groupItem = null;
        Object group = getGroupValue(map, section);
        if (group instanceof MBrands[]) {
            MBrands[] entries = (MBrands[]) group;
            if (entries.length > item) {
                groupItem = entries[item];
            }
        } else if (group instanceof List) {
            List list = (List) group;
            if (list.size() > item) {
                groupItem = list.get(item);
            }
        }
        return groupItem;
    }

    @Override
    public IndexBar getIndexBar(int level, final MutableListView listView, final MutableListChildView childView) {
        // The alphabet index bar is attached only to the brand level.
        if (level != 0) {
            return null;
        }

        IndexBar indexBar = new IndexBar(childView.getContext());

        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.ucbrand_indexbar_padding_top);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.ucbrand_indexbar_padding_bottom);
        int findTitleBarHeight = context.getResources().getDimensionPixelSize(R.dimen.title_height);
        // The title-bar height is added to the top padding so the first index letter starts below
        // the level-0 title bar.
        indexBar.setPadding(0, paddingTop + findTitleBarHeight, 0, paddingBottom);
        indexBar.setTitleColor(context.getResources().getColor(R.color.aColorGray1));
        indexBar.setTitleSize(context.getResources().getDimension(R.dimen.ucbrand_a_font_mini));

        int groupSize = 0;
        if (brandGroups != null) {
            groupSize = brandGroups.size();
        }

        String[] titles = new String[groupSize];
        for (int section = 0; section < groupSize; section++) {
            String key = getGroupKey(brandGroups, section);
            if (key != null) {
                // Each index title is the first character of its section key, so titles line up
                // with sections by position. A null key gives an empty title.
                titles[section] = key.substring(0, 1);
            } else {
                titles[section] = "";
            }
        }

        indexBar.setTitles(titles);
        indexBar.setOnIndexClickListener(new IndexBar.OnIndexClickListener() {
            @Override
            public void onIndexClick(int position, String title) {
                GroupedAdapter listAdapter = childView.getListAdapter();
                // The index position is converted to a flat row position by the child's
                // GroupedAdapter before the list jumps there.
                childView.getListView().setSelection(listAdapter.getGroupPosition(position));
            }
        });

        return indexBar;
    }

    private View buildBrandView(int level, int section, int position, View view) {
        if (getItemViewType(level, section, position) == TYPE_HOT_BRAND) {
            //热门品牌|| 历史浏览品牌
            ViewHolder viewHolder;
            // The carousel layout is never tagged with its holder. A recycled view therefore gives
            // a null tag, then a fresh holder without a pager, and the row is inflated again.
            if (view == null) {
                LayoutInflater inflaterItem = ((Activity) context).getLayoutInflater();
                viewHolder = new ViewHolder();
                view = inflaterItem.inflate(R.layout.ucbrand_chose_item_hot_brand, null);
                viewHolder.tvRetry = (TextView) view.findViewById(R.id.txt_network_retry);
                viewHolder.layoutScroll = (LinearLayout) view.findViewById(R.id.layout_scroll);
                viewHolder.pager = (ViewPager) view.findViewById(R.id.pager);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new ViewHolder();
                }

                if (viewHolder.pager == null) {
                    LayoutInflater inflaterItem = ((Activity) context).getLayoutInflater();
                    view = inflaterItem.inflate(R.layout.ucbrand_chose_item_hot_brand, null);
                    viewHolder.tvRetry = (TextView) view.findViewById(R.id.txt_network_retry);
                    viewHolder.layoutScroll = (LinearLayout) view.findViewById(R.id.layout_scroll);
                    viewHolder.pager = (ViewPager) view.findViewById(R.id.pager);
                }
            }
            // Shows the carousel and hides the retry text by default, and each branch below
            // overrides this as needed.
            viewHolder.layoutScroll.setVisibility(View.VISIBLE);
            viewHolder.tvRetry.setVisibility(View.GONE);

            if("热门品牌".equals(getGroupKey(brandGroups, section))){
                if (hotBrands != null) {
                    ViewGroup.LayoutParams params = viewHolder.layoutScroll.getLayoutParams();
                    // The hot-brand carousel is 190dp tall and the browse-history one 110dp; both
                    // heights are converted with dip2px.
                    params.height = DeviceUtil.dip2px(context, 190);
                    viewHolder.layoutScroll.setLayoutParams(params);
                    if (hotBrandAdapter == null) {
                        hotBrandAdapter = new HotBrandAdapter((Activity) context, hotBrands, 10);
                        hotBrandAdapter.setOnBrandClickListener(hotBrandListener);
                    }
                    viewHolder.pager.setAdapter(hotBrandAdapter);
                    viewHolder.pager.setCurrentItem(0);
                } else {
                    // While hot brands are null, the row shows a loading text instead of the
                    // pager.
                    viewHolder.tvRetry.setVisibility(View.VISIBLE);
                    viewHolder.tvRetry.setText("正在加载");
                }
            }else if("历史浏览品牌".equals(getGroupKey(brandGroups, section))){
                if (historyBrands != null) {
                    ViewGroup.LayoutParams params = viewHolder.layoutScroll.getLayoutParams();
                    params.height = DeviceUtil.dip2px(context, 110);
                    viewHolder.layoutScroll.setLayoutParams(params);
                    if (historyBrandAdapter == null) {
                        historyBrandAdapter = new HotBrandAdapter((Activity) context, historyBrands, 5);
                        historyBrandAdapter.setOnBrandClickListener(historyBrandListener);
                    }
                    viewHolder.pager.setAdapter(historyBrandAdapter);
                    viewHolder.pager.setCurrentItem(0);
                }
            }
        } else {
            ViewHolder viewHolder = view != null ? (ViewHolder) view.getTag() : null;

            // Reuse needs a tagged holder that already has an icon, which tells a plain brand row
            // apart from a carousel row.
            if (viewHolder == null || viewHolder.ivIcon == null) {
                LayoutInflater inflaterItem = ((Activity) context).getLayoutInflater();
                viewHolder = new ViewHolder();
                view = inflaterItem.inflate(R.layout.ucbrand_new_brand_chose_item, null);
                viewHolder.tvName = (TextView) view.findViewById(R.id.public_chose_tv_name);

                viewHolder.ivIcon = (ImageView) view.findViewById(R.id.brand_iv_icon);
                viewHolder.splitLine = view.findViewById(R.id.public_spilt_line);
                view.setTag(viewHolder);
            }

            viewHolder.tvName = (TextView) view.findViewById(R.id.public_chose_tv_name);
            viewHolder.ivIcon = (ImageView) view.findViewById(R.id.brand_iv_icon);

            MBrands brand = (MBrands) getItem(level, section, position);
            // Only hides carousel views if this holder has them; a fresh plain-row holder has a
            // null layoutScroll and skips this.
            if (viewHolder.layoutScroll != null) {
                viewHolder.layoutScroll.setVisibility(View.GONE);
                viewHolder.tvRetry.setVisibility(View.GONE);
            }

            if (viewHolder.tvName != null && brand != null) {
                viewHolder.tvName.setText(brand.getBrandName());
                // The row is highlighted only when the stored brand id passes isValidBrandId and
                // matches this brand, so the initial id 0 highlights nothing.
                if (isValidBrandId(selectedBrandId) && selectedBrandId == brand.getBrandId()) {
                    viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.aColorOriange));
                } else {
                    viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.aColorGray1));
                }

                // The default-brand row has no logo, so its text loses the 21dp left margin that
                // the logo rows keep.
                if (brand.getBrandId() == CarCatalogDao.defaultBrandId) {
                    viewHolder.ivIcon.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.tvName.getLayoutParams();
                    layoutParams.setMargins(0, DeviceUtil.dip2px(context, 10), 0, DeviceUtil.dip2px(context, 10));
                    viewHolder.tvName.setLayoutParams(layoutParams);
                } else {
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.tvName.getLayoutParams();
                    layoutParams.setMargins(DeviceUtil.dip2px(context, 21), DeviceUtil.dip2px(context, 10), 0, DeviceUtil.dip2px(context, 10));
                    viewHolder.tvName.setLayoutParams(layoutParams);
                    ImageLoader.loadImage(context, brand.getBrandLogo(), viewHolder.ivIcon);
                }

                // The divider is hidden on the last row of a section; this cast requires brand
                // group values to be Lists. For example, in a 4-brand section only position 3
                // hides it.
                if (position + 1 == ((List<?>) getGroupValue(brandGroups, section)).size()) {
                    viewHolder.splitLine.setVisibility(View.GONE);
                } else {
                    viewHolder.splitLine.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    private View buildSeriesView(int level, int section, final int position, View view) {
        MSeries series = (MSeries) getItem(level, section, position);
        ViewHolder viewHolder = view != null ? (ViewHolder) view.getTag() : null;
        // The recycled view is reused only if its holder has a price field, which only the series
        // layout fills.
        if (viewHolder == null || viewHolder.tvPrice == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.ucbrand_new_car_series_selector, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSeriesName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tvMore = (TextView) view.findViewById(R.id.tv_more);
            viewHolder.splitLine = view.findViewById(R.id.public_spilt_line);
            view.setTag(viewHolder);
        }
        // The click handler is bound before the null check, so even a missing item forwards clicks
        // to FilterCallback.
        bindItemClick(view, level, section, position);
        if (series == null) {
            return view;
        }

        viewHolder.tvSeriesName.setText(series.getSeriesName());
        // Highlighting needs both a valid selected brand id and a matching series id.
        if (isValidBrandId(selectedBrandId) && selectedSeriesId == series.getSeriesId()) {
            viewHolder.tvSeriesName.setTextColor(context.getResources().getColor(R.color.aColorOriange));
        } else {
            viewHolder.tvSeriesName.setTextColor(context.getResources().getColor(R.color.aColorGray1));
        }
        if (series.getPrice() != null) {
            viewHolder.tvPrice.setText(series.getPrice());
            viewHolder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvPrice.setVisibility(View.GONE);
        }

        // This reduces to: the "more" arrow and divider show only when showSpecCheck is true and
        // the row is not the all-series row.
        if ("全部车系".equals(series.getSeriesName()) || (!"全部车系".equals(series.getSeriesName()) && !showSpecCheck)) {
            viewHolder.tvMore.setVisibility(View.GONE);
            viewHolder.splitLine.setVisibility(View.GONE);
        } else {
            viewHolder.tvMore.setVisibility(View.VISIBLE);
            viewHolder.splitLine.setVisibility(View.VISIBLE);
        }

        // The series is stored on the button so the shared listener reads the series of the row
        // bound last, not a captured variable.
        viewHolder.tvMore.setTag(series);
        viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSeries curSeries = (MSeries) v.getTag();
                selectedSeries = curSeries;
                // The default series row has no spec level, so tapping it only records
                // selectedSeries.
                if (curSeries.getSeriesId() != CarCatalogDao.defaultSeriesId) {
                    setLevelCount(2);

                    Map<String, ?> nText = dataSource.getSpecsByYearDefault(curSeries.getSeriesId(), showSpecCheck);
                    setSpecGroups(nText);
                    getMutableListView().pushNextFullChild(1, true, false);
                }
            }
        });
        return view;
    }

    private View buildSpecView(int level, int section, final int position, View view) {
        MSpec spec = (MSpec) getItem(level, section, position);
        ViewHolder viewHolder = view != null ? (ViewHolder) view.getTag() : null;
        // Reuse requires a holder with a checkbox, which only the spec layout fills.
        if (viewHolder == null || viewHolder.cbxChose == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.ucbrand_new_car_spec_selector, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.cbxChose = (CheckBox) view.findViewById(R.id.cbx_chose);
            viewHolder.splitLine = view.findViewById(R.id.public_spilt_line);
            view.setTag(viewHolder);
        }
        bindItemClick(view, level, section, position);
        if (spec == null) {
            return view;
        }

        viewHolder.tvName.setText(spec.getSpecName());
        // The checkbox is made non-focusable and non-clickable so taps reach the row's own click
        // listener, which forwards them through FilterCallback.
        viewHolder.cbxChose.setFocusable(false);
        viewHolder.cbxChose.setClickable(false);
        // When checks are hidden, the text color is not set here, so a recycled row keeps its
        // previous color.
        if (!showSpecCheck) {
            viewHolder.cbxChose.setVisibility(View.GONE);
        } else {
            int foreColor = spec.isChecked() ? context.getResources().getColor(R.color.aColorOriange) :
                    context.getResources().getColor(R.color.aColorGray1);
            viewHolder.cbxChose.setChecked(spec.isChecked());
            viewHolder.tvName.setTextColor(foreColor);
        }
        return view;
    }


    /**
     * 设置checkbox.
     */
    public void toggleSpec(MSpec spec) {
        // Acts only on a toggleable spec and then clears that flag, so repeat calls on the same
        // spec do nothing until it is marked toggleable again.
        if (spec.isToggleable()) {
            spec.setChecked(!spec.isChecked());
            // An item whose name contains the "all" label toggles the whole catalog when its group
            // id equals defaultSpecId, or otherwise toggles only its own series group.
            if (spec.getSpecName().contains("全部")) {
                if (spec.getGroupId() == CarCatalogDao.defaultSpecId) {
                    selectAllSpecs(spec.isChecked());
                } else {
                    setSeriesSpecsChecked(spec.getGroupName(), spec.isChecked());
                }
            } else {
                // An ordinary spec only updates its group's "all" item and the select-all box when
                // the spec list is showing.
                if (getMutableListView().getChild(2) != null) {
                    updateAllCheckedState(spec.getGroupName(), true);
                }
            }
            spec.setToggleable(false);
        }
    }

    /**
     * 汇集记录车型选择过滤结果到BrandBean对象并且通知回调
     */
    private void notifyFilterResult() {
        // With no specs loaded, the previous BrandBean selection is left as it is, and only the
        // label and callback are updated. brandBean is only assigned by setBrandBean, so that must
        // run before specs load.
        if(specGroups != null && !specGroups.isEmpty()){
            selectedSpecs = new ArrayList<>();
            for (Map.Entry<String, ?> entry : specGroups.entrySet()) {
                String key = entry.getKey();
                List group = (List) entry.getValue();
                for (int i = 0; i < group.size(); i++) {
                    // Index 0 of every group is skipped so the "all" items are never reported as
                    // chosen specs.
                    if (i != 0 && ((MSpec)group.get(i)).isChecked()) {
                        if (isValidBrandId(((MSpec)group.get(i)).getSpecId())) {
                            selectedSpecs.add(  (MSpec)group.get(i));
                        } else {
                            // A checked item in the "*" group whose id fails isValidBrandId makes
                            // the whole selection null and stops scanning that group.
                            if ("*".equals(key)) {
                                selectedSpecs = null;
                                break;
                            }
                        }
                    }
                }
            }
            brandBean.setSelection(selectedBrand,selectedSeries,selectedSpecs);
        }
        if(seeCarsView != null){
            // The label shows an in-progress text until BrandCallback sets a result; it is null
            // until the level-2 bottom bar has been built.
            seeCarsView.setText("正在筛选中...");
        }
        if (filterListener != null) {
            filterListener.onFilterResult(brandBean,seeCarsView);
        }
    }

    /**
     * Moves the brand to the front of the history, keeping at most 5 entries, then saves the list.
     * For example, [A,B,C,D,E] plus C gives [C,A,B,D,E], and adding F gives [F,A,B,C,D].
     */
    public void recordHistoryBrand(MBrands brand){

        if(brand != null){
            // Removing inside the for-each is followed at once by break, so the iterator is not
            // advanced after the change.
            for (MBrands historyBrand : historyBrands) {
                if(historyBrand.getBrandId() == brand.getBrandId()){
                    historyBrands.remove(historyBrand);
                    break;
                }
            }
            historyBrands.add(0, brand);
        }
        // A null brand leaves the order unchanged, but the list is still trimmed and saved.
        if(historyBrands.size() > 5){
            historyBrands.remove(historyBrands.size()-1);
        }
        BrandRepository.saveBrowseBrands(context, historyBrands);
    }

    /**
     * Row clicks are not handled here; level, section and position go to
     * FilterCallback.onItemClick.
     */
    private void bindItemClick(final View view, final int level, final int section, final int position) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterCallback != null) {
                    filterCallback.onItemClick(view, level, section, position);
                }
            }
        });
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Host-side hooks for actions this adapter does not handle itself: navigation, row taps,
     * select-all toggles and the see-cars button.
     */
    public interface FilterCallback {

        void onBackClick();

        void onItemClick(View itemView, int level, int section, int position);

        /**
         * choose is the select-all state from before the tap, since callers flip allChecked only
         * after calling this.
         */
        void onAllCheckClick(View parent,boolean choose);

        void onSeeCarsClick(MBrands selectedBrand, MSeries selectedSeries, List<MSpec> selectedSpecs);

        void onBrandHeaderClick();

    }

    /**
     * Returns null when the map is null or the section is past the last key.
     */
    private static Object getGroupValue(Map<String, ?> groups, int section) {
        Object result = null;
        String sectionKey = getGroupKey(groups, section);
        if (sectionKey != null) {
            result = groups.get(sectionKey);
        }
        return result;
    }

    /**
     * Sections are numbered by the map's iteration order. For example, keys [A,B,C] with section 1
     * give "B" and section 5 gives null; the loop always walks every key, so each lookup costs the
     * full key count.
     */
    private static String getGroupKey(Map<String, ?> groups, int section) {
        String sectionKey = null;
        int index = 0;
        if (groups != null) {
            Iterator<String> it = groups.keySet().iterator();
            while (it.hasNext()) {
                if (index == section) {
                    sectionKey = it.next();
                } else {
                    it.next();
                }
                index++;
            }
        }
        return sectionKey;
    }

    private boolean isValidBrandId(long brandId) {
        // 0, -1 and -1000 are treated as invalid; the same check is applied to brand ids and to
        // spec ids in notifyFilterResult.
        boolean result = brandId != 0 && brandId != -1000 && brandId != -1;
        return result;
    }

    /**
     * Created when the adapter is constructed, so its posts run on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * 列表内容超过一屏时，在分组末尾补一个空分组.
     */
    private void attachScrollListener(final int gp) {
        // The listener is attached only if the child list for level gp has already been pushed
        // with an adapter; otherwise this call does nothing.
        if (getMutableListView().getChild(gp) != null && getMutableListView().getChild(gp).getListView() != null && getMutableListView().getChild(gp).getListAdapter() != null) {
            final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int first, int displays, int total) {
                    if (getMutableListView() != null && getMutableListView().getChild(gp) != null && getMutableListView().getChild(gp).getListAdapter() != null) {
                        int visibleItemCount = displays;
                        int totalItemCount = total;
                        // Once a scroll report shows more rows than are visible (for example 30
                        // total and 12 shown), an empty section keyed by an empty string is added
                        // once to the end of that level's map and the list is refreshed.
                        if (totalItemCount > visibleItemCount) {
                            if (gp == 1 && !seriesPadded && seriesGroups != null) {
                                seriesPadded = true;
                                ((Map) seriesGroups).put("", new ArrayList<MSeries>());
                                getMutableListView().getChild(gp).getListAdapter().notifyDataSetChanged();
                            } else if (gp == 2 && !specPadded && specGroups != null) {
                                specPadded = true;
                                ((Map) specGroups).put("", new ArrayList<MSpec>());
                                getMutableListView().getChild(gp).getListAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            };

            // This replaces any scroll listener already set on that ListView.
            getMutableListView().getChild(gp).getListView().setOnScrollListener(scrollListener);
        }
    }
}
