/*
 * Shows used-car counts on a Baidu map and refetches them as the user pans or zooms. Map load and
 * the end of each camera change feed handleDragDistance, which decides whether to call request().
 * request() posts a delayed Handler message tagged with a freshly incremented mRequestIndex, and
 * requestData acts only if that tag is still the newest. requestData writes the map centre, zoom
 * level and viewport size into the shared searchMap, then either redraws cached province or city
 * lists or calls the server. Responses become point markers or region circles. Tapping a point
 * marker opens MapCarListView, and filter results from FilterActivity refetch with merged
 * criteria.
 */
package com.calbedor.usedcar.activity.buycar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.MapNum;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.cityselect.CityBean;
import com.calbedor.usedcar.funcmodule.cityselect.ProvinceBean;
import com.calbedor.usedcar.funcmodule.filter.FilterActivity;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.MapUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.MapCarListView;
import com.calbedor.usedcar.widget.ZoomControlView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车源地图(百度地图)
 */
public class CarListMapFragment extends BaseFragment implements MapCarListView.OnMapCarListViewListener {
    /**
     * Intent extra key under which the hosting activity passes the filter pack read in
     * onViewCreated.
     */
    public static final String EXTRA_FILTERPACKBEAN = "FILTERPACKBEAN"; // 选中的筛选条件
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * The page size and page index are both 1 and are passed unchanged to every getBuyCarList
     * call.
     */
    final int mPageSize = 1;
    final int mPageIndex = 1;
    private MapCarListView mMapCarListView;
    /**
     * Filled once, on the first handleDragDistance call, and then used as the view size when
     * computing the viewport's diagonal distance.
     */
    private Point mMapSize;// 地图尺寸
    LocationClient mLocClient;
    private BDLocation mLocation = null;
    /**
     * Camera state of the last request whose result was applied; handleDragDistance measures pan
     * distance and zoom-level change against it.
     */
    private MapStatus mMapStatusRequest;
    private TextView mTxtConnect;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private float mMapFollowZoom;
    BitmapDescriptor mCurrentMarker;

    private ImageView mImgScreen, mImgReturn;
    private ZoomControlView mZoomControlView;

    private static final int REQUESTCODE_FILTER = 1000;
    private FilterPackBean mFilterBean;
    /**
     * Query parameters shared by every request. They also carry "km", the viewport diagonal of the
     * last request, which handleDragDistance and handleListToDrawForCircle read back.
     */
    private HashMap<String, String> searchMap;
    /**
     * Starts true and is set false on a failure, so only the first of several consecutive failures
     * shows a toast.
     */
    private boolean isLastNetWorkRequestSuccess = true;

    private ImageView mIvLoc;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Request token: each new request increments it, and both the delayed message and the HTTP
     * response are dropped when their captured index no longer equals it.
     */
    private int mRequestIndex;
    /**
     * The HTTP call in flight, kept so that requestData can cancel it before starting the next
     * one.
     */
    HttpRequest request;
    RadioGroup.OnCheckedChangeListener radioButtonListener;

    /**
     * Camera state saved when the car list opens, restored when it closes.
     */
    private MapStatus mMapStatusCarList;
    /**
     * Last point marker tapped. onCarListSizeChange and onCarListViewClose read its title and
     * icon, so they rely on a tap having set it first.
     */
    private Marker mMarkerOnClick;
    private FrameLayout carListFrameLayout;
    // 地图状态是否改变
    private boolean isMapStatusOnChange;
    /**
     * City-level results from the last region-level response; set to null after a filter change so
     * the next region-level request goes to the server.
     */
    private List<MapNum> mListCity;
    private List<MapNum> mListProvince;
    /**
     * Circle diameter in pixels, read from resources on first use; 0 means not yet read.
     */
    private int mMapCircleSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.carlist_map, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticAgent.pvCarListMap(getActivity(), this.getClass().getName());
        // mContext is the hosting activity, so the filter pack comes from that activity's launch
        // intent.
        mFilterBean = (FilterPackBean) mContext.getIntent().getSerializableExtra(EXTRA_FILTERPACKBEAN);// 用户上次筛选的条件
        // searchMap starts from the filter map, with brand and series entries layered on top and
        // replacing any same-named keys; with no filter pack it starts empty.
        if (mFilterBean != null) {
            searchMap = mFilterBean.getFilterMap();
        } else {
            searchMap = new HashMap<String, String>();
        }

