/*
 * Runs a tap-through city picker with up to three columns, built on SelectCityAdapter and
 * MutableListView, and returns one SelectCityBean. Options come from the argument bundle in
 * onCreate and are copied into the adapter when onCreateView runs initView, so they must be set
 * before the view exists; initSelectView then scrolls to the previous choice. Taps in column 0, 1
 * or 2 go to the level handlers, which fill mSelectCityBean and load the next column. A finished
 * choice goes through saveRecord, which updates the stored history and calls onCityFragmentFinish.
 * That hands the bean to selectCallbacksListener or pops the fragment.
 */
package com.calbedor.ahcity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.HotAreaBean;
import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseFragment;
import com.calbedor.ahkit.b.b;
import com.calbedor.ahkit.b.k;
import com.calbedor.ahview.SectionListView;
import com.calbedor.ahview.mutablelist.MutableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.c;

/**
 * 选择城市
 */
@SuppressWarnings("unchecked")
public class SelectCityFragment extends BaseFragment {

    /**
     * Argument keys read in onCreate; each one is applied only when the bundle contains it, so a
     * missing key keeps the field default below. Being private, callers must put the literal
     * strings into the bundle they pass to getInstance.
     */
    private static final String PARAM_UNLIMITED = "unlimited";//是否显示不限
    private static final String PARAM_LOCATION = "location";//是否显示定位
    private static final String PARAM_RECORDS = "records";//是否显示记录
    private static final String PARAM_SELECTED = "selected";//是否上次选择
    private static final String PARAM_HOT_AREA_ALL = "hot_area_all";//热区是否显示全部
    private static final String PARAM_CITY = "city";//当前城市

    /**
     * Multi-column list; the section index reported by its click listener is the column, with 0 as
     * the first level.
     */
    private MutableListView mSelectCityMLV;
    private SelectCityAdapter mSelectCityAdapter;
    /**
     * Opened in onCreate under the private file "SelectCityFragment"; saveRecord keeps the history
     * under the key "SelectCity_Records".
     */
    private SharedPreferences mSharedPreferences = null;
    //当前显示数据
    private SelectCityBean mSelectCityBean;
    /**
     * This flag and the location and records flags are handed to the adapter's constructor in
     * initView, so changing them after onCreateView has no effect on the list shown.
     */
    private boolean isShowUnlimited = true;//是否显示全国不限

    private boolean isShowLocation = true;//是否显示定位
    private boolean isShowRecords = true;//是否显示浏览历史记录
    /**
     * Read only in initSelectView, so it decides whether the previous selection is scrolled to.
     */
    private boolean isShowSelected = true;//是否显示上次选择城市
    /**
     * Read at tap time in onMutableItemLevelOne, and it only matters when the adapter shows the
     * unlimited row.
     */
    private boolean isShowHotAreaAll = false;//热门城市是否整体移植出来

    /**
     * Nothing in this class changes it; it only reaches the adapter's constructor.
     */
    private boolean isShowSearch = true;//搜索城市

    //返回时选中城市内容
    private SelectCityBean mSaveSelectCityBean;

