/*
 * Shows a drill-down car picker in a MutableListView: the first column lists brands, the second
 * the chosen brand's series, the third that series' specs, each loaded from BrandSeriesSpecDb and
 * handed to a BrandAdapter. onViewCreated runs initParams before setFilterBuilder, because the
 * Bundle supplies the preset BrandBean that the filter then reads. setFilter runs only after the
 * adapter holds data, so it can scroll to the preset brand and series. Brand clicks arrive through
 * onItemClick and series or spec clicks through the adapter callback. A choice that completes the
 * picker goes through setFinish, and mBrandBean is posted on the default EventBus when the view is
 * destroyed.
 */
package com.calbedor.ucbrand.olduc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.calbedor.ahkit.BaseFragment;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.olduc.adapter.BrandAdapter;
import com.calbedor.ucbrand.olduc.bean.BrandBean;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.olduc.bean.MSeries;
import com.calbedor.ucbrand.olduc.bean.MSpec;
import com.calbedor.ucbrand.olduc.db.BrandSeriesSpecDb;
import com.calbedor.ucbrand.olduc.model.BrandModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

/**
 * 车型选择加载
 */
public class BrandFragment extends BaseFragment implements MutableListView.MutableItemClickListener {
    /**
     * Created in onCreateView as the fragment's whole view; child 0 is the brand list scrolled by
     * initBrandPosition, and child 1 is the series list scrolled by initSeriesPosition.
     */
    private MutableListView mListView;
    private BrandAdapter mAdapterBrand;
    /** 品牌筛选条件默认品牌id */
    private int mFilterBrandid;
    /** 品牌筛选条件默认车系id */
    private int mFilterSeriesid;
    /** 表示是否是多选车型(查看全部车型) */
    private boolean mIsChoseMore;
    private OnBrandCallBackListener mOnCallBack;
    /**
     * Filter bean taken from the arguments; setFilterBuilder replaces a null with an empty
     * BrandBean, so setFinish, onBack and onDestroyView always have a bean to write or post.
     */
    private BrandBean mBrandBean;
    /** <b>传递过来 默认的品牌</b> */
    public MBrands mBrandSelectDefault;
    /** <b>传递过来 默认的车系</b> */
    public MSeries mSeriesSelectDefault;
    /** "全部车型"选项 */
    public MSpec mSpec;
    /**
     * Preset spec list from the incoming bean; onBack writes it back together with the preset
     * brand and series, so a cancelled pick leaves the bean holding the values it was opened with.
     */
    private List<MSpec> mSeletedMSpecDefault;
    private BrandSelectedListener mListener;
    /** 品牌车系车型数据库 */
    private BrandSeriesSpecDb mDB;
    /**
     * Read from the arguments (default 0) and used only when the BrandAdapter is constructed.
     */
    private long mProvinceId;
    /**
     * Argument keys read by initParams; each one is applied only when the Bundle contains it, so a
     * missing key keeps the field's initial value.
     */
    private static final String PARAM_MULTIPLE = "multiple";
    private static final String PARAM_PROVINCE_ID = "provinceId";
    private static final String PARAM_SINGLE_SERIES = "singleSeries";
    private static final String PARAM_FILTER_BEAN = "filter";
    private static final String PARAM_IS_SHOW_ALL = "isShowAll";
    private static final String PARAM_IS_SHOW_CONFIRM = "isShowConfirm";
    /** 除单选车型外是否是保存历史车型 */
    private static final String PARAM_HAS_HISTORY = "hasHistory";
    /** 除单选车型外是否是显示热门厂商 */
    private static final String PARAM_HAS_HOT_BRAND = "hasHotBrand";
    /**
     * When true, any series click ends the pick at series level without loading specs.
     */
    private boolean isSingleSeries;
    /** 除单选车型外是否是显示全部车型 */
    private boolean isShowAll;
    private static final String PARAM_LEVEL = "level";
    // 是否保存历史车型
    private boolean hasHistory = true;
    // 是否显示热门厂商
    private boolean hasHotBrand = true;
    /** 默认选车三级（品牌->车系->车型），1->品牌 2->车系 3->车型 */
    private int mLelel = 3;
    /** 除单选车型外是否显示确定的按钮 */
    private boolean isShowConfirm = true;
    
