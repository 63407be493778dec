/*
 * Runs a city picker screen: a MutableListView driven by SelectCityAdapter, with display flags and
 * a preselected city read from the fragment arguments in onCreate before the adapter is built in
 * onCreateView. Each pick from the main list, the record row, the hot-area row or setSearchBean
 * fills mSelectCityBean and goes through saveRecord. saveRecord keeps the three most recent picks
 * in SharedPreferences, fills in a missing province from AreaListData, then ends the screen. The
 * pick is delivered through a SelectCityCallbacksListener if one is set, otherwise it is posted on
 * EventBus when the view is destroyed. Show and click analytics events go out through UmsAgent.
 */
package com.calbedor.ahcity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.IntDef;

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseFragment;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.PermissionChecker;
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

public class TabCityFragment extends BaseFragment {
    private CitySelectedListener mListener;
    private MutableListView mSelectCityMLV;
    private SelectCityAdapter mSelectCityAdapter;
    private static final String PARAM_CITY = "city";
    private static final String PARAM_LOCATION = "location";
    private static final String PARAM_RECORDS = "records";
    private static final String PARAM_SELECTED = "selected";
    private static final String PARAM_UNLIMITED = "unlimited";
    private static final String PARAM_HOT_AREA_ALL = "hot_area_all";
    private SharedPreferences mSharedPreferences = null;
    private boolean isShowUnlimited = true;
    private boolean isShowLocation = true;
    private boolean isShowRecords = true;
    private boolean isShowSelected = true;
    private boolean isShowHotAreaAll = false;
    private String mSource = "";
    private boolean isShowSearch = true;
    /**
     * Current selection. Item handlers either edit it in place or replace it. onDestroyView posts
     * it, and initSelectView may point it at the same object as mSaveSelectCityBean, so a later
     * clear() also empties that bean.
     */
    private SelectCityBean mSelectCityBean;
    /**
     * Preselected city from the "city" argument, or an empty bean; handed to the adapter as the
     * starting selection.
     */
    private SelectCityBean mSaveSelectCityBean;
    /**
     * Only onMutableItemLocation changes this, to HAND_OPERATION, just before it retries location,
     * so the listener can read it through getCurOperationType.
     */
    @OperationType
    private int curOperationType = OperationType.OTHER_OPERATION;
    public int getCurOperationType() {
        return curOperationType;
    }

    public void setCurOperationType(@OperationType int curOperationType) {
        this.curOperationType = curOperationType;
    }

    public TabCityFragment() {
    }

    /**
     * Optional; every use is null-checked, and without it location falls straight to the "定位失败"
     * label.
     */
    public void setCitySelecedListener(CitySelectedListener mListener) {
        this.mListener = mListener;
    }