    /**
     * Routes each tap by column: column 0 restarts the selection, column 1 and column 2 refine it,
     * and other sections are ignored.
     */
    private MutableListView.a onMutableItemClickListener = new MutableListView.a() {
        @Override
        public void onItemClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int section, int dataIndex, int position, long id) {
            SelectCityAdapter adapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();
            switch (section) {
                case 0://一级menu定位
                    // A first-column tap starts from an empty bean and collapses the picker to one
                    // column before the row decides how many columns to show.
                    mSelectCityBean.clear();
                    adapter.setLeveCount(1);
                    // The location entry is recognised only as row 0 of group 0, and only while
                    // the adapter shows location.
                    if (adapter.showLocation && 0 == dataIndex && 0 == position) {//定位
                        onMutableItemLocation(adapter);
                    } else {//一级列表
                        try {
                            // dataIndex picks a group key from getSectionDatas in order, and
                            // getDatas maps that key to the group's rows. Any failure here is
                            // printed and swallowed, which leaves the selection cleared with
                            // nothing chosen.
                            ArrayList<Object> lv = (ArrayList<Object>) adapter.getDatas().get(adapter.getSectionDatas().get(dataIndex));

                            Object obj = lv.get(position);
                            onMutableItemLevelOne(section, adapter, obj, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Redraws after the handler may have set column-two data and a new level
                    // count.
                    adapter.refresh();
                    break;
                case 1://二级
                    // After a column-one tap, only column one is notified, although the handler
                    // may also have loaded column two.
                    onMutableItemLevelTwo(section, adapter, position);
                    adapter.notifyDataSetChanged(1);//刷新二级菜单
                    break;
                case 2://三级
                    onMutableItemLevelThree(adapter, position,view);
                    adapter.notifyDataSetChanged(2);//刷新三级菜单
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int section, int dataIndex, int position, long id) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }

        @Override
        public void onSectionClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int section, int dataIndex, long id) {
        }
    };

    /**
     * Optional. It runs location lookups and hears record and hot-area taps; without it, location
     * shows the failure text straight away.
     */
    private CitySelectedListener mListener;

    public void setCitySelecedListener(CitySelectedListener citySelecedListener) {
        this.mListener = citySelecedListener;
    }

    /**
     * Bundle keys are the PARAM_ strings above; the bundle is stored as the fragment arguments and
     * read in onCreate.
     */
    public static SelectCityFragment getInstance(Bundle bundle) {
        SelectCityFragment fragment = new SelectCityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without a callbacks listener, whatever mSelectCityBean holds when the view goes away is
        // passed to c.a().d. That can be a cleared or half-filled bean if the user backed out.
        if(selectCallbacksListener==null){
            c.a().d(this.mSelectCityBean);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity, so the fragment must be added before onCreate runs.
        mSharedPreferences = getActivity().getSharedPreferences("SelectCityFragment", Context.MODE_PRIVATE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(PARAM_UNLIMITED))
                this.isShowUnlimited = bundle.getBoolean(PARAM_UNLIMITED);
            if (bundle.containsKey(PARAM_LOCATION))
                this.isShowLocation = bundle.getBoolean(PARAM_LOCATION);
            if (bundle.containsKey(PARAM_RECORDS))
                this.isShowRecords = bundle.getBoolean(PARAM_RECORDS);

            if (bundle.containsKey(PARAM_SELECTED))
                this.isShowSelected = bundle.getBoolean(PARAM_SELECTED);
            if (bundle.containsKey(PARAM_HOT_AREA_ALL))
                this.isShowHotAreaAll = bundle.getBoolean(PARAM_HOT_AREA_ALL, false);
            // The passed bean serves both as the adapter's current choice and as the target that
            // initSelectView scrolls to.
            if (bundle.containsKey(PARAM_CITY))
                this.mSaveSelectCityBean = (SelectCityBean) bundle.getSerializable(PARAM_CITY);
        }
        // Keeps the adapter and initSelectView from receiving null when no city argument was
        // given.
        if (mSaveSelectCityBean == null) {
            mSaveSelectCityBean = new SelectCityBean();
        }
        // Created only when absent, so a second onCreate on the same instance keeps the current
        // selection.
        if (mSelectCityBean == null) {
            mSelectCityBean = new SelectCityBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent.
        View view = inflater.inflate(R.layout.ahcity_frament_cityselect, null);
        mSelectCityMLV = (MutableListView) view.findViewById(R.id.listview_cityselect);
        // Must follow findViewById because initView attaches listeners and the adapter to
        // mSelectCityMLV.
        initView();
        return view;
    }

    private void initView() {
        mSelectCityMLV.setOnMutableItemClickListener(onMutableItemClickListener);
        // The flags are copied at this point; mSaveSelectCityBean is passed by reference, and
        // initSelectView later makes mSelectCityBean that same object.
        mSelectCityAdapter = new SelectCityAdapter(getActivity(), this.isShowUnlimited, this.isShowLocation, this.isShowRecords, this.isShowSearch, this.isShowSelected, mSaveSelectCityBean);
        mSelectCityAdapter.setOnRecordItmeClickListener(new SelectCityAdapter.OnRecordItemClickListener() {
            @Override
            public void onItemClick(SelectCityBean bean) {
                if (mListener != null) mListener.onRecordItemClick(bean);
                // When mSelectCityMLV.a(1) is non-null, only a(1, true) is called, and the tapped
                // record is neither stored nor returned.
                if (mSelectCityMLV.a(1) != null) {
                    mSelectCityMLV.a(1, true);
                } else {
                    // The record bean itself becomes the selection, so saveRecord's filling of PI
                    // and PN changes this object.
                    mSelectCityBean = bean;
                    saveRecord(mSelectCityBean);
                    mSelectCityAdapter.refresh();
                }
            }
        });
        mSelectCityAdapter.setBackBtnClickListener(new SelectCityAdapter.OnBackBtnClickListener() {
            @Override
            public void onBackBtnClickListener() {
                k.closeKeybord(getActivity());
                // A back tap never calls finish. With no callbacks listener, the result still
                // leaves through onDestroyView.
                if (selectCallbacksListener != null) {
                    selectCallbacksListener.onBack();
                } else {
                    pop();
                }
            }
        });
        mSelectCityAdapter.setHotAreaItemClickListener(new SelectCityAdapter.HotAreaItemClickListener() {
            @Override
            public void onItemClick(HotAreaBean bean) {
                try {
                    // A hot-area tap replays a column-0 tap with the HotAreaBean as the row
                    // object.
                    SelectCityAdapter adapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();
                    mSelectCityBean.clear();
                    adapter.setLeveCount(1);
                    onMutableItemLevelOne(0, adapter, bean, true);
                    adapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mSelectCityAdapter.setOnSearchViewClickedListener(new SelectCityAdapter.OnSearchViewClickedListener() {
            @Override
            public void onClick(View view) {
                mSelectCityMLV.a(0, true, true);
            }

            @Override
            public void onItemClicked(int position, SearchBean searchBean) {
                // A search hit with CI 0 is handled as a province. The first-column data is
                // scanned for a ProvinceBean with the same PI, which is then opened as if tapped.
                // The break leaves only the inner loop, so a match in a later group replaces an
                // earlier one. If nothing matches, obj stays null and the level-one handler does
                // nothing.
                if (searchBean.getCI() == 0) {
                    try {
                        mSelectCityBean.clear();
                        SelectCityAdapter adapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();
                        Object obj = null;
                        for (String string : adapter.getSectionDatas()) {
                            ArrayList<Object> ls = (ArrayList<Object>) adapter.getDatas().get(string);
                            for (Object o : ls) {
                                if (o instanceof ProvinceBean && ((ProvinceBean) o).getPI() == searchBean.getPI()) {
                                    obj = o;
                                    break;
                                }
                            }
                        }
                        adapter.setLeveCount(2);
                        onMutableItemLevelOne(position, adapter, obj, true);
                        adapter.notifyDataSetChanged(position + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other hit is a city, so a fresh bean is built from the search fields and
                    // committed through saveRecord, which also finishes.
                    SelectCityBean selectCityBean = new SelectCityBean();
                    selectCityBean.setPI(searchBean.getPI());
                    selectCityBean.setCI(searchBean.getCI());
                    selectCityBean.setCN(searchBean.getName());
                    selectCityBean.setPN(searchBean.getProvince());
                    mSelectCityBean = selectCityBean;
                    saveRecord(mSelectCityBean);
                    mSelectCityAdapter.refresh();
                }
            }
        });

        // The adapter is attached only after all its listeners are set.
        mSelectCityMLV.setMutableListAdapter(mSelectCityAdapter);
    }

    //开始定位
    private void startLocation() {
        // The listener receives the adapter itself and is expected to set the location text on it.
        if (null != mListener) {
            mListener.setLocationCity(mSelectCityAdapter);
        } else {
            mSelectCityAdapter.setLocationCity("定位失败，点击重试");
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Location starts on its own only when the adapter still reads "定位中..." after the enter
        // animation, so the lookup waits for the transition to end.
        if (null != mSelectCityAdapter && "定位中...".equals(mSelectCityAdapter.getLocationCity())) {
            startLocation();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, because scrolling needs the adapter and the list columns.
        initSelectView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 滚动到上次选中的省份和城市
     */
    private void initSelectView(){
        if (!isShowSelected) return;
        if (mSelectCityAdapter == null) return;
        // Without a PN there is nothing to scroll to.
        if (this.mSaveSelectCityBean == null || TextUtils.isEmpty(this.mSaveSelectCityBean.getPN()) ) return;
        // From here the selection and the saved bean are one object, so a later clear() on
        // mSelectCityBean also empties the bean the adapter was given.
        mSelectCityBean = this.mSaveSelectCityBean;
        locationProvinceItem(mSelectCityBean);//滚动到省份
        locationCityItem(this.mSaveSelectCityBean);//具备城市字段才滚动到城市

    }


    /**
     * 点击一级定位item 点击重试
     */
    private void onMutableItemLocation(final SelectCityAdapter adapter) {
        // The location text works as a state. The failure text means retry, the loading text means
        // wait, and any other text is taken as a city name.
        if ("定位失败，点击重试".equals(adapter.getLocationCity())) {
            adapter.setLocationCity("定位中...");
            startLocation();
        } else if ("定位中...".equals(adapter.getLocationCity())) {
            Toast.makeText(getActivity(), "定位中...", Toast.LENGTH_LONG).show();
        } else {
            // The name is matched through AreaListData; only CN and CI are set, and saveRecord
            // then tries to fill PI and PN from CI.
            CityBean cityBean = AreaListData.getInstance(getActivity()).getCityByCn(adapter.getLocationCity());
            if (cityBean != null) {
                mSelectCityBean.setCN(cityBean.getCN());
                mSelectCityBean.setCI(cityBean.getCI());
                saveRecord(mSelectCityBean);
                // Runs after saveRecord has already delivered the result and called finish or pop.
                adapter.setDatasSecond(null, null);
            } else {
                // An unknown city name turns the row back into the retry state.
                adapter.setLocationCity("定位失败，点击重试");
            }
        }
    }

    /**
     * 点击一级列表item
     *
     * @param level 一级
     * @param adapter
     * @param obj   当前点击的item
     */
    private void onMutableItemLevelOne(int level, SelectCityAdapter adapter, Object obj, boolean smooth) {
        // The unlimited row. It commits with CI 0, so saveRecord keeps no history entry but still
        // finishes.
        if (obj instanceof String) {//不限
            mSelectCityBean.setCI(0);
            mSelectCityBean.setCN(String.valueOf(obj));
            saveRecord(mSelectCityBean);
        } else if (obj instanceof CityBean) {//单个城市
            CityBean bean = (CityBean) obj;
            mSelectCityBean.setCN(bean.getCN());
            mSelectCityBean.setCI(bean.getCI());
            saveRecord(mSelectCityBean);
        } else if (obj instanceof HotAreaBean) {//热区，通核数据结构类似省
            if (mListener != null) {
                mListener.onHotItemClick((HotAreaBean) obj);
            }

            HotAreaBean bean = (HotAreaBean) obj;

            mSelectCityBean.setHN(bean.getHN());
            mSelectCityBean.setHI(bean.getHI());
            if (bean.getHL() != null) {
                adapter.setLeveCount(2);
                if (adapter.showUnlimited) {
                    // The full HL list, unlimited row included, is shown only when the adapter
                    // shows the unlimited row and isShowHotAreaAll is true; otherwise the leading
                    // unlimited row is dropped.
                    if (isShowHotAreaAll) {
                        adapter.setDatasSecond(bean.getHL(), bean.getHN());
                    } else {
                        noShowHotAreaAll(bean, adapter);
                    }
                } else {
                    noShowHotAreaAll(bean, adapter);
                }
            }

            mSelectCityMLV.a(level, true, false);

        } else if (obj instanceof ProvinceBean) {//省

            ProvinceBean bean = (ProvinceBean) obj;
            // A province without a city list is committed as a city, using its own CN and CI.
            if (bean.getCL() == null) {
                mSelectCityBean.setCN(bean.getCN());
                mSelectCityBean.setCI(bean.getCI());
                saveRecord(mSelectCityBean);
            } else if (bean.getCL().length == 1) {
                mSelectCityBean.setPN(bean.getPN());
                mSelectCityBean.setPI(bean.getPI());
                mSelectCityBean.setCN(bean.getCL()[0].getCN());
                mSelectCityBean.setCI(bean.getCL()[0].getCI());
                saveRecord(mSelectCityBean);
            } else {

                mSelectCityBean.setPN(bean.getPN());
                mSelectCityBean.setPI(bean.getPI());

                CityBean[] cl = bean.getCL();
                // With the unlimited row hidden, a leading city with CI 0 is left out; for
                // example, 5 cities become the last 4.
                if (!adapter.showUnlimited && cl[0].getCI() == 0) {
                    cl = new CityBean[bean.getCL().length - 1];
                    for (int i = 0; i < cl.length; i++) cl[i] = bean.getCL()[i + 1];
                }
                // Level 0 fills the second column and level 1 fills the third; any other level
                // loads no column. Nothing is committed here, so the picker waits for the next
                // tap.
                if (level == 0) {
                    adapter.setLeveCount(2);
                    adapter.setDatasSecond(cl, bean.getPN());
                } else if (level == 1) {
                    adapter.setLeveCount(3);
                    adapter.setDatasThree(cl, bean.getPN());
                }
                mSelectCityMLV.b(level, smooth, false);
            }
        }

    }

    /**
     * A null adapter or an empty HL returns early, which leaves the second column showing its
     * previous data.
     */
    private void noShowHotAreaAll(HotAreaBean bean, SelectCityAdapter adapter) {
        if (adapter == null) return;
        if (bean.getHL() == null || bean.getHL().length <= 0) return;

        // A leading entry with both PI and CI of 0 is treated as the "不限" row and dropped. A list of one
        // such entry becomes empty.
        if (bean.getHL()[0].getPI() == 0&&bean.getHL()[0].getCI()==0) {
            ProvinceBean[] pl = new ProvinceBean[bean.getHL().length - 1];
            for (int i = 0; i < pl.length; i++) {
                pl[i] = bean.getHL()[i + 1];
            }
            adapter.setDatasSecond(pl, bean.getHN());
        } else {
            // With no leading unlimited entry, HL is shown unchanged.
            adapter.setDatasSecond(bean.getHL(), bean.getHN());
        }
    }

    /**
     * 点击二级列表item
     */
    private void onMutableItemLevelTwo(int level, SelectCityAdapter adapter, int position) {
        // CN and CI are reset first, so a tap that only opens a province does not keep an earlier
        // city. The level count of 2 drops any third column.
        mSelectCityBean.setCN(null);
        mSelectCityBean.setCI(0);
        adapter.setLeveCount(2);

        // The second column holds ProvinceBean[] after a hot-area tap, and CityBean[] after a
        // province tap.
        if (adapter.getDatasSecond() instanceof ProvinceBean[]) {
            ProvinceBean[] second = (ProvinceBean[]) adapter.getDatasSecond();
            // An out-of-range position does nothing beyond the reset above.
            if (second.length > position) {
                ProvinceBean bean = second[position];
                // An entry with both PI and CI at 0 is the unlimited row. It clears the province
                // as well and commits, which returns only the hot-area fields already set.
                if (bean.getCI() == 0 && bean.getPI() == 0) {//不限
                    mSelectCityBean.setCN(null);
                    mSelectCityBean.setCI(0);
                    mSelectCityBean.setPN(null);
                    mSelectCityBean.setPI(0);
                    saveRecord(mSelectCityBean);
                } else if (bean.getCL() == null && bean.getCI() != 0) {//城市
                    mSelectCityBean.setCN(bean.getCN());
                    mSelectCityBean.setCI(bean.getCI());
                    saveRecord(mSelectCityBean);
                } else if (bean.getCL().length == 1) {
                    mSelectCityBean.setPN(bean.getPN());
                    mSelectCityBean.setPI(bean.getPI());
                    mSelectCityBean.setCN(bean.getCL()[0].getCN());
                    mSelectCityBean.setCI(bean.getCL()[0].getCI());
                    saveRecord(mSelectCityBean);
                } else {


                    // A province with several cities opens a third column. The PI and PN set here
                    // stay in the bean until a city is tapped there.
                    mSelectCityBean.setPN(bean.getPN());
                    mSelectCityBean.setPI(bean.getPI());
                    adapter.setLeveCount(3);

                    if (adapter.showUnlimited) {
                        adapter.setDatasThree(bean.getCL(), bean.getPN());
                    } else {

                        if (bean.getCL() != null && bean.getCL().length > 0) {
                            int cityLength = bean.getCL().length;
                            CityBean[] cityBean = null;

                            // With unlimited hidden, a leading CI-0 city is dropped; for example,
                            // 6 cities become 5.
                            if (bean.getCL()[0].getCI() == 0) {
                                cityBean = new CityBean[cityLength - 1];
                                for (int i = 0; i < cityBean.length; i++) {
                                    cityBean[i] = bean.getCL()[i + 1];
                                }
                            } else {
                                cityBean = bean.getCL();
                            }

                            adapter.setDatasThree(cityBean, bean.getPN());
                        }

                    }
                    mSelectCityMLV.b(level, true, false);
                }
            }
        } else if (adapter.getDatasSecond() instanceof CityBean[]) {
            // A city list in the second column means a province is already set, so the tap commits
            // the city with that province.
            CityBean[] second = (CityBean[]) adapter.getDatasSecond();
            if (second.length > position) {
                CityBean bean = second[position];
                mSelectCityBean.setCN(bean.getCN());
                mSelectCityBean.setCI(bean.getCI());
                saveRecord(mSelectCityBean);
            }
        }
    }

    /**
     * 点击三级列表item
     */
    private void onMutableItemLevelThree(SelectCityAdapter adapter, int position, View view) {
        // CN and CI are reset before reading the row, so a tapped city with CI 0 commits just the
        // province chosen in column two, and no history entry is written.
        mSelectCityBean.setCN(null);
        mSelectCityBean.setCI(0);
        adapter.setLeveCount(3);
        if (adapter.getDatasThree() instanceof CityBean[]) {
            CityBean bean = null;

            CityBean[] mCityBeen = (CityBean[]) adapter.getDatasThree();
            if (mCityBeen.length > position) {
                bean = ((CityBean[]) adapter.getDatasThree())[position];

                if (bean.getCI() != 0) {
                    mSelectCityBean.setCN(bean.getCN());
                    mSelectCityBean.setCI(bean.getCI());
                }
                saveRecord(mSelectCityBean);

            }
        }
    }

    /**
     * 保存城市浏览记录
     */
    private void saveRecord(SelectCityBean bean) {
        // History is written only for a real city (nonzero CI and non-null CN) while the adapter
        // shows records. The first entry is stored alone; later ones are merged by SpliceRecord.
        // commit() writes synchronously.
        if (null != bean && bean.getCI() != 0 && null != bean.getCN() && mSelectCityAdapter.showRecords) {
            String info = mSharedPreferences.getString("SelectCity_Records", "");
            if (TextUtils.isEmpty(info)) {
                info = bean.toJsonString();
            } else {
                info = SpliceRecord(info, bean);
            }
            mSharedPreferences.edit().putString("SelectCity_Records", info).commit();
        }
        // PI and PN are filled after the history write, so a stored record taken from a
        // first-column city tap has no province. The lookup result is used only when its PI is
        // nonzero.
        if (bean.getPI() == 0 && bean.getCI() != 0) {//一级点击城市，省份id为空
            SelectCityBean selectCityBean = AreaListData.getInstance(getActivity()).getSelectCity(bean.getCI());
            if (selectCityBean != null && selectCityBean.getPI() != 0) {//保证省份信息
                bean.setPI(selectCityBean.getPI());
                bean.setPN(selectCityBean.getPN());
            }
        }
        // Every call ends here, so callers use saveRecord as "commit the selection and close".
        this.onCityFragmentFinish(bean);

    }

    private void onCityFragmentFinish(SelectCityBean bean) {
        if (bean == null) {
            return;
        }
        // Stored so that onDestroyView, after pop, hands on this same bean.
        this.mSelectCityBean = bean;
        if (null != selectCallbacksListener) {
            selectCallbacksListener.finish(bean);
        } else {
            pop();
        }
    }

    /**
     * Merges the new record into the "#"-joined JSON history. Entries with the same CN are
     * dropped, the new record goes first, and at most 3 are kept. For example, old "A#B#C" plus a
     * new B gives "B#A#C", and plus a new D gives "D#A#B". Matching is on CN only, and saveRecord
     * has already checked that CN is non-null.
     */
    private String SpliceRecord(String oldRecord, SelectCityBean record) {
        List<String> list1 = new ArrayList<String>();
        String[] list2 = oldRecord.split("#");
        for (String info : list2) {
            SelectCityBean selectCityBean = SelectCityBean.toBean(info);
            if (!record.getCN().equals(selectCityBean.getCN()))
                list1.add(info);
            else list1.remove(info);
        }
        list1.add(0, record.toJsonString());
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list1.size(); i++) {
            // Only indexes 0 to 2 are written; removing at index 3 shrinks the list, which ends
            // the loop.
            if (i <= 2) {
                buffer.append("#");
                buffer.append(list1.get(i));
            } else {
                list1.remove(i);
            }
        }
        String sRecords = buffer.toString();
        // Each entry is written with a leading "#", so the first one is stripped.
        if (sRecords.startsWith("#"))
            sRecords = sRecords.substring(1, sRecords.length());
        return sRecords;
    }

    public void setShowSelected(boolean showSelected) {
        isShowSelected = showSelected;
    }

    public void setShowHotAreaAll(boolean showHotAreaAll) {
        isShowHotAreaAll = showHotAreaAll;
    }

    public void setShowUnlimited(boolean showUnlimited) {
        isShowUnlimited = showUnlimited;
    }

    public void setShowLocation(boolean isShowLocation) {
        this.isShowLocation = isShowLocation;
    }

    public void setShowRecords(boolean showRecords) {
        isShowRecords = showRecords;
    }

    /**
     * Once set, this class never pops itself: finish gets every committed selection, onBack gets
     * back-button taps, and onDestroyView no longer hands on the bean.
     */
    public interface SelectCityCallbacksListener {
        public void finish(SelectCityBean bean);

        public void onBack();
    }

    public void setSelectCityCallbacksListener(SelectCityCallbacksListener selectCallbacksListener) {
        this.selectCallbacksListener = selectCallbacksListener;
    }

    private SelectCityCallbacksListener selectCallbacksListener;

    /**
     * 展开所在省份并滚动到选中的城市
     */
    private void locationCityItem(SelectCityBean bean) {
        // Opens the province that matches PI in column two and scrolls to the city with matching
        // CI. Only provinces with more than one city open; onMutableItemLevelOne also rewrites PN
        // and PI on this same shared bean.
        if (bean.getCI() == 0) return;
        ProvinceBean provinceBean = null;
        Object obj = null;
        // As in the search handler, a match in a later group replaces an earlier one, because the
        // break exits only the inner loop.
        for (String string : mSelectCityAdapter.getSectionDatas()) {
            ArrayList<Object> ls = (ArrayList<Object>) mSelectCityAdapter.getDatas().get(string);
            for (Object o : ls) {
                if (o instanceof ProvinceBean && ((ProvinceBean) o).getPI() == bean.getPI()) {
                    obj = o;
                    break;
                }
            }
        }
        if (obj instanceof ProvinceBean) {
            provinceBean = (ProvinceBean) obj;
        }
        if (provinceBean == null) return;
        CityBean[] cl = provinceBean.getCL();
        if (bean != null && cl != null && cl.length > 1) {
            mSelectCityAdapter.setLeveCount(1);
            onMutableItemLevelOne(0, mSelectCityAdapter, obj, false);
            if (bean.getPI() == provinceBean.getPI()) {
                long ci = bean.getCI();
                if (ci == 0) return;
                for (int i = 0; i < cl.length; i++) {
                    if (cl[i].getCI() == ci) {
                        if (mSelectCityMLV.a(1) != null) {
                            SectionListView listView = mSelectCityMLV.a(1).getListView();
                            // Cities in the first five rows scroll to the top; otherwise the city
                            // sits three rows below the top, so i = 10 selects row 7.
                            if (i <= 4) {
                                if (listView != null) listView.setSelection(0);
                            } else if (listView != null) {
                                listView.setSelection(i - 3);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 一级列表滚动到选中的省份
     */
    private void locationProvinceItem(SelectCityBean bean) {
        // Finds the flat row of the province whose PN matches, counting one row for each group
        // header and one for each item. For example, groups A:[x,y] and B:[p,q] with q matching
        // give rows header A 0, x 1, y 2, header B 3, p 4, q 5, so provincePosition is 5.
        LinkedHashMap<String, ArrayList<Object>> datas = mSelectCityAdapter.getDatas();
        if (datas == null || datas.size() == 0) return;
        boolean found = false;
        int provincePosition = 0;
        int index = 0;
        for (Map.Entry<String, ArrayList<Object>> entry : datas.entrySet()) {
            // Once found, the remaining groups are skipped. With no match, provincePosition stays
            // 0 and the list scrolls to the top.
            if (!found && entry != null && entry.getKey() != null && entry.getValue() != null) {
                index++;//分组标题占一行
                for (Object o : entry.getValue()) {
                    if (o instanceof ProvinceBean) {
                        ProvinceBean provinceBean = (ProvinceBean) o;
                        if (!TextUtils.isEmpty(provinceBean.getPN()) && bean.getPN().equals(provinceBean.getPN())) {
                            found = true;
                            provincePosition = index;
                            break;
                        }
                    }
                    index++;
                }
            }
        }
        if (mSelectCityMLV != null && mSelectCityMLV.a(0) != null) {
            SectionListView listView = mSelectCityMLV.a(0).getListView();
            // Rows up to 6 scroll to the top; deeper rows back off by the offset, so row 20
            // becomes 17 or 14.
            if (provincePosition <= 6) {
                if (listView != null) listView.setSelection(0);
            } else if (listView != null) {
                //屏幕较矮时少回退几行
                int offset = b.a((Context) getActivity(), (float) b.c((Context) getActivity())) < 960 ? 3 : 6;
                listView.setSelection(provincePosition - offset);
            }
        }
    }

}