    // 当前定位的品牌id
    private int selBrandId = 0;
    
    /**
     * Values compared with mLelel: at LEVEL_ONE a brand click finishes at once, and at
     * LEVEL_SECOND a series click finishes without opening specs.
     */
    public final static int LEVEL_ONE = 1;
    public final static int LEVEL_SECOND = 2;
    public final static int LEVEL_THIRD = 3;

    /**
     * 品牌点击
     * 
     * @Title: brandClick
     * @param beanBrands
     */
    private void brandClick(MBrands beanBrands) {
        // 非不限品牌并且级别大于1时显示车系列表，否则直接完成选择
    	if (beanBrands.getBrandId() != BrandSeriesSpecDb.UNRESTRICT_BRAND && mLelel > LEVEL_ONE) {
    		// Level count 1 opens the series column; the brand's series groups are then queried
    		// with the multi-spec flag.
    		mAdapterBrand.setLevelCount(1);
    		if (mDB != null) {
                // 请求车系，多选车型情况下
    			mAdapterBrand.setDatasSecond(mDB.getSeriesGroup(beanBrands.getBrandId(), mIsChoseMore), true);
    		}
    	} else {
    		// Reached for the unrestricted brand or in one-level mode, so the pick ends with no
    		// series or specs.
    		setFinish(beanBrands, null, null);
    	}
    }

