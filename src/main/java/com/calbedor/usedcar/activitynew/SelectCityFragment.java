/*
 * Lets the user pick a city from a multi-level MutableListView. Level 0 holds an optional location
 * row, hot areas, provinces and cities; a pick there either completes a selection or opens level
 * 1, and a level-1 province can open level 2. Every completed pick goes through saveRecord. It
 * keeps up to three recent cities in preferences, fills in a missing province from AreaListData,
 * and passes the bean to the SelectCityCallbacksListener. Location runs through LocationUtil with
 * this fragment's listener. The text of the location row doubles as its state: "定位中..." while
 * locating, "定位失败，点击重试" after a failure, otherwise the city name.
 */
package com.calbedor.usedcar.activitynew;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.adapternew.SelectCityAdapter;
import com.calbedor.usedcar.bean.AreaCityBean;
import com.calbedor.usedcar.beannew.AreaHotBean;
import com.calbedor.usedcar.beannew.AreaProvinceBean;
import com.calbedor.usedcar.bean.LocationPoi;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.datanew.AreaListData;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

public class SelectCityFragment extends BaseFragment {

    private MutableListView mSelectCityMLV;
    private SelectCityAdapter mSelectCityAdapter;
    private SelectCityCallbacksListener selectCallbacksListener;
    private SharedPreferences mSharedPreferences = null;
    /**
     * Selection being built. It is cleared on each level-0 click and filled by the click handlers
     * before saveRecord.
     */
    private SelectCityBean mSelectCityBean;
    private Source mSoure;
    /**
     * These three flags are read only when the adapter is created in onCreateView, so their
     * setters must be called before then.
     */
    private boolean isShowUnlimited = true;
    private boolean isShowLocation = true;
    private boolean isShowRecords = true;
    /**
     * Counts reported location events, so only the first fix after creation is sent to analytics.
     */
    private int mLocationTimes;

    public void setSoure(Source soureType){
        mSoure = soureType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the listener with the location helper before any start call can happen.
        LocationUtil.getInstance().init(getActivity(),bdLocationListener);
        // Private preferences file holding recent picks under "SelectCity_Records".
        mSharedPreferences = getActivity().getSharedPreferences("SelectCityFragment",getActivity().MODE_PRIVATE);
        mSelectCityBean = new SelectCityBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSelectCityMLV = new MutableListView(getActivity());
        mSelectCityMLV.setOnMutableItemClickListener(onMutableItemClickListener);
        mSelectCityAdapter = new SelectCityAdapter(getActivity(),isShowUnlimited,isShowLocation,isShowRecords);
        mSelectCityAdapter.setReacodCallbacksListener(reacodCallbacksListener);
        mSelectCityMLV.setMutableListAdapter(mSelectCityAdapter);
        // Location starts only when the adapter reports its location row as still in progress.
        if("定位中...".equals(mSelectCityAdapter.getLocationCity())){
            LocationUtil.getInstance().start();
        }
        return mSelectCityMLV;
    }

