/*
 * Shows a pull-to-refresh list of cars fetched page by page from the car search API, with
 * searchMap as the query. A down pull, a background tap or setFilter resets paging and requests
 * page 1; an up pull requests the next page. Each successful response is appended to mCarInfos and
 * passed to carGroupLoad. When group loading is on and fewer than 24 cars came back, carGroupLoad
 * sets needaroundtype and fires a follow-up request for nearby or nationwide cars, and the adapter
 * is refreshed only once loadState turns true. With isZone set, a refresh also loads a banner
 * header, and item taps log analytics and open the car detail screen.
 */
package com.calbedor.usedcar.viewnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapternew.BuyCarListAdapter;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.conn.ConnExchanger;
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.data.UmsagentConstants;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.service.UmsAgent;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.utilnew.StringFormat;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车源列表区域
 */
public class CarListView extends BasePullToRefreshView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BasePullToRefreshView.OnDownPullListener,
        BasePullToRefreshView.OnUpPullListener, BasePullToRefreshView.OnClickBackgroundListener {
    /**
     * 刷新
     */
    public static final int MODE_PULLREFEASH = 1;
    /**
     * 加载更多
     */
    public static final int MODE_LOADMORE = 2;

    /**
     * Follow-up request made by carGroupLoad for nearby or nationwide cars; its results get a
     * title row in front and are appended after the local cars.
     */
    public static final int MODE_GROUP = 3;
    /**
     * 调用策略的Enum
     */
    public enum SourceEnum {
        MAIN,
        SCREEN,
        SUBSCRIBE,
        ASSESS,
        SEARCH,
        MAP,
        SAME,
        COLLECT,
        GUESS,
        COMPLAIN,
        BROWSECARS,
        ORDERRECODE,
        HISTORY,
        APPOINTMENT_RECORD,
        WEB,
        SHOP_COLLECTION
    }

    /**
     * Banner row inflated once by addHeaderView and attached to the list only before the adapter
     * is set.
     */
    public View mListHeaderView = null;
    protected BuyCarListAdapter mAdapter;
    protected OnDataChangeListener mOnDataChangeListener;
    protected OnErrorListener mOnErrorListener;
    /**
     * Query sent with every list request; carGroupLoad adds or changes the needaroundtype key, and
     * a refresh removes that key again when group loading is on.
     */
    protected Map<String, String> searchMap = new HashMap<String, String>();
    private boolean isZone = false; //是否显示专区资源位
    /**
     * Set when the banner row is attached, so onItemClick can subtract that row from tap
     * positions.
     */
    private boolean isZoneShowing = false;
    /**
     * Only the first request hides the list and shows the loading view; every later request leaves
     * the list visible.
     */
    private boolean firstLoad = true;
    private boolean isFromPush = false; // 是否是从push消息页面跳过来的

    public SharedPreferences mPreferences;

    private SourceEnum source;
    public HttpRequest request;
    /**
     * Set just before request.start() so both callbacks can measure how long the request took.
     */
    private long mLoadStartTime;
    /**
     * Server message from the latest response, shown by onError for a server error if it is not
     * empty.
     */
    private String returnMessage;
    private String errorText;
    /**
     * Load time in whole seconds, rounded up on success and made negative on a failure that did
     * not end on a whole second; see the callbacks.
     */
    private int mLoadTime;
    private boolean carGroupEnable = false;
    /**
     * Sums rowcount across the responses of one refresh and is reset to 0 by each down pull.
     */
    private int dataSum = 0;

    /**
     * Gates the adapter update in onSuccess: while carGroupLoad still has a group request to make,
     * the list is not redrawn, and only a down pull sets it back to false.
     */
    private boolean loadState = false;//是否加载完成
    /**
     * Cars built up by the current refresh, later pages and group requests; it is handed to the
     * adapter only when loadState is true.
     */
    private ArrayList<CarInfo> mCarInfos = new ArrayList<CarInfo>();

    private ArrayList<CarInfo> mLocalCarInfos = new ArrayList<CarInfo>();    //刷新时得到的车源
    /**
     * The three counts below are set by carGroupLoad from the rowcount of each response, chosen by
     * the needaroundtype value, and are reported for the SEARCH source.
     */
    private int mLocalCount = 0;    //本地车源
    private int mAroundCount = 0;   //附近车源
    private int mNationCount = 0;   //全国车源

    /**
     * Set through setSubscibeButton; on a refresh with group loading on, it is shown when fewer
     * than 24 cars come back and hidden otherwise.
     */
    private View subscibeBt;

    public void setIsPush(boolean isFromPush) {
        this.isFromPush = isFromPush;
    }

    /**
     * Maps only the order-record label to a source; every other string, including null, gives
     * null.
     */
    public static SourceEnum toSourceEnum(String str) {
        if ("订单记录".equals(str)) {
            return SourceEnum.ORDERRECODE;
        } else {
            return null;
        }
    }

    public CarListView(Context context) {
        super(context);
    }

    public CarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter starts empty and is not attached to the list until the first successful
     * response, so the banner header can still be added before it. The preferences opened here are
     * the ones onItemClick passes when marking a car as glanced.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        mAdapter = new BuyCarListAdapter(mContext, new ArrayList<CarInfo>());
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        setOnUpPullListener(this);
        setOnDownPullListener(this);
        setOnClickBackgroundListener(this);
        mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        UmsAgent.postEvent(mContext, UmsagentConstants.carlist_pv, mContext.getClass().getSimpleName().toString());
    }

    /*****Pulling refresh****/
    @Override
    public void onDownPullRefreshing() {
        // Resets paging and the running totals so the refresh starts from page 1. Removing
        // needaroundtype makes the first request search the local area again, instead of the
        // nearby or nationwide scope left over from the last group load.
        mPageCount = 1;
        mPageIndex = 1;
        dataSum = 0;
        loadState = false;
        if (isCarGroupEnable() && searchMap != null) {
            searchMap.remove("needaroundtype");
        }
        // The view hides itself when a load returns no cars, so it is made visible again before
        // reloading.
        if (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }

        getBuyCarList(MODE_PULLREFEASH);

        if (isZone) {
            getAdfront();
        }
    }

    @Override
    public void onUpPullRefreshing() {
        // The page index moves forward before the request; onError moves it back when the load
        // fails, so the next up pull asks for the same page again.
        mPageIndex++;
        getBuyCarList(MODE_LOADMORE);
        LogUtil.i(CarListView.class, "加载更多.........." + mPageIndex);
    }

    @Override
    public void onClickBackgroundRefreshing() {
        // A tap on the empty or error background does the same full refresh as a down pull.
        onDownPullRefreshing();
    }

    /**
     * 返回当前条件-hashmap
     * @return map
     */
    public Map<String, String> getSearchMap() {
        return searchMap;
    }

    /**
     * 设置是否显示专区
     * @param isZone true showing false not showing
     */
    public void setIsZone(boolean isZone) {
        this.isZone = isZone;
    }

    public boolean isCarGroupEnable() {
        return carGroupEnable;
    }

    /**
     * 车源不足时按周边、全国分组加载
     * @param carGroupEnable
     */
    public void setCarGroupEnable(boolean carGroupEnable) {
        this.carGroupEnable = carGroupEnable;
    }

    /**
     * Does nothing when searchMap is null. The mode is captured by the listener, so a group
     * request fired from inside onSuccess runs with its own mode while sharing mCarInfos, the page
     * index and loadState with the request that fired it.
     */
    public void getBuyCarList(final int responseModel) {
        if (this.searchMap != null) {
            int requestModel = responseModel;
            // Only a refresh shows the spinner and starts a new mCarInfos list; load-more and
            // group requests append to the current one.
            if (requestModel == MODE_PULLREFEASH) swipeRefreshLayout.setRefreshing(true);
            if (requestModel == MODE_PULLREFEASH) {
                mCarInfos = new ArrayList<CarInfo>();
            }
            // On the very first request the list is hidden and the loading view runs until
            // loadComplete ends it.
            if (firstLoad) {
                swipeRefreshLayout.setVisibility(View.GONE);
                bagView.ongoing();
            }
            firstLoad = false;
            // Cleared so onError shows a server message or reports error text only if this
            // response supplied one.
            returnMessage = null;
            errorText = null;

            request = APIHelper.getInstance().getBuyCarList(mContext, this.searchMap, mPageSize, mPageIndex);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                @Override
                public void onSuccess(String response) {
                    // Responses that arrive after the activity has started finishing are dropped.
                    if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                        return;
                    }
                    long loadTime = (System.currentTimeMillis() - mLoadStartTime);
                    mLoadTime = (int) (loadTime / 1000);
                    // Rounds the time up to whole seconds, e.g. 2300 ms gives 2 + 1 = 3, while
                    // exactly 2000 ms stays 2.
                    if (loadTime % 1000 > 0) {
                        mLoadTime += 1;
                    }
                    AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadTime);

                    JSONObject json = new JSONObject();
                    try {
                        // If the body is not valid JSON, the empty object stays in place: optInt
                        // then gives returncode 0 and there is no result object, so the response
                        // ends in PARSE_ERROR.
                        json = new JSONObject(response);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    int returncode = json.optInt("returncode");
                    returnMessage = json.optString("message");
                    if (returncode != 0) {
                        errorText = "returncode = " + returncode + ",网络请求成功，但返回的数据错误";
                        onError(HttpRequest.HttpError.SERVERERROR);
                        return;
                    }
                    JSONObject resultObj = json.optJSONObject("result");
                    if (resultObj == null) {
                        onError(HttpRequest.HttpError.PARSE_ERROR);
                        return;
                    }
                    // rowcount is the total number of matching cars and pagecount the number of
                    // pages; both come from this response, so after a group request they describe
                    // the nearby or nationwide query.
                    mRowCount = resultObj.optInt("rowcount");
                    mPageCount = resultObj.optInt("pagecount");
                    dataSum = dataSum + mRowCount;
                    ArrayList<CarInfo> buyCarInfos = ConnUnPackParam.homeCarSearchList(json);
                    if (buyCarInfos == null) {
                        errorText = "returncode = 0,网络请求成功，但返回的数据错误";
                        onError(HttpRequest.HttpError.PARSE_ERROR);
                        return;
                    }

                    AnalyticAgent.sApp2scCarlistCarshow(mContext, getClass().getSimpleName(), source, searchMap, String.valueOf(mPageIndex), buyCarInfos);

                    // The header is added before setAdapter because the list accepts it only while
                    // no adapter is set (addHeaderView checks this too).
                    if (mListView.getAdapter() == null ) {
                        addHeaderView();
                        setAdapter(mAdapter);
                    }

                    // A refresh remembers its cars in mLocalCarInfos, and createGroupTitle uses
                    // them to choose between the wording for few local cars and for none.
                    if (requestModel == MODE_PULLREFEASH) {
                        mCarInfos.addAll(buyCarInfos);
                        showToast("共找到" + mRowCount + "辆车");
                        if (mLocalCarInfos != null) {
                            mLocalCarInfos.clear();
                            mLocalCarInfos.addAll(buyCarInfos);
                        }
                        if (isCarGroupEnable() && subscibeBt != null) {
                            // Fewer than 24 cars on a refresh shows the subscribe button and turns
                            // the back-to-top button flag off; 24 or more does the reverse.
                            if (buyCarInfos.size() < 24) {
                                subscibeBt.setVisibility(View.VISIBLE);
                                isShowUpButton = false;
                            }else {
                                subscibeBt.setVisibility(View.GONE);
                                isShowUpButton = true;
                            }
                        }
                    } else if (requestModel == MODE_LOADMORE) {
                        mLoadMoreView.setState(true);
                        mCarInfos.addAll(buyCarInfos);
                    } else if (requestModel == MODE_GROUP) {
                        // An empty group response adds nothing, not even its title row.
                        if (buyCarInfos.size() > 0) {
                            CarInfo carInfo = createGroupTitle();
                            if (carInfo != null) {
                                // Inserted at index 0 so the title sits above the group's cars in
                                // the combined list.
                                buyCarInfos.add(0, carInfo);
                            }
                            mCarInfos.addAll(buyCarInfos);
                        }
                    }
                    setPaging(mPageIndex, mPageCount);

                    //车源分组逻辑
                    carGroupLoad(mRowCount);
                    if (loadState) {
                        mAdapter.setList(mCarInfos);
                        mAdapter.notifyDataSetChanged();
                        // Refresh and group loads scroll back to the top; a load-more keeps the
                        // scroll position.
                        if (requestModel == MODE_PULLREFEASH || requestModel == MODE_GROUP)
                            mListView.setSelection(0);
                        // The whole view is hidden when the list ends up empty; the next down pull
                        // makes it visible again.
                        if (getListData() != null && getListData().size() > 0) {
                            setVisibility(View.VISIBLE);
                        } else {
                            setVisibility(View.GONE);
                        }
                        loadComplete(true);

                        if (mOnDataChangeListener != null) {
                            // Listeners get only this response's cars plus the paging numbers of
                            // this response, not the whole list.
                            mOnDataChangeListener.onDataChange(buyCarInfos, mPageCount, mRowCount, mPageIndex, mPageSize);
                        }
                        if (source == SourceEnum.SEARCH) {
                            AnalyticAgent.onEventCarListSearch(mContext, mLocalCount, mAroundCount, mNationCount);
                        }
                    }
                    LogUtil.d(CarListView.class, "mLocalCount = " + mLocalCount);
                    LogUtil.d(CarListView.class, "mAroundCount = " + mAroundCount);
                    LogUtil.d(CarListView.class, "mNationCount = " + mNationCount);
                    LogUtil.d(CarListView.class, "<--------------分割线-------------->");
                    AnalyticAgent.onEventCarListAPI(mContext, source, buyCarInfos.size(), searchMap);
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    // The same finishing check as onSuccess, so nothing is shown on a closing
                    // screen.
                    if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                        return;
                    }
                    // 加载失败的耗时统计
                    long loadTime = (System.currentTimeMillis() - mLoadStartTime);
                    // A failure that did not end on a whole second is stored as a negative value,
                    // e.g. 2300 ms gives -2 - 1 = -3; exactly 2000 ms is stored as 2.
                    mLoadTime = (int) (loadTime / 1000);
                    if (loadTime % 1000 > 0) {
                        mLoadTime = -mLoadTime - 1;
                    }
                    AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadTime);

                    // A REPEAT error is counted in the load-time statistics but skips the error
                    // report, the listener, the toast and the list changes below.
                    if (HttpRequest.HttpError.REPEAT == error) return;
                    AnalyticAgent.reportCarlistHttpError(source, request, errorText);

                    if (mOnDataChangeListener != null) {
                        mOnDataChangeListener.onRequestListDataFailure(error);
                    }
                    loadComplete(false);
                    // A server error shows the server's message when there is one; a parse error
                    // and any other error show fixed messages.
                    if (HttpRequest.HttpError.SERVERERROR == error && !TextUtils.isEmpty(returnMessage)) {
                        showToast(returnMessage);
                    } else if (HttpRequest.HttpError.PARSE_ERROR == error) {
                        showToast("返回结果解析失败");
                    } else {
                        showToast("连接失败，点击屏幕重试");
                    }

                    if (requestModel == MODE_LOADMORE) {
                        // Rolls back the increment made by onUpPullRefreshing, never below page 1,
                        // so a retry asks for the same page.
                        if (mPageIndex > 1)
                            mPageIndex--;
                        mLoadMoreView.setState(false);
                    } else {
                        // A failed group request first shows the cars already loaded in this
                        // refresh. Only the map source then clears the shown list when a refresh
                        // or group request fails; other sources keep the cars shown.
                        if (requestModel == MODE_GROUP) {
                            mAdapter.setList(mCarInfos);
                            mAdapter.notifyDataSetChanged();
                            mListView.setSelection(0);
                        }
                        if (source == SourceEnum.MAP) {
                            mAdapter.getListData().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // The timer starts only after the listener is attached, just before the request is
            // sent.
            mLoadStartTime = System.currentTimeMillis();
            request.start();
        }
    }

    /**
     * Builds a title-only CarInfo for the group about to be shown, or returns null when searchMap
     * has no needaroundtype. The text is the selected city's title followed by a notice: "1"
     * announces nearby cars and "2" nationwide cars, and any other value leaves only the city
     * title.
     */
    private CarInfo createGroupTitle() {
        CarInfo carInfo = null;
        if (this.searchMap != null && this.searchMap.containsKey("needaroundtype")) {
            String value = this.searchMap.get("needaroundtype");
            carInfo = new CarInfo();
            carInfo.setIsTitle(true);
            SelectCityBean selectCity = SharedPreferencesData.getApplicationGeoInfo();
            String city = "";
            if (selectCity != null)
                city = selectCity.getTitle();

            // The wording depends on whether this refresh found local cars.
            if (mLocalCarInfos != null && mLocalCarInfos.size() > 0) {
                if (value.equals("1")) city = city + "车源较少，为您推荐周边车源";
                else if (value.equals("2")) city = city + "车源较少，为您推荐全国车源";
            } else {
                if (value.equals("1")) city = city + "暂无车源，为您推荐周边车源";
                else if (value.equals("2")) city = city + "暂无车源，为您推荐全国车源";
            }


            carInfo.setGroupTitle(city);
        }
        return carInfo;
    }

    /**
     * Runs after every successful response. It first records rowCount as the local, nearby or
     * nationwide count from the needaroundtype value, then decides whether the list is complete
     * (loadState true) or needs one more group request.
     */
    private void carGroupLoad(int rowCount) {
        if ("1".equals(searchMap.get("needaroundtype"))) {
            mAroundCount = rowCount;
        } else if ("2".equals(searchMap.get("needaroundtype"))) {
            mNationCount = rowCount;
        } else {
            mLocalCount = rowCount;
        }
        if (isCarGroupEnable() && searchMap != null) {
            SelectCityBean selectCity = SharedPreferencesData.getApplicationGeoInfo();
            // Without a selected city, or when the nationwide city is selected, no group request
            // is made and the list is shown as it is.
            if (selectCity != null && !selectCity.isNationwide()) {
                // A nearby group with at least one car, or any nationwide group, finishes the load
                // and records whether recommended cars were found.
                if ("1".equals(searchMap.get("needaroundtype")) && rowCount > 0) {
                    loadState = true;

                    pvRecord(rowCount);
                } else if ("2".equals(searchMap.get("needaroundtype"))) {
                    loadState = true;

                    pvRecord(rowCount);
                } else if (rowCount < 24) {
                    if (selectCity != null) {
                        if (StringFormat.isCityOrBrandNeedValue(selectCity.getCI())) {
                            if (!searchMap.containsKey("needaroundtype")) {
                                searchMap.put("needaroundtype", "1");
                            } else if ("1".equals(searchMap.get("needaroundtype")) && rowCount < 1) {
                                searchMap.put("needaroundtype", "2");
                            }
                        } else if (StringFormat.isCityOrBrandNeedValue(selectCity.getPI())) {
                            searchMap.put("needaroundtype", "2");
                        } else if (StringFormat.isCityOrBrandNeedValue(selectCity.getHI())) {
                            searchMap.put("needaroundtype", "2");
                        }

                        // The group request starts again at page 1 of the widened query.
                        mPageIndex = 1;
                        getBuyCarList(MODE_GROUP);
                    }
                } else {
                    loadState = true;
                }
            } else {
                loadState = true;
            }
        } else {
            loadState = true;
        }
    }

    /**
     * 获取专区数据
     */
    private void getZoneData() {
        // Fallback for the banner, called when getAdfront fails. Only the first zone returned is
        // shown, with type 1; a response that is not a success hides the banner container, and a
        // network error changes nothing.
        HttpRequest request = APIHelper.getInstance().getActivityVss(mContext);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String response) {
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (ConnExchanger.isSuccess(json)) {
                    List<ZoneEntity> zoneEntityList = ConnUnPackParam.getZoneList(json);
                    if (zoneEntityList != null && zoneEntityList.size() > 0) {
                        addHeaderView();
                        showHeaderView(zoneEntityList.get(0), 1);
                    }
                } else {
                    setHeaderVisibility(false);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
            }
        });
        request.start();
    }

    /**
     * Inflates the banner only once. The picture is sized to the screen width at a 16:3 ratio with
     * integer division, e.g. width 1080 gives 1080 / 16 = 67 and 67 * 3 = 201 pixels high. The
     * close button turns the zone off for later refreshes and hides the container.
     */
    private void addHeaderView() {
        if (mListHeaderView == null) {
            mListHeaderView = LayoutInflater.from(mContext).inflate(R.layout.new_buycar_list_header, null);
            LinearLayout ll_chancel = (LinearLayout) mListHeaderView.findViewById(R.id.ll_chancel);
            ImageView iv_pic = (ImageView) mListHeaderView.findViewById(R.id.iv_pic);
            ViewGroup.LayoutParams para = iv_pic.getLayoutParams();
            int width = CommonUtil.getScreenWidth(mContext);
            int height = (width / 16) * 3;
            para.height = height;
            para.width = width;
            iv_pic.setLayoutParams(para);
            ll_chancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticAgent.cBuyCarAdvertisementClose(mContext, mContext.getClass().getSimpleName(), source);
                    setIsZone(false);
                    if (mListHeaderView != null && mListHeaderView.isShown())
                        mListHeaderView.findViewById(R.id.layout_container).setVisibility(View.GONE);
                }
            });
        }

        // The banner row is attached only while no adapter is set and no header exists, and its
        // container starts hidden until showHeaderView fills it.
        if (mListView.getAdapter() == null && mListView.getHeaderViewsCount() == 0) {
            setHeaderVisibility(false);
            mListView.addHeaderView(mListHeaderView);
            isZoneShowing = true;
        }
    }

    /**
     * Needs the banner row inflated first, and mContext must be an Activity for the image load. A
     * tap opens the zone web screen with this entity, and the container is shown only if the row
     * is already attached to the list.
     */
    public void showHeaderView(final ZoneEntity zoneEntity, final int type) {
        if (zoneEntity == null || mListHeaderView == null) return;

        ImageView iv_pic = (ImageView) mListHeaderView.findViewById(R.id.iv_pic);

        ImageLoader.display((Activity) mContext, zoneEntity.getIcon(), iv_pic);

        mListHeaderView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticAgent.cBuyCarAdvertisementOpen(mContext, mContext.getClass().getSimpleName(), source, zoneEntity, type);
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                intent.setAction("action_adfront");
                intent.putExtra("model", zoneEntity);
                mContext.startActivity(intent);
            }
        });

        if (mListHeaderView != null && mListView != null && mListView.getHeaderViewsCount() > 0) {
            setHeaderVisibility(true);
        }
    }

    /**
     * Toggles the inner container, not the row itself, so a hidden banner still counts as a list
     * header.
     */
    private void setHeaderVisibility(boolean isShow) {
        if (mListHeaderView != null) {
            View container = mListHeaderView.findViewById(R.id.layout_container);
            if (container != null) {
                if (isShow) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }

    public List<CarInfo> getListData() {
        // Returns null before the adapter exists, otherwise the adapter's own list.
        return mAdapter != null ? mAdapter.getListData() : null;
    }

    public BuyCarListAdapter getAdapter() {
        return mAdapter;
    }

    public ArrayList<CarInfo> getLocalCars() {
        return mLocalCarInfos;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * Uses the given map object itself as searchMap, so later changes to needaroundtype and areaid
     * also show in the caller's map. With group loading on, areaid is removed unless both cid and
     * pid are exactly "0"; a missing key counts as not "0". It then starts a full refresh.
     */
    public void setFilter(Map inSearchMap) {
        if (inSearchMap != null) {
            searchMap = inSearchMap;
            mRowCount = 0;
            mPageIndex = 1;
            if (isCarGroupEnable() && (!"0".equals(searchMap.get("cid")) || !"0".equals(searchMap.get("pid")))) {
                searchMap.remove("areaid");
            }
            onDownPullRefreshing();
        }
    }

    /**
     * 设置调用策略
     *
     * @param source
     */
    public void setSource(SourceEnum source) {
        this.source = source;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions count the banner row too, so the raw position is adjusted before it is logged.
        if (adapterView != null && adapterView.getAdapter() != null) {
            CarInfo carinfo = (CarInfo) adapterView.getAdapter().getItem(position);
            if (carinfo != null) {
                int paintPositon = position;
                // Past the group title, the group index is subtracted from the position. Otherwise
                // one is taken off for the banner, and the logged query is a TreeMap copy without
                // needaroundtype, so local taps are logged without the group key.
                if (position > mAdapter.getGroupIndex() && mAdapter.getGroupIndex() > -1) {
                    paintPositon -= mAdapter.getGroupIndex();
                    AnalyticAgent.cApp2scCarlistCarClick(mContext, getClass().getSimpleName(), source, searchMap, mPageIndex, paintPositon, mPageSize, carinfo);
                } else {
                    if (isZoneShowing) paintPositon--;
                    //统计数据不带分组参数
                    TreeMap<String, String> treeMap = new TreeMap<String, String>(searchMap);
                    if (treeMap.containsKey("needaroundtype")) treeMap.remove("needaroundtype");
                    AnalyticAgent.cApp2scCarlistCarClick(mContext, getClass().getSimpleName(), source, treeMap, mPageIndex, paintPositon, mPageSize, carinfo);
                }

                AnalyticAgent.cBuyCarListClick(mContext, mContext.getClass().getSimpleName(), source, carinfo, isFromPush);

                // Marks the car as glanced in the preferences opened in init; the adapter is
                // notified so the row can be redrawn.
                UsedCarConstants.getGlancedSet(carinfo.getCarId(), mPreferences);
                mAdapter.notifyDataSetChanged();
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("carid", carinfo.getCarId());
                intent.putExtra("CarInfo", carinfo);
                intent.putExtra("source", source);
                // Cars opened from the collection list use a separate detail screen and request
                // code 4561; all others use request code 0. Both casts need mContext to be an
                // Activity.
                if (source == CarListView.SourceEnum.COLLECT) { // 如果从收藏模块跳过来，拆分统计
                    AnalyticAgent.cCollecttionButton(mContext, "车辆列表操作类型", "点击车辆");
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT_CARDETAIL);
                    ((Activity) mContext).startActivityForResult(intent, 4561);
                } else {
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                    ((Activity) mContext).startActivityForResult(intent, 0);
                }
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        // The page indicator shows only while scrolling and only when the results have more than
        // one page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            pagingTv.setVisibility(View.GONE);
        } else {
            if (isPaging() && mPageCount > 1) pagingTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Page shown = (first visible + visible count) / page size + 1 with integer division; e.g.
        // 18 + 6 rows with page size 24 gives 24 / 24 + 1 = 2.
        int curPageIndex = ((firstVisibleItem + visibleItemCount) / (mPageSize)) + 1;
        setPaging(curPageIndex, mPageCount);
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    /**
     * 动态设置ListView的高度
     */
    public void setListViewHeightBasedOnChildren() {
        // Measures every row without limits and adds one divider between each pair of rows, e.g.
        // three 100 px rows with 2 px dividers give 300 + 2 * 2 = 304. The same params object is
        // then set on this view and on the inner list.
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) { // mAdapter.getCount()返回数据项的数目
            View listItem = mAdapter.getView(i, null, mListView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = totalHeight + (mListView.getDividerHeight() * (mAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        setLayoutParams(params);
        mListView.setLayoutParams(params);
    }

    /**
     * 获取广告位，失败时改取专区数据
     */
    private void getAdfront() {

        // A nonzero returncode is passed to onError, which falls back to getZoneData. A response
        // without a result object hides the banner, and a result is turned into a ZoneEntity shown
        // with type 0.
        HttpRequest request = APIHelper.getInstance().getAdfront(mContext, "1686");
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String response) {

                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int returncode = json.optInt("returncode");
                String message = json.optString("message");
                if (returncode != 0) {
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                    return;
                }
                JSONObject resultObj = json.optJSONObject("result");
                if (resultObj != null) {
                    String type = resultObj.optString("type");
                    String pubtime = resultObj.optString("pubtime");
                    String title = resultObj.optString("title");
                    String imgpath = resultObj.optString("imgpath");
                    String url = resultObj.optString("url");
                    ZoneEntity zoneEntity = new ZoneEntity();
                    zoneEntity.setTitle(title);
                    zoneEntity.setIcon(imgpath);
                    zoneEntity.setUrl(url);
                    addHeaderView();
                    showHeaderView(zoneEntity, 0);
                } else {
                    setHeaderVisibility(false);
                }

            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                getZoneData();
            }
        });
        request.start();
    }

    public interface OnDataChangeListener {

        /**
         * Called after the list is redrawn with only the cars of the latest response, and on every
         * failure except REPEAT.
         */
        public void onDataChange(List<CarInfo> carInfos, int pageCount, int rowCount, int pageIndex, int pageSize);

        public void onRequestListDataFailure(HttpRequest.HttpError error);
    }


    /**
     * 列表接口为空或者报错的错误监听
     *
     */
    public interface OnErrorListener {

        public void onError(HttpRequest.HttpError error);
    }

    /**
     * Records whether the group load found recommended cars; only the SEARCH and MAIN sources are
     * logged.
     */
    private void pvRecord(int rowCount) {
        if (rowCount > 0) {
            if (source == SourceEnum.SEARCH) AnalyticAgent.pvSearchCarlistLesscar(mContext, "有推荐车源");
            else if (source == SourceEnum.MAIN)
                AnalyticAgent.pvFilterCarlistLesscar(mContext, "有推荐车源");
        } else {
            if (source == SourceEnum.SEARCH) AnalyticAgent.pvSearchCarlistLesscar(mContext, "无推荐车源");
            else if (source == SourceEnum.MAIN)
                AnalyticAgent.pvFilterCarlistLesscar(mContext, "无推荐车源");
        }
    }

    /**
     * The button carGroupLoad's refresh path shows or hides by result size; without it that toggle
     * is skipped.
     */
    public void setSubscibeButton(View button) {
        this.subscibeBt = button;
    }
}