    /**
     * Only attaches the Bundle; its keys are read later, in initParams when the view is created.
     */
    public static BrandFragment getInstance(Bundle args) {
        BrandFragment fragment = new BrandFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Records the preset brand id and asks the adapter to show that brand's series; the adapter
     * part is skipped while the adapter is null.
     */
    private void initFilterSeries(int brandId) {
        //根据品牌id，生成车系列表,默认选中上一页的车系
        mFilterBrandid = brandId;
        if (mAdapterBrand != null) {
            mAdapterBrand.showSeries(brandId); // 表示根据品牌ID，获取该品牌下的车系
        }
    }

    /**
     * Order matters: the arguments and preset bean must be applied first, and the database must be
     * resolved before the adapter is built, because the adapter receives mDB.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initParams();
        setFilterBuilder(mBrandBean);

        mListView.setOnMutableItemClickListener(this);
        // A database supplied through setBrandSeriesSpecDb is kept; otherwise
        // BrandSeriesSpecDb.getInstance provides one.
        if (mDB == null) {
            mDB = BrandSeriesSpecDb.getInstance(getActivity());
        }
        // The mode flags are primitives passed by value here, and the listener reference is read
        // here too, so later changes to these fields do not reach the adapter.
        mAdapterBrand = new BrandAdapter(getActivity(), mDB, mIsChoseMore, isSingleSeries, mProvinceId, isShowAll, mListener, isShowConfirm);
        mAdapterBrand.setFilterBuilder(mBrandBean);
        mAdapterBrand.setMutableListView(mListView);
        mAdapterBrand.setCallBackListener(new BrandAdapter.OnBrandAdapterCallBackListener() {

            @Override
            public void onItemClick(View convertView,int level, int section, int position) {
                if (mAdapterBrand == null) {
                    return;
                }
                Object item =  mAdapterBrand.getItem(level, section, position);
                if (item == null) {
                    return;
                }
                // level is the column index: 1 for series, 2 for specs; brand clicks come through
                // onItemClick instead, so other levels are ignored.
                switch (level) {
                case 1:
                    onSeriesClickHandle(item);
                    break;
                case 2:
                    onSpecClickHandle(item,convertView,level,section,position);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onDone(MBrands brands, MSeries series, List<MSpec> specs) {
                setFinish(brands, series, specs);
            }

            @Override
            public void onBack() {

                // Puts the preset brand, series and specs back into the bean before leaving, so
                // the bean posted from onDestroyView holds the values the fragment was opened
                // with.
                if(mBrandBean!=null){
                    mBrandBean.setBrandSeriesSpec(mBrandSelectDefault, mSeriesSelectDefault, mSeletedMSpecDefault);
                }

                // Without a host callback the fragment pops itself; setFinish uses the same
                // fallback.
                if(mOnCallBack!=null) {
                    mOnCallBack.onBack();
                }else{
                    pop();
                }
            }

            @Override
            public void onAllSeries() {
                // Synthetic series with id -1000; onSeriesClickHandle finishes at once for that
                // id, so no spec column opens.
                MSeries mSeries = new MSeries();
                mSeries.setFactoryId(0);
                mSeries.setFatherId(0);
                mSeries.setSeriesId(-1000);
                mSeries.setSeriesName("全部车系");
                onSeriesClickHandle(mSeries);
            }

            @Override
            public void onAllSpec(View convertView,boolean isChecked) {
                // The synthetic all-specs entry (spec id and year id -1000) is built once and
                // reused; only its checked state changes on each call.
                if(mSpec==null){
                    mSpec=new MSpec();
                    mSpec.setFatherId(0);
                    mSpec.setMoreHandle(false);
                    mSpec.setSpecId(-1000);
                    mSpec.setSpecName("全部车型");
                    mSpec.setYearId(-1000);
                }
                mSpec.setCheck(isChecked);

                // Section -1 tells onSpecClickHandle to use this entry directly instead of looking
                // one up in the adapter.
                onSpecClickHandle(mSpec,convertView,2,-1,0);
            }
        });
        // Start with only the brand column shown.
        mAdapterBrand.setLevelCount(0);
        boolean isHaveBrowserBrands = false;
        // BrandModel is asked for browsed brands only when history is enabled, and at least one
        // must exist for the history item to be requested.
        if (hasHistory) {
            if (BrandModel.getBrowseBrands(getActivity()).size() > 0) {
                isHaveBrowserBrands = true;
            }
        }//如果有历史记录的话，那么在一级列表中就会有历史记录的item
        if (mDB != null) {
            mAdapterBrand.setDatas(mDB.getBrandsEx(isShowAll, hasHotBrand, isHaveBrowserBrands));
            // 品牌列表请求
        }
        // The adapter is attached only after it holds its first data set and is then refreshed;
        // setFilter comes last because it scrolls lists that must already contain rows.
        mListView.setMutableListAdapter(mAdapterBrand);
        mAdapterBrand.setBrandDataRefresh();
        setFilter();
    }

    /**
     * Runs only for a preset brand: it highlights and scrolls to that brand, then passes the
     * preset series id to the adapter.
     */
    private void setFilter() {
        if (mFilterBrandid != 0 && mAdapterBrand != null) {
            setSelBrandId(mFilterBrandid);
            mAdapterBrand.setSeriesId(mFilterSeriesid);

            // The series column is opened and scrolled only for a real series id; 0 (none) and
            // -1000 (the synthetic all-series entry) leave just the brand list positioned.
            if (mFilterSeriesid != -1000 && mFilterSeriesid != 0) {
                initFilterSeries(mFilterBrandid);
                initSeriesPosition();
            }
        }
    }

    private void initParams() {
        Bundle bundle = getArguments();
        // Without arguments the initial values stand: three levels, history and hot brands shown,
        // confirm button shown, single choice.
        if (bundle != null) {
            if (bundle.containsKey(PARAM_MULTIPLE)) {
                mIsChoseMore = bundle.getBoolean(PARAM_MULTIPLE);
            }
            if (bundle.containsKey(PARAM_FILTER_BEAN)) {
                mBrandBean = (BrandBean) bundle.getSerializable(PARAM_FILTER_BEAN);
            }
            if (bundle.containsKey(PARAM_PROVINCE_ID)) {
                mProvinceId = bundle.getLong(PARAM_PROVINCE_ID, 0);
            }
            if (bundle.containsKey(PARAM_SINGLE_SERIES)) {
                isSingleSeries = bundle.getBoolean(PARAM_SINGLE_SERIES);
            }
            if (bundle.containsKey(PARAM_IS_SHOW_ALL)) {
                isShowAll = bundle.getBoolean(PARAM_IS_SHOW_ALL);
            }
            if (bundle.containsKey(PARAM_HAS_HISTORY)) {
                hasHistory = bundle.getBoolean(PARAM_HAS_HISTORY);
            }
            if (bundle.containsKey(PARAM_HAS_HOT_BRAND)) {
                hasHotBrand = bundle.getBoolean(PARAM_HAS_HOT_BRAND);
            }
            if (bundle.containsKey(PARAM_LEVEL)) {
                mLelel = bundle.getInt(PARAM_LEVEL, 3);
            }
            // This runs after the level key is read, so multi-spec mode overrides it; for example
            // level 3 with multiple true ends as 2.
            if (mIsChoseMore) {
                //选择多选车型时候只有2级(车系->车型)
                mLelel = 2;
            }
            if (bundle.containsKey(PARAM_IS_SHOW_CONFIRM)) {
                isShowConfirm = bundle.getBoolean(PARAM_IS_SHOW_CONFIRM, true);
            }
        }
    }

    /**
     * Keeps the incoming brand, series and spec list as the defaults that onBack restores, and
     * derives the filter ids from them; a null bean becomes a new empty BrandBean and leaves both
     * filter ids at 0.
     */
    private void setFilterBuilder(BrandBean bean) {
        if (bean != null) {
            /** <b>传递过来 默认的品牌</b> */
            mBrandBean = bean;
            mBrandSelectDefault=mBrandBean.mBrands;
            mSeriesSelectDefault=mBrandBean.mSeries;
            mSeletedMSpecDefault=mBrandBean.mSpecList;
            
            if (bean.mBrands != null) {
                mFilterBrandid = bean.mBrands.getBrandId();
            }
            if (mSeriesSelectDefault != null) {
                mFilterSeriesid = mSeriesSelectDefault.getSeriesId();
            }
        }else{
            mBrandBean=new BrandBean();
        }
    }

    /**
     * Finds the preset series' row in the flattened series list, counting one row per group header
     * and one per series. For groups A=[s1,s2] and B=[s3], the rows are A 0, s1 1, s2 2, B 3, s3
     * 4.
     */
    private void initSeriesPosition() {
        int brandPostions = 0;
        // 默认显示车系的时候所在的位置
        if (mAdapterBrand != null && mAdapterBrand.getDatasSecond() != null) {
            Map<String, List<MSeries>> book = (Map<String, List<MSeries>>) (Map) mAdapterBrand.getDatasSecond();
            boolean positionOnce = false;
            if (book != null) {
                int k = 0;
                for (Map.Entry<String, List<MSeries>> entry : book.entrySet()) {
                    // Entries with a null key or value add no rows, and counting stops after the
                    // first match.
                    if (!positionOnce && entry != null && entry.getKey() != null) {
                        // serie key
                        if (entry.getValue() != null) {
                            // serie value
                            k++;
                            List<MSeries> listSeries = entry.getValue();
                            for (MSeries b : listSeries) {
                                if (b != null) {
                                    if (mFilterSeriesid == b
                                            .getSeriesId()) {
                                        brandPostions = k;
                                        positionOnce = true;
                                        break;
                                    }
                                }
                                k++;
                            }
                        }
                    }
                }
            }
        }
        // The list scrolls only for rows past 5, to five rows above the match; for example, row 8
        // scrolls to 3.
        if (brandPostions > 5) {
            mListView.getChild(1).getListView()
                    .setSelection(brandPostions - 5);
        }
    }

    /**
     * Writes the choice into mBrandBean first, so the bean posted in onDestroyView carries it,
     * then notifies the host callback or pops.
     */
    private void setFinish(MBrands brands, MSeries series, List<MSpec> specs) {
        mBrandBean.setBrandSeriesSpec(brands, series, specs);
        if(mOnCallBack!=null) {
            mOnCallBack.onDone(brands,series,specs);
        }else{
            pop();
        }
    }

    /**
     * The first branch ends the pick at series level in single-series, multi-spec or two-level
     * mode, or for the all-series id -1000, after passing the selected brand to saveBrowseBrands.
     */
    private void onSeriesClickHandle(Object item) {
        if (item == null) {
            return;
        }
        if (item instanceof MSeries &&(isSingleSeries || mIsChoseMore || mLelel == LEVEL_SECOND || ((MSeries)item).getSeriesId()==-1000)) {
            mAdapterBrand.mSeriesSelect = (MSeries) item;
            mAdapterBrand.saveBrowseBrands(mAdapterBrand.mBrandSelect);
            setFinish(mAdapterBrand.mBrandSelect, mAdapterBrand.mSeriesSelect, null);
        } else if(item instanceof MSeries && ( !mIsChoseMore || mLelel == LEVEL_THIRD)){
            //选择单选车型时候，设置当前选择的车系,然后显示三级（车型）
            MSeries series = (MSeries) item;
            // Otherwise the series is remembered and, unless it is the unrestricted series, the
            // spec column is opened and filled from the database.
            mAdapterBrand.mSeriesSelect = series;

            if (series.getSeriesId()!= BrandSeriesSpecDb.UNRESTRICT_SERIES) {
                mAdapterBrand.setLevelCount(2);
                if (mDB != null) {
                    mAdapterBrand.setDatasThree(mDB.getSpecGroup(series.getSeriesId(), mIsChoseMore));
                }
            }

        }
    }

    /**
     * In single-choice mode the pick finishes with a one-element list. In multi-spec mode the
     * row's checkbox is set opposite to the spec's current check state and the spec is reported to
     * onLevel3CheckedChanged, leaving the pick open.
     */
    private void onSpecClickHandle(Object item, View convertView,int level,int section,int position) {
        if (item == null) {
            return;
        }
        if (item instanceof MSpec && !mIsChoseMore) {
            //在不是查看全部车型情况下，选择的车型是单选的情况下，获取选择的车型
            List<MSpec> listSpec = new ArrayList<MSpec>();
            listSpec.add((MSpec)item);
            setFinish(mAdapterBrand.mBrandSelect, mAdapterBrand.mSeriesSelect, listSpec);
        }else if(item instanceof MSpec && mIsChoseMore && convertView!=null){
            //选择多车型情况下，点击车型时切换item中复选框的选中状态
            CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.cbx_chose);
            MSpec spec;
            // Section -1 marks the synthetic all-specs entry from onAllSpec; other rows are read
            // again from the adapter by level, section and position.
            if(section==-1)
                spec=(MSpec)item;
            else{
                spec=(MSpec)mAdapterBrand.getItem(level, section, position);
            }
            if(spec!=null&&checkbox!=null){
                checkbox.setChecked(!spec.isCheck());
                spec.setMoreHandle(true);
                mAdapterBrand.onLevel3CheckedChanged(spec);
            }
        }
    }

