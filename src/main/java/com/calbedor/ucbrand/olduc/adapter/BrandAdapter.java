/*
 * Drives a three-level drill-down picker inside a MutableListView: level 0 lists brands, level 1
 * lists the chosen brand's series, and level 2 lists that series' specs grouped by year. Each
 * level reads a Map whose keys, in iteration order, are the section titles and whose values are
 * arrays or lists of items; getMapString and getMapObject turn a section index into a key and then
 * into an item. Choosing a brand or series loads the next map from BrandSeriesSpecDb, sets
 * mLevelCount and pushes the next child list. In multi-select mode, each spec check change updates
 * the per-year header rows, the shared all-spec flag and the header checkbox. getFilerCars then
 * rebuilds the selection into the BrandBean and reports it to the BrandSelectedListener, so
 * setFilterBuilder must run before spec data arrives.
 */
package com.calbedor.ucbrand.olduc.adapter;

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

import com.calbedor.ahkit.utils.DensityUtil;
import com.calbedor.ahkit.utils.ImageUtil;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.TitleBar;
import com.calbedor.ahview.mutablelist.MutableListAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.olduc.BrandSelectedListener;
import com.calbedor.ucbrand.olduc.bean.BrandBean;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.olduc.bean.MSeries;
import com.calbedor.ucbrand.olduc.bean.MSpec;
import com.calbedor.ucbrand.olduc.db.BrandSeriesSpecDb;
import com.calbedor.ucbrand.olduc.model.BrandModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BrandAdapter extends MutableListAdapter {
    /**
     * Level indexes passed to MutableListView; level 0 (brands) is written as a literal
     * throughout.
     */
    private static final int SERIES_LEVEL = 1;
    private static final int SPEC_LEVEL = 2;
    /**
     * Brand sections for level 0; values are MBrands[] or lists, keyed by section title.
     */
    private Map<String, ?> mDatas;
    /**
     * Series sections for level 1, replaced each time a brand is opened; setDatasSecond strips its
     * "*" key.
     */
    private Map<String, ?> mDatasSecond;
    /**
     * Spec sections for level 2, one list per year key; item 0 of each list acts as that year's
     * group toggle and is skipped when counting selections.
     */
    private Map<String, ?> mDatasThree;
    /**
     * Number of levels reported to MutableListView; raised to SPEC_LEVEL when a series is opened
     * and set back to 1 or SERIES_LEVEL when a brand is opened.
     */
    private int mLevelCount = 1;

    private OnBrandAdapterCallBackListener mCallBackListener;

    private ArrayList<MBrands> mHotBrands;
    private ArrayList<MBrands> mBrowseBrands;
    private Context mContext;
    private BrandSeriesSpecDb mDB;
    private boolean mIsChoseMore;
    private boolean mIsSingleSeries;

    public MBrands mBrandSelect;
    public MSeries mSeriesSelect;
    /**
     * Specs collected by getFilerCars; null when a checked "*" entry without a usable id is found,
     * and the confirm button swaps null for an empty list.
     */
    private List<MSpec> mSeletedMSpec;
    /**
     * Row position recorded by the last showSeries call that loaded data; -1 until then, so the
     * first call always loads.
     */
    private int mCheckPostion = -1;
    /**
     * Highlighted brand id; set through setSelBrandId, because the constructor parameter of the
     * same name is not stored here.
     */
    private long selBrandId = 0;
    private int selSeriesId = 0;
    /**
     * Position of the most recently rendered row of any level, written by getItemView and read by
     * showSeries.
     */
    private int mGetViewPosition;
    /**
     * Whether an empty padding section has already been added for the current series or spec map;
     * reset when a new map is set so padding is added at most once per map.
     */
    private boolean mSeriesOverScreen = false;
    private boolean mSpecOverScreen = false;
    /**
     * Whether every non-header spec is checked; mirrored into cbHead and handed to onAllSpec
     * before being flipped by the header click handlers.
     */
    private boolean mIsAllSpecChose = false;
    /**
     * Header checkbox of the latest header built by getHeaderView; the check methods sync it when
     * not null.
     */
    private CheckBox cbHead;
    /**
     * Handler bound to the looper of the thread that built the adapter, used to defer getFilerCars
     * after spec data is set.
     */
    private Handler mHandler = new Handler();
    private BrandSelectedListener mListener;
    private BrandBean mBrandBean;
    /**
     * Confirm button from the level-2 bottom view; getFilerCars shows progress text on it and
     * passes it to the listener.
     */
    private TextView tvSeeCars;
    private boolean mIsShowConfirm = true;
    private int mFilterBrandid;
    private boolean mIsShowAll;

    /**
     * Loads hot and recently browsed brands once, so later pager rows reuse these lists. isShowAll
     * controls the all-series/all-specs header rows, and isShowConfirm hides the confirm button
     * even when a listener is set.
     */
    public BrandAdapter(final Context context, BrandSeriesSpecDb database, boolean ischosemore, boolean issingleseries, long selBrandId, boolean isShowAll, BrandSelectedListener listener, boolean isShowConfirm) {
        super();
        this.mContext = context;
        this.mDB = database;
        this.mIsChoseMore = ischosemore;
        mIsSingleSeries = issingleseries;
        mListener = listener;
        mIsShowAll = isShowAll;
        mIsShowConfirm = isShowConfirm;
        mHotBrands = BrandModel.getHotBrands(context);
        mBrowseBrands = BrandModel.getBrowseBrands(context);

        // The selBrandId argument is used only for this call; highlighting relies on
        // setSelBrandId.
        BrandModel.getHotBrand(context, selBrandId);
    }
    
    /**
     * Sets every spec row, year headers included, to isCheck, refreshes the level-2 list when it
     * exists and then rebuilds the filter result.
     */
    private void checkAllForSpec(boolean isCheck){
        // Without spec data or a level-2 child adapter nothing is toggled, but getFilerCars below
        // still runs.
        if(mDatasThree == null || getMutableListView() == null || getMutableListView().getChild(2) == null || getMutableListView().getChild(2).getListAdapter() == null) {
        } else {
            boolean isChanged = false;
            Iterator threepos = mDatasThree.entrySet().iterator(); // 每个年份
            while (threepos.hasNext()) {
                Map.Entry entry = (Map.Entry) threepos.next();
                String key = (String) entry.getKey();
                List<MSpec> childs = (List<MSpec>) entry.getValue();
                for (int m = 0; m < childs.size(); m++) {
                    childs.get(m).setCheck(isCheck);
                    // isChanged becomes true for any non-empty year list, even if the value was
                    // already set.
                    isChanged = true;
                }
            }

            if (isChanged) {
                getMutableListView().getChild(2).getListAdapter().notifyDataSetChanged();
            }
        }
        // Runs in both branches so the listener always receives the current selection.
        getFilerCars();
    }
    
    /**
     * Toggles one year's group, then recomputes whether all specs are checked so the "*" group and
     * the header checkbox agree. Example: with groups 2020 [header, a, b] and 2021 [header, c],
     * unchecking 2020 clears a and b, isAll turns false and the "*" entries and cbHead are
     * unchecked.
     */
    private void checkAllForSpecYear(String year,boolean isCheck){
        boolean isChanged = false;
        // Assumed true until a non-header unchecked spec is found below; a change to the "*" group
        // sets it back to true.
        mIsAllSpecChose = true;
        List<MSpec> childs = (List<MSpec>) mDatasThree.get(year);
        if(childs != null){
            for (int m = 0; m < childs.size(); m++) {
                // Only rows whose state differs are written, so isChanged records a real change.
                if (childs.get(m).isCheck() != isCheck) {
                    childs.get(m).setCheck(isCheck);
                    isChanged = true;
                }
            }
        }
        boolean isAll = true;
        Iterator threepos = mDatasThree.entrySet().iterator();
        while (threepos.hasNext()) {
            Map.Entry entry = (Map.Entry) threepos.next();
            String key = (String) entry.getKey();
            List<MSpec> childsChild = (List<MSpec>) entry.getValue();
            if(childsChild != null){
                for (int n = 0; n < childsChild.size(); n++) {
                    // Index 0 is the year's group toggle, so it is left out of the all-checked
                    // test.
                    if (n != 0 && !childsChild.get(n).isCheck()) {
                        mIsAllSpecChose = false;
                        isAll = false;
                    }
                }
            }
        }

        // The "*" group is absent after setDatasThree removes it, in which case this sync is
        // skipped.
        List<MSpec> all = (List<MSpec>) mDatasThree.get("*");
        if(all != null){
            for (int x = 0; x < all.size(); x++) {
                if (all.get(x).isCheck() != isAll) {
                    all.get(x).setCheck(isAll);
                    isChanged = true;
                    mIsAllSpecChose = true;
                }
            }
        }
        if(cbHead != null){
            cbHead.setChecked(mIsAllSpecChose);
        }
        
        // The list refreshes only when a row really changed and level 2 is on screen.
        if (isChanged && getMutableListView().getChild(2) != null && getMutableListView().getChild(2).getListAdapter() != null) {
            getMutableListView().getChild(2).getListAdapter().notifyDataSetChanged();
        }
        getFilerCars();
    }

    /**
     * Recomputes group state after a single spec changes: the given year's header row is checked
     * only if every other row in that year is checked. Example: year 2021 [header, c checked, d
     * unchecked] gives isChildAll false, so the header is cleared.
     */
    private void checkOneForSpec(String year, boolean isCheck){
        boolean isAll = true;
        boolean isChildAll = true;
        boolean isChanged = false;
        Iterator entry = mDatasThree.entrySet().iterator();
        while (entry.hasNext()) {
            Map.Entry entrys = (Map.Entry) entry.next();
            String key = (String) entrys.getKey();
            List<MSpec> childs1 = (List<MSpec>) entrys.getValue();
            // Rows past index 0 decide both the overall and the per-year result; a year list must
            // be non-null here.
            for (int z = 0; z < childs1.size(); z++) {
                if (z != 0 && !childs1.get(z).isCheck()) {
                    mIsAllSpecChose = false;
                    isAll = false;
                    if(year.equals(key)){
                        isChildAll = false;
                    }
                }
            }
        }
        if (mIsAllSpecChose != isAll) {
            mIsAllSpecChose = true;
            isChanged = true;
        }

        List<MSpec> listSelect = (List<MSpec>) mDatasThree.get(year);
        // Writing the year's header always counts as a change, so the list refreshes whenever
        // isCheck is true.
        if(listSelect != null && listSelect.get(0) != null){
            listSelect.get(0).setCheck(isChildAll);
            isChanged = true;
        }
        if(cbHead != null){
            cbHead.setChecked(mIsAllSpecChose);
        }
        // onLevel3CheckedChanged always passes true, so this refresh follows any header update.
        if (isChanged && isCheck && getMutableListView().getChild(2) != null && getMutableListView().getChild(2).getListAdapter() != null) {
            getMutableListView().getChild(2).getListAdapter().notifyDataSetChanged();
        }
        getFilerCars();
    }
    
    
    /**
     * Collects checked specs into mSeletedMSpec, stores brand, series and specs in mBrandBean and
     * reports it to mListener. The listener call and the progress text run even when there is no
     * spec data.
     */
    private void getFilerCars(){
        if(mDatasThree == null || mDatasThree.isEmpty()) {
        } else {
            // A new list each pass, so earlier selections never leak into this one.
            mSeletedMSpec = new ArrayList<MSpec>();
            Iterator threeposi = mDatasThree.entrySet().iterator();
            while (threeposi.hasNext()) {
                Map.Entry<String, ?> entry = (Map.Entry<String, ?>) threeposi
                        .next();
                String key = entry.getKey();
                List<MSpec> childs = (List<MSpec>) entry.getValue();
                for (int mm = 0; mm < childs.size(); mm++) {
                    // Skips each year's header row at index 0; only real specs are added.
                    if (mm != 0) {
                        if (childs.get(mm).isCheck()) {
                            // Specs whose id is 0, -1 or -1000 are not added, because
                            // isCityOrBrandNeedValue rejects those ids.
                            if (isCityOrBrandNeedValue(childs.get(mm).getSpecId())) {
                                mSeletedMSpec.add(childs.get(mm));
                            } else {
                                // In the "*" group such an entry sets the result to null and
                                // leaves that group's loop.
                                if ("*".equals(key)) {
                                    mSeletedMSpec = null;
                                    break;
                                }
                            }

                        }
                    }
                }
            }
            // Requires mBrandBean, set by setFilterBuilder; the selection is written whole each
            // time.
            mBrandBean.setBrandSeriesSpec(mBrandSelect, mSeriesSelect,
                    mSeletedMSpec);
        }
        if(tvSeeCars != null){
            tvSeeCars.setText("正在筛选中...");
        }
        if(mListener != null){
            mListener.onFilterResult(mBrandBean,tvSeeCars);
        }
    }

    /**
     * Builds brand rows. View type 1 is a ViewPager row for the hot-brand and browse-history
     * sections, and type 0 is a plain brand row with logo, name and divider. A recycled view is
     * reused only when its holder has the field that its own layout sets.
     */
    private View getItemViewLevel0(int level, int section, int position, View convertView) {
        if (getItemViewType(level, section, position) == 1) {// hotbrand
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ucbrand_chose_item_hot_brand, null);
                holder.txtNetWorkRetry = (TextView) convertView.findViewById(R.id.txt_network_retry);
                holder.layoutScroll = (LinearLayout) convertView.findViewById(R.id.layout_scroll);
                holder.viewPager = (ViewPager) convertView.findViewById(R.id.pager);
            } else {
                holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ViewHolder();
                }
                // A recycled view without a pager came from the other layout, so the pager layout
                // is inflated again.
                if (holder.viewPager == null) {
                    LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                    convertView = inflater.inflate(R.layout.ucbrand_chose_item_hot_brand, null);
                    holder.txtNetWorkRetry = (TextView) convertView.findViewById(R.id.txt_network_retry);
                    holder.layoutScroll = (LinearLayout) convertView.findViewById(R.id.layout_scroll);
                    holder.viewPager = (ViewPager) convertView.findViewById(R.id.pager);
                }
            }

            holder.layoutScroll.setVisibility(View.VISIBLE);
            holder.txtNetWorkRetry.setVisibility(View.GONE);

            // Section titles, not indexes, decide which brand list feeds the pager, so these
            // sections may sit at any position in mDatas.
            if ("热门品牌".equals(getMapString(mDatas, section))) {
                if (mHotBrands != null) {
                    ViewGroup.LayoutParams para = holder.layoutScroll.getLayoutParams();
                    para.height = DensityUtil.dpToPx(mContext, 190);
                    holder.layoutScroll.setLayoutParams(para);
                    // Pager adapters are built once and cached, so scrolling the row back into
                    // view keeps the same adapter and click listener.
                    if (mAdapterHotBrand == null) {
                        mAdapterHotBrand = new HotBrandAdapter((Activity) mContext, mHotBrands, 10);
                        mAdapterHotBrand.setClickListner(mHotBrandClickListener);
                    }
                    holder.viewPager.setAdapter(mAdapterHotBrand);
                    holder.viewPager.setCurrentItem(0);
                } else {
                    // A null hot list shows the retry text in place of the pager.
                    holder.txtNetWorkRetry.setVisibility(View.VISIBLE);
                    holder.txtNetWorkRetry.setText("正在加载");
                }
            } else if ("历史浏览品牌".equals(getMapString(mDatas, section))) {
                if (mBrowseBrands != null) {
                    ViewGroup.LayoutParams para = holder.layoutScroll.getLayoutParams();
                    para.height = DensityUtil.dpToPx(mContext, 110);
                    holder.layoutScroll.setLayoutParams(para);
                    if (mAdapterBroseBrand == null) {
                        mAdapterBroseBrand = new HotBrandAdapter((Activity) mContext, mBrowseBrands, 5);
                        mAdapterBroseBrand.setClickListner(mBrowseBrandClickListener);
                    }
                    holder.viewPager.setAdapter(mAdapterBroseBrand);
                    holder.viewPager.setCurrentItem(0);
                }
            }

        } else {
            ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag() : null;
            // ivBrandIcon is set only by the plain brand layout, so its absence marks a view that
            // must be re-inflated.
            if (holder == null || holder.ivBrandIcon == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.ucbrand_new_brand_chose_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.public_chose_tv_name);
                holder.ivBrandIcon = (ImageView) convertView.findViewById(R.id.brand_iv_icon);
                holder.viewSpilt = convertView.findViewById(R.id.public_spilt_line);
                convertView.setTag(holder);
            }
            holder.name = (TextView) convertView.findViewById(R.id.public_chose_tv_name);
            holder.ivBrandIcon = (ImageView) convertView.findViewById(R.id.brand_iv_icon);
            MBrands data = (MBrands) this.getItem(level, section, position);
            // A holder from the pager layout would have layoutScroll; hiding it keeps pager views
            // out of plain rows.
            if (holder.layoutScroll != null) {
                holder.layoutScroll.setVisibility(View.GONE);
                holder.txtNetWorkRetry.setVisibility(View.GONE);
            }
            if (holder.name != null && data != null) {
                holder.name.setText(data.getBrandName());
                // A highlight requires selBrandId to be a real id, so 0, -1 and -1000 never match
                // a brand.
                if(isCityOrBrandNeedValue(selBrandId) && selBrandId == data.getBrandId()){
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                }else{
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                }
                // The unrestricted brand row has no logo, so its name loses the left margin kept
                // for the icon.
                if(data.getBrandId() == BrandSeriesSpecDb.UNRESTRICT_BRAND){
                    holder.ivBrandIcon.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
                    params.setMargins(0, DensityUtil.dpToPx(mContext, 10), 0, DensityUtil.dpToPx(mContext, 10));
                    holder.name.setLayoutParams(params);
                }else{
                    holder.ivBrandIcon.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
                    params.setMargins(DensityUtil.dpToPx(mContext, 21), DensityUtil.dpToPx(mContext, 10), 0, DensityUtil.dpToPx(mContext, 10));
                    holder.name.setLayoutParams(params);
                    ImageUtil.loadImage(mContext, data.getBrandLogo(), holder.ivBrandIcon);
                }
                // The divider is hidden under the last row of each section; this cast assumes the
                // section value is a List.
                if (position + 1 == ((List<?>) getMapObject(mDatas, section)).size()) {// 每个字母下的最后一个
                    holder.viewSpilt.setVisibility(View.GONE);
                }else{
                    holder.viewSpilt.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Builds series rows with name, optional price and a "more" link that opens the spec level.
     * The recycled view is reused only if it carries tvPrice, which only this layout sets.
     */
    private View getItemViewLevel1(int level, int section, int position, View convertView) {
        ViewHolder holder;
        MSeries data = (MSeries) this.getItem(level, section, position);
        holder = convertView != null ? (ViewHolder) convertView.getTag() : null;
        if (holder == null || holder.tvPrice == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.ucbrand_new_car_series_selector, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
            holder.viewSpilt = convertView.findViewById(R.id.public_spilt_line);
            convertView.setTag(holder);
        }
        // The row click is bound before the null check, so even an empty row reports clicks to
        // onItemClick.
        setItemClickListener(convertView, level, section, position);

        if (data == null) {
            return convertView;
        }
        holder.tvName.setText(data.getSeriesName());
        // Series highlighting also tests selBrandId, so no series is highlighted until a real
        // brand id is set.
        if(isCityOrBrandNeedValue(selBrandId) && selSeriesId == data.getSeriesId()){
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
        }else{
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
        }
        if (data.getPrice() != null) {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText(data.getPrice());
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }

        // The link and divider show only in multi-select mode and never on the row whose name
        // equals the all-series label.
        if (!"全部车系".equals(data.getSeriesName())) {
            if ("全部车系".equals(data.getSeriesName()) || mIsChoseMore) {
                holder.tvMore.setVisibility(View.VISIBLE);
                holder.viewSpilt.setVisibility(View.VISIBLE);
            } else {
                holder.tvMore.setVisibility(View.GONE);
                holder.viewSpilt.setVisibility(View.GONE);
            }
        } else {
            holder.tvMore.setVisibility(View.GONE);
            holder.viewSpilt.setVisibility(View.GONE);
        }
        
        // The series rides on the view tag so the shared listener knows which row was tapped after
        // recycling.
        holder.tvMore.setTag(data);
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSeries entity = (MSeries) v.getTag();
                mSeriesSelect = entity;
                // The unrestricted series has no spec level, so tapping its link only records it
                // as selected.
                if (entity.getSeriesId() != BrandSeriesSpecDb.UNRESTRICT_SERIES) {
                    setLevelCount(SPEC_LEVEL);
                    // mSeriesSelect is set first so the level-2 header can show the series name.
                    setDatasThree(mDB.getSpecGroup(entity.getSeriesId(),mIsChoseMore));
                    getMutableListView().pushNextChild(1, true, false);
                }
            }
        });
      return convertView;
    }

    /**
     * Builds spec rows; in multi-select mode the checkbox and text colour follow MSpec.isCheck,
     * otherwise the checkbox is hidden.
     */
    private View getItemViewLevel2(int level, int section, int position, View convertView) {
        ViewHolder holder;
        MSpec data = (MSpec) this.getItem(level, section, position);
        holder = convertView != null ? (ViewHolder) convertView.getTag() : null;
        // cbxChose exists only in the spec layout, so its absence marks a view from another level.
        if (holder == null || holder.cbxChose == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.ucbrand_new_car_spec_selector, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cbxChose = (CheckBox) convertView.findViewById(R.id.cbx_chose);
            holder.viewSpilt = convertView.findViewById(R.id.public_spilt_line);
            convertView.setTag(holder);
        }
        setItemClickListener(convertView, level, section, position);

        if (data == null) {
            return convertView;
        }
        holder.name.setText(data.getSpecName());
        // A focusable or clickable child in a list row would take the tap, so the checkbox is
        // display-only and the row click handles toggling.
        holder.cbxChose.setFocusable(false);
        holder.cbxChose.setClickable(false);
        if (!mIsChoseMore) {
            holder.cbxChose.setVisibility(View.GONE);
        } else {
            int colorId;

            if (data.isCheck()) {
                colorId = mContext.getResources().getColor(R.color.aColorOriange);
            } else {
                colorId = mContext.getResources().getColor(R.color.aColorGray1);
            }
            holder.cbxChose.setChecked(data.isCheck());
            holder.name.setTextColor(colorId);
        }

        return convertView;
    }

    /**
     * Returns the item count for one section of the map behind the level; unknown levels have
     * none.
     */
    @Override
    public int getCount(int level, int section) {
        switch (level) {
            case 0:
                return getSectionChildDataCount(mDatas, section);
            case 1:
                return getSectionChildDataCount(mDatasSecond, section);
            case SPEC_LEVEL:
                return getSectionChildDataCount(mDatasThree, section);
            default:
                return 0;
        }
    }

    public Map<String, ?> getDatas() {
        return mDatas;
    }

    public Map<String, ?> getDatasSecond() {
        return mDatasSecond;
    }

    /**
     * Only level 2 gets a bottom bar with back and confirm actions; other levels get null.
     */
    @Override
    public View getBottomView(int level, MutableListView mutableListView, MutableListChildView listChild) {
        switch (level) {
            case 2:
                View bottomView = View.inflate(listChild.getContext(), R.layout.ucbrand_filter_bottom_view, null);
                bottomView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Returns the MutableListView to its level-2 position through popTo.
                        getMutableListView().popTo(2, true);
                    }
                });
                
                tvSeeCars = (TextView) bottomView.findViewById(R.id.tv_see_cars);
                // Without mListener the confirm button keeps its layout default visibility and has
                // no click handler.
                if (mListener != null) {
                    tvSeeCars.setVisibility(View.VISIBLE);
                    if(!mIsShowConfirm){
                        tvSeeCars.setVisibility(View.GONE);
                    }
                    tvSeeCars.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirm does nothing until setCallBackListener is called.
                            if (mCallBackListener != null) {
                                if (mDatasThree != null && !mDatasThree.isEmpty()) {
                                    // A brand enters browse history only when confirmed with spec
                                    // data loaded.
                                    saveBrowseBrands(mBrandSelect);
                                } 
                                // onDone never receives a null spec list.
                                if (mSeletedMSpec == null) {
                                    mSeletedMSpec = new ArrayList<MSpec>();
                                }
                                mCallBackListener.onDone(mBrandSelect,
                                        mSeriesSelect, mSeletedMSpec);
                            }
                        }
                    });
                }
                return bottomView;
        }
        return null;
    }

    /**
     * Builds the header for levels 1 and 2 with the brand or series name and an optional "all"
     * row. Each call replaces cbHead, so the check methods update the most recent header.
     */
    @Override
    public View getHeaderView(int level, MutableListView mutableListView, MutableListChildView listChild) {
        final View mHeadView;
        if (level == 0) {
            return null;
        } else {
            mHeadView = View.inflate(listChild.getContext(), R.layout.ucbrand_filter_header, null);
            // The bottom background is hidden when only a single series is shown.
            mHeadView.findViewById(R.id.brand_bottom_bg_layout).setVisibility(mIsSingleSeries?View.GONE:View.VISIBLE);
            TextView head = (TextView) mHeadView.findViewById(R.id.tv_head);
            final LinearLayout checkall = (LinearLayout) mHeadView.findViewById(R.id.ll_check);
            TextView headtext = (TextView) mHeadView.findViewById(R.id.tv_name);
            cbHead = (CheckBox) mHeadView.findViewById(R.id.cbx_chose);
            // Level 1 needs a selected brand; any other case with a selected series is treated as
            // the spec header.
            if (level == 1&& mBrandSelect != null) {
                head.setText(mBrandSelect.getBrandName());
                if(mIsShowAll){
                    checkall.setVisibility(View.VISIBLE);
                    headtext.setText("全部车系");
                }
            } else if (mSeriesSelect != null) {
                head.setText(mSeriesSelect.getSeriesName());
                if (mIsShowAll) {
                    checkall.setVisibility(View.VISIBLE);
                    // The all-specs checkbox appears only when both the all row and multi-select
                    // are enabled.
                    if (mIsChoseMore) {
                        cbHead.setVisibility(View.VISIBLE);
                    }

                    head.setText(mSeriesSelect.getSeriesName());
                    headtext.setText("全部车型");
                    cbHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCallBackListener != null) {
                                // The listener gets the flag before it is flipped, so it sees the
                                // state being left.
                                mCallBackListener.onAllSpec(
                                        mHeadView.findViewById(R.id.ll_check),
                                        mIsAllSpecChose);
                                mIsAllSpecChose = !mIsAllSpecChose;
                            }
                        }
                    });
                }
            }
            checkall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCallBackListener != null) {
                        // level stays fixed for the header, so one listener serves both the
                        // all-series and the all-specs row.
                        if (level == 1) {
                            mCallBackListener.onAllSeries();
                        } else if (level == 2) {
                            mCallBackListener.onAllSpec(checkall,
                                    mIsAllSpecChose);
                            mIsAllSpecChose = !mIsAllSpecChose;
                        }
                    }

                }
            });
            return mHeadView;
        }
    }

    /**
     * Builds an A–Z style index only for brands; each title is the first character of a section
     * key, so keys should be non-empty.
     */
    @Override
    public IndexBar getIndexBar(int level, MutableListView mutableListView, final MutableListChildView listChild) {
        switch (level) {
            case 0:
                IndexBar brandIndex = new IndexBar(listChild.getContext());
                final int padtop = mContext.getResources().getDimensionPixelSize(R.dimen.ucbrand_indexbar_padding_top);
                final int padbottom = mContext.getResources().getDimensionPixelSize(R.dimen.ucbrand_indexbar_padding_bottom);

                // Adds the title-bar height to the top padding so the index starts below the title
                // bar.
                brandIndex.setPadding(0, padtop + mContext.getResources().getDimensionPixelSize(R.dimen.title_height), 0, padbottom);

                brandIndex.setTitleColor(mContext.getResources().getColor(R.color.aColorGray1));
                brandIndex.setTitleSize(mContext.getResources().getDimension(R.dimen.ucbrand_a_font_mini));
                int size = mDatas != null ? mDatas.size() : 0;
                String[] array = new String[size];
                for (int i = 0; i < size; i++) {
                    String mapString = getMapString(mDatas, i);
                    if (mapString != null) {
                        array[i] = mapString.substring(0, 1);
                    } else {
                        // A null key leaves an empty title, which keeps the array the same length
                        // as the section count.
                        array[i] = "";
                    }
                }
                brandIndex.setTitles(array);
                brandIndex.setOnIndexClickListener(new IndexBar.OnIndexClickListener() {
                    @Override
                    public void onIndexClick(int index, String title) {
                        GroupedAdapter adapter = listChild.getListAdapter();
                        // Index clicks map a section to its flat list position through the grouped
                        // adapter.
                        listChild.getListView().setSelection(adapter.getGroupPosition(index));
                    }
                });
                return brandIndex;
        }
        return null;
    }

    /**
     * Returns the item at section and position; out-of-range positions and missing sections give
     * null.
     */
    @Override
    public Object getItem(int level, int section, int position) {
        switch (level) {
            case 0:
                return getMapObject(mDatas, section, position);
            case 1:
                return getMapObject(mDatasSecond, section, position);
            case SPEC_LEVEL:
                return getMapObject(mDatasThree, section, position);
            default:
                break;
        }
        return null;
    }

    @Override
    public long getItemId(int arg0, int arg1, int arg2) {
        return 0;
    }

    /**
     * Records the rendered position for showSeries, then sends the row to the builder for its
     * level.
     */
    @Override
    public View getItemView(int level, int section, int position, View convertView, ViewGroup listView) {
        mGetViewPosition = position;

        switch (level) {
            case 0:
                convertView = getItemViewLevel0(level, section, position, convertView);
                break;

            case SERIES_LEVEL:
                convertView = getItemViewLevel1(level, section, position, convertView);
                break;
            case SPEC_LEVEL:
                convertView = getItemViewLevel2(level, section, position, convertView);
                break;
            default:
                break;
        }
        return convertView;

    }

    /**
     * Rows in the hot-brand and browse-history sections use the pager layout (type 1); every other
     * row is type 0.
     */
    @Override
    public int getItemViewType(int level, int section, int position) {
        switch (level) {
            case 0:
                // 热门品牌
                if ("热门品牌".equals(getMapString(mDatas, section)) || "历史浏览品牌".equals(getMapString(mDatas, section))) {
                    return 1;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Must match the values returned by getItemViewType, or recycled views could be handed to the
     * wrong layout.
     */
    @Override
    public int getItemViewTypeCount(int level) {
        switch (level) {
            case 0:
                // 热门品牌
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public int getLevelCount() {
        return mLevelCount;
    }

    /**
     * Each key of a level's map is one section; a null map gives none.
     */
    @Override
    public int getSectionCount(int level) {
        switch (level) {
            case 0:
                return mDatas != null ? mDatas.size() : 0;
            case 1:
                return mDatasSecond != null ? mDatasSecond.size() : 0;
            case SPEC_LEVEL:
                return mDatasThree != null ? mDatasThree.size() : 0;
            default:
                return 0;
        }
    }

    /**
     * A new section view is inflated on each call, so convertView is never reused.
     */
    @Override
    public View getSectionView(int level, int section, View convertView,ViewGroup arg1) {
        String title = null;
        View mSectionView = View.inflate(mContext,
                R.layout.ucbrand_new_selectcity_row_section_view, null);
        TextView textView = (TextView) mSectionView
                .findViewById(R.id.row_title);
        switch (level) {
            case 0:
                title = getMapString(mDatas, section);
                if (title == null) {
                    return mSectionView;
                }
                textView.setText(title);
                // The two pager sections get a larger title and a fixed 30dp row.
                if (title.equals("热门品牌") || title.equals("历史浏览品牌")) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    textView.getLayoutParams().height = DensityUtil.dpToPx(
                            mContext, 30);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                break;
            case 1:
                title = getMapString(mDatasSecond, section);
                if (title != null) {
                    textView.setText(title);
                }
                // Series section titles are hidden when only a single series is shown.
                mSectionView.setVisibility(mIsSingleSeries ? View.GONE
                        : View.VISIBLE);
                break;
            case SPEC_LEVEL:
                title = getMapString(mDatasThree, section);
                if (title == null) {
                    return mSectionView;
                }
                textView.setText(title);
                break;
            default:
                // Unknown levels get an empty View so the caller never receives null.
                return new View(mContext);
        }
        return mSectionView;
    }

    /**
     * Only the brand level gets a title bar; its back button reports onBack to the callback
     * listener.
     */
    @Override
    public View getTopView(int level, MutableListView mutableListView, MutableListChildView listChild) {
        if (level == 0) {
            final View view = View.inflate(listChild.getContext(), R.layout.ucbrand_new_filter_titlebar, null);
            TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar);
            titleBar.setTitleText("选择品牌");
            titleBar.setRight1Visibility(View.GONE);
            titleBar.setBackOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (level == 0) {
                	   if (mCallBackListener != null) {
	                       mCallBackListener.onBack();
	                   }
                   }
				}
			});
            return view;
        }
        return null;
    }
    
    
    /**
     * Looks up a section's value by taking the key at that position in iteration order; null map
     * or out-of-range section gives null.
     */
    private static Object getMapObject(Map<String, ?> map, int section) {
        String key = getMapString(map, section);
        if (key != null) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Reads an item from an MBrands[] or List section value; other arrays, out-of-range positions
     * and missing sections give null.
     */
    public static Object getMapObject(Map<String, ?> map, int section,
            int position) {
        Object obj = getMapObject(map, section);
        if (obj instanceof MBrands[]) {
            MBrands[] array = (MBrands[]) obj;
            if (array.length > position) {
                return array[position];
            }
        } else if (obj instanceof List) {
            List<?> list = (List<?>) obj;
            if (list.size() > position) {
                return list.get(position);
            }
        }
        return null;
    }

    /**
     * Walks the key set to the section index, so cost grows with the index and the order is the
     * map's own iteration order. Example: for keys A, B, C, section 2 gives C and section 3 gives
     * null.
     */
    private static String getMapString(Map<String, ?> map, int section) {
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            int sectionTemp = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (sectionTemp == section) {
                    return key;
                }
                sectionTemp++;
            }
        }
        return null;
    }

    /**
     * Counts items for MBrands[], MSeries[], MSpec[] or List values; anything else, including a
     * missing section, counts as zero.
     */
    public static int getSectionChildDataCount(Map<String, ?> map, int section) {
        Object object = getMapObject(map, section);
        if (object instanceof MBrands[]) {
            return ((MBrands[]) object).length;
        } else if (object instanceof List) {
            return ((List<?>) object).size();
        } else if (object instanceof MSeries[]) {
            return ((MSeries[]) object).length;
        } else if (object instanceof MSpec[]) {
            return ((MSpec[]) object).length;
        }
        return 0;
    }

    /**
     * Handles a spec tap once: isMoreHandle gates the work and is cleared at the end, so a
     * repeated call does nothing until the flag is set again.
     */
    public void onLevel3CheckedChanged(final MSpec data) {
        if (data.isMoreHandle()) {
            data.setCheck(!data.isCheck());
            // A name containing this text marks a group entry: the unrestricted year id toggles
            // every spec, any other year toggles only that year.
            if (data.getSpecName().contains("全部")) {
                if (data.getYearId() == BrandSeriesSpecDb.UNRESTRICT_SPEC) {
                    checkAllForSpec(data.isCheck());
                } else {
                    checkAllForSpecYear(data.getYear(), data.isCheck());
                }
            } else {
                // A single spec is regrouped only while the level-2 child exists.
                if(getMutableListView().getChild(2) != null){
                    checkOneForSpec(data.getYear(),true);
                }
            }
            data.setMoreHandle(false);
        }
    }

    private HotBrandAdapter mAdapterHotBrand;
    private HotBrandAdapter mAdapterBroseBrand;
    /**
     * Treats 0, -1 and -1000 as no value; any other id counts as a real selection.
     */
    private final boolean isCityOrBrandNeedValue(long value) {
        if (value == 0 || value == -1000 || value == -1) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * One holder type shared by every row layout; a layout sets only its own fields, so the
     * builders test a layout-specific field to tell whether a recycled view fits.
     */
    public class ViewHolder {

        TextView name;
        public CheckBox cbxChose;
        ImageView ivBrandIcon;
        View viewSpilt;

        ViewPager viewPager;
        TextView txtNetWorkRetry;
        View spiltline;
        LinearLayout layoutScroll;

        TextView tvName;
        TextView tvPrice;
        TextView tvMore;
        View viewSpace;
    }

    /**
     * Opens the series level for a hot brand. If a series child already exists, the list pops back
     * to it and the tap does not load the clicked brand.
     */
    private HotBrandAdapter.HotBrandClickListener mHotBrandClickListener = new HotBrandAdapter.HotBrandClickListener() {

        @Override
        public void hotBrandClick(int position) {

            Map<String, ?> mDatasMore = null;
            if (getMutableListView().getChild(SERIES_LEVEL) != null) {
                getMutableListView().popTo(SERIES_LEVEL, true);
                return;
            }

            setLevelCount(1);
            // The brand comes from mHotBrands at the pager position, so the list must match the
            // one given to the pager adapter.
            mDatasMore = mDB.getSeriesGroup(mHotBrands.get(position).getBrandId(),mIsChoseMore);
            setDatasSecond(mDatasMore,true);
            // The selection is set after setDatasSecond has pushed the child list.
            mBrandSelect = mHotBrands.get(position);
            getMutableListView().pushNextChild(0, true, false);
        }
    };

    /**
     * Same flow as the hot-brand listener, but indexes mBrowseBrands.
     */
    private HotBrandAdapter.HotBrandClickListener mBrowseBrandClickListener = new HotBrandAdapter.HotBrandClickListener() {

        @Override
        public void hotBrandClick(int position) {

            Map<String, ?> mDatasMore = null;

            if (getMutableListView().getChild(SERIES_LEVEL) != null) {
                getMutableListView().popTo(SERIES_LEVEL, true);
                return;
            }

            setLevelCount(1);
            mDatasMore = mDB.getSeriesGroup(mBrowseBrands.get(position).getBrandId(),mIsChoseMore);
            setDatasSecond(mDatasMore,true);
            mBrandSelect = mBrowseBrands.get(position);
            getMutableListView().pushNextChild(0, true, false);
        }
    };

    public void setCallBackListener(OnBrandAdapterCallBackListener listener) {
        mCallBackListener = listener;
    }

    /**
     * Replaces the brand map; the level-0 list is not refreshed here.
     */
    public void setDatas(Map<String, ?> datasBrand) {
        mDatas = datasBrand;
    }

    /**
     * Removes the "*" key from the caller's map, then pushes the series child before attaching the
     * scroll listener, because setScrollListener returns early when that child is missing.
     */
    public void setDatasSecond(Map<String, ?> datasSeries,boolean isShowSearch) {
        mDatasSecond = datasSeries;
        mDatasSecond.remove("*");
        getMutableListView().pushNextChild(0, isShowSearch, false);
        mSeriesOverScreen = false;
        setScrollListener(SERIES_LEVEL);
    }

    /**
     * Same order as setDatasSecond for the spec level. The filter result is built 200ms later on
     * mHandler, after the spec list has been pushed.
     */
    public void setDatasThree(Map<String, ?> datasSpec) {
        mDatasThree = datasSpec;
        mDatasThree.remove("*");
        getMutableListView().pushNextChild(1, true, false);
        mSpecOverScreen = false;
        setScrollListener(SPEC_LEVEL);
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                getFilerCars();
            }
        }, 200);
    }

    /**
     * A null builder is replaced with a new BrandBean so getFilerCars always has one to write
     * into.
     */
    public void setFilterBuilder(BrandBean builder) {
        if (builder != null) {
            mBrandBean = builder;
        } else {
            mBrandBean = new BrandBean();
        }
    }

    public void setLevelCount(int levelCount) {
        mLevelCount = levelCount;
    }

    /**
     * Callbacks for confirm, the all-series and all-specs rows, title-bar back and row clicks on
     * levels 1 and 2.
     */
    public interface OnBrandAdapterCallBackListener {

        void onDone(MBrands mBrand, MSeries mSeries, List<MSpec> arrayMSpec);

        void onAllSeries();
        void onAllSpec(View view, boolean isSpecAllChose);
        void onBack();
        void onItemClick(View view, int level, int section, int position);
    }


    /**
     * Once a level's list holds more rows than fit on screen, a single empty section keyed by an
     * empty string is added to its map and the list is refreshed. The over-screen flags stop it
     * from being added again until new data resets them.
     */
    private void setScrollListener(final int level) {
        if (getMutableListView().getChild(level) == null || getMutableListView().getChild(level).getListView() == null || getMutableListView().getChild(level).getListAdapter() == null) {
            return;
        }
        getMutableListView().getChild(level).getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // The child may be gone by the time a scroll event arrives, so it is checked
                // again.
                if (getMutableListView() == null || getMutableListView().getChild(level) == null || getMutableListView().getChild(level).getListAdapter() == null) {
                    return;
                }
                if (totalItemCount > visibleItemCount) {
                    if (level == SERIES_LEVEL && !mSeriesOverScreen && mDatasSecond != null) {
                        mSeriesOverScreen = true;
                        ((Map) mDatasSecond).put("", new ArrayList<MSeries>());
                        getMutableListView().getChild(level).getListAdapter().notifyDataSetChanged();
                    } else if (level == SPEC_LEVEL && !mSpecOverScreen && mDatasThree != null) {
                        mSpecOverScreen = true;
                        ((Map) mDatasThree).put("", new ArrayList<MSpec>());
                        getMutableListView().getChild(level).getListAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }
    
    /**
     * Loads series for mFilterBrandid without a search bar and records that brand as selected.
     */
    private void showSeriesPosition(){
        setLevelCount(SERIES_LEVEL);
        mBrandSelect = mDB.getBrandEntity(mFilterBrandid);
        setDatasSecond(mDB.getSeriesGroup(mFilterBrandid,mIsChoseMore),false);
    }
    
    /**
     * Returns false for 0, -1 or -1000. Otherwise it reloads series only when the last rendered
     * position differs from the one saved at the previous load, yet always returns true. Example:
     * a first call with position 4 loads and saves 4; a later call while the position is still 4
     * loads nothing.
     */
    public boolean showSeries(int filterBrandid){
        if(isCityOrBrandNeedValue(filterBrandid)){
            mFilterBrandid = filterBrandid;
            if(mGetViewPosition != mCheckPostion){
                mCheckPostion = mGetViewPosition;
                showSeriesPosition();
            }
            return true;
        }
        return false;
    }

    /**
     * Adds an empty section to the brand map and notifies the level-0 adapter, so that list
     * redraws with the brand data.
     */
    public void setBrandDataRefresh() {
        if (getMutableListView().getChild(0) != null && mDatas != null) {
            ((Map) mDatas).put("", new ArrayList<MBrands>());
            getMutableListView().getChild(0).getListAdapter().notifyDataSetChanged();
        }
    }

    public void setSelBrandId(long selBrandId) {
        this.selBrandId = selBrandId;
    }
    public void setSeriesId(int seriesSelId){
        selSeriesId = seriesSelId;
    }


    /**
     * Binds a fresh listener on each bind so recycled rows report their current level, section and
     * position.
     */
    private void setItemClickListener(final View itemView, final int level, final int section, final int position) {
        if (itemView == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBackListener != null) {
                    mCallBackListener.onItemClick(itemView, level, section, position);
                }
            }
        });
    }
    /**
     * Moves the brand to the front of browse history, drops an older entry with the same id, trims
     * the end and saves the list. Example: [A,B,C,D,E] plus C gives [C,A,B,D,E]; adding F gives
     * six entries, and E is removed.
     */
    public void saveBrowseBrands(MBrands brandEntry) {
        if (brandEntry != null) {
            for (MBrands selected : mBrowseBrands) {
                if (selected.getBrandId() == brandEntry.getBrandId()) {
                    mBrowseBrands.remove(selected);
                    break;
                }
            }
            mBrowseBrands.add(0, brandEntry);
        }
        // Only one entry is removed per call, keeping the list at five when it held at most five
        // before.
        if (mBrowseBrands.size() > 5) {
            mBrowseBrands.remove(mBrowseBrands.size() - 1);
        }
        BrandModel.setBrowseBrands(mContext, mBrowseBrands);
    }

}
