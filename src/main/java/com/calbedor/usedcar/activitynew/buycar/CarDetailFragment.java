/*
 * Shows one car's detail page in a web view and connects it to native screens, local storage and
 * analytics. onCreate reads the car bean and its ids from the fragment arguments. initView builds
 * the web view and binds all the JavaScript bridge methods first, and only then calls request to
 * choose and load the page URL, so the handlers exist before the page can call them. Most bridge
 * callbacks post a message to handlerEvent, whose switch runs view updates, collect toggling,
 * reports, contrast and bargain dialogs on the Handler's looper thread. Shared state includes
 * mCarInfo, which page data and history picks replace, and isWebViewClickHandling, a guard against
 * repeated page taps.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.ahview.LoadingBagView;
import com.calbedor.analytics.utils.Utils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.buycar.CarReportActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.beannew.DynamicDomainBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.buycar.localdatamanage.LatestBrowseCarsManage;
import com.calbedor.usedcar.funcmodule.cardetail.BargainDialog;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CpcManager;
import com.calbedor.usedcar.funcmodule.collect.CollectModel;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastUtil;
import com.calbedor.usedcar.funcmodule.service.HistoryUtil;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.funcmodule.user.askfloorprice.AskFloorPriceModel;
import com.calbedor.usedcar.funcmodule.user.login.LoginFragment;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CarDetailLoadingView;
import com.calbedor.usedcar.widget.CardetailBottomNavigationDialog;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.wxapi.WXPayEntryActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the web view's title-bar callbacks. initWebView registers them only for home good
 * cars and authenticated cars. Those cars use the web view's own title bar, while other cars use
 * this fragment's overlay top bar and history drawer.
 */
public class CarDetailFragment extends WebFragment implements AHWebView.OnBackClickListener, AHWebView.OnCloseClickListener, AHWebView.OnShareClickListener, AHWebView.OnContrastClickListener {
    /**
     * Id of the car on screen. It comes from the CARID argument or the bean, and is replaced when
     * a history item is picked. loadCollectState and getCarDetailBasicInfo both use it.
     */
    protected long mCarid;
    /**
     * Current car bean. intentCarInfo replaces it with the page's data and history picks rebuild
     * it, so code that runs later may see a different object from the one passed in the arguments.
     */
    protected CarInfoBean mCarInfo;
    /**
     * Stamped when the page finishes loading. intentCarInfo measures from here to the page's data
     * call.
     */
    private long mJsLoadStartTime;
    /**
     * Whole seconds, rounded up, from page finish to the intentCarInfo call. It stays 0 until that
     * call arrives.
     */
    private int mJsLoadTime;
    /**
     * Stamped in onPageStarted and used by both the finish path and the error path of
     * handlerEvent.
     */
    private long mTemplateLoadStartTime;
    /**
     * Whole seconds, rounded up, from page start to finish. The error path stores a negative value
     * instead.
     */
    private int mTemplateLoadTime;
    /**
     * Set by a load error and cleared after the next finish message, so a finish that follows an
     * error does not mark the page as loaded.
     */
    private boolean isWebLoadError;
    /**
     * Counts location fixes for one navigation request, so only the first fix opens the navigation
     * dialog.
     */
    private int mLocationReceivedCount;
    private HistoryFragment mHistoryFragment;
    /**
     * Created only in initHistoryView, so it stays null for home good cars and authenticated cars.
     * backPress checks for that.
     */
    public DrawerLayoutManager mDrawerManager;
    private FrameLayout mLayoutShare;
    private RelativeLayout rlTop;
    /**
     * Number dialed by the last phoneClick. It is also passed on to the evaluation screen.
     */
    private String mPhone;
    /**
     * Assigned at the end of initWebView. phoneClick registers the call-state listener with it and
     * onDestroy unregisters it.
     */
    private TelephonyManager telManager;
    /**
     * Whether the car is in the user's collection. It decides add versus delete on the next
     * collect tap, and it decides which icon collectState and the scroll callback show.
     */
    public boolean isCollect;
    private FrameLayout mLayoutCollect;
    private View mView;
    /**
     * URL chosen by loadUrl. For home cars it is also the link that haoCarShareClick shares.
     */
    private String mCarUrl;

    /**
     * Bean as given in the arguments, kept apart from later replacements of mCarInfo. It is only
     * handed to CpcManager in onCreate.
     */
    protected CarInfoBean mCarInfoFromList;

    private JavaScriptBridgeEvent mJavaScriptBridgeEvent;

    private AHWebView mWebInfo;

    private DrawerLayout mDrawerLayout;
    private FrameLayout mLayoutRight;

    private ImageView mIvHistory;
    private IWXAPI msgApi;


    /**
     * True after a finish message that had no error before it. showContent acts only when it is
     * set, and a history pick resets it.
     */
    private boolean isWebLoadFinish;
    private int mCpcId;
    /**
     * Where the user came from. It is sent with analytics events, and a history pick changes it to
     * HISTORY.
     */
    private CarListViewFragment.SourceEnum mSourceEnum;
    /**
     * Title argument, passed along as the item label to analytics and to the screens opened from
     * here.
     */
    private String mItem;
    /**
     * Car belong value taken from the arguments or the bean. When it is nonzero it overrides the
     * value in the page data in intentCarInfo.
     */
    private int mSourceId;

    private int currentPosition;
    /**
     * True while the page is at or near the top. It selects white icons on dark circles rather
     * than black icons without backgrounds.
     */
    private Boolean isTop = true;
    private ImageView mIvBack;
    private ImageView mIvCollect;
    private ImageView mIvShare;
    /**
     * When true, collectState does not show the title-bar collect icon for home cars.
     */
    private boolean isSold;
    /**
     * Guard against opening a second screen from repeated page taps. Page-driven navigations set
     * it; onPause, a location fix or the location timeout clears it.
     */
    private boolean isWebViewClickHandling;
    /**
     * Extra keys that onCreate reads back, including when carDetailSamePriceClick opens another
     * detail screen from this one.
     */
    public static final String CARID = "carid";
    public static final String CARINFO = "CarInfoBean";
    public static final String SOURCE = "source";
    public static final String SOURCEID = "sourceid";
    public static final String TITLE = "title";
    public static final String CPC_ID = "cpcID";
    public static final String CAR_SOLD = "car_sold";//标记车源是否已售
    public static final String EVALUATION = "evaluation";
    /**
     * Request code used only when the opening context is an Activity.
     */
    public static final int REQUESTCODE_CARDETAIL = 1900;
    /**
     * 列表的当前位置
     */
    public static final String CURRENT_POSITION = "currentPosition";

    /**
     * Shortcut that passes no title and list position 0.
     */
    public static void startActivityForResult(Context mContext, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        startActivityForResult(mContext, source, carInfo, null, 0);
    }

    public static void startActivityForResult(Context mContext, CarListViewFragment.SourceEnum source, CarInfoBean carInfo, String title, int position) {
        // Does nothing without a bean or a context.
        if (carInfo == null || mContext == null) return;
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
        intent.putExtra(CARINFO, carInfo);
        intent.putExtra(SOURCE, source);
        // The title extra is added only when it is non-empty, so onCreate then leaves mItem null.
        if (!TextUtils.isEmpty(title))
            intent.putExtra(TITLE, title);
        intent.putExtra(CURRENT_POSITION, position);
        // Only an Activity can receive a result; any other context starts the screen normally,
        // without a request code.
        if (mContext instanceof Activity)
            ((Activity) mContext).startActivityForResult(intent, REQUESTCODE_CARDETAIL);
        else
            mContext.startActivity(intent);
    }