    /**
     * Pages in and out with the library's default horizontal animation.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * The list view is the entire layout, so getView returns it and setMenuVisibility can hide it
     * directly.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mListView = new MutableListView(getActivity());
        return mListView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts mBrandBean each time the view is destroyed, so subscribers receive whatever
        // setFinish or onBack last wrote into it.
        EventBus.getDefault().post(mBrandBean);
    }

    /**
     * Only brand rows in group 0 are handled here. The brand is stored on the adapter before
     * brandClick, so the later series and spec handlers read it as mBrandSelect.
     */
    @Override
    public void onItemClick(MutableListView l, AdapterView<?> parent, View v, int gId, int cPosition, int ex_cPosition, long id) {
        Object item=mAdapterBrand.getItem(gId, cPosition, ex_cPosition);
        if (gId == 0 && item instanceof MBrands) {
            MBrands beanBrands = (MBrands) item;
            mAdapterBrand.mBrandSelect = beanBrands;
            brandClick(beanBrands);
        }
    }


    @Override
    public boolean onItemLongClick(MutableListView l, AdapterView<?> parent, View view, int groupPosition, int childPosition, int ex_cPosition, long id) {
        return false;
    }


    /**
     * Applies the brand highlight and scroll again on each resume; a selBrandId of 0 does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        initBrandFilter(selBrandId);
    }

    @Override
    public void onSectionClick(MutableListView l, AdapterView<?> parent, View v, int gId, int cPosition, long id) {
    }

    /**
     * Mirrors menu visibility onto the view, using GONE so that a hidden picker takes no layout
     * space.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Host callback; when it is unset, finishing or going back pops the fragment instead.
     */
    public void setOnCallBack(OnBrandCallBackListener onCallBack) {
        mOnCallBack = onCallBack;
    }