        if (mFilterBean != null) {//选中的品牌车系 hashmap
            searchMap.putAll(mFilterBean.getBrandMap());
        }
        initView(view);
    }


    /**
     * 初始化组件
     */
    private void initView(View view) {
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        SelectCityBean cityBean = SharedPreferencesData.getApplicationGeoInfo();
        // Centres the map on the city saved in preferences before any location fix arrives.
        MapUtil.setMapCenter(mContext, mMapView, cityBean);

        mZoomControlView = (ZoomControlView) view.findViewById(R.id.ZoomControlView);
        mZoomControlView.setMapView(mMapView);
        mZoomControlView.setFragment(this);

        // 定位图标
        View viewI = LayoutInflater.from(mContext).
                inflate(R.layout.map_mark_i, null);
        mCurrentMarker = BitmapDescriptorFactory.fromView(viewI);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mTxtConnect = (TextView) view.findViewById(R.id.txt_connect);

        // The custom icon marks the user's position; the direction flag is off here and switched
        // on by the locate button.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, mCurrentMarker));
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker mark) {
                // "stype" 1 means the last request was at point level, so the tapped overlay is a
                // point marker rather than a region circle.
                if ("1".equals(searchMap.get("stype"))) {//小级别(个人,商家车)
                    mMarkerOnClick = mark;
                    // The marker title holds the MapNum string written by drawMark, so parsing it
                    // recovers the point's coordinates and sourceid.
                    MapNum mn = MapNum.toMapNum(mark.getTitle());
                    // Cloning keeps the point-specific latitude, longitude and stype 3 out of the
                    // shared searchMap used by map requests.
                    HashMap<String, String> map = (HashMap<String, String>) searchMap.clone();
                    map.put("latitude", String.valueOf(mn.getLat()));
                    map.put("longitude", String.valueOf(mn.getLng()));
                    map.put("stype", "3");//按经纬度
                    showCarListView(map);
                    if (mn != null) {
                        LatLng ll = new LatLng(mn.getLat(), mn.getLng());
                        /**
                         * 统计点击点位
                         */
                        final GeoCoder geoCoder = GeoCoder.newInstance();
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(
                                ll));
                        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                            @Override
                            public void onGetReverseGeoCodeResult(
                                    ReverseGeoCodeResult result) {
                                if (result != null
                                        && result.error == SearchResult.ERRORNO.NO_ERROR) {
                                    /** 点击点位统计 **/
                                    AnalyticAgent.cCarMapMarkerDistrict(mContext,
                                            getClass().getSimpleName());
                                }
                                geoCoder.destroy();
                            }

                            @Override
                            public void onGetGeoCodeResult(
                                    GeoCodeResult geoCodeResult) {

                            }
                        });

                    }
                } else {
                    int zoom;
                    // Province-level circles zoom to 11 and city-level circles to 13, centred on
                    // the tapped circle; the next status-change finish then triggers a refetch at
                    // the new level.
                    if (MapUtil.getZoomType((int) mBaiduMap.getMapStatus().zoom) == 3) {//省级别，就放大至地市级别
                        AnalyticAgent.cCarMapMarkerProvince(mContext,
                                getClass().getSimpleName(), mark, mListProvince);
                        zoom = 11;
                    } else {
                        AnalyticAgent.cCarMapMarkerCity(mContext,
                                getClass().getSimpleName(), mark, mListCity);
                        zoom = 13;
                    }
                    MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder()
                                    .target(mark.getPosition())
                                    .zoom(zoom).build());
                    mBaiduMap.animateMapStatus(u);
                }
                return false;
            }
        });
        mBaiduMap = mMapView.getMap();
        // The my-location layer starts hidden; handleDragDistance shows it only at zoom type 1.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setOnMapStatusChangeListener(mapStatusListener);
        // The first data request is issued once the map finishes loading.
        mBaiduMap.setOnMapLoadedCallback(onMapLoadCallback);

        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener);
        // Location is configured but not started here; only the locate button starts it.
        LocationUtil.setLocOptionDefault(mLocClient);
        mImgScreen = (ImageView) view.findViewById(R.id.img_screen);
        mImgScreen.setOnClickListener(this);
        mImgReturn = (ImageView) view.findViewById(R.id.img_return);
        mImgReturn.setOnClickListener(this);
        mIvLoc = (ImageView) view.findViewById(R.id.btn_loc);
        mIvLoc.setOnClickListener(this);
        carListFrameLayout = (FrameLayout) view.findViewById(R.id.carlist_map_FrameLayout);
        mMapCarListView = new MapCarListView();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The list fragment lives in its own frame, which onCarListSizeChange shows and
        // onCarListViewClose hides.
        transaction.replace(R.id.carlist_map_FrameLayout, mMapCarListView).commit();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        // Stopping location on pause keeps fixes from arriving while the fragment is not shown.
        LocationUtil.stop(mLocClient);
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // After the map view is destroyed it is set to null, and the location listener checks for
        // null so that late fixes are ignored.
        mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    /**
     * 地图加载完成回调
     */
    BaiduMap.OnMapLoadedCallback onMapLoadCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // Incrementing first makes any message still pending from earlier stale.
            mRequestIndex++;
            request(mRequestIndex, mBaiduMap.getMapStatus());
        }
    };

    /**
     * 地图状态监听器
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        // 地图状态改变中
        @Override
        public void onMapStatusChange(MapStatus arg0) {

        }

        // 地图状态改变完成
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The flag is cleared before handleDragDistance so that a redraw triggered from here
            // is not suppressed.
            isMapStatusOnChange = false;
            handleDragDistance(mapStatus);
        }

        // 手势操作地图，设置地图状态等操作导致地图状态开始改变
        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {
            // The loading text from a previous request is hidden as soon as the user starts moving
            // the map.
            isMapStatusOnChange = true;
            if (mTxtConnect.getVisibility() == View.VISIBLE) {
                mTxtConnect.setVisibility(View.GONE);
            }
        }

    };

    public void handleDragDistance(MapStatus status) {
        // Zoom type 1, the finest level, shows the my-location layer; every other type hides it.
        if (!mBaiduMap.isMyLocationEnabled() && MapUtil.getZoomType(mBaiduMap.getMapStatus().zoom) == 1) {
            mBaiduMap.setMyLocationEnabled(true);
        } else {
            if (MapUtil.getZoomType(mBaiduMap.getMapStatus().zoom) != 1) {
                mBaiduMap.setMyLocationEnabled(false);
            }
        }
        // The first call has no previous request, so the current camera becomes the baseline and
        // the distance checks below start from zero.
        if (mMapStatusRequest == null) {
            mMapStatusRequest = mBaiduMap.getMapStatus();
        }
        if (mMapSize == null) {
            mMapSize = new Point();
            // From API 17 the display size is used; older versions fall back to the view's
            // measured size.
            if (CommonUtil.getAndroidSDKVersion() >= 17) {
                mMapView.getDisplay().getSize(mMapSize);
            } else {
                mMapSize.x = mMapView.getMeasuredWidth();
                mMapSize.y = mMapView.getMeasuredHeight();
            }
        }
        if (status != null) {

            double km = 0d;
            if (searchMap.get("km") != null) {
                // km holds the viewport diagonal stored by the last request, or 0 before any
                // request.
                km = Double.parseDouble(searchMap.get("km"));/** 上次请求获取数据的方圆km **/
            }
            // Refetch when the pan distance d is at least km minus the current diagonal and at
            // least half the diagonal, unless the map stays at province level. Example: km 10 and
            // diagonal 10 require d ≥ 0 and d ≥ 5, so a 6 km pan refetches.
            if ((DistanceUtil.getDistance(mMapStatusRequest.target, status.target) / 1000d) >=
                    (km - MapUtil.getDistanceForViewCatercorner(mMapView, mMapSize))
                    && ((DistanceUtil.getDistance(mMapStatusRequest.target, status.target) / 1000d) >= (MapUtil.getDistanceForViewCatercorner(mMapView, mMapSize) / 2))
                    && ((MapUtil.getZoomType(status.zoom) == 3 && MapUtil.getZoomType(mMapStatusRequest.zoom) != 3)
                    || MapUtil.getZoomType(status.zoom) != 3)) {/** 视图超出上次请求的1/2 */
                mRequestIndex++;
                request(mRequestIndex, status);
            } else {
                // Any change of zoom type, such as city to point level, refetches even without
                // panning.
                if (MapUtil.getZoomType(mMapStatusRequest.zoom) != MapUtil.getZoomType(status.zoom)) {/** 缩放等级变化 */
                    mRequestIndex++;
                    request(mRequestIndex, status);
                } else {
                    // At the same zoom type, refetch once the viewport diagonal reaches 1.5 times
                    // the last request's; for km 10 that is 15. Province level is again excluded,
                    // so at that level panning and zooming within it never refetch.
                    if ((3.0 * km) / 2 <= MapUtil.getDistanceForViewCatercorner(mMapView, mMapSize)
                            && ((MapUtil.getZoomType(status.zoom) == 3 && MapUtil.getZoomType(mMapStatusRequest.zoom) != 3)
                            || MapUtil.getZoomType(status.zoom) != 3)) {/** 视图放大到上次1.5倍 */
                        mRequestIndex++;
                        request(mRequestIndex, status);
                    }
                }
            }
        }
    }

    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;
            // The fix is drawn as the my-location dot and the camera moves to it.
            mLocation = location;
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate u;
            // Zoom levels up to 13 jump to 14 on the fix; closer zooms keep their level and only
            // recentre.
            if (mBaiduMap.getMapStatus().zoom <= 13) {
                u = MapStatusUpdateFactory.newLatLngZoom(ll, 14);
            } else {
                u = MapStatusUpdateFactory.newLatLng(ll);
            }

            mBaiduMap.animateMapStatus(u);
            // Location is one-shot: it stops after the first fix until the button is pressed
            // again.
            LocationUtil.stop(mLocClient);
        }
    }

    /**
     * Created without a looper argument, so messages run on the thread that built the fragment,
     * where the map and views are touched.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            requestData(msg.what, (MapStatus) msg.obj);
        };
    };

    private void request(int requestIndex, MapStatus status) {
        Message msg = new Message();
        msg.what = requestIndex;
        msg.obj = status;
        // Debounce: if three changes post indices 5, 6 and 7 within 500 ms, only message 7 matches
        // mRequestIndex and reaches the server.
        mHandler.sendMessageDelayed(msg, 500);// 延时请求，期间有新请求时旧请求作废
    }

    private void requestData(final int requestIndex, final MapStatus status) {
        // Drops the work if the activity is closing or a newer request has superseded this one.
        if (mContext.isFinishing() || requestIndex != mRequestIndex) {// requestIndex与最新的请求不匹配时取消后续处理
            return;
        }
        // Both levels are read from the live camera rather than the posted status, so they reflect
        // where the map is when the delay ends.
        final int stype = MapUtil.getZoomTypeForHomeSearch(mBaiduMap.getMapStatus().zoom);
        final int zoom = MapUtil.getZoomType(mBaiduMap.getMapStatus().zoom);
        AnalyticAgent.pvCarlistMapZoom(mContext, getClass().getSimpleName(), mMapStatusRequest, zoom);
        searchMap.put("latitude", String.valueOf(mBaiduMap.getMapStatus().target.latitude));
        searchMap.put("longitude", String.valueOf(mBaiduMap.getMapStatus().target.longitude));
        searchMap.put("stype", String.valueOf(stype));

        // The diagonal stored here becomes "km" for the next handleDragDistance comparison and for
        // the area filter in handleListToDrawForCircle.
        searchMap.put("km", String.valueOf(MapUtil.getDistanceForViewCatercorner(mMapView, mMapSize)));
        // At region level with both caches present, no server call is made; the cached province or
        // city list is redrawn and the baseline is moved.
        if (stype == 2 && mListProvince != null && mListCity != null) {
            mMapStatusRequest = status;
            if (zoom == 3) {//省级别
                handleListToDrawForCircle(mListProvince, zoom);
            } else {
                handleListToDrawForCircle(mListCity, zoom);
            }
        } else {
            mTxtConnect.setVisibility(View.VISIBLE);
            // Area ids are removed so that the query is bounded only by the map centre and radius.
            searchMap.remove("cid");
            searchMap.remove("pid");
            searchMap.remove("areaid");

            // Every map request sends dealertype 9.
            searchMap.put("dealertype", "9");
            // Cancelling the previous call keeps only one request in flight.
            if (request != null) {
                request.cancel();
            }
            request = APIHelper.getInstance().getBuyCarList(mContext, searchMap,
                    mPageSize, mPageIndex);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                @Override
                public void onSuccess(String response) {
                    // Checked again because the response can arrive after a newer request has
                    // started.
                    if (mContext.isFinishing() || requestIndex != mRequestIndex) {// requestIndex与最新的请求不匹配时取消后续处理
                        return;
                    }
                    // Responses for any stype other than 1 or 2 are not processed.
                    if (1 == stype || 2 == stype) {
                        // If the body does not parse at the point level, an empty object stays,
                        // "result" reads as null, and the views draw nothing. At the region level
                        // the response is dropped so that no empty lists are cached.
                        JSONObject json = new JSONObject();
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (2 == stype) {
                                mTxtConnect.setVisibility(View.GONE);
                                return;
                            }
                        }
                        // The baseline moves only once a response is accepted, so a dropped
                        // region-level parse leaves the old baseline for the next distance check.
                        mMapStatusRequest = status;
                        JSONArray array = json.optJSONArray("result");
                        switch (stype) {
                            case 1:// 小级别

                                // Each result item becomes a MapNum holding its car count,
                                // sourceid and coordinates.
                                List<MapNum> list = new ArrayList<MapNum>();
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonItem = array.optJSONObject(i);
                                        MapNum mapNum = new MapNum();
                                        mapNum.setNum(String.valueOf(jsonItem.optInt("carcount")));
                                        mapNum.setSourceid(jsonItem.optInt("sourceid"));
                                        mapNum.setLng(jsonItem.optDouble("longitude"));
                                        mapNum.setLat(jsonItem.optDouble("latitude"));
                                        list.add(mapNum);
                                    }
                                }
                                handleListToDrawForMark(list);
                                break;

                            case 2:// 大级别
                                // resolveJson replaces both caches; province level draws every
                                // province, other levels draw the cities inside the viewport.
                                resolveJson(array);
                                if (zoom == 3) {//if 省级别，显示全部省
                                    handleListToDrawForCircle(mListProvince, zoom);
                                } else {
                                    handleListToDrawForCircle(mListCity, zoom);
                                }
                                // An empty city list after a successful parse means the filters
                                // matched no cars.
                                if (mListCity != null && mListCity.size() == 0) {
                                    Toast.makeText(mContext, "无符合筛选条件车源", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                        // A success re-arms the one-time failure toast.
                        isLastNetWorkRequestSuccess = true;
                        mTxtConnect.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    if (mContext.isFinishing()) {
                        return;
                    }
                    mTxtConnect.setVisibility(View.GONE);
                    if (isLastNetWorkRequestSuccess) {//连续请求失败时，Toast只显示一次
                        isLastNetWorkRequestSuccess = false;
                        Toast.makeText(mContext, "网络异常，加载附近车源失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            request.start();
        }
    }

    /**
     * Rebuilds both caches from a province array whose entries carry count, pid and a nested
     * citylist. Coordinates and names come from local area data by id; an id with no match is
     * still added, without coordinates or name set. Cities from all provinces go into one flat
     * list.
     */
    private void resolveJson(JSONArray array) {
        mListProvince = new ArrayList<MapNum>();
        mListCity = new ArrayList<MapNum>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonProvince = array.optJSONObject(i);
                MapNum provinceMapNum = new MapNum();
                provinceMapNum.setNum(String.valueOf(jsonProvince.optInt("count")));
                provinceMapNum.setId(jsonProvince.optInt("pid"));

                ProvinceBean provinceBean = AreaListData.getInstance().getProvinceBean(jsonProvince.optLong("pid"));
                if (provinceBean != null) {
                    provinceMapNum.setLat(provinceBean.getLat());
                    provinceMapNum.setLng(provinceBean.getLng());
                    provinceMapNum.setName(provinceBean.getPN());
                }
                mListProvince.add(provinceMapNum);
                JSONArray arrayCity = jsonProvince.optJSONArray("citylist");
                if (arrayCity != null) {
                    for (int j = 0; j < arrayCity.length(); j++) {
                        JSONObject jsonCity = arrayCity.optJSONObject(j);
                        MapNum cityMapNum = new MapNum();
                        cityMapNum.setNum(String.valueOf(jsonCity.optInt("count")));
                        cityMapNum.setId(jsonCity.optInt("cid"));

                        CityBean cityBean = AreaListData.getInstance().getCityBean(jsonCity.optLong("cid"));
                        if (cityBean != null) {
                            cityMapNum.setLat(cityBean.getLat());
                            cityMapNum.setLng(cityBean.getLng());
                            cityMapNum.setName(cityBean.getCN());
                        }
                        mListCity.add(cityMapNum);
                    }
                }
            }
        }
    }

    /**
     * type is the zoom type from MapUtil.getZoomType. The redraw is skipped during a camera
     * change, and all overlays are cleared before the circles are added.
     */
    private void handleListToDrawForCircle(List<MapNum> list, int type) {
        if (list != null && !isMapStatusOnChange) {
            mBaiduMap.clear();
            if (mMapCircleSize == 0) {
                mMapCircleSize = (int) getResources().getDimension(R.dimen.map_circle_size);
            }
            double km = 0d;
            if (searchMap.get("km") != null) {
                km = Double.parseDouble(searchMap.get("km"));/** 上次请求获取数据的方圆km **/
            }
            for (int i = 0; i < list.size(); i++) {
                MapNum map = list.get(i);
                if (type != 2 || MapUtil.isInArea(mBaiduMap.getMapStatus(), km, new LatLng(map.getLat(), map.getLng()))) {//非地级别，显示全部车源，地级别，区域外的不展示
                    View viewCircle = LayoutInflater.from(mContext).
                            inflate(R.layout.map_circle_text, null);
                    TextView txtShow = (TextView) viewCircle.findViewById(R.id.txt_show);
                    txtShow.setText(map.getNameView() + "\n" + map.getNum() + "辆");
                    // Each count digit beyond two grows the circle by 15 px in both dimensions; a
                    // count of "1234" adds 30 px.
                    if (map.getNum().length() > 2) {
                        txtShow.setLayoutParams(new FrameLayout.LayoutParams(mMapCircleSize + (map.getNum().length() - 2) * 15, mMapCircleSize + (map.getNum().length() - 2) * 15));
                    }

                    BitmapDescriptor bd = BitmapDescriptorFactory.fromView(viewCircle);
                    LatLng ll = new LatLng(map.getLat(), map.getLng());
                    OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
                            .title(map.toString());
                    mBaiduMap.addOverlay(oo);
                }
            }
        }
    }

    private void handleListToDrawForMark(List<MapNum> list) {
        // A hidden zoom control means the car list is open, so a point-level redraw is skipped
        // then as well as during camera changes.
        if (list != null && !isMapStatusOnChange && mZoomControlView.getVisibility() == View.VISIBLE) {
            mBaiduMap.clear();
            if (list.size() == 0) {
                // The overlays are already cleared, so an empty result leaves the map blank with
                // this toast.
                Toast.makeText(mContext, "当前屏幕显示范围无车源", Toast.LENGTH_SHORT).show();
            }
            for (int i = 0; i < list.size(); i++) {
                MapNum map = list.get(i);
                drawMark(map);
            }
        }
    }

    private void drawMark(MapNum map) {
        View viewMarker = LayoutInflater.from(mContext).
                inflate(R.layout.map_mark_text, null);
        TextView txtShow = (TextView) viewMarker.findViewById(R.id.txt_show);
        txtShow.setText(map.getNumView());
        ImageView imgShowTop = (ImageView) viewMarker.findViewById(R.id.img_show_top);
        ImageView imgShowBottom = (ImageView) viewMarker.findViewById(R.id.img_show_bottom);
        LatLng ll = new LatLng(map.getLat(), map.getLng());
        // Markers with sourceid 1 use the personal icons and orange text and are drawn 0.0002
        // degrees of longitude west of the reported point. The title keeps the unshifted
        // coordinates.
        if (map.getSourceid() == 1) {
            imgShowTop.setImageResource(R.drawable.coordinate_personal_top);
            imgShowBottom.setImageResource(R.drawable.coordinate_personal_bottom);
            txtShow.setTextColor(getResources().getColor(R.color.aColorOriange));
            ll = new LatLng(map.getLat(), map.getLng() - 0.0002);
        }

        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(viewMarker);

        OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
                .title(map.toString());
        mBaiduMap.addOverlay(oo);
    }

    /**
     * 显示车源列表
     *
     * @param search
     */
    private void showCarListView(HashMap<String, String> search) {
        LogUtil.i(CarListMapFragment.class, search.toString());
        // Hiding the zoom control also marks the list as open for handleListToDrawForMark and
        // onCarListSizeChange.
        setMapHandleControlVisible(View.GONE);
        if (mMapCarListView != null) {
            mMapCarListView.setData(search, this);
        }
    }

    /**
     * 设置屏幕动的控件是否显示，不动的无效
     */
    private void setMapHandleControlVisible(int state) {
        mZoomControlView.setVisibility(state);
        mIvLoc.setVisibility(state);
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                AnalyticAgent.cCarMapBack(mContext, getClass().getSimpleName());
                mContext.finish();
                mContext.overridePendingTransition(R.anim.activity_enter_left_right, R.anim.activity_exit_left_right);
                break;
            case R.id.img_screen:
                // The filter screen opens only when a filter pack arrived with the intent or from
                // an earlier filter result.
                if (mFilterBean != null) {
                    AnalyticAgent.cMapFilter(mContext, getClass().getSimpleName(), mFilterBean);
                    AnalyticAgent.cFilter(mContext, getClass().getSimpleName(), FilterActivity.Builder.Source.MAP);
                    Intent intent = new Intent(mContext, FilterActivity.class);
                    FilterActivity.Builder builder = new FilterActivity.Builder(FilterActivity.Builder.Source.MAP);
                    builder.setFilterPackBean(mFilterBean);
                    intent.putExtra("Extra_Builder", builder);
                    mContext.startActivityForResult(intent, REQUESTCODE_FILTER);
                    mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
                }
                break;
            case R.id.btn_loc:
                AnalyticAgent.cCarMapLocation(mContext, getClass().getSimpleName());
                mBaiduMap.setMyLocationEnabled(true);
                LocationUtil.start(mLocClient);
                // The direction flag is now true, unlike the setup in initView; the listener stops
                // location after the first fix.
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
                mZoomControlView.setZoomControlEnabled(true);
                break;
            default:
                break;
        }
    }

    // 筛选
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_FILTER:
                // resultCode is not checked; any returned builder is applied.
                if (data != null && data.getSerializableExtra("Extra_Builder") != null) {
                    FilterActivity.Builder mBuilder = (FilterActivity.Builder) data.getSerializableExtra("Extra_Builder");
                    if (mBuilder != null) {
                        mFilterBean = mBuilder.getPackBean();
                    }
                    if (mFilterBean != null) {
                        // Filter entries overwrite same-named keys in searchMap, and an empty
                        // filter map clears searchMap entirely, including "km" and the position
                        // keys. Brand entries are then added back.
                        if (mFilterBean.getFilterMap() != null && mFilterBean.getFilterMap().size() > 0) {
                            Iterator<Map.Entry<String, String>> iter = mFilterBean.getFilterMap().entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = iter.next();
                                searchMap.put(entry.getKey(), entry.getValue());
                            }
                        } else {
                            searchMap.clear();
                        }
                        if (mFilterBean.getBrandMap() != null && mFilterBean.getBrandMap().size() > 0) {
                            searchMap.putAll(mFilterBean.getBrandMap());
                        }
                        // The request is delayed 500 ms, so the caches below are already null when
                        // it runs and region level goes to the server.
                        mRequestIndex++;
                        request(mRequestIndex, mBaiduMap.getMapStatus());
                        if (mListProvince != null) {
                            mListProvince.clear();
                            mListProvince = null;
                        }
                        if (mListCity != null) {
                            mListCity.clear();
                            mListCity = null;
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCarListSizeChange(int width, int height) {
        carListFrameLayout.setVisibility(View.VISIBLE);
        if (mBaiduMap != null) {
            // The camera is saved before the marker zoom below so that onCarListViewClose can
            // return to it.
            mMapStatusCarList = mBaiduMap.getMapStatus();
        }
        // The list was opened from a marker tap, which hid the zoom control.
        if (mZoomControlView.getVisibility() != View.VISIBLE) {//点击的mark点放大并移至车源列表上方的可见区域
            // The tapped marker is centred at zoom 19 in the map area above the list. With a 1600
            // px map, a 600 px list and 55 dp at 165 px, its screen y is (1600 − 600 + 165) / 2 =
            // 582.
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder()
                            .target(mMarkerOnClick.getPosition())
                            .targetScreen(new Point(mMapView.getWidth() / 2, (mMapView.getHeight() - height + CommonUtil.dip2px(mContext, 55)) / 2))
                            .zoom(19).build());
            if (mBaiduMap != null) {
                mBaiduMap.animateMapStatus(u);
            }

            View viewMarker = LayoutInflater.from(mContext).
                    inflate(R.layout.map_mark_text, null);
            ImageView imgShowTop = (ImageView) viewMarker.findViewById(R.id.img_show_top);
            MapNum mn = MapNum.toMapNum(mMarkerOnClick.getTitle());
            // The enlarged icon is the shop style for sourceid 2 and the personal style for every
            // other value.
            if (mn.getSourceid() == 2) {
                imgShowTop.setImageResource(R.drawable.coordinate_shops);
            } else {
                imgShowTop.setImageResource(R.drawable.coordinate_personals);
                ImageView imgShowBottom = (ImageView) viewMarker.findViewById(R.id.img_show_bottom);
                imgShowBottom.setImageResource(R.drawable.coordinate_personal_bottom);
            }
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(viewMarker);
            mMarkerOnClick.setIcon(bd);//当前mark地标变大变个性
        }
    }

    @Override
    public void onCarListViewClose() {
        carListFrameLayout.setVisibility(View.GONE);
        setMapHandleControlVisible(View.VISIBLE);
        // The tapped marker is redrawn in the visited style (blue-grey for sourceid 2, orange
        // otherwise) so that it stays marked after the list closes.
        View viewMarker = LayoutInflater.from(mContext).
                inflate(R.layout.map_mark_text, null);
        ImageView imgShowTop = (ImageView) viewMarker.findViewById(R.id.img_show_top);
        ImageView imgShowBottom = (ImageView) viewMarker.findViewById(R.id.img_show_bottom);
        MapNum mn = MapNum.toMapNum(mMarkerOnClick.getTitle());
        TextView txtShow = (TextView) viewMarker.findViewById(R.id.txt_show);
        if (mn.getSourceid() == 2) {
            imgShowTop.setImageResource(R.drawable.coordinate_shoped_top);
            imgShowBottom.setImageResource(R.drawable.coordinate_shoped_bottom);
            txtShow.setTextColor(Color.rgb(172, 209, 236));
        } else {
            imgShowTop.setImageResource(R.drawable.coordinate_personaled_top);
            imgShowBottom.setImageResource(R.drawable.coordinate_personaled_bottom);
            txtShow.setTextColor(Color.rgb(255, 213, 160));
        }
        txtShow.setText(mn.getNumView());
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(viewMarker);
        mMarkerOnClick.setIcon(bd);//当前mark地标变个性
        // Restores the target, screen anchor and zoom saved when the list opened.
        if (mMapStatusCarList != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder()
                            .target(mMapStatusCarList.target)
                            .targetScreen(mMapStatusCarList.targetScreen)
                            .zoom(mMapStatusCarList.zoom)
                            .build());
            mBaiduMap.animateMapStatus(u);
        }
    }

}