    /**
     * Attaches the bundle as arguments; onCreate reads all its keys from them.
     */
    public static CarDetailFragment newInstance(Bundle bundle) {
        CarDetailFragment mCarDetail = new CarDetailFragment();
        mCarDetail.setArguments(bundle);
        return mCarDetail;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates with no parent; the fragment framework attaches the returned view.
        View content = inflater.inflate(R.layout.new_cardetail, null);
        return content;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value prefers its explicit argument and falls back to the bean's field. For
        // example, a CPC_ID of 7 wins over the bean's own cpc id.
        if (getArguments() != null) {
            // Only a CarInfoBean is accepted under CARINFO; any other value leaves both beans
            // null.
            if (getArguments().getSerializable(CARINFO) != null && getArguments().getSerializable(CARINFO) instanceof CarInfoBean) {
                mCarInfo = (CarInfoBean) getArguments().getSerializable(CARINFO);
                mCarInfoFromList = (CarInfoBean) getArguments().getSerializable(CARINFO);
            }
            if (getArguments().containsKey(CARID)) {
                mCarid = getArguments().getLong(CARID);
            } else if (mCarInfo != null) {
                mCarid = mCarInfo.getCarId();
            }
            if (getArguments().containsKey(CPC_ID)) {
                mCpcId = getArguments().getInt(CPC_ID, 0);
            } else if (mCarInfo != null) {
                mCpcId = mCarInfo.getCpcid();
            }
            if (getArguments().containsKey(SOURCEID)) {
                mSourceId = getArguments().getInt(SOURCEID);
            } else if (mCarInfo != null) {
                mSourceId = mCarInfo.getCarBelong();
            }
            if (getArguments().containsKey(SOURCE)) {
                mSourceEnum = (CarListViewFragment.SourceEnum) getArguments().getSerializable(SOURCE);
            }
            if (getArguments().containsKey(TITLE)) {
                mItem = getArguments().getString(TITLE);
            }
            if (getArguments().containsKey(CAR_SOLD)) {
                isSold = getArguments().getBoolean(CAR_SOLD, false);
            } else if (mCarInfo != null) {
                // Without a CAR_SOLD argument, isSold is true when the bean's dealer type equals
                // 5.
                isSold = mCarInfo.getDealerType() == 5;
            }
            if (getArguments().containsKey(CURRENT_POSITION)) {
                currentPosition = getArguments().getInt(CURRENT_POSITION, 0);
            } else if (mCarInfo != null) {
                currentPosition = mCarInfo.getCurPosition();
            }
            // Stores mCarid in the recent-browse list. This also runs when neither an argument nor
            // a bean supplied an id, in which case 0 is stored.
            LatestBrowseCarsManage.saveBrowseCar(mCarid);
        }
        // Runs even without arguments, so the bean and the item passed here may be null.
        CpcManager.getInstance().carDetailStay(mContext, mCarInfoFromList, mItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that the history-view message in handlerEvent can look up its layout later.
        mView = view;
        initView(view);
    }
    @Override
    public void onResume() {
        super.onResume();
        KeyBoardUtil.closeKeybord(mContext);
        // Reopens a page the user wanted before logging in. gotoLoginPerson stored mSeeCarInfoUrl
        // and opened login. If the login type is now positive, the cookie is refreshed, the URL is
        // loaded and then cleared, so it loads only once.
        if(mCarInfo!=null && (mCarInfo.isHomeGoodCar()|| mCarInfo.isHomeAuthenticate())&& !TextUtils.isEmpty(mSeeCarInfoUrl)){
            int loginType = PersonCenterUtil.getLoginType();
            if(loginType >0){
                haoCarSetCookie();
                mWebInfo.loadUrl(mSeeCarInfoUrl);
                mSeeCarInfoUrl = "";
            }
        }
        // Hands a pending pay result to the page and then clears it, so a later resume does not
        // send it again.
        if (WXPayEntryActivity.getPayObject() != null && mJsb != null) {
            mJsb.invoke("weiXinPayCallBack", WXPayEntryActivity.getPayObject(), null);
            WXPayEntryActivity.clearPayObject();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtil.closeKeybord(mContext);
        // Clears the repeat-tap guard so page links work again after the user returns from a
        // screen they opened.
        isWebViewClickHandling = false;
        //记录此次点击的车源Id和车型Id
        SharedPreferences.Editor edit = SharedPreferencesData.getPreferences().edit();
        // Nothing is written when there is no bean. commit writes synchronously, on the calling
        // thread.
        if (mCarInfo != null) {
            edit.putString("LASTBROWSE", String.valueOf(mCarInfo.getLevelId()));
            edit.putLong("CARDETAILID", mCarInfo.getCarId());
            edit.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the load timings here when either one was never set during the page's life.
        if (mTemplateLoadTime == 0 || mJsLoadTime == 0) {
            AnalyticAgent.devCardetailLoadAnalysis(mContext, mTemplateLoadTime, mJsLoadTime);
        }
        // Destroys the web view before the fragment is gone.
        if (mWebInfo != null)
            mWebInfo.destroyWebView();
        if (telManager != null)
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void request() {
        // Wraps loadUrl; initView and history picks both call it.
        loadUrl();
    }

    private void loadUrl() {
        // Starts an analytics ping for this source. onPageFinished or intentCarInfo stops it.
        AnalyticAgent.startPingCarDetail(mContext, mSourceEnum);
        // Sets the cookie before the load so the page sees the current login state.
        haoCarSetCookie();
        //家家好车
        if (mCarInfo != null && mCarInfo.isHomeGoodCar())
            mCarUrl = DynamicDomainBean.getHaoCarDetailPageUrl() + "/" + mCarInfo.getCarId() + ".html";
            //认证车
        else if (mCarInfo != null && mCarInfo.isHomeAuthenticate())
            mCarUrl = DynamicDomainBean.getAuthCarDetailPageUrl() + "/" + mCarInfo.getCarId() + ".html";

            //车源详情
        else {
            // Prefers the locally stored template when its file exists and the asset manager
            // reports the latest detail.data; otherwise it loads the remote detail page. The
            // choice is sent to analytics as 1 or 0.
            if (new File(Constant.AssetsManager_StoragePath + "/detail/detail.html").exists() && Constant.getAssetsManager(mContext).getLatestVersion("detail.data")) {
                mCarUrl = "file:///" + Constant.AssetsManager_StoragePath + "/detail/detail.html";
                AnalyticAgent.devCarDetailOffLineLoadState(1);
            } else {
                mCarUrl = DynamicDomainBean.getCarDetailPageUrl();
                AnalyticAgent.devCarDetailOffLineLoadState(0);
            }
        }
        // Asks for the collect state alongside the page load. The answer updates the icons and is
        // pushed to the page.
        loadCollectState();
        if (mCarUrl != null) {
            mWebInfo.loadUrl(mCarUrl);
        }
    }

    @Override
    public void initView(View view) {
        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        // Starts with a white background at alpha 0, so the bar is transparent until
        // setTopBackgroundColor fades it in while scrolling.
        rlTop.setBackgroundColor(Color.WHITE);
        rlTop.getBackground().setAlpha(0);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvHistory = (ImageView) view.findViewById(R.id.iv_history);
        view.findViewById(R.id.layout_back).setOnClickListener(this);
        mLayoutShare = (FrameLayout) view.findViewById(R.id.layout_share);
        mLayoutShare.setOnClickListener(this);
        mLayoutCollect = (FrameLayout) view.findViewById(R.id.layout_collect);
        mLayoutCollect.setOnClickListener(this);
        mIvCollect = (ImageView) view.findViewById(R.id.iv_collect_icon);
        mIvShare = (ImageView) view.findViewById(R.id.iv_share_icon);

        // The web view and its bridge bindings come first because request below loads the page;
        // the history setup also needs views from the same layout.
        initWebView(view);
        // Home good cars and authenticated cars use the web view's own title bar. For them the
        // overlay back icon is hidden and the drawer stays locked, with no history fragment.
        if (mCarInfo != null && (mCarInfo.isHomeGoodCar() || mCarInfo.isHomeAuthenticate())) {
            mDrawerLayout = (DrawerLayout) view.findViewById(R.id.layout_root);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mIvBack.setVisibility(View.GONE);
        } else {
            initHistoryView(view);
        }
        // Runs last, after every bridge method is bound and the drawer is set up.
        request();
    }

    /**
     * 网页封装
     */
    private void initWebView(View view) {
        // Anonymous subclass whose only purpose is to supply the car-detail loading view.
        mWebInfo = new AHWebView(mContext) {
            @Override
            public LoadingBagView getLoadingView() {
                return new CarDetailLoadingView(CarDetailFragment.this.mContext);
            }
        };

        FrameLayout mLayoutWeb = (FrameLayout) view.findViewById(R.id.layout_web);
        mLayoutWeb.addView(mWebInfo, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 关于二手车之home的详情
        if (mCarInfo != null && (mCarInfo.isHomeGoodCar() || mCarInfo.isHomeAuthenticate())) {
            // Share and contrast buttons and listeners exist only on this path. That is why
            // shareClick delegates to onShareClick for these cars.
            mWebInfo.showButton(AHWebView.Config.SHARE);
            mWebInfo.showButton(AHWebView.Config.CONTRAST);
            mWebInfo.setOnShareClickListener(this);
            mWebInfo.setOnBackClickListener(this);
            mWebInfo.setOnCloseClickListener(this);
            mWebInfo.setOnContrastClickListener(this);
            mWebInfo.setTitleText("车辆详情");
        } else {
            // Other cars hide the title bar and the failure view, and this fragment's overlay top
            // bar sits over the page.
            mWebInfo.setProgressBarStyle(AHWebView.PROGRESS_BAR_STYLE_ROUND);
            mWebInfo.setTitleBarVisibility(View.GONE);
            mWebInfo.setShowFailureState(false);
        }
        mWebInfo.setWebClientListener(new AHWebView.OnAHWebClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the web view load every link itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                AnalyticAgent.reportDetailError(mCarid, mSourceEnum, i, s, s1);
                // Message 2 is HANDLER_URL_FAIL, so the error timing runs on the handler's thread.
                handlerEvent.sendEmptyMessage(2);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                AnalyticAgent.stopPing();
                // Message 3 is HANDLER_PAGELOADFINISH, which marks the page as loaded and starts
                // the script-load clock.
                handlerEvent.sendEmptyMessage(3);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Each new page start resets the template clock used by both the finish message
                // and the fail message.
                mTemplateLoadStartTime = System.currentTimeMillis();
            }
        });
        // The clients are installed after the listener is set, and mJsb is fetched afterward;
        // every bind call below depends on mJsb being set.
        mWebInfo.initWebViewClient();
        mWebInfo.initChromeClient();
        mJsb = mWebInfo.getJsb();
        initJsbBind();
        // Returning true consumes every long press, so the web view's default long-press handling
        // does not run.
        mWebInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebInfo.setOnScrollChangedCallback(new AHWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // dy is the current scroll offset. Moving past the top switches to black icons
                // without backgrounds; returning to 20 or less switches back to white icons on
                // dark circles. Both checks run in the same call, so for dy 10 starting at the top
                // the first block flips to black and the second flips straight back, leaving isTop
                // true. Icons stay dark only when dy is above 20.
                if (dy > 0 && isTop) {
                    isTop = false;
                    mIvBack.setImageResource(R.drawable.cardetail_back_black);
                    mIvBack.setBackgroundResource(0);
                    mIvHistory.setImageResource(R.drawable.cardetail_history_black);
                    mIvHistory.setBackgroundResource(0);
                    // A collected car keeps its collected icon in both states.
                    if (!isCollect)
                        mIvCollect.setImageResource(R.drawable.cardetail_collection_black);
                    mIvCollect.setBackgroundResource(0);
                    mIvShare.setImageResource(R.drawable.cardetail_share_black);
                    mIvShare.setBackgroundResource(0);
                }
                if (dy <= 20 && !isTop){
                    isTop = true;
                    // Makes the bar transparent again; setTopBackgroundColor below then resets its
                    // alpha from dy when dy is positive.
                    rlTop.getBackground().setAlpha(0);
                    mIvBack.setImageResource(R.drawable.cardetail_back_white);
                    mIvBack.setBackgroundResource(R.drawable.public_dark_transparent_circle_seletor);
                    mIvHistory.setImageResource(R.drawable.cardetail_history_white);
                    mIvHistory.setBackgroundResource(R.drawable.public_dark_transparent_circle_seletor);
                    if (!isCollect)
                        mIvCollect.setImageResource(R.drawable.cardetail_collection_white);
                    mIvCollect.setBackgroundResource(R.drawable.public_dark_transparent_circle_seletor);
                    mIvShare.setImageResource(R.drawable.cardetail_share_white);
                    mIvShare.setBackgroundResource(R.drawable.public_dark_transparent_circle_seletor);
                }
                // Runs on every scroll event, after the icon switching.
                setTopBackgroundColor(rlTop, dy);
            }
        });
        //网页和原生交互触发的事件
        openWebMore();
        openWebQuality();
        openWebEvaluation();
        //车商信息-地图导航
        carDetailDealerStoreNavigate();
        openCarDetailSellerInfoShop();
        carDetailSellerInfoExpand();
        //车辆基本信息，
        intentCarInfo();
        //显示车辆浏览历史按钮
        showCarDetailHistoryButton();
        showBigImage();
        gotoCarDetailSamePriceMore();
        carDetailSamePriceClick();
        carDetailReport();
        carDetailCall();
        carDetailOtherConnect();
        getCarDetailBasicInfo();
        getParamsInfo();
        carDetailCollect();
        carDetailShare();
        carDetailInquiryPrice();
        carDetailBargain();
        //同款推荐查看更多
        gotoCarDetailSameModelMore();
        //设置车辆详情左上角的返回按钮和浏览历史按钮状态
        setCarDetailTopButtonEnabled();
        //车商信息（认证车）-"点击查看微信、QQ"
        showCarDetailContactDialog();
        //cpc统计
        cpcStatisticsShow();
        cpcStatisticsClick();
        //添加到对比
        initContrast();
        //显示讨价还价
        initBargainDialog();

        // Created after all the bindings. It gets this class's share data with the current bean,
        // which may be null.
        mJavaScriptBridgeEvent = new JavaScriptBridgeEvent(getActivity(), mWebInfo);
        mJavaScriptBridgeEvent.setDetailShareBean(getClass().getSimpleName(), "分享", mCarInfo);

        //处理从家家好车车详情和认证车车详情的事件
        if (mCarInfo != null && mCarInfo.isHomeGoodCar()) {
            //友盟数据上传
            haoCarRequestEvent();
            //拨打电话
            haoCarCallEvent();
            //跳转到登陆的页面
            haoCarGotoLoginPerson();
        } else if (mCarInfo != null && mCarInfo.isHomeAuthenticate()) {
            //友盟数据上传
            haoCarRequestEvent();
            //拨打电话
            homeAuthenticateCallEvent();
            //跳转到登陆的页面
            haoCarGotoLoginPerson();
        }
        // Fetched last. phoneClick and onDestroy rely on it being set.
        telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

    }

    /**
     * @param rl_top
     * @param dy     网页当前滑动的距离
     */
    private void setTopBackgroundColor(RelativeLayout rl_top, int dy) {
        // Alpha scales with scroll so the bar becomes opaque once the page has moved by the bar's
        // bottom edge. With getBottom() 150 and dy 60, 255/150 is 1.7, giving 102; dy 200 gives
        // 340, which is clamped to 255. A bar that is not yet laid out (bottom 0), or a dy of 0,
        // leaves the alpha unchanged.
        if (rl_top != null && rl_top.getBackground() != null && rl_top.getBottom() != 0 && dy > 0) {
            float fa = 255.0f / rl_top.getBottom();
            int alpha = (int) (dy * fa);
            if (alpha > 255) {
                alpha = 255;
            }
            rl_top.getBackground().setAlpha(alpha);
        }
    }

    /**
     * 它处理浏览历史的事件
     */
    private void initHistoryView(View view) {
        mLayoutRight = (FrameLayout) view.findViewById(R.id.layout_right);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.layout_root);//Drawer = 抽屉
        // Locked closed so swipes cannot open it. historyClick toggles it through mDrawerManager,
        // and onDrawerClosed locks it again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerManager = new DrawerLayoutManager(mContext, mDrawerLayout, mLayoutRight, Gravity.RIGHT);
        mHistoryFragment = new HistoryFragment();
        // The history fragment is placed in the right-hand pane that the manager slides in.
        mDrawerManager.setLayoutRightContent(mHistoryFragment, R.id.layout_right);
        mDrawerManager.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Counts each opening of the history pane as a page view.
                AnalyticAgent.pvCarDetailHistory(mContext, getClass().getSimpleName());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Keeps the drawer locked after every close, so swipes stay disabled.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // A picked item loads that car into this same fragment rather than opening a new screen.
        mHistoryFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // From here on, analytics for this car report HISTORY as the source.
                mSourceEnum = CarListViewFragment.SourceEnum.HISTORY;
                mDrawerManager.hideMutableMenu();
                mHistoryFragment.backToTop();
                Object objectCarDetailHistory = parent.getAdapter().getItem(position);
                if (objectCarDetailHistory != null) {
                    CarDetailHistory carDetailHistory = (CarDetailHistory) objectCarDetailHistory;
                    if (carDetailHistory != null) {
                        mCarid = carDetailHistory.getCarId();//详情Id
                        // Marks the page as not loaded until the next finish message arrives.
                        isWebLoadFinish = false;
                        // A stored JSON item restores the full bean and regenerates its
                        // carItemJson, which getCarDetailBasicInfo later hands to the page.
                        // Without stored JSON, only the id is known.
                        if (carDetailHistory.getCarItemJson() != null) {
                            mCarInfo = new Gson().fromJson(carDetailHistory.getCarItemJson(), CarInfoBean.class);
                            mCarInfo.setCarItemJson(new Gson().toJson(mCarInfo));
                        } else {
                            mCarInfo = new CarInfoBean();
                            mCarInfo.setCarId(mCarid);
                        }
                        loadCollectState();
                        // Reloads the detail page with the new id and bean.
                        request();
                    }
                }
            }
        });
    }

    /**
     * 网页和原生交互，H5车源详情初始化请求
     */
    private void intentCarInfo() {
        mJsb.bindMethod("intentCarInfo", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Rebuilds mCarInfo from the page's JSON. It carries isnewcar and registrationdate
                // over from the previous bean, and applies mSourceId when that is nonzero, so
                // those values survive the replacement.
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    AnalyticAgent.stopPing();
                    if (args != null) {
                        int isnewcar = 0;
                        String registrationdate = null;
                        if (mCarInfo != null) {
                            isnewcar = mCarInfo.getIsnewcar();
                            registrationdate = mCarInfo.getRegistrationdate();
                        }
                        mCarInfo = new Gson().fromJson(jsonRoot.toString(), CarInfoBean.class);
                        if (registrationdate != null) {
                            mCarInfo.setRegistrationdate(registrationdate);
                        }
                        if (mCarInfo != null) {
                            mCarInfo.setIsnewcar(isnewcar);
                        }
                        if (mSourceId != 0) {
                            mCarInfo.setCarBelong(mSourceId);
                        }
                        if (mCarInfo != null) {
                            // Saves the bean to browse history, then asks the handler to refresh
                            // the history list.
                            HistoryUtil.saveHistory(mCarInfo);
                            handlerEvent.sendEmptyMessage(HANDLER_HISTORYFRAGMENT);
                            AnalyticAgent.onEventCarDetail(getActivity(), getClass().getSimpleName(), mSourceEnum, mCarInfo, mItem);
                            AnalyticAgent.onEventCarDetailDefaut(getActivity(), mSourceEnum, mCarInfo);
                        }
                        // Rounds up to whole seconds: 1500 ms gives 1, plus 1 for the remainder,
                        // so 2; 3000 ms gives exactly 3.
                        long start = System.currentTimeMillis() - mJsLoadStartTime;
                        mJsLoadTime = (int) (start / 1000);
                        if (start % 1000 > 0) {
                            mJsLoadTime++;
                        }
                        AnalyticAgent.devCardetailLoadAnalysis(mContext, mTemplateLoadTime, mJsLoadTime);
                    }
                }
            }
        });
    }

    /**
     * 网页和原生交互，，显示车辆浏览历史按钮
     */
    private void showCarDetailHistoryButton() {
        mJsb.bindMethod("showCarDetailHistoryButton", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Message 5 reveals the history, share and collect controls from the handler's
                // thread.
                handlerEvent.sendEmptyMessage(HANDLER_SHOWHISTORYVIEW);
            }
        });
    }

    /**
     * 网页和原生交互，大图页面
     */
    private void showBigImage() {
        mJsb.bindMethod("showBigImage", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    // With no bean or no image list, the tap is dropped without analytics.
                    if (mCarInfo == null || mCarInfo.getImgurls() == null) return;
                    AnalyticAgent.cCarDetailBigImage(mContext, getClass().getSimpleName(), mCarInfo);
                    AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "图片");
                    // The page supplies the tapped index and the contact phone and title that the
                    // image viewer shows.
                    int position = jsonRoot.optInt("position");
                    String phone = jsonRoot.optString("phone");
                    String title = jsonRoot.optString("title");
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES);
                    intent.putExtra("position", position);
                    intent.putExtra("imageList", mCarInfo.getImgurls());
                    intent.putExtra("carBelong", mCarInfo.getCarBelong());
                    intent.putExtra("carId", mCarInfo.getCarId());
                    intent.putExtra("phone", phone);
                    intent.putExtra("contact_title", title);
                    //用于友盟的事件区分
                    intent.putExtra("car_info", mCarInfo);
                    intent.putExtra(SOURCE, mSourceEnum);
                    intent.putExtra(TITLE, mItem);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 浏览详情页面的同价位查看
     */
    private void gotoCarDetailSamePriceMore() {
        mJsb.bindMethod("gotoCarDetailSamePriceMore", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Needs a bean. Price, level and series are passed so the list screen can find
                // similar cars.
                if (mCarInfo == null) return;
                AnalyticAgent.cCarDetailSameMore(mContext, getClass().getSimpleName(), mCarInfo);
                AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "同价位车更多");
                Intent mIntent = new Intent(mContext, FragmentRootActivity.class);
                mIntent.putExtra("detail_from", true);
                mIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.SAME_PRICE_CAR);
                mIntent.putExtra("price", mCarInfo.getBookPrice());
                mIntent.putExtra("levelid", mCarInfo.getLevelId());
                mIntent.putExtra("seriesid", mCarInfo.getSeriesId());
                startActivity(mIntent);
            }
        });
    }

    /**
     * 浏览详情页面同价位车点击
     */
    private void carDetailSamePriceClick() {
        mJsb.bindMethod("carDetailSamePriceClick", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args == null || !(args instanceof JSONObject)) return;
                JSONObject jsonRoot = (JSONObject) args;
                CarInfoListBean mCarInfoListBean = new Gson().fromJson(jsonRoot.toString(), CarInfoListBean.class);
                // The index defaults to 0 when absent. An index at or past the list size drops the
                // tap; for example, index 2 with 2 cars returns.
                int position = 0;
                if (!TextUtils.isEmpty(jsonRoot.optString("index"))) {
                    position = Integer.parseInt(jsonRoot.optString("index"));
                }
                if (mCarInfoListBean == null || mCarInfoListBean.getCarlist() == null || mCarInfoListBean.getCarlist().size() <= position)
                    return;
                CarInfoBean carInfo = mCarInfoListBean.getCarlist().get(position);
                AnalyticAgent.cCarDetailSame(mContext, getClass().getSimpleName(), carInfo);
                String recommendType = jsonRoot.optString("recommendtype");
                // A recommendtype of 1 selects the same-model click label and
                // CAR_DETAIL_RECOMMEND. Any other value selects the same-price label and source.
                String clickName = recommendType.equals("1") ? "同款车源单条点击" : "同价位车单条点击";
                AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, clickName);
                UsedCarConstants.getGlancedSet(carInfo.getCarId(), SharedPreferencesData.getPreferences());
                CarListViewFragment.SourceEnum sourceEnum;
                if (recommendType.equals("1")) {
                    sourceEnum = CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND;
                } else {
                    sourceEnum = CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND_PRICE;
                }

                // Opens another detail screen with explicit CARID, SOURCEID and CPC_ID extras,
                // which onCreate prefers over the bean's own values.
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra(SOURCEID, carInfo.getCarBelong());
                intent.putExtra(CARID, carInfo.getCarId());
                intent.putExtra(CARINFO, carInfo);
                intent.putExtra(SOURCE, sourceEnum);
                intent.putExtra(CURRENT_POSITION, position);
                intent.putExtra(CPC_ID, carInfo.getCpcid());
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                mContext.startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 浏览详情举报该车
     */
    private void carDetailReport() {
        mJsb.bindMethod("carDetailReport", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "举报该车");
                String source = null;
                if (args != null && args instanceof JSONObject) {
                    source = ((JSONObject) args).optString("source");
                }
                // Goes through reportClick, so the report screen is opened from the handler.
                reportClick(source);
            }
        });
    }

    /**
     * 浏览详情拨打电话
     */
    private void carDetailCall() {
        mJsb.bindMethod("carDetailCall", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Only JSON arguments trigger a call, and their tel field becomes the number.
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "拨打电话");
                    phoneClick(jsonRoot);
                }
            }
        });
    }

    /**
     * 浏览详情其它联系方式
     */
    @Deprecated
    private void carDetailOtherConnect() {
        mJsb.bindMethod("carDetailOtherConnect", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Records the tap and does nothing else.
                AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "更多联系方式");
            }
        });
    }

    /**
     * 网页和原生交互，查看更多（其它配置）点击
     */
    private void openWebMore() {
        mJsb.bindMethod("carDetailBasicInfoMore", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    // Ignored while another page-driven screen is opening; onPause clears the
                    // guard.
                    if (isWebViewClickHandling) return;
                    isWebViewClickHandling = true;
                    AnalyticAgent.cCarDetailMore(mContext, getClass().getSimpleName(), mCarInfo);
                    AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "更多参数配置");
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_MORE);
                    intent.putExtra("url", jsonRoot.optString("url"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 网页和原生交互，  车源检测报告
     */
    private void openWebQuality() {
        mJsb.bindMethod("carDetailQuality", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    if (isWebViewClickHandling) return;
                    String clickname = jsonRoot.optString("clickname");
                    // Only these four click names are recorded, but any name still opens the page.
                    if("保障车".equals( clickname)){
                        AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "保障车");
                    }else if("品牌认证".equals( clickname)){
                        AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "品牌认证");
                    }else if("原厂质保".equals( clickname)){
                        AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "原厂质保");
                    }else if("延长质保".equals( clickname)){
                        AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "延长质保");
                    }
                    isWebViewClickHandling = true;
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_QUAALITY);
                    intent.putExtra("url", jsonRoot.optString("url"));
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 网页和原生交互，  跳转到我要评价
     */
    private void openWebEvaluation() {
        mJsb.bindMethod("carDetailEvaluate", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    String jsonStr = ((JSONObject) args).optString("info");
                    // Needs a non-empty info string and no pending navigation.
                    if (isWebViewClickHandling || TextUtils.isEmpty(jsonStr)) return;
                    AnalyticAgent.cDetailPraise(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo);
                    isWebViewClickHandling = true;
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_EVALUATION);
                    // The current bean's spec id becomes the last path segment of the evaluation
                    // URL.
                    String url = "https://app.usedcar.example/2sc/web/koubei/android/spec/"+mCarInfo.getSpecId()+"/";
                    intent.putExtra("loadUrl", url);
                    // Passes the page's info along with this screen's context, so the evaluation
                    // screen can report and contact in the same way.
                    intent.putExtra("data", jsonStr);
                    intent.putExtra("mSourceEnum", mSourceEnum);
                    intent.putExtra("mCarInfo", mCarInfo);
                    intent.putExtra("mItem", mItem);
                    intent.putExtra("mPhone", mPhone);
                    intent.putExtra("mCpcId", mCpcId);
                    intent.putExtra("currentPosition", currentPosition);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 网页和原生交互， 车商信息-查看店铺
     */
    private void openCarDetailSellerInfoShop() {
        mJsb.bindMethod("carDetailSellerInfoShop", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    if (isWebViewClickHandling) return;
                    if (args == null) return;
                    // Sets the guard before starting the shop screen; it is cleared again in
                    // onPause.
                    isWebViewClickHandling = true;
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
                    AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "商家店铺");
                    intent.putExtra("url", jsonRoot.optString("url"));
                    intent.putExtra("data", mCarInfo);
                    intent.putExtra(TITLE, mItem);
                    intent.putExtra(SOURCE, mSourceEnum);
                    intent.putExtra("source_shop", CarDetailWebStoreFragment.Source.CAR_DETAIL);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 网页和原生交互，车商信息-地址
     */
    private void carDetailDealerStoreNavigate() {
        Log.d("dialogaaa", Thread.currentThread().getName());
        // The page sends the dealer's coordinates and address; this combines them with the
        // device's own location in a navigation dialog.
        mJsb.bindMethod("addrNav", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    if (isWebViewClickHandling) return;
                    AnalyticAgent.cCarDetailNav(mContext, getClass().getSimpleName(), mCarInfo);
                    AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "地图导航");
                    isWebViewClickHandling = true;
                    // Shows progress and arms a 10 second timeout. Any earlier pending timeout is
                    // removed first, so only one is queued.
                    showLoading(getResources().getString(R.string.merchantinfo_positioning));
                    handlerEvent.removeMessages(HANDLER_LOCATION);
                    handlerEvent.sendEmptyMessageDelayed(HANDLER_LOCATION, 10000);
                    // Reset for this request, so the count below starts at 1.
                    mLocationReceivedCount = 0;
                    LocationUtil.initLocationManager(new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bDLocation) {
                            // Clears the guard even when the activity is finishing.
                            isWebViewClickHandling = false;
                            if (mContext.isFinishing()) return;
                            mLocationReceivedCount++;
                            dismissLoading();
                            BaiduPoi myLoc = new BaiduPoi();
                            myLoc.setAddress(bDLocation.getAddrStr());
                            myLoc.setName(bDLocation.getAddrStr());
                            // Coordinates are copied only when the location result has an address
                            // string; otherwise the latitude and longitude keep the bean's
                            // defaults.
                            if (bDLocation.getAddrStr() != null) {
                                myLoc.setLat(bDLocation.getLatitude());
                                myLoc.setLng(bDLocation.getLongitude());
                            }
                            myLoc.setCityid(bDLocation.getCityCode());
                            CarInfoBean carInfo = new CarInfoBean();
                            carInfo.setLatitude(String.valueOf(jsonRoot.optDouble("latitude")));
                            // The value is read under the key name longtitude.
                            carInfo.setLongitude(String.valueOf(jsonRoot.optDouble("longtitude")));
                            carInfo.setCaraddress(jsonRoot.optString("addr"));
                            // Only the first fix opens the dialog; fixes that arrive before the
                            // client stops are ignored.
                            if (mLocationReceivedCount == 1) {
                                CardetailBottomNavigationDialog navigationDialog = new CardetailBottomNavigationDialog(mContext, R.style.dialog_bottom_style, carInfo, myLoc);
                                navigationDialog.show();
                            }
                            LocationClient locationClient = LocationUtil.getLocationClient();
                            // Stops the client after each fix, so location updates do not keep
                            // running.
                            if (locationClient != null)
                                LocationUtil.stop(locationClient);
                        }
                    });
                    LocationClient locationClient = LocationUtil.getLocationClient();
                    // Options are set and the client started only if initLocationManager produced
                    // a client.
                    if (locationClient != null) {
                        LocationUtil.setLocOptionDefault(locationClient);
                        LocationUtil.start(locationClient);
                    }
                }
            }
        });
    }

    /**
     * 车商信息点击展开
     */
    private void carDetailSellerInfoExpand() {
        mJsb.bindMethod("carDetailSellerInfoExpand", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    String status = jsonRoot.optString("status");
                    // Only status 1 is recorded; any other status sends nothing.
                    if ("1".equals(status))
                        AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "显示更多内容");
                }
            }
        });
    }

    /**
     * 收藏事件,从浏览详情页底部收藏按钮
     */
    private void carDetailCollect() {
        mJsb.bindMethod("carDetailCollect", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Goes through the handler, the same path the native collect button uses.
                onCollectCheckClick();
                AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "收藏");
            }
        });
    }

    /**
     * 收藏state发生变化, 通知到网页
     *
     * @param state 0代表取消收藏; 1代表收藏
     */
    private void carDetailCollectStatus(int state) {
        JSONObject object = new JSONObject();
        // JSONObject throws here only for a null key, so the catch is left empty.
        try {
            object.put("status", state);
        } catch (JSONException e) {
        }
        mJsb.invoke("carDetailCollectStatus", object, null);
    }

    /**
     * 浏览详情页面分享
     */
    private void carDetailShare() {
        mJsb.bindMethod("carDetailShare", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Records the tap, then uses the same share path as the native share button.
                AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "分享");
                shareClick();
            }
        });
    }

    /**
     * 浏览详情页面询问底价
     */
    private void carDetailInquiryPrice() {
        mJsb.bindMethod("carDetailInquiryPrice", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    String clickposition = null;
                    int type;
                    // Clicks from the evaluation block report clue type 15 and pass evaluation to
                    // the dialog; other clicks report type 3 with a null click position.
                    if (isEvaluation(args)) {
                        type = 15;
                        clickposition = "evaluation";
                    } else {
                        type = 3;
                    }

                    AnalyticAgent.oApp2scLaunchfrequency_askEventNum(mContext);
                    AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "询问底价");
                    AnalyticAgent.onEventDetailOrderClick(mContext, "CarDetailFragment", mSourceEnum, mCarInfo, mItem);
                    AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, type, mItem);
                    // Opens the dialog as a business car with an empty price, passing the list
                    // position and cpc id.
                    BargainDialog.startBargainDialog(getFragmentManager(), CarDetailFragment.class.getSimpleName(),
                            mContext, BargainDialog.CarSource.BUSINESS, "", mCarInfo, mItem, mSourceEnum, ContrastMainFragment.Source.CAR_DETAIL,
                            clickposition,currentPosition,mCpcId);
                }
            }
        });
    }

    /**
     * 浏览详情页面个人车源讨价还价
     */
    private void carDetailBargain() {
        mJsb.bindMethod("carDetailBargain", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    String clickposition = null;
                    int type;
                    // As in the inquiry handler, type 15 marks evaluation clicks; other clicks use
                    // type 10.
                    if (isEvaluation(args)) {
                        type = 15;
                        clickposition = "evaluation";
                    } else {
                        type = 10;
                    }

                    AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, type, mItem);

                    // Opens the dialog as a person car, with position and cpc id fixed at 0.
                    BargainDialog.startBargainDialog(getFragmentManager(),
                                    CarDetailFragment.class.getSimpleName(), mContext, BargainDialog.CarSource.PERSON,
                                    "", mCarInfo, mItem, mSourceEnum, ContrastMainFragment.Source.CAR_DETAIL,clickposition,0,0);
                }
            }
        });
    }

    /**
     * Casts without checking, so the argument must be a JSONObject.
     */
    private boolean isEvaluation(Object args) {
        JSONObject jsonRoot = (JSONObject) args;
        String clickposition = jsonRoot.optString("clickposition");
        // Returns true only when clickposition is exactly evaluation. A missing key reads as the
        // empty string and returns false.
        if (TextUtils.isEmpty(clickposition))
            return false;
        if ("evaluation".equals(clickposition))
            return true;
        return false;
    }

    private void getCarDetailBasicInfo() {
        mJsb.bindMethod("getCarDetailBasicInfo", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                String carItemStr = null;
                if (mCarInfo != null)
                    carItemStr = mCarInfo.getCarItemJson();
                // Falls back to an object that holds only the id, such as {carid:123}; org.json
                // accepts the unquoted key.
                if (TextUtils.isEmpty(carItemStr))
                    carItemStr = "{carid:" + mCarid + "}";
                if (carItemStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(carItemStr);
                        SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
                        // Adds the selected city's ids. With CN set it adds cid and pid; otherwise
                        // with PN set it adds only pid; otherwise with HN set it adds areaid; with
                        // none of them, nothing is added.
                        if (selectCityBean != null) {
                            if (selectCityBean.getCN() != null) {
                                jsonObject.put("cid", selectCityBean.getCI());
                                jsonObject.put("pid", selectCityBean.getPI());
                            } else if (selectCityBean.getPN() != null) {
                                jsonObject.put("pid", selectCityBean.getPI());
                            } else if (selectCityBean.getHN() != null) {
                                jsonObject.put("areaid", selectCityBean.getHI());
                            }
                        }
                        // Answers the page through the callback. A parse failure only logs, and
                        // the page gets no answer.
                        callback.execute(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * H5请求原生补全udid并对参数签名后返回给H5页面
     */
    private void getParamsInfo() {
        mJsb.bindMethod("getParamsInfo", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    // A TreeMap keeps the keys sorted, so the signature is computed over the same
                    // key order whatever order the page sent.
                    TreeMap<String, String> param = new TreeMap<>();
                    Iterator<String> iterator = jsonRoot.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonRoot.optString(key);
                        // An empty udid is filled in from the device id. Any other key, including
                        // a non-empty udid, passes through unchanged.
                        if ("udid".equals(key) && TextUtils.isEmpty(value)) {
                            param.put("udid", ConnPackParam.getUDID2(mContext, SharedPreferencesData.getDeviceId()));
                        } else {
                            param.put(key, value);
                        }
                    }
                    // _sign is added after signing, so it is not part of the signed set. The page
                    // receives every parameter plus the signature.
                    param.put("_sign", ConnPackParam.toSign(param));
                    JSONObject jsonObject = new JSONObject(param);
                    callback.execute(jsonObject);
                }
            }
        });
    }


    protected void showContent() {
        // Runs from the finish message. The history icon gets its click listener only here, and
        // the car's level id is stored as the last one viewed.
        if (isWebLoadFinish) {
            mIvHistory.setOnClickListener(this);
            if (mCarInfo != null) {
                SharedPreferencesData.setLastViewCarLevelId(String.valueOf(mCarInfo.getLevelId()));
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            //左上角的返回键被点击
            case R.id.layout_back:
                // Routes the larger back area through the back icon, so both share one path.
                mIvBack.performClick();
                break;
            case R.id.iv_back:
                // Finishes directly, bypassing backPress and its drawer check.
                finishActivity();
                break;
            case R.id.layout_collect:
                onCollectCheckClick();
                break;
            case R.id.iv_history:
                AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "浏览历史");
                historyClick();
                break;
            case R.id.layout_share:
                shareClick();
                break;
            default:
                break;
        }
    }

    private void historyClick() {
        // Toggles the history pane only while the fragment is visible.
        if (isVisible()) {
            mDrawerManager.changeMutableMenuVisible();
        }
    }

    private void shopClick() {
        // Builds the dealer shop URL from the bean's H5 domain and dealer id and from the app's
        // id, version and channel.
        String url = String.format("http://%s/Pages/Phone/v48/DealerShop.aspx?_appid=%s&appversion=%s&channelid=%s&userid=%s",
                mCarInfo.getH5Domain(),
                ConnPackParam.appId,
                CommonUtil.getAppVersionName(mContext),
                ConnPackParam.getchannel(mContext),
                mCarInfo.getDealerid());
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
        intent.putExtra("url", url);
        intent.putExtra("data", mCarInfo);
        startActivity(intent);
    }


    private void shareClick() {
        //点右上角的分享按钮
        if (mWebInfo.getOnShareClickListener() != null) {
            // In this class a share listener is set only for home cars, in initWebView, so those
            // cars share through haoCarShareClick.
            mWebInfo.getOnShareClickListener().onShareClick();
        } else {
            StringBuffer sb = new StringBuffer();
            StringBuffer urlSb = new StringBuffer();
            // Merchant cars link by dealer id and car id; other cars link by car id alone.
            if (mCarInfo.isMerchant()) {
                urlSb.append("https://m.usedcar.example/dealer/")
                        .append(mCarInfo.getDealerid()).append("/").append(mCarInfo.getCarId()).append(".html");
            } else {
                urlSb.append("https://m.usedcar.example/personal/").append(mCarInfo.getCarId()).append(".html");
            }
            sb.append(mCarInfo.getBookPrice() + "万，" + mCarInfo.getCarName() + "#二手车之家# " + urlSb.toString());

            String imgUrl = "http://img.carimg.example/2scapp/image/display_load.png";
            // Uses the first comma-separated image with www replaced by img; for an image list
            // "a,b" it picks "a". With no images, the default image is kept.
            if (!TextUtils.isEmpty(mCarInfo.getImgurls()) && mCarInfo.getImgurls().split(",").length > 0) {
                imgUrl = mCarInfo.getImgurls().split(",")[0].replace("www", "img");
            }
            String title = "";
            title = mCarInfo.getBookPrice() + "万 " + mCarInfo.getCarName();

            // The chat share text lists price, first registration and mileage.
            String  wxContent = "价格：" + mCarInfo.getBookPrice() + "万 \n上牌：" + mCarInfo.getFirstRegtime() + "\n 里程：" + mCarInfo.getDriveMileage() + "万公里";
            ShareUtil.initShare(mContext, false);
            ShareUtil.setConfigs(mContext, sb.toString(), wxContent, imgUrl, title, urlSb.toString(), 3, mCarInfo);

        }
    }

    /**
     * 收藏选择
     */
    public void onCollectCheckClick() {
        // Goes through the handler, so the request and the progress dialog start from its thread.
        handlerEvent.sendEmptyMessage(HANDLER_COLLECT);
    }

    public void onCollectCheckClickEvent() {
        if (mCarInfo != null) {
            // Deletes when the car is already collected and adds otherwise. Only a successful
            // response changes the state, through collectState.
            if (isCollect) {
                AnalyticAgent.cCarDetailCollectCancel(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo);
                showLoading("正在删除...");
                CollectModel.getPersonCollectDelete(mContext, mCarInfo.getCarId(), new BaseModel.OnModelRequestCallback<ResponseBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> responseBean) {
                        dismissLoading();
                        // A null response hides the progress but leaves the state and icons
                        // unchanged.
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                CustomToast.showToast(mContext, getString(R.string.collect_cancel_success));
                                collectState(false);
                            } else {
                                CustomToast.showToast(mContext, responseBean.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        // A failed delete only hides the progress; no message is shown.
                        dismissLoading();
                    }
                });
            } else {
                AnalyticAgent.cCarDetailCollect(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo);
                showLoading("操作中...");
                // The add request also passes the bean's isafteraudit value.
                CollectModel.getPersonCollectAdd(mContext, mCarInfo.getCarId(), mCarInfo.getIsafteraudit(), new BaseModel.OnModelRequestCallback<ResponseBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> responseBean) {
                        dismissLoading();
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                CustomToast.showToast(mContext, getString(R.string.collect_success));
                                collectState(true);
                            } else {
                                CustomToast.showToast(mContext, responseBean.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        dismissLoading();
                        // Only a no-connection error produces a message; other failures just hide
                        // the progress.
                        if (error != null && error == HttpRequest.HttpError.NOCONNECTION) {
                            Toast.makeText(getActivity(), "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 举报,使用消息的形式
     */
    public void reportClick(String source) {
        Message message = Message.obtain();
        // The source travels in obj; HANDLER_REPORT turns it back into a string, or null.
        message.obj = source;
        message.what = HANDLER_REPORT;
        handlerEvent.sendMessage(message);
    }

    /**
     * 点击举报按钮事件
     */
    public void reportClickEvent(String source) {
        // Needs a bean. It passes the brand, series and spec ids and names, plus the merchant
        // flag, to the report screen.
        if (mCarInfo != null) {
            AnalyticAgent.cDetailReport(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo);
            Intent intent = new Intent(mContext, CarReportActivity.class);
            intent.putExtra("brandId", mCarInfo.getBrandId());
            intent.putExtra("seriesId", mCarInfo.getSeriesId());
            intent.putExtra("productId", mCarInfo.getSpecId());
            intent.putExtra("brandName", mCarInfo.getBrandName());
            intent.putExtra("seriesName", mCarInfo.getSeriesName());
            intent.putExtra("productName", mCarInfo.getSpecName());
            intent.putExtra("carId", mCarInfo.getCarId());
            intent.putExtra("source", source);
            intent.putExtra("isMerchant", mCarInfo.isMerchant());
            startActivity(intent);
        }
    }

    /**
     * 拨打电话页面,通过H5传过来的电话号
     *
     * @param jsonObject
     */
    private void phoneClick(JSONObject jsonObject) {

        // Returns early without a source or a bean.
        if (mSourceEnum == null || mCarInfo == null)
            return;
        // Without JSON, the number comes from phone400 when it is non-empty, otherwise from the
        // sales person's phone. With JSON, it is the tel field.
        if (jsonObject == null) {
            if (mCarInfo != null && mCarInfo.getPhone400() != null && !mCarInfo.getPhone400().equals("")) {
                if (TextUtils.isEmpty(mCarInfo.getPhone400name())) {
                    mPhone = mCarInfo.getPhone400();
                } else {
                    mPhone = mCarInfo.getPhone400();
                }
            } else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
                mPhone = mCarInfo.getSalesPerson().getSalesPhone();
            }
        } else {
            mPhone = jsonObject.optString("tel");
        }

        // Dials through APIHelper and also passes the device's own mobile number.
        String mobile = Utils.getMobile(mContext);
        APIHelper.getInstance().makePhoneCall(mContext, mobile, mPhone,  mCarInfo, null);

        // Clue type 16 for evaluation clicks, 1 otherwise.
        AnalyticAgent.onEventCarDetailClue(getActivity(), getClass().getSimpleName(), mSourceEnum, mCarInfo, isEvaluation(jsonObject)?16:1, mItem);
        // The detail page URL is built from the bean, cpc id, list position and source, and sent
        // with the call analytics.
        String loadUrl = AskFloorPriceModel.getDetailPageUrl(mCarInfo, mCpcId, currentPosition, mSourceEnum);
        AnalyticAgent.cCarDetailCall(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, mPhone, mItem, loadUrl);
        AnalyticAgent.cCarDetailCallForCompnay(mContext, mCarInfo, 1);
        AnalyticAgent.oApp2scLaunchfrequency_phoneEventNum(mContext);
        // Call-state listening starts only when a number was found. The listener stops itself
        // after it reports a duration.
        if (!TextUtils.isEmpty(mPhone))
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Times the call. OFFHOOK stamps startTime and tells the page state 1. A later IDLE with a
     * stamped start tells the page state 4 and reports the duration.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    startTime = System.currentTimeMillis();
                    intentCallState(1);
                    break;
                case TelephonyManager.CALL_STATE_IDLE://空闲
                    if (startTime != 0) {
                        intentCallState(4);
                        long endTime = System.currentTimeMillis();
                        //通话持续时间
                        long timeDuration = endTime - startTime;
                        startTime = 0;
                        if (timeDuration > 0) {
                            // timeDifference is static, so all instances share it: a duration is
                            // reported only when the call ended more than 1000 ms after the last
                            // reported end. Two ends 600 ms apart report only the first, and
                            // listening continues after the skipped one.
                            if (endTime - timeDifference > 1000) {
                                timeDifference = endTime;
                                AnalyticAgent.cDetailCallDuration(mContext, getClass().getSimpleName(), timeDuration, mCarInfo);
                                if (telManager != null) {
                                    telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                                }
                            }
                        }

                    }
                    // Reset so that an IDLE without a preceding OFFHOOK reports nothing.
                    startTime = 0;
                    break;
            }
        }
    };
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    private static long timeDifference;
    /**
     * 0 means no call is in progress.
     */
    private long startTime = 0;

    private void intentCallState(int state) {
        // Sends the state code together with the device's mobile number. The codes used here are 1
        // for off-hook and 4 for idle.
        JSONObject object = new JSONObject();
        try {
            object.put("state", state);
            object.put("phone", Utils.getMobile(mContext));
        } catch (JSONException e) {
        }
        mJsb.invoke("intentCallState", object, null);
    }

    protected void loadCollectState() {
        // Skipped once the activity is gone.
        if (mContext == null || mContext.isFinishing()) return;
        CollectModel.getPersonCollectIsFavorite(mContext, mCarid, new BaseModel.OnModelRequestCallback<Boolean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Boolean> responseBean) {
                // Starts from false, so any failure or non-true result shows the car as not
                // collected. A failed response that has a message also shows it as a toast.
                isCollect = false;
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null && responseBean.result) {
                        isCollect = true;
                    } else {
                        if (!TextUtils.isEmpty(responseBean.message))
                            CustomToast.showToast(mContext, responseBean.message, R.drawable.icon_dialog_fail);
                    }
                }
                collectState(isCollect);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                isCollect = false;
                collectState(isCollect);
            }
        });
    }

    /**
     * 同款推荐
     */
    protected void gotoCarDetailSameModelMore() {
        mJsb.bindMethod("gotoCarDetailSameModelMore", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Needs a bean; passes the series id so the list screen can show cars of the same
                // model.
                if (mCarInfo != null) {
                    AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "同款推荐更多");
                    Intent mIntent = new Intent(mContext, FragmentRootActivity.class);
                    mIntent.putExtra("detail_from", true);
                    mIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.SAME_SERIES_CAR);
                    mIntent.putExtra("seriesid", mCarInfo.getSeriesId());
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * 设置车辆详情左上角的返回按钮和浏览历史按钮状态
     */
    protected void setCarDetailTopButtonEnabled() {
        mJsb.bindMethod("setCarDetailTopButtonEnabled", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    //否返回和浏览历史不可点击状态：0-不可点击，1-可点击（默认）
                    boolean isEnabled = true;
                    // optInt returns 0 for a missing key, so a missing enabled value also disables
                    // the back and history icons. Any nonzero value enables them.
                    if (jsonRoot.optInt("enabled") == 0) {
                        isEnabled = false;
                    }
                    Message msg = Message.obtain();
                    msg.what = HANDLER_TOPBUTTONENABLED;
                    msg.obj = isEnabled;
                    handlerEvent.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 家认证车详情-联系商家回调
     */
    private void homeAuthenticateCallEvent() {
        mJsb.bindMethod("homeAuthCarDetailCallEvent", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    // Records the contact through haoCarCall, then reports clue type 5 when a bean
                    // exists.
                    String tel = ((JSONObject) args).optString("tel");
                    haoCarCall(tel);
                    if (mCarInfo != null)
                        AnalyticAgent.onEventCarDetailClue(getActivity(), getClass().getSimpleName(), mSourceEnum, mCarInfo, 5, mItem);
                }
            }
        });
    }


    /**
     * 家家好车详情分享按钮
     */
    private void haoCarShareClick() {
        // Title is the prefix, the car name and a closing bracket. mCarUrl is shared as both the
        // text and the link.
        if (mCarInfo == null) return;
        AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "分享");
        ShareUtil.initShare(mContext, true);
        String title;
        String imgUrl;
        if (mCarInfo.isHomeGoodCar()) {
            title = String.format("%s%s]", "家家好车[", mCarInfo.getCarName());
            imgUrl = "https://img.carimg.example/2scapp/common/jjhcicon.png";
        } else {
            title = String.format("%s%s]", "家认证[", mCarInfo.getCarName());
            imgUrl = "https://img.carimg.example/2scimg/m/website/20150807/jrz.png";
        }
        ShareUtil.setConfigs(mContext, mCarUrl, imgUrl, title, mCarUrl, 2);
    }

    /**
     * 从家家好车车详情和认证车车详情带过来的的友盟数据传递
     */
    private void haoCarRequestEvent() {
        mJsb.bindMethod("requestEvent", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    // Forwards the page's umeng object to analytics when it is present.
                    JSONObject umeng = ((JSONObject) args).optJSONObject("umeng");
                    if (umeng != null)
                        AnalyticAgent.onEventCarDetail(getActivity(), getClass().getSimpleName(), mSourceEnum, mCarInfo, umeng, mItem);
                }
            }
        });
    }

    /**
     * 从家家好车车详情带过来的回到事件
     */
    private void haoCarCallEvent() {
        mJsb.bindMethod("haoCarDetailCallEvent", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    // Same flow as the authenticated-car handler: analytics through haoCarCall,
                    // then clue type 5.
                    String tel = ((JSONObject) args).optString("tel");
                    //家家好车详情点击联系商家事件
                    haoCarCall(tel);
                    if (mCarInfo != null)
                        AnalyticAgent.onEventCarDetailClue(getActivity(), getClass().getSimpleName(), mSourceEnum, mCarInfo, 5, mItem);
                }
            }
        });
    }

    /**
     * 家家好车详情点击联系商家事件
     */
    private void haoCarCall(String tel) {
        // Analytics only; no number is dialed here. The company call code is 55 for authenticated
        // cars and 50 otherwise.
        if (mCarInfo != null && mCarInfo.isHomeAuthenticate()) {
            AnalyticAgent.onEventJiarenzhengDetailSale(mContext, 2);
            AnalyticAgent.cCarDetailCallForCompnay(mContext, mCarInfo, 55);
        } else {
            AnalyticAgent.cCarDetailCallForCompnay(mContext, mCarInfo, 50);
        }
        AnalyticAgent.oApp2scLaunchfrequency_phoneEventNum(mContext);
        String loadUrl = AskFloorPriceModel.getDetailPageUrl(mCarInfo, mCpcId, currentPosition, mSourceEnum);
        AnalyticAgent.cCarDetailCall(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, tel, mItem, loadUrl);
    }

    /**
     * 家家好车详情点击登陆事件
     */
    private void haoCarGotoLoginPerson() {
        mJsb.bindMethod("gotoLoginPerson", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Remembers the page's URL so onResume can reload it after login, then opens the
                // login screen with a vertical entry animation.
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject)args;
                    if (args != null)
                        mSeeCarInfoUrl = jsonRoot.optString("url");
                    Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.LoginPerson);
                    intent.putExtra(SOURCE, LoginFragment.Source.CAR_DETAIL);
                    intent.setAction("hao_cardetail_login");
                    startActivity(intent);
                    mContext.overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
                }
            }
        });
    }
    /**
     * Page URL waiting to be reloaded after login. onResume loads it once and then sets it to
     * empty.
     */
    String mSeeCarInfoUrl=null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 车商信息（认证车）-"点击查看微信、QQ"
     */
    private void showCarDetailContactDialog() {
        mJsb.bindMethod("showCarDetailContactDialog", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {

                    JSONObject jsonObject = (JSONObject) args;
                    // Reads the title, wechat code, QQ and picture; title also serves as the item
                    // label in the clue analytics.
                    final String title = jsonObject.optString("title");
                    String wechatcode = jsonObject.optString("wechatcode");

                    String salesqq = jsonObject.optString("salesqq");

                    String wechatpic = jsonObject.optString("wechatpic");
                    AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 14, title);

                    // The dialog is built on the UI thread, whichever thread delivered the bridge
                    // call.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showContactDialog(mContext, title, salesqq, wechatcode, wechatpic);
                        }
                    });

                }
            }
        });
    }

    private void haoCarSetCookie() {
        // Builds the login cookies from the person-center values. loadUrl and onResume both call
        // this before loading.
        HashMap<String, String> cookieMap = new HashMap<>();
        cookieMap.put("clubUserShow", PersonCenterUtil.getClubUserShow());
        cookieMap.put("pcpopclub", PersonCenterUtil.getPcpopClub());
        mWebInfo.setCookie(WebFragment.setCookie(cookieMap));
    }




    /**
     * 收藏态
     *
     * @param isC 是否已收藏
     */
    protected void collectState(boolean isC) {
        // Stores the state and updates the title-bar icon for unsold home cars. It sets the
        // overlay icon to collected, or to white or black by isTop, and pushes 1 or 0 to the page.
        isCollect = isC;
        if (mWebInfo != null) {
            if (mCarInfo != null && (mCarInfo.isHomeAuthenticate() || mCarInfo.isHomeGoodCar()) &&
                    !isSold) {
                mWebInfo.getTitleBar().setRight1Icon(isCollect ? R.drawable.navbar_collectioned : R.drawable.navbar_collection, collectListener);
            }
        }
        if (mIvCollect != null) {
            if (isCollect) {
                mIvCollect.setImageResource(R.drawable.cardetail_collection_sucess);
            } else if (isTop) {
                mIvCollect.setImageResource(R.drawable.cardetail_collection_white);
            } else {
                mIvCollect.setImageResource(R.drawable.cardetail_collection_black);
            }
        }

        carDetailCollectStatus(isC ? 1 : 0);
    }

    /**
     * Title-bar collect icon handler for home cars; it takes the same path as the page's collect
     * call.
     */
    private View.OnClickListener collectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCollectCheckClick();
            AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "收藏");
        }
    };

    @Override
    public void onShareClick() {
        // Reached only for home cars, whose web view has this listener registered.
        haoCarShareClick();
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onCloseClick() {
        // The title bar's close button finishes the hosting activity.
        mContext.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so only back does anything here and other keys are reported
        // as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return true;
    }

    private void backPress() {
        // Closes the history pane if it is open. Otherwise, or for home cars without a drawer
        // manager, it finishes.
        if (mDrawerManager == null || !mDrawerManager.hideMutableMenu()) {
            finishActivity();
        }
    }

    private void initContrast(){
        mJsb.bindMethod("showCarDetailContrast", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Goes through the handler so onContrastClick runs on its thread.
                handlerEvent.sendEmptyMessage(HANDLER_CAR_CONTRAST);
            }
        });
    }

    @Override
    public void onContrastClick(){
        if (mCarInfo != null) {
            // Records the tap even when the spec id is not positive, but opens contrast only for a
            // positive one.
            AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "对比");

            if (mCarInfo.getSpecId() <= 0) return;

            ContrastUtil.startContrastActivity(getClass().getSimpleName(),mContext, mCarInfo, ContrastMainFragment.Source.CAR_DETAIL_CONTRAST,mSourceEnum,mItem);
        }
    }

    /**
     * cpc曝光事件
     */
    private void cpcStatisticsShow() {
        mJsb.bindMethod("cpcStatisticsShow", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) args;
                    CarInfoListBean carInfoListBean = new Gson().fromJson(jsonObject.toString(), CarInfoListBean.class);

                    String filterJson = jsonObject.optString("filter");
                    // Gson reads the filter string as a string-to-string map. An empty or missing
                    // filter, or an empty car list, drops the event.
                    Map<String, String> filter = new Gson().fromJson(filterJson, new TypeToken<Map<String, String>>() {
                    }.getType());
                    if (carInfoListBean == null || carInfoListBean.getCarlist() == null ||
                            carInfoListBean.getCarlist().size() <= 0 || filter == null)
                        return;
                    // Uses the application context, so the report does not hold on to the
                    // activity.
                    CpcManager.getInstance().carListShow(mContext.getApplicationContext(), getCpcSource(jsonObject.optString("cpcfrom")), filter, carInfoListBean.getCarlist(), jsonObject.optString("item"));
                }
            }
        });
    }

    /**
     * cpc点击事件
     */
    private void cpcStatisticsClick() {
        mJsb.bindMethod("cpcStatisticsClick", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) args;
                    CarInfoListBean carInfoListBean = new Gson().fromJson(jsonObject.toString(), CarInfoListBean.class);

                    String filterJson = jsonObject.optString("filter");
                    Map<String, String> filter = new Gson().fromJson(filterJson, new TypeToken<Map<String, String>>() {
                    }.getType());
                    // The index defaults to 0. An index at or past the list size drops the event.
                    int index = jsonObject.optInt("index");
                    if (carInfoListBean == null || carInfoListBean.getCarlist() == null ||
                            carInfoListBean.getCarlist().size() <= 0 || filter == null || index >= carInfoListBean.getCarlist().size())
                        return;
                    CpcManager.getInstance().carListClick(mContext.getApplicationContext(), getCpcSource(jsonObject.optString("cpcfrom")), filter, index, carInfoListBean.getCarlist(), carInfoListBean.getCarlist().get(index), jsonObject.optString("item"));
                }
            }
        });
    }

    private CarListViewFragment.SourceEnum getCpcSource(String cpcfrom) {
        // A cpcfrom of 1 maps to the same-price recommend source and 2 to the recommend source.
        // Empty or other values fall back to mSourceEnum.
        if (TextUtils.isEmpty(cpcfrom)) {
            return mSourceEnum;
        } else if ("1".equals(cpcfrom)) {
            return CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND_PRICE;
        } else if ("2".equals(cpcfrom)) {
            return CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND;
        } else {
            return mSourceEnum;
        }
    }
    /**
     * 车商讨价还价展示
     */
    private void initBargainDialog(){
        mJsb.bindMethod("showCarDetailBargainDialog", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject jsonRoot = (JSONObject) args;
                    // Price and location travel in the message's Bundle, which showBargainDialog
                    // reads back.
                    Message mMessage = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("price",jsonRoot.optString("price"));
                    bundle.putString("location",jsonRoot.optString("location"));
                    mMessage.setData(bundle);
                    mMessage.what = HANDLER_CAR_SHOWBARGAINDIALOG;
                    handlerEvent.sendMessage(mMessage);
                }
            }
        });
    }

    private void showBargainDialog(Bundle bundle){
        if(mCarInfo == null)
            return;
        // Needs a bean and reports clue type 10.
        AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 10, mItem);
        String price = bundle.getString("price");
        String location = bundle.getString("location");
        ContrastMainFragment.Source source = ContrastMainFragment.Source.CAR_DETAIL_OWNER_OFFER;
        // A location of down switches the source from the owner-offer source to the image-more
        // source.
        if(!TextUtils.isEmpty(location) && location.equals("down"))
            source = ContrastMainFragment.Source.CAR_DETAIL_IMAGE_MORE;
        // An empty price opens the dialog as a business car; otherwise it opens as a person car
        // with that price.
        BargainDialog.startBargainDialog(getFragmentManager(), CarDetailFragment.class.getSimpleName(),
                mContext, TextUtils.isEmpty(price) ? BargainDialog.CarSource.BUSINESS : BargainDialog.CarSource.PERSON, price, mCarInfo, mItem, mSourceEnum, source,null,0,0);
    }

    /**
     * Message codes for handlerEvent. The web client listener sends codes 2 and 3 as raw numbers.
     */
    private static final int HANDLER_LOCATION = 0, HANDLER_URL = 1, HANDLER_URL_FAIL = 2, HANDLER_PAGELOADFINISH = 3, HANDLER_SHOWHISTORYVIEW = 5, HANDLER_HISTORYFRAGMENT = 8, HANDLER_COLLECT = 9, HANDLER_REPORT = 10, HANDLER_TOPBUTTONENABLED = 11,HANDLER_CAR_CONTRAST = 12,HANDLER_CAR_SHOWBARGAINDIALOG = 13;

    /**
     * Bound to the looper of the thread that constructs the fragment. Bridge calls post here so
     * that view and dialog work runs on that thread.
     */
    Handler handlerEvent = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case HANDLER_LOCATION:
                    // Location timeout: clears the guard and stops the client.
                    isWebViewClickHandling = false;
                    LocationClient locationClient = LocationUtil.getLocationClient();
                    if (locationClient != null) {
                        LocationUtil.stop(locationClient);
                        // If a fix already arrived, the progress dialog is already gone, so the
                        // failure toast appears only when no fix came within 10 seconds.
                        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                            dismissLoading();
                            Toast.makeText(mContext, "导航失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case HANDLER_SHOWHISTORYVIEW:
                    if (mView != null) {
                        View viewHistory = mView.findViewById(R.id.layout_history);
                        if (viewHistory != null) {
                            viewHistory.setVisibility(View.VISIBLE);
                        }
                    }
                    // Share and collect controls become visible at the page's request.
                    mLayoutShare.setVisibility(View.VISIBLE);
                    mLayoutCollect.setVisibility(View.VISIBLE);
                    break;
                case HANDLER_URL_FAIL:
                    if (!mContext.isFinishing()) {
                        // Records the failure time as negative rounded-up seconds: 2300 ms gives 2
                        // and then -3. A whole number of seconds, such as 2000 ms, stays positive
                        // at 2.
                        isWebLoadError = true;
                        long start = System.currentTimeMillis() - mTemplateLoadStartTime;
                        mTemplateLoadTime = (int) (start / 1000);
                        if (start % 1000 > 0)
                            mTemplateLoadTime = -mTemplateLoadTime - 1;
                        AnalyticAgent.devCardetailLoadAnalysis(mContext, mTemplateLoadTime, mJsLoadTime);
                    }
                    break;
                case HANDLER_PAGELOADFINISH:
                    // A finish that follows an error is ignored. Otherwise the page is marked
                    // loaded, the history icon is enabled and the script-load clock starts.
                    if (!mContext.isFinishing() && !isWebLoadError) {
                        isWebLoadFinish = true;
                        showContent();
                        mWebInfo.showButton(AHWebView.Config.SHARE);
                        // Rounds up: 2300 ms gives 2 plus 1, so 3.
                        long start = System.currentTimeMillis() - mTemplateLoadStartTime;
                        mTemplateLoadTime = (int) (start / 1000);
                        if (start % 1000 > 0) {
                            mTemplateLoadTime += 1;
                        }
                        mJsLoadStartTime = System.currentTimeMillis();
                    }
                    // Cleared in every case, so the next load starts without the error flag.
                    isWebLoadError = false;
                    break;
                case HANDLER_URL:
                    mWebInfo.loadUrl(mCarUrl);
                    break;
                case HANDLER_HISTORYFRAGMENT://浏览记录更新
                    // Refreshes the drawer list after intentCarInfo saves history.
                    mHistoryFragment.notifyDataChanged();
                    break;
                case HANDLER_COLLECT:
                    onCollectCheckClickEvent();
                    break;
                case HANDLER_REPORT:
                    reportClickEvent(msg.obj != null ? msg.obj.toString() : null);
                    break;
                case HANDLER_TOPBUTTONENABLED:
                    // Enables or disables the back and history icons as the page requests.
                    if (msg.obj != null && msg.obj instanceof Boolean) {
                        boolean isEnabled = (boolean) msg.obj;
                        mIvBack.setEnabled(isEnabled);
                        mIvHistory.setEnabled(isEnabled);
                    }
                    break;
                case HANDLER_CAR_CONTRAST:
                    onContrastClick();
                    break;
                case HANDLER_CAR_SHOWBARGAINDIALOG:
                    showBargainDialog(msg.getData());
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well; here it does
            // nothing.
            return false;
        }
    });
}
