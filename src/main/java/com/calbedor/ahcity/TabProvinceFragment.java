/*
 * Shows a province list in a MutableListView and turns a pick into a SelectCityBean result. Picks
 * come from a list tap, from a tap on a history record, or from a search result passed to
 * setSearchBean. Each goes through saveRecord, which may add the pick to a recent-record list in
 * SharedPreferences and then ends the selection. With a SelectCityCallbacksListener set, the
 * result goes to its finish method; otherwise the fragment pops itself and onDestroyView posts the
 * current bean on EventBus. List and record picks also send an analytics click event tagged with
 * the "source" argument.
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

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseFragment;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahview.SectionListView;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ums.UmsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

public class TabProvinceFragment extends BaseFragment {
    private static final String PARAM_CITY = "city";
    private static final String PARAM_SELECTED = "selected";
    /**
     * Opened in onCreate and null until then, so saveRecord can only run after onCreate.
     */
    private SharedPreferences mSharedPreferences = null;
    private static final String PARAM_RECORDS = "records";
    private static final String PARAM_LOCATION = "location";
    private static final String PARAM_UNLIMITED = "unlimited";
    private static final String PARAM_HOT_AREA_ALL = "hot_area_all";
    private boolean isShowUnlimited = false;
    private boolean isShowLocation = true;
    private boolean isShowRecords = true;
    private boolean isShowSelected = true;
    private boolean isShowHotAreaAll = false;
    private boolean isShowSearch = true;
    private MutableListView mSelectCityMLV;
    /**
     * Filled from the "source" argument and attached to every analytics event; stays empty when
     * the argument is absent.
     */
    private String mSource = "";
    /**
     * Told only about history record taps, before that pick is saved and the selection ends.
     */
    private CitySelectedListener mListener;
    @TabCityFragment.OperationType
    private int curOperationType = 1;

    public int getCurOperationType() {
        return curOperationType;
    }

    public void setCurOperationType(@TabCityFragment.OperationType int curOperationType) {
        this.curOperationType = curOperationType;
    }

    public void setCitySelecedListener(CitySelectedListener listener) {
        this.mListener = listener;
    }

    public TabProvinceFragment() {
    }

    /**
     * Reads the boolean keys unlimited, location, records, selected and hot_area_all, a
     * serializable SelectCityBean under city for the preselection, and a source string.
     */
    public static TabProvinceFragment getInstance(Bundle args) {
        TabProvinceFragment tabProvinceFragment = new TabProvinceFragment();
        tabProvinceFragment.setArguments(args);
        return tabProvinceFragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs whenever the view is destroyed, so the posted bean is whatever is current then: the
        // last pick, the preselected bean from initSelectView, or an empty bean.
        if (selectCallbacksListener == null) {
            //没有采用回调的方式把结果传递到上级页面，那么就用eventbus的方式。
            EventBus.getDefault().post(mSelectCityBean);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getActivity().getSharedPreferences("SelectCityFragment", Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys keep the field defaults. Because onCreate runs after setters called
            // before the fragment is added, a key present here overrides such a setter.
            if (bundle.containsKey(PARAM_UNLIMITED)) {
                isShowUnlimited = bundle.getBoolean(PARAM_UNLIMITED);
            }
            if (bundle.containsKey(PARAM_LOCATION)) {
                isShowLocation = bundle.getBoolean(PARAM_LOCATION);
            }
            if (bundle.containsKey(PARAM_RECORDS)) {
                isShowRecords = bundle.getBoolean(PARAM_RECORDS);
            }
            if (bundle.containsKey(PARAM_SELECTED)) {
                isShowSelected = bundle.getBoolean(PARAM_SELECTED);
            }
            if (bundle.containsKey(PARAM_HOT_AREA_ALL)) {
                isShowHotAreaAll = bundle.getBoolean(PARAM_HOT_AREA_ALL, false);
            }
            if (bundle.containsKey(PARAM_CITY)) {
                mSaveSelectCityBean = (SelectCityBean) bundle.getSerializable(PARAM_CITY);
            }
            if (bundle.containsKey("source")) {
                mSource = bundle.getString("source");
            }
        }

        // Both beans are made non-null here so later code can call their getters and setters
        // without null checks.
        if (mSaveSelectCityBean == null) {
            mSaveSelectCityBean = new SelectCityBean();
        }

        if (mSelectCityBean == null) {
            mSelectCityBean = new SelectCityBean();
        }
    }

    private SelectCityBean mSaveSelectCityBean;
    private SelectProvinceAdapter mSelectProvinceAdapter;
    private SelectCityBean mSelectCityBean;
    private SelectCityCallbacksListener selectCallbacksListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.ahcity_fragment_tab_province, null);
        mSelectCityMLV = (MutableListView) view.findViewById(R.id.listview_provinceselect);
        initView();
        return view;
    }

    private void initView() {
        mSelectCityMLV.setOnMutableItemClickListener(onMutableItemClickListener);

        // The flags are read once here, so setShow... calls made after onCreateView do not change
        // the list. Search is always passed as shown.
        mSelectProvinceAdapter = new SelectProvinceAdapter(
                getActivity(),
                isShowUnlimited,
                isShowLocation,
                isShowRecords,
                isShowSearch,
                isShowSelected,
                mSaveSelectCityBean);
        mSelectProvinceAdapter.setOnRecordItmeClickListener(new SelectProvinceAdapter.OnRecordItemClickListener() {
            @Override
            public void onItemClick(SelectCityBean bean) {
                //从记录中选完点击城市，直接返回
                if (mListener != null) {
                    mListener.onRecordItemClick(bean);
                }
                // Order matters: mListener is told first, then saveRecord ends the selection, then
                // the event goes out under the history key.
                mSelectCityBean = bean;
                saveRecord(mSelectCityBean);
                clickEvent(2, mSelectCityBean.getPN());

                mSelectProvinceAdapter.refresh();
            }
        });
        mSelectCityMLV.setMutableListAdapter(mSelectProvinceAdapter);
    }

    /**
     * Must be called after onCreateView, because it refreshes the adapter. Unlike a record tap, it
     * neither notifies mListener nor posts an analytics event.
     */
    public void setSearchBean(SearchBean searchBean) {
        SelectCityBean bean = new SelectCityBean();
        bean.setPI(searchBean.getPI());
        bean.setCI(searchBean.getCI());
        bean.setCN(searchBean.getName());
        bean.setPN(searchBean.getProvince());
        mSelectCityBean = bean;
        saveRecord(mSelectCityBean);

        mSelectProvinceAdapter.refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSelectView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initSelectView() {
        // The preselection becomes the result only if it has a name. Both fields then share one
        // object, so a later clear() on a list tap also empties mSaveSelectCityBean.
        if (!isShowSelected) return;
        if (mSelectProvinceAdapter != null && mSaveSelectCityBean != null
                && !TextUtils.isEmpty(mSaveSelectCityBean.getCN())) {
            mSelectCityBean = mSaveSelectCityBean;
        }
    }

    /**
     * Finds the flat list position of the city whose CI matches and scrolls the first child list
     * near it. Each section header counts one and each item one. Example: section A has 3 items
     * and section B has 5; B's fourth item is at 8 (A header 0, A items 1 to 3, B header 4, B
     * items 5 to 9).
     */
    private void locationProvinceItem(SelectCityBean mSelectCityBean) {
        LinkedHashMap<String, ArrayList<Object>> provinces = mSelectProvinceAdapter.getDatas();
        if (provinces == null || provinces.size() == 0) return;
        boolean isFindSelected = false;
        int selectedPosition = 0;
        int position = 0;
        for (Map.Entry<String, ArrayList<Object>> province : provinces.entrySet()) {
            if (isFindSelected) {
                break;
            }
            if (province != null && province.getKey() != null && province.getValue() != null) {
                position++;
                ArrayList<Object> objects = province.getValue();
                for (Object object : objects) {
                    if (object != null && object instanceof CityBean) {
                        CityBean cityBean = (CityBean) object;
                        // Compares CI with ==; the first match stops both loops, the outer one
                        // through isFindSelected.
                        if (mSelectCityBean.getCI() == cityBean.getCI()) {
                            selectedPosition = position;
                            isFindSelected = true;
                            break;
                        }
                    }
                    position++;
                }
            }
        }

        if (mSelectCityMLV != null && mSelectCityMLV.getChild(0) != null) {
            SectionListView secondList = mSelectCityMLV.getChild(0).getListView();
            // Positions up to 6 just show the top. Past that, the list scrolls a few rows above
            // the match so it is not pinned to the top edge.
            if (selectedPosition <= 6) {
                if (secondList != null) {
                    secondList.setSelection(0);
                }
            } else {
                if (secondList != null) {
                    // The offset is 3 when the screen height in dp is under 960, else 6; for
                    // position 8 that gives 5 or 2.
                    secondList.setSelection(selectedPosition - (DeviceUtil.px2dip(getActivity(), DeviceUtil.getScreenHeight(getActivity())) < 960 ? 3 : 6));
                }
            }
        }
    }

    private MutableListView.MutableItemClickListener onMutableItemClickListener = new MutableListView.MutableItemClickListener() {

        @Override
        public void onSectionClick(MutableListView mutableListView, AdapterView<?> adapterView, View view,
                                   int index, int innerViewIndex, long lasttime) {

        }

        @Override
        public void onItemClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int level, int innerViewIndex, int index, long lasttime) {
            SelectProvinceAdapter adapter = (SelectProvinceAdapter) mSelectCityMLV.getMutableListAdapter();
            switch (level) {
                case 0:
                    // Cleared before the lookup, so if the lookup throws, the selection stays
                    // empty and the list still refreshes below.
                    mSelectCityBean.clear();

                    //TODO 数组越界
                    try {
                        // innerViewIndex picks the section key, and index picks the item in that
                        // section's list.
                        final ArrayList<Object> cities = adapter.getDatas().get(adapter.getSectionDatas().get(innerViewIndex));
                        Object object = cities.get(index);
                        onMutableItemLevelOne(level, adapter, object, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adapter.refresh();
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int level, int innerViewIndex, int index, long lasttime) {

            return false;
        }
    };

    private void onMutableItemLevelOne(int level, SelectProvinceAdapter adapter, Object data, boolean isFromList) {
        // A plain string item carries only a name, so CI becomes 0. PI keeps the value left by
        // clear(), and saveRecord stores the pick only if PI is nonzero. The click event is sent
        // after saveRecord has already ended the selection.
        if (data instanceof String) {
            mSelectCityBean.setCI(0);
            mSelectCityBean.setCN(String.valueOf(data));
            mSelectCityBean.setItemType(0);
            saveRecord(mSelectCityBean);

            clickEvent(4, mSelectCityBean.getCN());
        } else if (data instanceof ProvinceBean) {
            ProvinceBean provinceBean = (ProvinceBean) data;
            mSelectCityBean.setCN(provinceBean.getCN());
            mSelectCityBean.setCI(provinceBean.getCI());
            mSelectCityBean.setPI(provinceBean.getPI());
            mSelectCityBean.setPN(provinceBean.getPN());
            mSelectCityBean.setItemType(0);
            saveRecord(mSelectCityBean);

            clickEvent(4, mSelectCityBean.getPN());
        }
    }

    private void saveRecord(SelectCityBean city) {
        // A record is kept only with a nonzero PI, a non-null PN and records enabled on the
        // adapter. Records are JSON strings joined by '#'.
        if (city != null && city.getPI() != 0
                && city.getPN() != null
                && mSelectProvinceAdapter.showRecords) {
            String value = mSharedPreferences.getString("SelectProvince_Records", "");

            if (TextUtils.isEmpty(value)) {
                value = city.toJsonString();
            } else {
                value = SpliceRecord(value, city);
            }
            // commit writes at once, so the stored list is up to date before the selection ends.
            mSharedPreferences.edit().putString("SelectProvince_Records", value).commit();
        }
        // Runs even when nothing was stored, so any non-null pick ends the selection.
        onCityFragmentFinish(city);
    }

    /**
     * A null pick changes nothing. Otherwise the pick becomes the result, and without a callback
     * the pop leads to onDestroyView posting it.
     */
    private void onCityFragmentFinish(final SelectCityBean city) {
        if (city == null) {
            return;
        }
        mSelectCityBean = city;
        if (selectCallbacksListener != null) {
            selectCallbacksListener.finish(mSelectCityBean);
        } else {
            //无回调，直接传递给上级页面；
            pop();
        }
    }

    /**
     * Type 2 marks a history record pick and is sent under "history"; any other type is sent under
     * "pname".
     */
    private void clickEvent(int cityType, String cityName) {
        HashMap<String, String> map = new HashMap<>();
        if (cityType == 2) {
            map.put("history", cityName);
        } else {
            map.put("pname", cityName);
        }
        map.put("source", mSource);
        UmsAgent.postEvent(this.getContext(), "usc_2sc_sy_dwym_asfdwxz_click", this.getClass().getSimpleName(), null, map);
    }

    // Puts the new record first, drops older records of the same province and keeps at most four
    private String SpliceRecord(final String oldRecord, final SelectCityBean city) {
        // Example: old "A1#B#C" and a new A2 of province A drop A1, leaving [B, C]. Putting A2
        // first gives "A2#B#C".
        List<String> datas = new ArrayList<>();
        String[] record = oldRecord.split("#");
        for (String item : record) {
            // Each old item is parsed with toBean to read its province. A null PN would drop every
            // old item, but saveRecord only calls this with a non-null PN.
            if (city.getPN() == null || city.getPN().equals(SelectCityBean.toBean(item).getPN())) {
                datas.remove(item);
            } else {
                datas.add(item);
            }
        }

        String current = city.toJsonString();
        datas.add(0, current);

        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < datas.size(); index++) {
            // Only indexes 0 to 3 are appended, so with the new record plus four older ones, the
            // fifth is not written.
            if (index > 3) {
                datas.remove(index);
            } else {
                sb.append("#");
                sb.append(datas.get(index));
            }
        }
        String result = sb.toString();

        // Each entry is written as '#' plus the record, so the leading separator is cut off.
        if (result.startsWith("#")) {
            return result.substring(1, result.length());
        }
        return result;
    }

    /**
     * These setters reach the list only when called before onCreateView, and a matching argument
     * key read in onCreate overrides them. isShowSelected is also checked in initSelectView.
     */
    public void setShowSelected(boolean isShowSelected) {
        this.isShowSelected = isShowSelected;
    }

    public void setShowHotAreaAll(boolean isShowHotAreaAll) {
        this.isShowHotAreaAll = isShowHotAreaAll;
    }

    public void setShowUnlimited(boolean isShowUnlimited) {
        this.isShowUnlimited = isShowUnlimited;
    }

    public void setShowLocation(boolean isShowLocation) {
        this.isShowLocation = isShowLocation;
    }

    public void setShowRecords(boolean isShowRecords) {
        this.isShowRecords = isShowRecords;
    }

    /**
     * With a listener set, results go through its finish method, and the fragment neither pops
     * itself nor posts on EventBus.
     */
    public void setSelectCityCallbacksListener(SelectCityCallbacksListener listener) {
        this.selectCallbacksListener = listener;
    }
}
