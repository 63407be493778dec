/*
 * Runs the home tab. It builds a HomeView, asks for location permission, starts a location fix and
 * checks for an upgrade. Each time the fragment is shown it either reloads all home data or only
 * the guess list, depending on whether the city changed. A full reload starts a car-count request,
 * a banner load and a subscription request together; each completion sets its own flag, and the
 * refresh indicator closes two seconds after the last one. Location results reach a static
 * listener that holds the fragment weakly. Filter selections return through onActivityResult and
 * go to MainTabActivity.switchBuyCar.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.LocationPoi;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.event.UpgradeEvent;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewModel;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.upgrade.UpgradeAgent;
import com.calbedor.usedcar.util.DateUtil;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.LocationUtil;
import com.melrilio.atclibrary.permissions.PermissionsCheckerUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页-logic
 */
public class HomeFragment extends BaseFragment implements HomeView.HomeViewInterFace {
    /**
     * Request code for the filter screen opened in openFilterActivity and matched again in
     * onActivityResult.
     */
    private static final int REQUESTCODE_FILTER = 1000;

    /**
     * Message code that closes the pull-to-refresh indicator; setPullRefreshingDone sends it with
     * a delay.
     */
    private final static int MSG_REFRESH_FINISH = 1;
    /**
     * Message code that stops the current location client and dismisses a visible loading dialog
     * with an error toast.
     */
    private final static int HANDLER_LOCATION = 0;
    /**
     * Static weak reference so newInstance keeps returning the same fragment while something else
     * still holds it, and builds a new one once it has been collected.
     */
    private static WeakReference<HomeFragment> mReferenceFragment;
    // 首页的视图
    public HomeView homeView;
    /**
     * Completion flags, one per parallel request in getRefreshData. Each is reset to false when a
     * refresh starts and set to true when its request ends, whether it succeeded or failed.
     */
    private boolean mCarRefreshState;
    private boolean mBannerRefreshState;
    private boolean mSubcribeRefreshState;
    /**
     * Host activity, assigned in onViewCreated; anything that runs before that sees null here.
     */
    private MainTabActivity mContext;
    Handler handlerEvent = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOCATION:
                    LocationClient locationClient = LocationUtil.getLocationClient();
                    // Nothing happens when LocationUtil has no client. The toast appears only if
                    // the loading dialog is still on screen, so a request that already finished
                    // gets no error message.
                    if (locationClient != null) {
                        LocationUtil.stop(locationClient);
                        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                            dismissLoading();
                            Toast.makeText(mContext, "导航失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    break;
                case MSG_REFRESH_FINISH: // 关闭刷新
                    // Closes the pull-to-refresh indicator once the delayed message arrives.
                    homeView.setPullRefreshing(false);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Overrides dispatchMessage rather than handleMessage, so every message is handled here
     * directly; only messages whose obj is a Map are acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.obj instanceof Map) {
                // Unchecked cast; in this class the only sender is onActivityResult, which passes
                // the map from AFilterActivity.Builder.getSelectMap().
                MainTabActivity.switchBuyCar((Map<String, String>) msg.obj);
            }
        }
    };

    public static HomeFragment newInstance() {
        // Creates and caches a new fragment only when none was cached or the cached one has been
        // garbage collected.
        if (mReferenceFragment == null || mReferenceFragment.get() == null) {
            HomeFragment fragment = new HomeFragment();
            mReferenceFragment = new WeakReference<HomeFragment>(fragment);
        }
        return mReferenceFragment.get();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view gets this fragment as its HomeViewInterFace, so its UI events call back into
        // openFilterActivity, getRefreshData, onSubcribeClickListener and onCityChangeListener.
        homeView = new HomeView(getActivity(), this);
        return homeView.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The cast requires the host to be a MainTabActivity; any other host throws
        // ClassCastException here.
        mContext = (MainTabActivity) getActivity();
        //新增页面访问统计
        AnalyticAgent.pvHomePage(mContext, this.getClass().getSimpleName());
        // Clears the first-launch flag the first time the home view is created.
        if (SharedPreferencesData.isFirstLaunch()) { //启动
            SharedPreferencesData.saveFirstLaunch(false);
        }

        homeView.initView();
        //检查权限
        if (!PermissionsCheckerUtil.hasPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The permission request is not awaited; startLocation below runs whether or not
            // permission is granted.
            if (mContext instanceof BaseActivity) {
                mContext.requestLocationPermission();
            }
        }
        startLocation();//定位
        // 检查是否升级
        checkUpgradeOrNotice();


    }


    /**
     * Re-initialises the LocationUtil singleton with a new listener bound to this fragment, then
     * starts it. It is called from onViewCreated, refresh and onCityChangeListener.
     */
    private void startLocation() {
        LocationUtil.getInstance().init(mContext, new MyBDLocationListener(this));
        LocationUtil.getInstance().start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The float view is shown on resume and removed on pause, then fully destroyed in
        // onDestroy.
        homeView.shouldShowFloatView();
    }

    @Override
    public void onPause() {
        super.onPause();
        homeView.removeFloatView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh-close message so it cannot reach homeView after the fragment
        // is destroyed.
        handlerEvent.removeMessages(MSG_REFRESH_FINISH);
        // homeView is null when the view was never created, so the cleanup is skipped then.
        if (homeView != null) {
            homeView.destroyFloatView();
            if (homeView.breakingNews != null)
                homeView.breakingNews.stopScroll();
            homeView.endWaveAnimation();
        }
    }

    private void refresh() {
        // Data is reloaded only when the view exists and is visible. A city change, or the host's
        // isRefreshData flag, triggers the full getRefreshData; otherwise only the guess list is
        // refreshed.
        if (homeView != null && isVisible()) {
            //切换城市
            if (homeView.judgeCityChange()) {
                getRefreshData();
            } else {

                //从保存的城市切换过来,需要重新请求
                if (mContext != null && mContext.isRefreshData) {
                    getRefreshData();
                } else {
                    homeView.refreshGuessNew();
                }
            }
        }
        // Location is restarted on every call, even when the view is missing or hidden.
        startLocation();

    }

    @Override
    public void onHomeViewScroll(int scrollY) {

    }

    @Override
    public void openFilterActivity() {
        // Logs two analytics events, then opens the filter screen with a Builder tagged
        // HOME_QUICKGETCAR_MORE; the result comes back under REQUESTCODE_FILTER.
        AnalyticAgent.cApp2scHomepageQuickfilterMore(mContext, this.getClass().getSimpleName());
        AnalyticAgent.cFilter(mContext, this.getClass().getSimpleName(), AFilterActivity.Builder.Source.HOME_QUICKGETCAR_MORE);

        Intent intent = new Intent(mContext, AFilterActivity.class);
        intent.putExtra("Extra_Builder", new AFilterActivity.Builder(AFilterActivity.Builder.Source.HOME_QUICKGETCAR_MORE));
        startActivityForResult(intent, REQUESTCODE_FILTER);
    }

    @Override
    public void getRefreshData() {
        // All three flags must be cleared before the requests start, so that a completion left
        // over from an earlier refresh cannot close the indicator early.
        mCarRefreshState = false;
        mBannerRefreshState = false;
        mSubcribeRefreshState = false;

        CarCountModel.getCarCount(mContext, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                // On an unsuccessful response the text is left unchanged, but the flag below is
                // still set so the indicator can close. A null result gives a row count of 0.
                if (responseBean != null && responseBean.isSuccess()) {
                    CarInfoListBean carlistCountModel = responseBean.result;
                    int rowcount = 0;
                    if (carlistCountModel != null) {
                        rowcount = carlistCountModel.getRowcount();
                    }
                    setRefreshText(rowcount);
                }
                mCarRefreshState = true;
                setPullRefreshingDone();
                // The home page view is logged again after every car-count callback that reaches
                // onSuccess, even when the response reports failure.
                AnalyticAgent.pvHomePage(mContext, HomeFragment.this.getClass().getSimpleName());
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                // A failed request still counts as done, so one failure does not leave the
                // indicator open.
                mCarRefreshState = true;
                setPullRefreshingDone();
            }
        });

        // The flag is first set to the value refreshBannerData returns and later set to true by
        // onComplete. The returned value therefore decides whether the banner counts as finished
        // before its listener fires.
        mBannerRefreshState = homeView.refreshBannerData(new BannerView.OnBannerDataLoadedListener() {

            @Override
            public void onComplete() {
                mBannerRefreshState = true;
                setPullRefreshingDone();
            }

        });

        refreshSubcribeData();
        // These three refreshes have no completion flag, so they do not affect when the indicator
        // closes.
        homeView.refreshAD();
        homeView.refreshBrandAuth();
        homeView.refreshShopRecommend();


    }

    private void refreshSubcribeData() {
        // Requests the subscribed car list with the arguments 24 and 1, an empty parameter map and
        // the stored last subscription date.
        CarListViewModel.getSubscribeCarList(mContext, 24, 1, new HashMap<String, String>(), SharedPreferencesData.getLastDateSubscribe(),
                new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                        if (responseBean != null && responseBean.isSuccess() && responseBean.result != null &&
                                responseBean.result.getCarlist() != null) {
                            CarInfoListBean carInfoListModel = responseBean.result;
                            int compare = 0;
                            if (carInfoListModel.getCarlist() != null && !carInfoListModel.getCarlist().isEmpty()) {
                                // Only the first car's publish date is compared with the stored
                                // one. The new-data marker is set only when DateUtil.compareDate
                                // returns exactly 1; 0 is the default when the list or the date is
                                // empty, and 0 or any other value leaves the marker unchanged.
                                if (!TextUtils.isEmpty(carInfoListModel.getCarlist().get(0).getCarPdate())) {
                                    compare = DateUtil.compareDate(SharedPreferencesData.getMyattentionlastdataPublishdate(), carInfoListModel.getCarlist().get(0).getCarPdate());
                                    // The stored date is overwritten after the comparison, so the
                                    // next refresh compares against this response's newest date.
                                    SharedPreferencesData.setMyattentionlastdataPublishdate(carInfoListModel.getCarlist().get(0).getCarPdate());
                                }
                            }
                            if (compare == 1) { //如果有更新的数据
                                if (homeView != null) {
                                    homeView.setSubcribeNewData(true);
                                }
                            }
                        }
                        // Set for every response, including empty or unsuccessful ones, so the
                        // refresh can still finish.
                        mSubcribeRefreshState = true;
                        setPullRefreshingDone();
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                        mSubcribeRefreshState = true;
                        setPullRefreshingDone();
                    }
                });
    }


    /**
     * Picks the text prefix by whether the selected city's title equals "全国"; when no city is
     * saved, no text is set. For example, 1200 results in a named city calls
     * setPullRefreshFinishText(true, "当前城市共找到", 1200).
     */
    private void setRefreshText(int rowcount) {
        if (homeView != null) {
            SelectCityBean city = SharedPreferencesData.getSelectedCity();

            if (city != null) {
                String cityName = city.getTitle();
                if ("全国".equals(cityName)) {
                    homeView.setPullRefreshFinishText(true, "全国共找到", rowcount);
                } else {
                    homeView.setPullRefreshFinishText(true, "当前城市共找到", rowcount);
                }
            }
        }
    }


    @Override
    public void onSubcribeClickListener() {
        // Logs the click and opens FragmentRootActivity hosting the MY_SUBCRIBE fragment.
        AnalyticAgent.cHomeMyAttention(mContext, this.getClass().getSimpleName());

        Intent intent2 = new Intent(mContext, FragmentRootActivity.class);
        intent2.putExtra("fragment", FragmentRootActivity.LoadFragment.MY_SUBCRIBE);
        mContext.startActivity(intent2);
    }

    @Override
    public void onCityChangeListener() {
        //切换城市重新定位
        startLocation();

    }

    //结束刷新
    private void setPullRefreshingDone() {
        if (homeView != null) {
            // Each of the three completions calls this, and only the call that finds all flags
            // true schedules the close, 2000 ms later. Removing any pending copy first keeps a
            // single close message queued.
            if (mCarRefreshState && mBannerRefreshState && mSubcribeRefreshState) {
                handlerEvent.removeMessages(MSG_REFRESH_FINISH);
                handlerEvent.sendEmptyMessageDelayed(MSG_REFRESH_FINISH, 2000);
            }
        }

    }


    // 搜索定位回调
    private static class MyBDLocationListener implements BDLocationListener {
        /**
         * Held weakly so a pending location callback does not keep a destroyed fragment alive.
         */
        private WeakReference<HomeFragment> homeFragmentWeakReference;

        public MyBDLocationListener(HomeFragment homeFragment) {
            homeFragmentWeakReference = new WeakReference<HomeFragment>(homeFragment);
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The fragment has been collected, so there is no context to save into.
            if (homeFragmentWeakReference.get() == null) {
                return;
            }
            // A null result or a server error returns before the stop call further down, so the
            // location client keeps running.
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            // GPS, network and offline fixes are converted to a LocationPoi and saved as JSON
            // through SpUtil. Other result types save no point, but the city and coordinates below
            // are still stored.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果
                LocationPoi baiduPoi = LocationUtil.getInstance().convertLocation2Bean(bdLocation);
                SpUtil.saveLocation(homeFragmentWeakReference.get().mContext, baiduPoi.toJson());
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果
                LocationPoi baiduPoi = LocationUtil.getInstance().convertLocation2Bean(bdLocation);
                SpUtil.saveLocation(homeFragmentWeakReference.get().mContext, baiduPoi.toJson());
            } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                // 离线定位结果
                LocationPoi baiduPoi = LocationUtil.getInstance().convertLocation2Bean(bdLocation);
                SpUtil.saveLocation(homeFragmentWeakReference.get().mContext, baiduPoi.toJson());
            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                // 服务端网络定位失败
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                // 网络不通导致定位失败，请检查网络是否通畅
            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                // 无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机
            }
            // Stops location after the first callback that gets past the early returns.
            LocationUtil.getInstance().stop();
            String city = bdLocation.getCity();
            if (!TextUtils.isEmpty(city)) {
                // A city name ending in 市 is stored without that last character.
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                SharedPreferencesData.setAppGeoInfo(city, bdLocation.getLatitude(), bdLocation.getLongitude());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {


            case REQUESTCODE_FILTER:// 筛选
                // Selections are forwarded only when the builder extra is present and
                // EXTRA_IS_BACK_BUTTON is false. The break sits inside this if, so any other
                // result falls into default; both paths end in the super call.
                if (data != null && data.getSerializableExtra("Extra_Builder") != null && !data.getBooleanExtra("EXTRA_IS_BACK_BUTTON", false)) {
                    AFilterActivity.Builder builder = (AFilterActivity.Builder) data.getSerializableExtra("Extra_Builder");
                    if (builder != null) {
                        Map<String, String> selMap = builder.getSelectMap();
                        if (selMap != null) {
                            Message msg = Message.obtain();
                            msg.obj = selMap;
                            // Sent through handler, so switchBuyCar runs on a later pass of the
                            // message loop rather than inside this callback.
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                }
            default:
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);

    }


    private void checkUpgradeOrNotice() {

        UpgradeAgent upgradeAgent = new UpgradeAgent(mContext);
        // The check starts before the listener is set. A result that arrives while the fragment is
        // not visible is dropped without a dialog.
        upgradeAgent.startCheck(true);
        upgradeAgent.setUpgradeListener(new UpgradeAgent.UpgradeListener() {
            @Override
            public void onSuccess(UpgradeEvent upgradeEvent) {
                if (!isVisible()) { //fragment不在前台
                    return;
                }
                DialogUtil.showUpgradeOrNoticeDialog(mContext, HomeFragment.this.getClass().getSimpleName(), upgradeEvent, true);
            }

            @Override
            public void onFailure() {
                //nothing
            }
        });
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.i("MainActivity", "HomeFragment--->显示了");
        // Every time the fragment is shown, refresh decides how much to reload and restarts
        // location.
        refresh();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Log.i("MainActivity", "HomeFragment--->隐藏了");
    }
}
