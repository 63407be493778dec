/*
 * Shows a city's hot car series as selectable chips so the user can state a buying wish, and then
 * opens the main tab screen. The city comes from stored geo info, or from a one-shot location fix
 * that stores the city and reloads the chips; until that fix arrives, a nationwide list loaded
 * with "0","0" is shown. The user can change the city through a right-side drawer hosting
 * SelectCityFragment. Clicking a chip optionally posts a subscription, then starts MainTabActivity
 * with the chosen series and finishes. carInfoArrayList must stay index-aligned with the chip
 * positions, and mRecommendSeq makes sure only the newest recommendation request updates the
 * screen.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.ahkit.view.LoadingBagView;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.LocationPoi;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.PermissionsCheckerUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.search.FlowLayoutView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, chip-click and retry listener: onClick handles the back and city views,
 * onItemClick handles chips, and onClickBackground reloads after a failed load.
 */
public class BuyCarIntendFragment extends BaseFragment implements View.OnClickListener, FlowLayoutView.OnItemClickListener, LoadingBagView.OnClickBackgroundListener {

    private TextView mBacktv;
    private FlowLayoutView mFlowLayoutView;
    private TextView mCityTv;
    private CheckBox mCheckBox;
    private LoadingBagView mLoadingBagView;
    private FrameLayout mFrameLayout;
    private DrawerLayout mDrawerLayout;
    public DrawerLayoutManager mDrawerManager;
    private SelectCityFragment mCityFragment;
    /**
     * Set from the stored DEVICEID in initData and used only as a flag passed to the submit
     * analytics event.
     */
    private boolean isPushOpen = false;
    /**
     * Caps the location analytics event at one per fragment instance, even if several fixes
     * arrive.
     */
    private int mLocationTimes = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buycar_intend, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because initData writes to mCityTv and
        // mFlowLayoutView through getRecommendedCar.
        AnalyticAgent.pvBuyCarWish(mContext,getClass().getSimpleName());
        initView(view);
        initData();
    }

    private void initView(View view){
        mBacktv = (TextView) view.findViewById(R.id.buycar_intend_back);
        mBacktv.setOnClickListener(this);
        mFlowLayoutView = (FlowLayoutView) view.findViewById(R.id.buycar_intend_FlowLayoutView);
        mFlowLayoutView.setMaxLine(5);//最大行数
        mFlowLayoutView.setOnItemClickListener(this);
        mFlowLayoutView.setPromptText("");
        FlowLayoutView.ItemModel itemModel = mFlowLayoutView.getItemModel(mContext);
        itemModel.setTextSize(getResources().getDimensionPixelSize(R.dimen.a_font_normal));
        itemModel.setTextColor(getResources().getColorStateList(R.color.blue_white_selector));
        itemModel.setBackgroundResource(R.drawable.blue_round_stroke_select);
        itemModel.setHeight(44);
        mCityTv = (TextView) view.findViewById(R.id.buycar_intend_city);
        mCityTv.setOnClickListener(this);
        mCheckBox = (CheckBox) view.findViewById(R.id.buycar_intend_checkBox);
        mLoadingBagView = (LoadingBagView) view.findViewById(R.id.buycar_intend_loadingbagview);
        mLoadingBagView.setOnClickBackgroundListener(this);
        mLoadingBagView.setBackgroundResource(R.color.transparent);

        mFrameLayout = (FrameLayout) view.findViewById(R.id.buycar_intend_frameLayout_right);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.buycar_intend_drawerLayout);
        // The drawer is locked closed so a swipe cannot open it; only openCity shows it, through
        // mDrawerManager.
        mDrawerManager = new DrawerLayoutManager(mContext, mDrawerLayout, mFrameLayout, Gravity.RIGHT);
        mDrawerLayout.setDrawerListener(mDrawerManager.mDrawerListener);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    /**
     * Entry i holds the series for chip i, so chip positions and getCheckId() can index it
     * directly; it stays null until the first successful load.
     */
    private ArrayList<CarInfoBean> carInfoArrayList;
    private SelectCityBean mSelectCityBean;
    /**
     * Bumped by every getRecommendedCar call; each response compares its captured value against
     * this one and is dropped if a newer request has started.
     */
    private int mRecommendSeq = 0;
    private void initData() {
        // A previously stored city wins, and in that case no location request is made.
        mSelectCityBean = SharedPreferencesData.getAppGeoInfo();
        if (mSelectCityBean != null) {
            mCityTv.setText(mSelectCityBean.getTitle());
            getRecommendedCar("" + mSelectCityBean.getPI(), "" + mSelectCityBean.getCI());
        } else {
            // Without the permission, location only starts from the grant callback, and only when
            // the host is a BaseActivity; otherwise the nationwide list stays.
            if (PermissionsCheckerUtil.lacksPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).requestLocationPermission();
                    ((BaseActivity) mContext).setOnLocationPermissionsListener(new BaseActivity.OnLocationPermissionsListener() {
                        @Override
                        public void onSuccess() {
                            startLocation();
                        }
                    });
                }
            } else {
                startLocation();
            }
            // Shown right away as a default; the location callback can later replace it and reload
            // the chips for the located city.
            mCityTv.setText("全国");
            getRecommendedCar("0", "0");
        }
        // A non-zero stored DEVICEID counts as push being enabled.
        int mDeviceId = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).getInt("DEVICEID", 0);
        if (mDeviceId != 0) {
            isPushOpen = true;
        } else {
            isPushOpen = false;
        }
    }
    private void startLocation(){
        // Registers this fragment's listener on the shared LocationUtil singleton;
        // onReceiveLocation and onDestroyView both unregister it.
        LocationUtil.getInstance().init(mContext, bdLocationListener);
        LocationUtil.getInstance().start();
    }

    private BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The fix is saved through SpUtil whether or not it yields a city name.
            LocationPoi baiduPoi = LocationUtil.getInstance().convertLocation2Bean(bdLocation);
            SpUtil.saveLocation(mContext,baiduPoi.toJson());
            // Stops after the first fix, so each startLocation produces one city update.
            if (bdLocationListener != null) {
                LocationUtil.getInstance().stop(bdLocationListener);
            }
            String city = baiduPoi.getCity();
            if (!TextUtils.isEmpty(city)) {
                // Drops a trailing city suffix character, so a name ending in it loses one
                // character before it is stored as the app's city.
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                //保存地理位置和经纬度信息
                SharedPreferencesData.setAppGeoInfo(city, baiduPoi.getLat(), baiduPoi.getLng());
                // The bean is read back from storage instead of being built here, so its PI/CI ids
                // come from what SharedPreferencesData stored for the city.
                mSelectCityBean = SharedPreferencesData.getAppGeoInfo();
                if (mSelectCityBean != null) {//定位当前城市并赋值
                    SharedPreferencesData.saveSelectedCity(mSelectCityBean);//保存当前选中的城市
                    mCityTv.setText(mSelectCityBean.getTitle());
                    getRecommendedCar("" + mSelectCityBean.getPI(),"" + mSelectCityBean.getCI());
                }
            }
            if(mLocationTimes < 1){
                LogUtil.d(AnalyticAgent.class,"启动页定位");
                AnalyticAgent.locationEvent(mContext,mContext.getClass().getSimpleName(), baiduPoi);
                mLocationTimes ++;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away, so a late fix cannot write to mCityTv or start a
        // request for a destroyed view.
        LocationUtil.getInstance().stop(bdLocationListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buycar_intend_back:
                this.skip();
                break;
            case R.id.buycar_intend_city:
                openCity();
                break;
            default:
                break;
        }
    }

    /**
     * 订阅选中的车系
     */
    private void requestSubscribe(){

        // Subscribes only when the checkbox is ticked and a chip is selected; getCheckId() is used
        // as an index into carInfoArrayList.
        if(mCheckBox.isChecked()){
        if(mFlowLayoutView.getCheckId() != -1){
            HashMap<String, String> subscriptionMap = new HashMap<String, String>();

            subscriptionMap.put("ispic", "1");

            // The selected city's area parameters are merged in only when AreaListData maps them;
            // otherwise the request carries just ispic and seriesid.
            if (AreaListData.getCityMap(SharedPreferencesData.getSelectedCity()) != null) {
                subscriptionMap.putAll(AreaListData.getCityMap(SharedPreferencesData.getSelectedCity()));
            }
            subscriptionMap.put("seriesid", "" + carInfoArrayList.get(mFlowLayoutView.getCheckId()).getSeriesId());

            //添加订阅
            HttpRequest request = APIHelper.getInstance().postAddOrEditSubscription(mContext, subscriptionMap);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    // If the response does not parse, json stays empty, so optInt gives 0 and the
                    // success toast still shows.
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int returnCode = json.optInt("returncode");
                    json.optString("message");
                    json.optJSONObject("result");
                    if (returnCode == 0) {
                        Toast.makeText(mContext, "订阅成功", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    Toast.makeText(mContext, "订阅失败", Toast.LENGTH_SHORT).show();
                }
            });
            request.start();
            }
        }
    }

    /**
     * 打开城市
     */
    private void openCity() {
        // Each call builds a new city fragment; onBackPressed uses the latest one to close its
        // search view.
        mCityFragment = new SelectCityFragment();
        mCityFragment.setShowUnlimited(true);
        mCityFragment.setSelectCityCallbacksListener(new SelectCityFragment.SelectCityCallbacksListener() {

            @Override
            public void onBack() {
                if (mContext != null && mDrawerManager != null) {
                    mDrawerManager.closedMutableMenu();
                }
            }

            @Override
            public void finish(SelectCityBean selectCityBean) {
                // Stored even when null, so a later retry in onClickBackground falls back to the
                // nationwide "0","0" load.
                mSelectCityBean = selectCityBean;
                if (selectCityBean != null) {
                    SharedPreferencesData.saveSelectedCity(selectCityBean);
                    AnalyticAgent.cBuyCarWishArea( mContext, BuyCarIntendFragment.this.getClass().getSimpleName(), mSelectCityBean);
                    getRecommendedCar("" + selectCityBean.getPI(),"" + selectCityBean.getCI());
                    mCityTv.setText(selectCityBean.getTitle());
                    // Closes the drawer through the same path as the fragment's own back action.
                    onBack();//选中城市直接消失页面
                }
            }
        });
        // Without a drawer manager, the city fragment is built but never shown.
        if (mContext != null && mDrawerManager != null) {
            mDrawerManager.setLayoutRightContent(mCityFragment, R.id.buycar_intend_frameLayout_right);
            mDrawerManager.changeMutableMenuVisible();
        }
    }

    @Override
    public void onItemClick(View view , int position, int Update) {
        // position indexes carInfoArrayList, which stays aligned with the chips after empty names
        // are removed in getRecommendedCar.
        CarInfoBean carInfo = carInfoArrayList.get(position);
        AnalyticAgent.cBuyCarWishSubmit( mContext,getClass().getSimpleName(),carInfo,mSelectCityBean,mCheckBox.isChecked(),isPushOpen);
        // The subscription request is started before this screen finishes; its result is only a
        // toast.
        requestSubscribe();
        int checkId = mFlowLayoutView.getCheckId();
            Intent mIntent1 = new Intent(mContext, MainTabActivity.class);
         // Without a selected chip, no series extra is sent and the main tab shows all series.
         if (checkId != -1) { //当选中车系时传车系过去首页显示，若不选则显示全部
            MSeries mSeries =new MSeries();
            // The long series id is cast to int for MSeries.
            mSeries.setSeriesId((int) (carInfoArrayList.get(checkId).getSeriesId()));
            mSeries.setSeriesName(carInfoArrayList.get(checkId).getSeriesName());
            mIntent1.putExtra("extra_series",mSeries);
        }
            startActivity(mIntent1);
            finishActivity();//关闭当前页面
    }

    @Override
    public void onClickBackground() {
        // Retry after a load error uses the current city, or the nationwide ids when none is set.
        if (mSelectCityBean != null) {
            getRecommendedCar("" + mSelectCityBean.getPI(),"" + mSelectCityBean.getCI());
        } else {
            getRecommendedCar("0", "0");
        }
    }

    private void getRecommendedCar(String pid,String cid){
        // Clears the chips and prompt and shows the loading state before the request, so stale
        // chips never stay visible during a reload.
        mFlowLayoutView.setPromptText("");
        mFlowLayoutView.setListData(new ArrayList<String>());
        mFlowLayoutView.notifyDataSetChanged();
        mLoadingBagView.ongoing();
        // Captured in the callbacks; for example, if a city change starts request 3 while request
        // 2 is pending, request 2's response sees 2 != 3 and returns without touching the views.
        final int seq = ++mRecommendSeq;
        HttpRequest request = APIHelper.getInstance().getForAutoHotSeries(mContext,pid,cid);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (seq != mRecommendSeq) {
                    return;
                }
                mLoadingBagView.gone();
                // An unparseable body leaves json empty, so returncode reads 0 and the success
                // branch runs with no result array, which shows an empty list.
                JSONObject json = new JSONObject();
                try{
                    json = new JSONObject(response);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                int returncode = json.optInt("returncode");
                json.optString("message");
                // A non-zero code reuses onError, which passes the same sequence check and shows
                // the error background with retry.
                if(returncode != 0){
                    //错误
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                }else{
                    JSONArray carJsonArray = json.optJSONArray("result");
                    List<String> list = new ArrayList<String>() ;
                    if(carJsonArray != null){
                        if (carInfoArrayList == null) {
                            carInfoArrayList = new ArrayList<>();
                        }
                        // Reuses the list in place, so the indexes used by onItemClick always
                        // refer to the latest load.
                        carInfoArrayList.clear();
                        for(int i = 0; i < carJsonArray.length(); i++){
                            JSONObject carJsonObj = carJsonArray.optJSONObject(i);
                            if(carJsonObj != null){
                                CarInfoBean carInfo = new CarInfoBean();
                                carInfo.setSeriesId(carJsonObj.optLong("seriesid"));
                                carInfo.setSeriesName(carJsonObj.optString("seriesName"));
                                carInfoArrayList.add(carInfo);
                            }
                        }
                        if (carInfoArrayList != null){
                            // Removes entries with empty names so that list and carInfoArrayList
                            // keep the same indexes; for example, names ["A","","B"] remove index
                            // 1, i steps back to 1, "B" is read there, and list becomes ["A","B"].
                            for (int i = 0;i < carInfoArrayList.size();i++){
                                if(TextUtils.isEmpty(carInfoArrayList.get(i).getSeriesName())){
                                    carInfoArrayList.remove(i);
                                    i--;
                                }else {
                                    list.add(carInfoArrayList.get(i).getSeriesName());
                                }
                            }
                        }

                    }
                    // The prompt is set only after a successful load; during loading and after
                    // errors it stays empty.
                    mFlowLayoutView.setPromptText("该地区暂无推荐");
                    mFlowLayoutView.setListData(list);
                    mFlowLayoutView.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                // Errors from superseded requests are ignored just as their successes are.
                if (seq != mRecommendSeq) {
                    return;
                }
                mLoadingBagView.showError();
            }
        });
        request.start();
    }

    /**
     * Leaves this screen for the main tab without a series extra.
     */
    private void skip() {
        //开启新页面，设置关闭当前页面，回到首页，
        Intent mIntent = new Intent(mContext, MainTabActivity.class);
        startActivity(mIntent);
        finishActivity();//关闭当前页面
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open city search inside the drawer and consumes the event.
        if (mCityFragment != null && mCityFragment.isVisible() && mCityFragment.isSearchViewShowing()) {
            mCityFragment.hideSearchView();
            return true;
        }
        // Otherwise back also navigates to the main tab and finishes, returning the base class
        // result.
        this.skip();
        return super.onBackPressed();
    }
}
