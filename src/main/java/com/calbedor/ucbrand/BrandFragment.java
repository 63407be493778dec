/*
 * Shows a column-based picker in a MutableListView where the user drills from brand to series to
 * spec, then reports the choice. Arguments are read first, then the incoming BrandBean is unpacked
 * so an earlier choice can be restored once the adapter and its brand groups are set up. Brand
 * taps arrive through the MutableListView listener, and series and spec taps arrive through the
 * adapter's FilterCallback; deeper columns open via setLevelCount. Every pick goes through
 * finishWithResult, which writes into the filter and then calls ResultListener2 or pops the
 * fragment. onDestroyView posts that filter on the EventBus.
 */
package com.calbedor.ucbrand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.calbedor.ahkit.BaseFragment;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.adapter.BrandFilterAdapter;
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

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

public class BrandFragment extends BaseFragment implements MutableListView.MutableItemClickListener {
    /**
     * Depths compared with level to decide where a pick ends the selection instead of opening the
     * next column.
     */
    public static final int LEVEL_BRAND = 1;
    public static final int LEVEL_SERIES = 2;
    public static final int LEVEL_SPEC = 3;
    /**
     * Argument keys read by readArguments; a missing key keeps the field's default.
     */
    private static final String KEY_MULTIPLE = "multiple";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_PROVINCE_ID = "provinceId";
    private static final String KEY_SINGLE_SERIES = "singleSeries";
    private static final String KEY_IS_SHOW_ALL = "isShowAll";
    private static final String KEY_HAS_HISTORY = "hasHistory";
    private static final String KEY_HAS_HOT_BRAND = "hasHotBrand";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_IS_SHOW_CONFIRM = "isShowConfirm";
    /**
     * These start as the selection carried in by the filter. spec is only the reusable all-specs
     * placeholder built by onAllCheckClick.
     */
    public MBrands brands;
    public MSeries series;
    public MSpec spec;
    private MutableListView listView;
    private BrandFilterAdapter adapter;
    private boolean multiple;
    private long provinceId;
    private boolean singleSeries;
    private boolean isShowAll;
    private BrandBean filter;
    private ResultListener2 resultListener;
    private BrandCallback brandCallback;
    private CarCatalogDao brandRepository;
    /**
     * Ids of the incoming selection, used by restoreSelection; 0 means none.
     */
    private int brandId;
    private int seriesId;
    private List<MSpec> specList;
    private boolean hasHistory = true;
    private boolean hasHotBrand = true;
    //要显示到哪一级,默认显示到规格
    private int level = LEVEL_SPEC;
    private boolean isShowConfirm = true;

    /**
     * Brand to highlight and scroll to. 0 means none, and refreshList then does nothing.
     */
    private int selectedBrandId = 0;


    public static BrandFragment newInstance(Bundle bundle) {
        BrandFragment brandFragment = new BrandFragment();
        brandFragment.setArguments(bundle);
        return brandFragment;
    }