    public interface OnBrandCallBackListener {
        void onDone(MBrands brands, MSeries series, List<MSpec> specs);
        void onBack();
    }

    /**
     * Handed to the BrandAdapter only at construction, so it must be set before onViewCreated to
     * take effect.
     */
    public void setOnBrandSeletedListener(BrandSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Lets the host supply the database; onViewCreated fetches one only when none has been set.
     */
    public void setBrandSeriesSpecDb(BrandSeriesSpecDb Db) {
        mDB = Db;
    }
    /**
     * 使品牌列表根据上一次用户的选择择 定位到相应的品牌位置
     * @Title: initBrandFilter
     * @param defBrandId
     */
    private void initBrandFilter(int defBrandId){
        // Does nothing until the view, the adapter and at least one list child exist, so an early
        // call only leaves selBrandId for onResume. Positioning runs even when child 0 has no list
        // adapter to refresh.
        if (defBrandId != 0 && mListView != null && mAdapterBrand != null&&mListView.getChildCount() > 0) {
            if(mListView.getChild(0) != null && mListView.getChild(0).getListAdapter() != null ){
                mAdapterBrand.setSelBrandId(defBrandId);
                mListView.getChild(0).getListAdapter().notifyDataSetChanged();
            }
            initBrandPosition();
        }
    }

    /**
     * 定位打开的品牌位置
     * @Title: initBrandPosition
     */
    private void initBrandPosition(){
        int brandPostions = 0;
        boolean isRight = false;
        if(mListView.getChild(0) != null && mListView.getChild(0).getListView() != null){
            if(mAdapterBrand.getDatas() != null){
                Map<String, List<MBrands>> datas = (Map<String, List<MBrands>>) (Map) mAdapterBrand.getDatas();
                int k = 0;
                for(Map.Entry<String, List<MBrands>> entry : datas.entrySet()){
                    if(!isRight && entry != null && entry.getKey() != null && entry.getValue() != null){
                        k++;
                        List<MBrands> listbrands = entry.getValue();
                        for(MBrands b : listbrands){
                            if( b != null && selBrandId == b.getBrandId()){
                                brandPostions = k;
                                isRight = true;
                                break;
                            }
                            k++;
                        }
                    }
                }
            }
            
            // Rows 0 and 1 scroll to the top and row 5 to row 2; rows 2 to 4 and row 6 are used
            // unchanged.
            if(brandPostions < 2){
                brandPostions = 0;
            }else if(brandPostions == 5){
                brandPostions = 2;
            }
            
            //位置大于6时，按屏幕尺寸向前偏移：不小于960时减7，否则减4
            if (brandPostions > 6) {
                // px2dip converts the screen height to dp; for example, row 20 becomes 13 on a
                // screen of at least 960 and 16 otherwise.
                if(DeviceUtil.px2dip(getActivity(), DeviceUtil.getScreenHeight(getActivity()))>=960){
                    brandPostions = brandPostions-7;
                }else{
                    brandPostions = brandPostions-4;
                }
            }
            
            mListView.getChild(0).getListView().setSelection(brandPostions);

        }
    }
    
    /**
     * Narrows the long to int and at once tries to highlight and scroll to that brand; setFilter
     * calls it with the preset brand id.
     */
    public void setSelBrandId(long selBrandId) {
        this.selBrandId = (int) selBrandId;
        initBrandFilter(this.selBrandId);
    }



}