    private MutableListView.OnMutableItemClickListener onMutableItemClickListener = new MutableListView.OnMutableItemClickListener() {
        @Override
        public void onItemClick(MutableListView listview, AdapterView<?> adapterView, View view, int level,
                                int section, int position, long id) {
            // This local shadows the field; it is the same adapter that was set on the list in
            // onCreateView.
            SelectCityAdapter mSelectCityAdapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();
            switch (level) {
                case 0:
                    // A level-0 click always starts a fresh selection and collapses the list to
                    // one level; the handlers below may raise it to two, and refresh redraws
                    // afterwards.
                    mSelectCityBean.clear();
                    mSelectCityAdapter.setLeveCount(1);
                    // When the location row is shown, it is the first position of the first
                    // section.
                    if(mSelectCityAdapter.showLocation && section == 0 && position == 0){
                        onMutableItemLocation(mSelectCityAdapter);
                    }else{
                        try{
                            // The row is found by section key and then by position; any lookup or
                            // handler exception is logged, so the click does nothing more than the
                            // refresh.
                            Object mDataChilds = mSelectCityAdapter.getDatas().get(mSelectCityAdapter.getSectionDatas().get(section)).get(position);
                            onMutableItemLevelOne(mSelectCityAdapter,mDataChilds,position);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    mSelectCityAdapter.refresh();
                    break;
                case 1:
                    onMutableItemLevelTwo(mSelectCityAdapter,position);
                    break;
                case 2:
                    onMutableItemLevelThree(mSelectCityAdapter,position);
                    break;
            }
        }

        @Override
        public void onSectionClick(MutableListView listview, AdapterView<?> adapterView, View view, int level,
                                   int section, long id) {
        }

        @Override
        public boolean onItemLongClick(MutableListView listview, AdapterView<?> adapterView, View view, int level,
                                       int section, int position, long id) {
            return false;
        }
    };

    private SelectCityAdapter.ReacodCallbacksListener reacodCallbacksListener = new SelectCityAdapter.ReacodCallbacksListener() {
        @Override
        public void finish(SelectCityBean cityBean) {
            // The adapter's record row hands back a completed bean, which is stored and reported
            // like any other pick.
            mSelectCityBean = cityBean;
            saveRecord(mSelectCityBean);
            mSelectCityAdapter.refresh();
        }
    };

    /**
     * Acts on the row's current text. On failure it retries and shows the in-progress text; while
     * locating it shows a toast. Otherwise it resolves the shown name through AreaListData: a
     * known city is saved and the second level cleared, and an unknown one turns the row into the
     * retry state.
     */
    private void onMutableItemLocation(SelectCityAdapter mSelectCityAdapter){
        if("定位失败，点击重试".equals(mSelectCityAdapter.getLocationCity())){
            LocationUtil.getInstance().start();
            mSelectCityAdapter.setLocationCity("定位中...");
        }else if("定位中...".equals(mSelectCityAdapter.getLocationCity())){
            Toast.makeText(getActivity(),"定位中...", Toast.LENGTH_LONG).show();
        }else{
            AreaCityBean loactionCityBean = AreaListData.getInstance(getActivity()).getCityByCn(mSelectCityAdapter.getLocationCity());
            if(loactionCityBean != null){
                mSelectCityBean.setCN(loactionCityBean.getCN());
                mSelectCityBean.setCI(loactionCityBean.getCI());
                saveRecord(mSelectCityBean);
                mSelectCityAdapter.setDatasSecond(null);
            }else{
                mSelectCityAdapter.setLocationCity("定位失败，点击重试");
            }
        }
    }

    /**
     * Handles four item kinds. A String is saved as a name with city id 0, so saveRecord reports
     * it but stores no record. An AreaCityBean is saved directly. An AreaHotBean opens level 1
     * with its HL list. An AreaProvinceBean with no city list is saved as itself, with one city it
     * saves that city, and with more it opens level 1.
     */
    private void onMutableItemLevelOne(SelectCityAdapter mSelectCityAdapter,Object mDataChilds,int position){
        if(mDataChilds instanceof String){
            mSelectCityBean.setCI(0);
            mSelectCityBean.setCN(String.valueOf(mDataChilds));
            saveRecord(mSelectCityBean);
        }else if(mDataChilds instanceof AreaCityBean){
            AreaCityBean mCityBean = (AreaCityBean)mDataChilds;
            mSelectCityBean.setCN(mCityBean.getCN());
            mSelectCityBean.setCI(mCityBean.getCI());
            saveRecord(mSelectCityBean);
        }else if(mDataChilds instanceof AreaHotBean){
            AnalyticAgent.cHotCity(mContext, getClass().getSimpleName(),
                    (AreaHotBean) mDataChilds);
            AreaHotBean mHotBean = (AreaHotBean)mDataChilds;
            mSelectCityBean.setHN(mHotBean.getHN());
            mSelectCityBean.setHI(mHotBean.getHI());
            // A hot area without an HL list keeps one level and saves nothing, so no callback
            // fires.
            if(mHotBean.getHL() != null){
                mSelectCityAdapter.setLeveCount(2);
                if(mSelectCityAdapter.showUnlimited){
                    mSelectCityAdapter.setDatasSecond(mHotBean.getHL());
                }else{
                    if(mHotBean.getHL() != null && mHotBean.getHL().length > 0){
                        // When "unlimited" is hidden, a leading entry whose PI and CI are both 0
                        // is treated as the unlimited row and dropped. For example, 4 entries
                        // become 3.
                        if(mHotBean.getHL()[0].getPI()==0 && mHotBean.getHL()[0].getCI() == 0){
                            int len = mHotBean.getHL().length;
                            AreaProvinceBean[] mAreaCityBeans = new AreaProvinceBean[len-1];
                            for(int i = 0;i < len - 1; i++){
                                mAreaCityBeans[i] = mHotBean.getHL()[i+1];
                            }
                            mSelectCityAdapter.setDatasSecond(mAreaCityBeans);
                        }else{
                            mSelectCityAdapter.setDatasSecond(mHotBean.getHL());
                        }
                    }
                }
            }
        }else if(mDataChilds instanceof AreaProvinceBean){
            AreaProvinceBean mProvinceBean = (AreaProvinceBean)mDataChilds;
            if(mProvinceBean.getCL() == null){
                mSelectCityBean.setCN(mProvinceBean.getCN());
                mSelectCityBean.setCI(mProvinceBean.getCI());
                saveRecord(mSelectCityBean);
            }else{
                if(mProvinceBean.getCL().length == 1){
                    mSelectCityBean.setPN(mProvinceBean.getPN());
                    mSelectCityBean.setPI(mProvinceBean.getPI());
                    mSelectCityBean.setCN(mProvinceBean.getCL()[0].getCN());
                    mSelectCityBean.setCI(mProvinceBean.getCL()[0].getCI());
                    saveRecord(mSelectCityBean);
                }else{
                    mSelectCityBean.setPN(mProvinceBean.getPN());
                    mSelectCityBean.setPI(mProvinceBean.getPI());
                    mSelectCityAdapter.setLeveCount(2);
                    if(mSelectCityAdapter.showUnlimited){
                        mSelectCityAdapter.setDatasSecond(mProvinceBean.getCL());
                    }else{
                        // With "unlimited" hidden, a leading city whose CI is 0 is the unlimited
                        // row and is skipped; for example, 5 cities show as 4.
                        int len = mProvinceBean.getCL().length;
                        if(mProvinceBean.getCL()[0].getCI() == 0){
                            AreaCityBean[] mAreaCityBeans = new AreaCityBean[len-1];
                            for(int i = 0;i < len - 1; i++){
                                mAreaCityBeans[i] = mProvinceBean.getCL()[i+1];
                            }
                            mSelectCityAdapter.setDatasSecond(mAreaCityBeans);
                        }else{
                            mSelectCityAdapter.setDatasSecond(mProvinceBean.getCL());
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the city before deciding. In a province list, a row with PI and CI both 0 means
     * unlimited and is saved with province and city cleared, keeping any hot area set at level 0.
     * A province with no cities is saved as itself, and one with a single city saves that city.
     * Otherwise it opens level 2, dropping a leading CI 0 city when unlimited is hidden. In a city
     * list, the clicked city is saved.
     */
    private void onMutableItemLevelTwo(SelectCityAdapter mSelectCityAdapter,int position){
        mSelectCityBean.setCN(null);
        mSelectCityBean.setCI(0);
        mSelectCityAdapter.setLeveCount(2);
        if(mSelectCityAdapter.getDatasSecond() instanceof AreaProvinceBean[]){
            AreaProvinceBean[] mDatasSecond = (AreaProvinceBean[])mSelectCityAdapter.getDatasSecond();
            // A position past the end of the array is ignored, leaving the city cleared and
            // nothing saved.
            if(mDatasSecond.length>position){
                AreaProvinceBean mProvinceBean = mDatasSecond[position];
                if(mProvinceBean.getCI() == 0 && mProvinceBean.getPI() == 0){
                    mSelectCityBean.setCN(null);
                    mSelectCityBean.setCI(0);
                    mSelectCityBean.setPN(null);
                    mSelectCityBean.setPI(0);
                    saveRecord(mSelectCityBean);
                }else if(mProvinceBean.getCL() == null){
                    mSelectCityBean.setPN(mProvinceBean.getPN());
                    mSelectCityBean.setPI(mProvinceBean.getPI());
                    mSelectCityBean.setCN(mProvinceBean.getCN());
                    mSelectCityBean.setCI(mProvinceBean.getCI());
                    saveRecord(mSelectCityBean);
                }else{
                    if(mProvinceBean.getCL().length == 1){
                        mSelectCityBean.setPN(mProvinceBean.getPN());
                        mSelectCityBean.setPI(mProvinceBean.getPI());
                        mSelectCityBean.setCN(mProvinceBean.getCL()[0].getCN());
                        mSelectCityBean.setCI(mProvinceBean.getCL()[0].getCI());
                        saveRecord(mSelectCityBean);
                    }else{
                        mSelectCityBean.setPN(mProvinceBean.getPN());
                        mSelectCityBean.setPI(mProvinceBean.getPI());
                        mSelectCityAdapter.setLeveCount(3);
                        if(mSelectCityAdapter.showUnlimited){
                            mSelectCityAdapter.setDatasThree(mProvinceBean.getCL());
                        }else{
                            if(mProvinceBean.getCL() != null && mProvinceBean.getCL().length > 0){
                                int len = mProvinceBean.getCL().length;
                                AreaCityBean[] mAreaCityBeans = null;
                                if(mProvinceBean.getCL()[0].getCI()==0){
                                    mAreaCityBeans = new AreaCityBean[len-1];
                                    for(int i = 0;i < len - 1; i++){
                                        mAreaCityBeans[i] = mProvinceBean.getCL()[i+1];
                                    }
                                }else{
                                    mAreaCityBeans = mProvinceBean.getCL();
                                }
                                mSelectCityAdapter.setDatasThree(mAreaCityBeans);
                            }
                        }
                    }
                }
            }
        }else if(mSelectCityAdapter.getDatasSecond() instanceof AreaCityBean[]){
            AreaCityBean[] mDatasSecond = (AreaCityBean[])mSelectCityAdapter.getDatasSecond();
            if(mDatasSecond.length > position){
                AreaCityBean mCityBean = mDatasSecond[position];
                mSelectCityBean.setCN(mCityBean.getCN());
                mSelectCityBean.setCI(mCityBean.getCI());
                saveRecord(mSelectCityBean);
            }
        }
    }

    /**
     * A city with CI 0, the unlimited row, is saved with the city left cleared, so the pick covers
     * the province chosen at level 1.
     */
    private void onMutableItemLevelThree(SelectCityAdapter mSelectCityAdapter,int position){
        mSelectCityBean.setCN(null);
        mSelectCityBean.setCI(0);
        mSelectCityAdapter.setLeveCount(3);
        if(mSelectCityAdapter.getDatasThree() instanceof AreaCityBean[]){
            AreaCityBean[] mDatasThree = (AreaCityBean[])mSelectCityAdapter.getDatasThree();
            if(mDatasThree.length > position){
                AreaCityBean mCityBean = mDatasThree[position];
                if(mCityBean.getCI() != 0){
                    mSelectCityBean.setCN(mCityBean.getCN());
                    mSelectCityBean.setCI(mCityBean.getCI());
                }
                saveRecord(mSelectCityBean);
            }
        }
    }

    /**
     * A record is stored only with a nonzero city id, a non-null city name and records shown. The
     * first one is written alone and later ones are merged by SpliceRecord. The bean is reported
     * to the listener and analytics in every case.
     */
    private void saveRecord(SelectCityBean selectCityBean){
        if(selectCityBean != null && selectCityBean.getCI() != 0
                && selectCityBean.getCN() != null
                && mSelectCityAdapter.showRecords){
            String mRecordStr = mSharedPreferences.getString("SelectCity_Records","");
            if(TextUtils.isEmpty(mRecordStr)){
                mRecordStr = selectCityBean.toJsonString();
            }else{
                mRecordStr = SpliceRecord(mRecordStr,selectCityBean);
            }
            mSharedPreferences.edit().putString("SelectCity_Records",mRecordStr).commit();
        }
        //联动城市处理=====start====
        if(selectCityBean.getPI() == 0 && selectCityBean.getCI()!= 0 ){
            SelectCityBean mStep2SelectCityBean = AreaListData.getInstance(getActivity()).getSelectCity(selectCityBean.getCI());
            if(mStep2SelectCityBean!=null&&mStep2SelectCityBean.getPI()!=0){
                selectCityBean.setPI(mStep2SelectCityBean.getPI());
                selectCityBean.setPN(mStep2SelectCityBean.getPN());
            }
        }
        //联动城市处理=====end====

        if(selectCallbacksListener != null){
            selectCallbacksListener.finish(selectCityBean);
        }
        AnalyticAgent.onEventFilterCityClick(getActivity(),selectCityBean);
    }

    /**
     * Records are joined with "#", newest first. Records with the same city name as the new one
     * are skipped, the new one is put at the front, and at most three are kept. For "A#B#C" with
     * new B: [A,C] becomes [B,A,C], which gives "B#A#C". With new D: [D,A,B,C] gives "D#A#B".
     */
    private String SpliceRecord(String recordValue,SelectCityBean selectCityBean){
        List<String> mRecordList = new ArrayList<>();
        String[] mRecordArray = recordValue.split("#");
        for(String record : mRecordArray){
            if(selectCityBean.getCN().equals(SelectCityBean.toBean(record).getCN())){
                mRecordList.remove(record);
            }else {
                mRecordList.add(record);

            }
        }
        mRecordList.add(0,selectCityBean.toJsonString());
        StringBuffer sb = new StringBuffer();
        // The loop stops after index 2; removing index 3 shrinks a four-entry list to three.
        for (int i = 0; i < mRecordList.size(); i++) {
            if(i <= 2)
                sb.append("#").append(mRecordList.get(i));
            else
                mRecordList.remove(i);
        }
        String jsonString = sb.toString();
        // Removes the "#" that the first append puts in front.
        int index = jsonString.indexOf("#") == 0?1:0;
        jsonString = jsonString.substring(index,jsonString.length());
        return jsonString;
    }

    /**
     * Converts the fix and stops updates, so each start yields one result. Only the first fix is
     * sent to analytics. A trailing "市" is cut before lookup, e.g. "北京市" becomes "北京". The name is
     * shown only if AreaListData knows it; an unknown or null city sets the failure text, which
     * makes the row a retry button.
     */
    BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LocationPoi baiduPoi = LocationUtil.getInstance().convertLocation2Bean(location);
            LocationUtil.getInstance().stop();
            Log.e("hcp","完成定位:" + baiduPoi.toString());
            String mCity = baiduPoi.getCity();
            if (mLocationTimes < 1) {
                AnalyticAgent.locationEvent(mContext, SelectCityFragment.this.getClass().getSimpleName(), baiduPoi);
                LogUtil.d(AnalyticAgent.class, "城市选择页定位");
                mLocationTimes++;
            }
            if (mCity != null) {
                if (mCity.endsWith("市")) {
                    mCity = mCity.substring(0, mCity.length() - 1);
                }
                AreaCityBean loactionCityBean = AreaListData.getInstance(getActivity()).getCityByCn(mCity);
                if(loactionCityBean != null){
                    mSelectCityAdapter.setLocationCity(mCity);
                }else{
                    mSelectCityAdapter.setLocationCity("定位失败，点击重试");
                }
            } else {
                mSelectCityAdapter.setLocationCity("定位失败，点击重试");
            }
        }
    };

    /**
     * Like the two setters below, this takes effect only if called before onCreateView builds the
     * adapter.
     */
    public void setShowUnlimited(boolean isShowUnlimited){
        this.isShowUnlimited = isShowUnlimited;
    }

    public void setShowLocation(boolean isShowLocation){
        this.isShowLocation = isShowLocation;
    }

    public void setShowRecords(boolean isShowRecords){
        this.isShowRecords = isShowRecords;
    }
    /**
     * The listener receives every completed pick from saveRecord; it may be left unset.
     */
    public void setSelectCityCallbacksListener(SelectCityCallbacksListener mSelectCityCallbacks){
        selectCallbacksListener = mSelectCityCallbacks;
    }

    /**
     * 城市选择events
     *
     */
    public interface SelectCityCallbacksListener{
        /**
         * 获取选择的城市数据bean
         *
         * @param selectCityBean
         */
        void finish(SelectCityBean selectCityBean);

        /**
         * 回退
         */
        void onBack();
    }


    public enum Source {
        MAIN, FITER;
    }

}