    public void setBrandCallback(BrandCallback brandCallback) {
        this.brandCallback = brandCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is the whole layout, so listView and getView are the same object.
        listView = new MutableListView(getActivity());
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments must run first so bindFilter sees the filter argument. After bindFilter,
        // filter is never null.
        readArguments();
        bindFilter(filter);
        listView.setOnMutableItemClickListener(this);

        // A repository injected through setBrandRepository before this point is kept; otherwise
        // one is fetched from CarCatalogDao.getInstance.
        if (brandRepository == null) {
            brandRepository = CarCatalogDao.getInstance(getActivity());
        }
        adapter = new BrandFilterAdapter(getActivity(), brandRepository, multiple, singleSeries, provinceId, isShowAll, brandCallback, isShowConfirm);
        adapter.setBrandBean(filter);
        adapter.setMutableListView(listView);
        adapter.setFilterCallback(new BrandFilterAdapter.FilterCallback() {
            @Override
            public void onBackClick() {
                // Back writes the brand, series and specs unpacked at open, not the current taps,
                // so leaving keeps the earlier choice.
                if (filter != null) {
                    filter.setResult(brands, series, specList);
                }
                if (resultListener != null) {
                    resultListener.onFinish();
                } else {
                    pop();
                }
            }

            @Override
            public void onSeeCarsClick(MBrands brand, MSeries series, List<MSpec> specList) {
                finishWithResult(brand, series, specList);
            }

            @Override
            public void onBrandHeaderClick() {
                // Builds a synthetic all-series item with id -1000. onItemSelected treats that id
                // as a final pick and finishes with the selected brand and no spec.
                MSeries series = new MSeries();
                series.setFactoryId(0);
                series.setBrandId(0);
                series.setSeriesId(-1000);
                series.setSeriesName("全部车系");
                onItemSelected(series);
            }

            @Override
            public void onAllCheckClick(View checkBox, boolean isSelected) {
                // Built once and reused. Passing row -1 tells onSpecClicked to use this object
                // instead of looking up an adapter row.
                if (spec == null) {
                    spec = new MSpec();
                    spec.setYear(0);
                    spec.setClicked(false);
                    spec.setSpecId(-1000);//规格id
                    spec.setSpecName("全部车型");
                    spec.setSeriesId(-1000);
                }
                spec.setSelected(isSelected);
                onSpecClicked(spec, checkBox, 2, -1, 0);
            }

            // Section 1 holds series and section 2 holds specs. Brand taps in section 0 come
            // through the MutableListView onItemClick instead.
            @Override public void onItemClick(View view, int section, int row, int column) {
                if (adapter == null) {
                    return;
                }
                Object item = adapter.getItem(section, row, column);
                if (item == null) {
                    return;
                }
                if (section == 1) {
                    onItemSelected(item);

                } else if (section == 2) {
                    onSpecClicked(item, view, section, row, column);
                }
            }
        });
        // Level count 0 shows only the brand column.
        adapter.setLevelCount(0);
        boolean existBrowseBrands = false;
        // History shortcuts are requested only when history is enabled and at least one browsed
        // brand is saved.
        if (hasHistory && BrandRepository.loadBrowseBrands(getActivity()).size() > 0) {
            existBrowseBrands = true;
        }
        if (brandRepository != null) {
            adapter.setBrandGroups(brandRepository.getBrandsWithShortcuts(isShowAll, hasHotBrand, existBrowseBrands));
        }
        listView.setMutableListAdapter(adapter);
        // restoreSelection runs last because it needs the adapter attached and its groups loaded.
        adapter.addEmptyBrandGroup();
        restoreSelection();
    }


    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(KEY_MULTIPLE)) {
                multiple = args.getBoolean(KEY_MULTIPLE);
            }
            if (args.containsKey(KEY_FILTER)) {
                filter = (BrandBean) args.getSerializable(KEY_FILTER);
            }
            if (args.containsKey(KEY_PROVINCE_ID)) {
                provinceId = args.getLong(KEY_PROVINCE_ID, 0);
            }
            if (args.containsKey(KEY_SINGLE_SERIES)) {
                singleSeries = args.getBoolean(KEY_SINGLE_SERIES);
            }
            if (args.containsKey(KEY_IS_SHOW_ALL)) {
                isShowAll = args.getBoolean(KEY_IS_SHOW_ALL);
            }
            if (args.containsKey(KEY_HAS_HISTORY)) {
                hasHistory = args.getBoolean(KEY_HAS_HISTORY);
            }
            if (args.containsKey(KEY_HAS_HOT_BRAND)) {
                hasHotBrand = args.getBoolean(KEY_HAS_HOT_BRAND);
            }
            if (args.containsKey(KEY_LEVEL)) {
                // multiple overrides the level argument: it is checked afterwards and always caps
                // the depth at series.
                this.level = args.getInt(KEY_LEVEL, LEVEL_SPEC);
            }
            if (multiple) {
                level = LEVEL_SERIES;
            }
            if (args.containsKey(KEY_IS_SHOW_CONFIRM)) {
                this.isShowConfirm = args.getBoolean(KEY_IS_SHOW_CONFIRM, true);
            }
        }
    }

    private void bindFilter(BrandBean filter) {
        if (filter != null) {
            this.filter = filter;
            // Unpacks the earlier choice. Null parts leave brandId or seriesId at 0.
            this.brands = this.filter.mBrands;
            this.series = this.filter.mSeries;
            this.specList = this.filter.mSpecList;
            if (brands != null) {
                brandId = brands.getBrandId();
            }
            if (series != null) {
                seriesId = series.getSeriesId();
            }

        } else {
            // An empty bean, so later writes in finishWithResult and onBackClick always have a
            // target.
            this.filter = new BrandBean();
        }
    }

    public void setSelectedBrandId(long selectedBrandId) {
        // Narrowed to int, so an id beyond the int range wraps.
        this.selectedBrandId = (int) selectedBrandId;

        // Does nothing until the list has a column; onResume retries with the same id.
        refreshList(this.selectedBrandId);
    }


    public void setBrandRepository(CarCatalogDao brandRepository) {
        this.brandRepository = brandRepository;
    }

    @Override public void onResume() {
        super.onResume();
        refreshList(this.selectedBrandId);
    }

    private void restoreSelection() {
        // Restores only when a brand was carried in. A series id of -1000 (all series) or 0 opens
        // no series column, and the series scroll needs the column that setBrandId opens.
        if (brandId != 0 && adapter != null) {
            setSelectedBrandId(brandId);
            adapter.setSelectedSeriesId(seriesId);
            if (seriesId != -1000 && seriesId != 0) {
                setBrandId(brandId);
                scrollToSelectedSeries();
            }
        }
    }

    private void refreshList(int selectedBrandId) {
        if (selectedBrandId == 0) {
            return;
        }
        // There is nothing to refresh until the list has its first column.
        if (listView == null || adapter == null || listView.getChildCount() <= 0) {
            return;
        }
        if (listView.getChild(0) != null && listView.getChild(0).getListAdapter() != null) {
            adapter.setSelectedBrandId(selectedBrandId);
            listView.getChild(0).getListAdapter().notifyDataSetChanged();
        }
        scrollToSelectedBrand();
    }

    /**
     * 放到setSelectedBrandId之后
     *
     * @param brandId
     */
    private void setBrandId(int brandId) {
        this.brandId = brandId;
        if (adapter != null) {
            adapter.selectBrand(this.brandId);
        }
    }

    private void scrollToSelectedBrand() {
        // Converts the brand id into a row position in the first column by counting one header row
        // per group plus one row per brand until the match; later groups are skipped. Example:
        // with groups A=[b1,b2] and B=[b3] and b3 selected, A's header makes ci 1, b1 and b2 raise
        // it to 3, B's header takes it to 4, and b3 matches there, so selection is 4. No match
        // leaves 0.
        if (listView.getChild(0) != null && listView.getChild(0).getListView() != null) {
            int ci = 0;
            int selection = 0;
            boolean isFound = false;
            //escapp的selection需要标头和二级标题的index
            if (adapter.getBrandGroups() != null) {
                Iterator iterator = adapter.getBrandGroups().entrySet().iterator();

                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    Map.Entry entry = (Map.Entry) object;
                    if (!isFound && entry != null && entry.getKey() != null && entry.getValue() != null) {
                        //在group中加标头
                        ci++;
                        List<MBrands> list = (List) entry.getValue();
                        for (MBrands b : list) {
                            if (b != null && this.selectedBrandId == b.getBrandId()) {
                                selection = ci;
                                isFound = true;
                                break;
                            }
                            ci++;
                        }
                    }
                }
            }
            //escapp竟然selection到第一个
            if (selection < 2) {
                selection = 0;
            } else if (selection == 5) {
                selection = 2;
            }

            // Beyond 6, the target keeps rows visible above it: 7 rows back on screens at least
            // 960 dp tall, 4 otherwise, so 10 becomes 3 or 6.
            if (selection > 6) {
                selection = selection - (DeviceUtil.px2dip(getActivity(), (float) DeviceUtil.getScreenHeight(getActivity())) >= 960 ? 7 : 4);
            }

            listView.getChild(0).getListView().setSelection(selection);
        }

    }


    /**
     * Uses the same header-plus-row counting as scrollToSelectedBrand, applied to the series
     * groups. Only a position above 5 scrolls the second column, to 5 rows before the match, and
     * that column must already exist.
     */
    private void scrollToSelectedSeries() {
        BrandFilterAdapter filterAdapter = adapter;
        int selectedSeriesId = seriesId;
        int index = 0;
        int selection = 0;
        if (null != filterAdapter && filterAdapter.getSeriesGroups() != null) {
            Iterator<?> iterator = filterAdapter.getSeriesGroups().entrySet().iterator();
            boolean isFound = false;
            while (iterator.hasNext()) {
                Object object = iterator.next();
                Map.Entry entry = (Map.Entry) object;
                if (!isFound && entry != null && entry.getKey() != null && entry.getValue() != null) {
                    index++;
                    List<MSeries> seriesList = (List<MSeries>) entry.getValue();
                    for (MSeries s : seriesList) {
                        if (s != null && selectedSeriesId == s.getSeriesId()) {
                            selection = index;
                            isFound = true;
                            break;
                        }
                        index++;
                    }
                }
            }
        }

        if (selection > 5) {
            listView.getChild(1).getListView().setSelection(selection - 5);
        }

    }


    private void onBrandSelected(MBrands brand) {
        // The default brand, or a depth limited to brand, ends the selection with only the brand.
        if (brand.getBrandId() == CarCatalogDao.defaultBrandId || level <= LEVEL_BRAND) {
            finishWithResult(brand, null, null);
        } else {
            // Otherwise the series column opens with the brand's series.
            adapter.setLevelCount(1);
            if (brandRepository != null) {
                adapter.setSeriesGroups(brandRepository.getSeriesByFactory(brand.getBrandId(), multiple), true);
            }
        }
    }


    /*
     * MutableListView
	 */
    @Override
    public void onSectionClick(final MutableListView mutableListView, final AdapterView<?> adapterView, final View view,
            final int section, final int row, final long id) {
    }

    /*
     * MutableListView
	 */
    @Override
    public void onItemClick(final MutableListView mutableListView, final AdapterView<?> adapterView, final View view,
            final int section, final int row, final int column, final long id) {
        Object item = adapter.getItem(section, row, column);
        // Only brand taps in section 0 are handled here. The brand is stored on the adapter so
        // later series and spec results include it.
        if (section == 0 && item instanceof MBrands) {
            MBrands brand = (MBrands) item;
            adapter.selectedBrand = brand;
            onBrandSelected(brand);
        }
    }

    /*
     * MutableListView
	 */
    @Override
    public boolean onItemLongClick(final MutableListView mutableListView, final AdapterView<?> adapterView,
            final View view, final int section, final int row, final int column, final long id) {
        // Returns false so long presses are not consumed.
        return false;
    }

    private void onItemSelected(Object item) {
        if (item == null) {
            return;
        }
        // A series ends the selection in single-series or multiple mode, at series depth, or when
        // it is the all-series item (-1000). The brand is recorded in history before finishing.
        if ((item instanceof MSeries)
                && (singleSeries || multiple || level == LEVEL_SERIES || ((MSeries) item).getSeriesId() == -1000)) {
            adapter.selectedSeries = (MSeries) item;
            adapter.recordHistoryBrand(adapter.selectedBrand);
            finishWithResult(adapter.selectedBrand, adapter.selectedSeries, null);
        } else if (item instanceof MSeries && (!multiple || level == LEVEL_SPEC)) {
            MSeries series = (MSeries) item;
            adapter.selectedSeries = series;
            //点击下一级车型
            if (series.getSeriesId() != CarCatalogDao.defaultSeriesId) {
                adapter.setLevelCount(2);
                if (brandRepository != null) {
                    adapter.setSpecGroups(brandRepository.getSpecsByYearDefault(series.getSeriesId(), multiple));
                }
            }
        }
    }

    private void onSpecClicked(Object item, View view, final int section, final int row, final int column) {
        if (item == null) {
            return;
        }

        // Single mode finishes at once with a one-item spec list.
        if (item instanceof MSpec && !multiple) {
            List<MSpec> specList = new ArrayList<>();
            specList.add((MSpec) item);
            finishWithResult(adapter.selectedBrand, adapter.selectedSeries, specList);
        } else if (item instanceof MSpec && multiple && view != null) {
            CheckBox checkBox = view.findViewById(R.id.cbx_chose);
            MSpec spec;
            // Row -1 marks the all-specs placeholder, which is not an adapter row.
            if (row == -1) {
                spec = (MSpec) item;
            } else {
                spec = (MSpec) adapter.getItem(section, row, column);
            }
            if (spec != null && checkBox != null) {
                // The box is set to the opposite of the spec's current selected flag before
                // toggleSpec runs. No result is sent here, so multiple picks finish through
                // onSeeCarsClick.
                checkBox.setChecked(!spec.isSelected());
                spec.setClicked(true);
                adapter.toggleSpec(spec);
            }
        }
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            // Hides the whole list while the menu is hidden and shows it again when the menu
            // becomes visible.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void finishWithResult(MBrands brands, MSeries series, List<MSpec> specList) {
        // The filter is filled before the listener runs, so the filter posted by onDestroyView
        // carries this result.
        this.filter.setResult(brands, series, specList);
        if (resultListener != null) {
            resultListener.onResult(brands, series, specList);
        } else {
            pop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts on every teardown, whether or not a pick was made, so subscribers get the latest
        // filter contents.
        EventBus.getDefault().post(filter);
    }

    public void setResultListener(ResultListener2 resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * 当选择车系的时候，调用
     */
    public interface ResultListener2 {
        /**
         * onFinish is called on back in place of popping, and onResult replaces the pop after a
         * pick; its list holds specs despite the parameter name.
         */
        void onFinish();

        void onResult(MBrands brands, MSeries series, List<MSpec> seriesList);
    }
}
