/*
 * Used-car version of the plugin home page, built on PluginHomeFragment. It adds two floating
 * views over the root view: a lower-right advert and a bottom login prompt. It asks for coarse
 * location and uses the located city either to set the starting city or to offer a switch. It also
 * forwards EventBus login and sign-out events to the base class. EventBus registration happens in
 * onCreateView and is undone in onDestroy, and the advert content is loaded 800 ms after
 * onActivityCreated.
 */
package com.calbedor.plugin.usedcarhome;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.PermissionChecker;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.dialog.ConfirmDialogListener;
import com.calbedor.location.main.AHLocationClient;
import com.calbedor.location.main.AHLocationConfig;
import com.calbedor.location.main.IAHLocationListener;
import com.calbedor.location.model.AHLocation;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.permission.LocationPermissionHelper;
import com.calbedor.plugin.merge.PluginHomeFragment;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.wonderfulvideo.WonderfuVideoFragment;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.bean.event.SignOutEvent;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.push.PushMessageHandler;
import com.calbedor.usedcar.funcmodule.service.DeviceIdManager;
import com.calbedor.usedcar.uccarlist.search.GuessYourSearchManager;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.SystemStatusBarUtil;
import com.calbedor.usedcar.util.permission.PermissionCallback;
import com.calbedor.usedcar.util.permission.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UCPluginHomeFragment extends PluginHomeFragment {
    /**
     * Set from getActivity() in onCreateView, so it is null until the view is first created;
     * statistics and city calls use it.
     */
    private Context mContext;
    private static final Logger log = LoggerFactory.getLogger(UCPluginHomeFragment.class);
    /**
     * Created on the first initLocation() call and reused by later location requests.
     */
    private AHLocationClient mLocationClient = null;
    private UCPluginFloatingBottomLoginView mUCPluginFloatingBottomLoginView;
    private UCPluginFloatingBottomRightView mUCPluginFloatingBottomRightView;

    public static UCPluginHomeFragment newInstance() {
        // Writes shared static HomeUtils state each time a fragment is created, so the most recent
        // call decides those values.
        HomeUtils.isUsedCarApp = true;
        HomeUtils.subscribeFragment = new UCPluginSubscribeFragment();
        UCPluginHomeFragment pluginHomeFragment = new UCPluginHomeFragment();
        return pluginHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setting retain-instance before super.onCreate keeps this instance and its fields across
        // activity recreation; only the view is rebuilt.
        this.setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard matters because a retained fragment gets onCreateView again after recreation
        // while it stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = getActivity();
        AHLocationClient.setActivity(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initState();
        if (mRootView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The fragment's own view and the advert overlay share these params, so each stops 45
            // dp above the bottom.
            layoutParams.bottomMargin = DeviceUtil.dip2px(getContext(), 45);
            view.setLayoutParams(layoutParams);

            mUCPluginFloatingBottomRightView = new UCPluginFloatingBottomRightView(getContext());
            mRootView.addView(mUCPluginFloatingBottomRightView, layoutParams);

            mUCPluginFloatingBottomLoginView = new UCPluginFloatingBottomLoginView(getActivity());
            // Added last, so the login prompt is drawn above the advert overlay.
            mRootView.addView(mUCPluginFloatingBottomLoginView);
        }

        if (LocationPermissionHelper.shouldShowLocationRequest(getContext())) {
            // Whichever dialog button is pressed, the system permission request follows.
            LocationPermissionHelper.requestLocationPermission(getActivity(), true, new ConfirmDialogListener() {
                @Override
                public void onOkClick() {
                    requestLocationPermissions();
                }

                @Override
                public void onCancelClick() {
                    requestLocationPermissions();
                }
            });
        }
    }

    private void requestLocationPermissions() {
        PermissionUtil.requestPermissions2(getActivity(), new PermissionCallback() {
            @Override
            public void complete(boolean permit, String[] statusStr, String[] status) {
                // Location starts only when coarse location is actually granted, whatever permit
                // flag the callback receives.
                if (!PermissionChecker.lacksPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    initLocation();
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The advert loads 800 ms later on the main thread; the null check covers the case where
        // onViewCreated found no root view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUCPluginFloatingBottomRightView != null) {
                    mUCPluginFloatingBottomRightView.initView();
                }
            }
        }, 800);

        setDeviceIDNew();
    }

    protected void initState() {
        // Gives the status-bar placeholder the system status bar's height, and does nothing when
        // the base class has no such layout.
        if (mStatusBarLayout == null) {
            return;
        }
        mStatusBarLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBarLayout.getLayoutParams();
        layoutParams.height = SystemStatusBarUtil.getStatusBarHeight(getActivity());
        mStatusBarLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Clears the static dialog reference so it does not stay held after this fragment is
        // destroyed.
        if (LocationPermissionHelper.dialog != null) {
            LocationPermissionHelper.dialog = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // For a keyword such as X the hint becomes 搜一搜“X”; with no keyword, null is passed to
            // HomeUtils.setSearchText.
            String searchhint = GuessYourSearchManager.getSearchKeyword();
            String searchtext = null;
            if (!TextUtils.isEmpty(searchhint)) {
                searchtext = "搜一搜“" + searchhint + "”";
            }
            HomeUtils.setSearchText(searchtext);
            // A page view is tracked each time the page becomes visible, and onRefresh tracks
            // another.
            BuyCarStatistics.trackHomePv(mContext, this.getClass().getSimpleName());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        BuyCarStatistics.trackHomePv(mContext, this.getClass().getSimpleName());
    }

    @Override
    public void onChangeCity(CityEntity entity) {
        super.onChangeCity(entity);
        if (entity == null) {
            return;
        }
        // City switches made by the location code below also call this method, so they are tracked
        // the same way.
        UCPluginHomeStatistics.usc_2sc_sy_area_click(getContext(), CityUtil.getDisplayName(entity), this.getClass().getSimpleName());
    }

    @Override
    public void onLogined(boolean isLogined) {
        super.onLogined(isLogined);
        if (mUCPluginFloatingBottomLoginView != null) {
            // Lets the login prompt hide itself once the user has logged in.
            mUCPluginFloatingBottomLoginView.refresh();
        }
    }

    private void initLocation() {
        if (mLocationClient == null) {
            AHLocationConfig ahLocationConfig = new AHLocationConfig.Builder().build();
            mLocationClient = new AHLocationClient(ahLocationConfig);
        }
        mLocationClient.locationRequest(new IAHLocationListener() {
            @Override
            public void onLocationSuccess(AHLocation ahLocation) {
                // Results that arrive after the fragment is detached are ignored.
                if (ahLocation == null || getActivity() == null) {
                    return;
                }
                BuyCarStatistics.trackLocationResult(getActivity(), "PluginHomeFragment", LocationHelper.getInstance());
                String cityName = ahLocation.getCityName();
                if (!TextUtils.isEmpty(cityName)) {
                    SelectCityBean oldSector = AppPreferences.getCity();
                    SelectCityBean selectCity = AreaListData.getInstance(mContext).getSelectCity(cityName);
                    selectCity.setLat(ahLocation.getBd09llLatLng().getLatitude());
                    selectCity.setLng(ahLocation.getBd09llLatLng().getLongitude());

                    // On first launch, or when no city is stored, the located city is applied
                    // directly without a dialog.
                    if (AppPreferences.isFirstLunch() || oldSector == null) {
                        //第一次启动定位时
                        AppPreferences.saveCity(selectCity);
                        SelectedCityHelper.saveSelectedCity(mContext, selectCity);
                        CityEntity entity = LocationProvinceCityActivity.selecteCity2CityCityEntity(selectCity);
                        setCurrentShowCityName(entity);
                        onChangeCity(entity);
                    } else {
                        if (oldSector != null) {
                            // A dialog appears only when the located city differs from both the
                            // stored city and the city shown, and the shown name is non-empty. For
                            // example, stored A, shown A and located B asks to switch, while
                            // stored A, shown B and located B does nothing. The new city is saved
                            // to AppPreferences before the user answers, even if they then cancel.
                            if (!cityName.equals(oldSector.getCN())) {
                                if (!TextUtils.isEmpty(getCurrentShowCityName()) &&
                                        !getCurrentShowCityName().equals(cityName)) {
                                    AppPreferences.saveCity(selectCity);
                                    showLocationDialog(getActivity(), selectCity.getCN());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onLocationError(int i, String s) {
            }
        });
    }

    private void setDeviceIDNew(){
        DeviceIdManager.getInstance().setDeviceId(0);
        PushMessageHandler.syncPushSwitch(mContext);
    }

    private void showLocationDialog(Context context, String locaCity) {
        BuyCarStatistics.trackChangeCityPv(mContext, UCPluginHomeFragment.class.getSimpleName());
        AppDialogUtils.showCityChangeDialog(context, locaCity, new AppDialogUtils.ConfirmListener() {

            @Override
            public void onClick() {
                BuyCarStatistics.trackMainSwitch(mContext, true);
                BuyCarStatistics.trackChangeCityClick(mContext, UCPluginHomeFragment.class.getSimpleName(), true);
                // Confirming reads back the city saved before the dialog opened, makes it the
                // selected city and switches the page to it.
                SelectedCityHelper.saveSelectedCity(mContext, AppPreferences.getCity());
                CityEntity entity = LocationProvinceCityActivity.selecteCity2CityCityEntity(AppPreferences.getCity());
                setCurrentShowCityName(entity);
                onChangeCity(entity);
            }
        }, new AppDialogUtils.CancelListener() {
            @Override
            public void onClick() {
                // Cancelling only records the choice, and the page keeps showing its current city.
                BuyCarStatistics.trackMainSwitch(mContext, false);
                BuyCarStatistics.trackChangeCityClick(mContext, UCPluginHomeFragment.class.getSimpleName(), false);
            }
        });
    }

    @Override
    protected WonderfuVideoFragment.OnWonderfuVideoListener onWonderfuVideoListener() {
        return new WonderfuVideoFragment.OnWonderfuVideoListener() {
            @Override
            public void setUserVisibleHint(boolean isVisibleToUser) {
                // Hides the advert overlay while the video page is visible and shows it again when
                // the video page is not.
                mUCPluginFloatingBottomRightView.setVisibility(isVisibleToUser ? View.GONE : View.VISIBLE);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        if (event instanceof LoginSuccessEvent) {
            super.onLoginSateChanged(true);
        } else if (event instanceof SignOutEvent) {
            super.onLoginSateChanged(false);
        }
    }
}