    public static TabCityFragment getInstance(Bundle args){
        TabCityFragment fragment = new TabCityFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no callbacks listener, the result leaves through EventBus when the view goes away.
        // If nothing was picked, that is the empty bean from onCreate or the adopted preselected
        // bean.
        if (selectCallbacksListener==null){
            EventBus.getDefault().post(mSelectCityBean);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records live in the "SelectCityFragment" preferences file; saveRecord relies on this
        // being set here first.
        mSharedPreferences = getActivity().getSharedPreferences("SelectCityFragment", Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        // A flag is overwritten only when its key is present, so the defaults or values from the
        // setters called before onCreate survive otherwise.
        if (bundle != null) {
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
                isShowHotAreaAll = bundle.getBoolean(PARAM_HOT_AREA_ALL,false);
            }
            if (bundle.containsKey(PARAM_CITY)) {
                mSaveSelectCityBean = (SelectCityBean) bundle.getSerializable(PARAM_CITY);
            }
            if (bundle.containsKey("source")) {
                mSource =bundle.getString("source");
            }
        }
        // Guarantees a non-null bean for the adapter constructor and initSelectView.
        if (mSaveSelectCityBean==null){
            mSaveSelectCityBean = new SelectCityBean();
        }

        // Lets the click handlers call clear() and the setters without null checks.
        if (mSelectCityBean ==null){
            mSelectCityBean = new SelectCityBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ahcity_fragment_tap_city, null);
        mSelectCityMLV = (MutableListView) inflate.findViewById(R.id.listview_cityselect);
        // initView needs mSelectCityMLV, so it must run after the findViewById above.
        initView();
        return inflate;
    }

    private void initView() {
        mSelectCityMLV.setOnMutableItemClickListener(this.onMutableItemClickListener);
        // The flags are read once here, so setters called after onCreateView no longer change what
        // the adapter shows; isShowSearch is never changed and stays true.
        mSelectCityAdapter = new SelectCityAdapter(getActivity(),isShowUnlimited, isShowLocation, isShowRecords, isShowSearch,isShowSelected,mSaveSelectCityBean);
        mSelectCityAdapter.setOnDataListener(new SelectCityAdapter.OnDataListener() {

            // These buffer the lists from the two callbacks; showEvent fires from whichever
            // callback arrives last once all three are non-null, and again on any later callback.
            private ArrayList<SelectCityBean> mAroundData;
            private ArrayList<SelectCityBean> mHotData;
            private ArrayList<SelectCityBean> mRecords;

            @Override
            public void onDataListener(ArrayList<SelectCityBean> data, ArrayList<SelectCityBean> hot) {
                mAroundData = data;
                mHotData = hot;
                if (mAroundData!=null&&mHotData!=null&&mRecords!=null){
                    showEvent(mRecords,mAroundData,mHotData);
                }
            }

            @Override
            public void onDataRecordListener(ArrayList<SelectCityBean> data){
                mRecords = data;
                if (mAroundData!=null&&mHotData!=null&&mRecords!=null){
                    showEvent(mRecords,mAroundData,mHotData);
                }
            }
        });
        mSelectCityAdapter.setOnRecordItmeClickListener(new SelectCityAdapter.OnRecordItemClickListener() {
            @Override
            public void onItemClick(SelectCityBean item) {

                if (mListener != null) {
                    mListener.onRecordItemClick(item);
                }
                mSelectCityBean = item;
                // Item type 10 goes to the location handling instead of being saved directly as a
                // pick.
                if (mSelectCityBean.getItemType() != 10) {
                    saveRecord(mSelectCityBean);
                } else {
                    onMutableItemLocation(mSelectCityAdapter);
                }
                // saveRecord may already have popped the screen or called finish(), so this
                // refresh can run after the selection was delivered.
                mSelectCityAdapter.refresh();

                clickEvent(1,item.getCN());
            }
        });
        mSelectCityAdapter.setHotAreaItemClickListener(new SelectCityAdapter.HotAreaItemClickListener() {
            @Override
            public void onItemClick(SelectCityBean item) {
                try {
                    // Reads the adapter back from the list view; it is the same object set at the
                    // end of initView. clear() drops fields from the previous pick before the
                    // SelectCityBean branch copies the new ones.
                    SelectCityAdapter mutableListAdapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();
                    mSelectCityBean.clear();
                    onMutableItemLevelOne(0,mutableListAdapter,item,true);
                    mutableListAdapter.refresh();
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        mSelectCityMLV.setMutableListAdapter(mSelectCityAdapter);
    }

    /**
     * Needs onCreate and onCreateView to have run, because saveRecord reads mSharedPreferences and
     * mSelectCityAdapter. The bean copies province, city, name and province name from the search
     * result.
     */
    public void setSearchBean(SearchBean searchBean) {
        SelectCityBean selectCityBean = new SelectCityBean();
        selectCityBean.setPI(searchBean.getPI());
        selectCityBean.setCI(searchBean.getCI());
        selectCityBean.setCN(searchBean.getName());
        selectCityBean.setPN(searchBean.getProvince());
        mSelectCityBean = selectCityBean;
        saveRecord(mSelectCityBean);
        mSelectCityAdapter.refresh();
    }
    /**
     * The listener receives the adapter so it can set the located city label itself.
     */
    private void startLocation() {
        if (mListener != null) {
            mListener.setLocationCity(mSelectCityAdapter);
        } else {
            mSelectCityAdapter.setLocationCity("定位失败");
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Location starts only after the enter animation, and only while the adapter's label still
        // reads "定位中".
        if (mSelectCityAdapter!=null && "定位中".equals(mSelectCityAdapter.getLocationCity())) {
            startLocation();
        }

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
    
    private void initSelectView(){
        // When the selection row is hidden, mSelectCityBean stays its own empty bean, so
        // onDestroyView posts nothing preselected.
        if (!isShowSelected){
            return;
        }
        if (mSelectCityAdapter!=null&&mSaveSelectCityBean!=null&&!TextUtils.isEmpty(mSaveSelectCityBean.getCN())){
            mSelectCityBean = mSaveSelectCityBean;
        }
    }
    /**
     * Branches on the adapter's location label: "定位失败" retries, "定位中" only shows a toast, and any
     * other text is taken as a city name.
     */
    private void onMutableItemLocation(SelectCityAdapter mutableAdapter){
        String locationCity = mutableAdapter.getLocationCity();
        if ("定位失败".equals(locationCity)) {
            curOperationType = OperationType.HAND_OPERATION;
            startLocation();
            // Without coarse location permission, the label is set to "定位中" after startLocation
            // has already run.
            if (!PermissionChecker.hasPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                mutableAdapter.setLocationCity("定位中");
            }
        } else if ("定位中".equals(locationCity)) {
            Toast.makeText(getActivity(), "定位中", Toast.LENGTH_SHORT).show();
        } else {
            // The name is looked up in AreaListData. A match sets name and city id only
            // (saveRecord then fills the province), while an unknown name sets the label back to
            // "定位失败".
            CityBean bean = AreaListData.getInstance(getActivity())
                    .getCityByCn(locationCity);
            if (bean != null) {
                mSelectCityBean.setCN(bean.getCN());
                mSelectCityBean.setCI(bean.getCI());
                mSelectCityBean.setItemType(0);
                saveRecord(mSelectCityBean);
            } else {
                mutableAdapter.setLocationCity("定位失败");
            }
        }
    }
    /**
     * Dispatches on the runtime type of the clicked data. A String sets city id 0, so saveRecord
     * neither records it nor looks up a province, but the screen still finishes. CityBean and
     * SelectCityBean copy their ids and names.
     */
    private void  onMutableItemLevelOne(int level,SelectCityAdapter mutableAdapter,Object oDatas,boolean isHotClick){

        if (oDatas instanceof String) {
            mSelectCityBean.setCI(0);
            mSelectCityBean.setCN(String.valueOf(oDatas));
            mSelectCityBean.setItemType(0);
            saveRecord(mSelectCityBean);
            clickEvent(4,mSelectCityBean.getCN());
        } else if (oDatas instanceof CityBean) {
            CityBean datas = (CityBean) oDatas;
            mSelectCityBean.setCN(datas.getCN());
            mSelectCityBean.setCI(datas.getCI());
            mSelectCityBean.setPI(datas.getPI());
            mSelectCityBean.setItemType(0);
            saveRecord(mSelectCityBean);
            clickEvent(4,mSelectCityBean.getCN());
        }else if (oDatas instanceof SelectCityBean) {

            // The listener hears about a hot item before the copy, so it sees the clicked bean,
            // not the updated selection.
            if (mListener!=null){
                mListener.onHotItemClick((SelectCityBean) oDatas);
            }
            SelectCityBean item = (SelectCityBean) oDatas;
            mSelectCityBean.setItemType(0);
            mSelectCityBean.setCI(item.getCI());
            mSelectCityBean.setCN(item.getCN());
            mSelectCityBean.setPI(item.getPI());
            mSelectCityBean.setPN(item.getPN());
            saveRecord(mSelectCityBean);

            // Item type 11 is reported as a "surround" click and 12 as "history"; other types send
            // no click event.
            if (item.getItemType() == 11) {
                clickEvent(3,mSelectCityBean.getCN());
            }else if (item.getItemType() == 12) {
                clickEvent(2,mSelectCityBean.getCN());
            }
        }
    }

    /**
     * Every call ends in onCityFragmentFinish, so each selection path closes the screen. A record
     * is written only for a non-zero city id, a non-null name and an adapter showing records.
     */
    private void saveRecord(SelectCityBean cityBean) {
        if (cityBean != null &&cityBean.getCI() != 0 && cityBean.getCN() != null) {
            if (mSelectCityAdapter.showRecords) {
                String recordCityName = mSharedPreferences.getString("SelectCity_Records", "");
                String jsonString = "";
                if (TextUtils.isEmpty(recordCityName)) {
                    jsonString = cityBean.toJsonString();
                } else {
                    jsonString = SpliceRecord(recordCityName, cityBean);
                }
                // commit() writes synchronously, so the record is stored before the screen is
                // popped.
                mSharedPreferences.edit().putString("SelectCity_Records", jsonString).commit();
            }
        }
        // Fills province id and name from AreaListData when only the city id is known, for example
        // after a location pick, which sets none.
        if ((cityBean.getPI() == 0) && (cityBean.getCI() != 0)) {
            SelectCityBean bean = AreaListData.getInstance(getActivity()).getSelectCity(cityBean.getCI());
            if (bean != null && bean.getPI() != 0) {
                cityBean.setPI(bean.getPI());
                cityBean.setPN(bean.getPN());
            }
        }
        onCityFragmentFinish(cityBean);
    }


    /**
     * A callbacks listener takes priority over pop(); when one is set, onDestroyView also skips
     * the EventBus post.
     */
    private void onCityFragmentFinish(SelectCityBean cityBean) {
        if (cityBean == null) {
            return;
        }
        this.mSelectCityBean = cityBean;
        if (selectCallbacksListener!=null){
            selectCallbacksListener.finish(cityBean);
        }else {
            pop();
        }
    }

    // Puts the city first in the "#"-joined record list, dropping duplicates and keeping at most three entries.
    private String SpliceRecord(String temp, SelectCityBean cityBean) {
        List<String> all = new ArrayList<String>();
        // Entries are bean JSON strings joined by "#", and duplicates are matched by city name
        // alone.
        String[] split = temp.split("#");
        for (String string : split) {
            if (!cityBean.getCN().equals(SelectCityBean.toBean(string).getCN())) {
                all.add(string);
            } else {
                all.remove(string);
            }
        }
        // Example: stored "A#B#C" and B picked gives [A,C], then [B,A,C], so "B#A#C"; D picked
        // gives [D,A,B,C], cut to "D#A#B".
        all.add(0, cityBean.toJsonString());
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < all.size(); i++) {
            if (i > 2) {
                all.remove(i);
            } else {
                buffer.append("#");
                buffer.append(all.get(i));
            }
        }
        String temp_string = buffer.toString();
        // Every appended entry is prefixed with "#", so the first separator is stripped.
        if (temp_string.startsWith("#")) {
            temp_string = temp_string.substring(1, temp_string.length());
        }
        return temp_string;
    }

    /**
     * Only level 0 is handled: position selects a section key from getSectionDatas, and
     * itemPostion indexes that section's list in getDatas.
     */
    private MutableListView.MutableItemClickListener onMutableItemClickListener = new MutableListView.MutableItemClickListener() {


        @Override
        public void onItemClick(MutableListView parent, AdapterView<?> adapterView,
                                View view, int level, int position, int itemPostion, long id) {
            SelectCityAdapter mutableAdapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();

            if (level == 0) {
                // Cleared first so a String pick, which sets only the name, keeps no stale
                // province from the previous pick.
                mSelectCityBean.clear();
                try {
                    Object oDatas = mutableAdapter.getDatas().get(mutableAdapter.getSectionDatas().get(position)).get(itemPostion);
                    onMutableItemLevelOne(level,mutableAdapter,oDatas,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mutableAdapter.refresh();
            }
        }

        @Override
        public boolean onItemLongClick(MutableListView parent,
                                       AdapterView<?> adapterView, View view, int level,
                                       int position, int itemPostion, long id) {
            // Long clicks are not consumed.
            return false;
        }

        @Override
        public void onSectionClick(MutableListView parent,
                                   AdapterView<?> adapterView, View view, int level,
                                   int position, long id) {
        }
    };
    /**
     * Like the other flag setters, this only matters before onCreateView builds the adapter, and a
     * matching argument key overrides it in onCreate.
     */
    public void setShowSelected(boolean showSelected) {
        isShowSelected = showSelected;
    }

    public void setShowHotAreaAll(boolean showHotAreaAll) {
        isShowHotAreaAll = showHotAreaAll;
    }

    public void setShowUnlimited(boolean showUnlimited) {
        isShowUnlimited = showUnlimited;
    }

    public void setShowLocation(boolean showLocation) {
        isShowLocation = showLocation;
    }

    public void setShowRecords(boolean showRecords) {
        isShowRecords = showRecords;
    }


    /**
     * When set, a selection is delivered through finish() instead of pop(), and no EventBus post
     * happens.
     */
    private SelectCityCallbacksListener selectCallbacksListener;

    public void setSelectCityCallbacksListener(SelectCityCallbacksListener callbacksListener) {
        this.selectCallbacksListener = callbacksListener;
    }

    private void locationProvinceItem(SelectCityBean location) {
        LinkedHashMap<String, ArrayList<Object>> datas = mSelectCityAdapter
                .getDatas();
        if (datas == null || datas.size() == 0) {
            return;
        }
        boolean isFind = false;
        int findIndex = 0;
        int flag = 0;
        for (Map.Entry<String, ArrayList<Object>> entry : datas.entrySet()) {
            if (isFind || entry == null || entry.getKey() == null)
                continue;
            if (entry.getValue() == null)
                continue;
            flag++;
            for (Object data : entry.getValue()) {
                if (data == null || !(data instanceof CityBean)) {
                    flag++;
                    continue;
                }
                CityBean cityBean = (CityBean) data;
                if (location.getCI() != cityBean.getCI()) {
                    flag++;
                    continue;
                } else {
                    isFind = true;
                    findIndex = flag;
                    break;
                }
            }
        }
        if (mSelectCityMLV==null || mSelectCityMLV.getChild(0)==null){
            return;
        }
        SectionListView refreshableView = mSelectCityMLV.getChild(0).getListView();
        if (findIndex > 6) {
            int disPly = DeviceUtil.px2dp(getActivity(),
                    DeviceUtil.getScreenWidth(getActivity()));
            if (disPly < 960) {
                if (refreshableView != null) {
                    refreshableView.setSelection(findIndex - 3);
                }
            } else {
                if (refreshableView != null) {
                    refreshableView.setSelection(findIndex - 6);
                }
            }
        } else {
            if (refreshableView != null) {
                refreshableView.setSelection(0);
            }
        }
    }

    /**
     * Each list becomes its city names joined by commas, for example [A,B] gives "A,B", and a null
     * or empty list gives "". Records go under "locate", hot data under "history" and around data
     * under "surround".
     */
    private void showEvent(ArrayList<SelectCityBean> mRecords,ArrayList<SelectCityBean> mAroundData,ArrayList<SelectCityBean> mHotData){
        HashMap<String, String> params = new HashMap<>();
        StringBuilder locate = new StringBuilder();
        if (mRecords!=null&&mRecords.size()>0){
            for (int i=0;i<mRecords.size();i++){
                SelectCityBean selectCityBean = mRecords.get(i);
                if (i<mRecords.size()-1){
                    locate.append(selectCityBean.getCN()).append(",");
                }else {
                    locate.append(selectCityBean.getCN());
                }

            }
        }
        StringBuilder history = new StringBuilder();
        if (mHotData!=null&&mHotData.size()>0){

            for (int i=0;i<mHotData.size();i++){
                SelectCityBean selectCityBean = mHotData.get(i);
                if (i<mHotData.size()-1){
                    history.append(selectCityBean.getCN()).append(",");
                }else {
                    history.append(selectCityBean.getCN());
                }

            }
        }

        StringBuilder surround = new StringBuilder();
        if (mAroundData!=null&&mAroundData.size()>0){

            for (int i=0;i<mAroundData.size();i++){
                SelectCityBean selectCityBean = mAroundData.get(i);
                if (i<mAroundData.size()-1){
                    surround.append(selectCityBean.getCN()).append(",");
                }else {
                    surround.append(selectCityBean.getCN());
                }

            }
        }
        params.put("locate",locate.toString());
        params.put("history",history.toString());
        params.put("surround",surround.toString());
        params.put("source",mSource);
        UmsAgent.postEvent(getContext(),"usc_2sc_sy_dwym_acsdwxz_show", getClass().getSimpleName(),
                null, params);
    }

    /**
     * Type 1 sends "locate", 2 "history", 3 "surround", and any other type, such as the 4 used for
     * list picks, sends "cityname"; the source argument is always added.
     */
    private void clickEvent(int type,String cityName){
        HashMap<String, String> params = new HashMap<>();
        if (type == 1){
            params.put("locate",cityName);
        }else if (type == 2){
            params.put("history",cityName);
        }else if (type == 3){
            params.put("surround",cityName);
        }else {
            params.put("cityname",cityName);
        }
        params.put("source",mSource);
        UmsAgent.postEvent(getContext(),"usc_2sc_sy_dwym_acsdwxz_click", getClass().getSimpleName(),
                null, params);
    }

    /**
     * Limits curOperationType and its setter to these two values for annotation checks.
     */
    @IntDef({OperationType.HAND_OPERATION, OperationType.OTHER_OPERATION})
    public @interface OperationType {
        int HAND_OPERATION = 0;
        int OTHER_OPERATION = 1;

    }
}
