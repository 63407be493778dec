package com.calbedor.usedcar.uccardetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calbedor.ahanalytics.util.DeviceUtil;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.SignUtil;
import com.calbedor.ahkit.util.DeviceInfoUtil;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahkit.util.KeyboardUtil;
import com.calbedor.ahkit.util.ScreenUtil;
import com.calbedor.ahlocationhelper.LocationBean;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.ahsnshelper.ShareHelper;
import com.calbedor.ahsnshelper.ShareListener;
import com.calbedor.ahview.AHWebView;
import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.config.ConfigFileHelper;
import com.calbedor.ahkit.util.EncryptUtil;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.analytics.CarDetailStatistics;
import com.calbedor.usedcar.uccardetail.contrast.ContrastLauncher;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccarlist.CarHistoryManager;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.JavaScriptBridgeEvent;
import com.calbedor.usedcar.uccarlist.TrackParamsUtil;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.collect.CollectCarFragment;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.util.BitmapUtils;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.UserAgentUtil;
import com.calbedor.usedcar.util.ViewPool;
import com.calbedor.usedcar.util.animation.BezierAnimatorUtil;
import com.calbedor.usedcar.widget.CarDetailLoadingView;
import com.calbedor.usedcar.widget.NavigationDialog;
import com.calbedor.usedcar.wxapi.WXUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailFragment extends WebFragment
  implements AHWebView.CloseClickListener, AHWebView.ContrastClickListener
{

  private static long lastCallEndTime;
  public static final int MAX_DETAIL_RESULT = 1900;
  private static final int MSG_TIMEOUT = 0;
  private static final int MSG_RELOAD_DETAIL = 1;
  private static final int MSG_PAGE_ERROR = 2;
  private static final int MSG_PAGE_FINISHED = 3;
  private static final int MSG_SHOW_CONTENT = 5;
  private static final int MSG_SET_TOP_BUTTON_ENABLED = 11;
  private static final int MSG_SHOW_CONTRAST = 12;
  private static final int MSG_LOAD_TAB_PAGES = 14;
  private static final int MSG_SHOW_PARAMETER_TAB = 15;
  private static final int MSG_SHOW_MOUTH_TAB = 16;
  private static final int MSG_SET_TITLE_BAR_VISIBLE = 17;
  private RelativeLayout titleLayout;
  private FrameLayout webContainer;
  private LinearLayout tabLayout;
  private ImageView backIcon;
  private FrameLayout shareLayout;
  private FrameLayout collectLayout;
  private ImageView collectIcon;
  private ImageView collectCountIcon;
  private ImageView shareIcon;
  private TextView detailsTab;
  private TextView parameterTab;
  private TextView mouthTab;
  private TextView pullHeaderText;
  private RelativeLayout mainLayout;
  private View horizontalLine;
  private AHWebView detailWebView;
  private AHWebView parameterWebView;
  private JsbWebViewClient parameterJsb;
  private AHWebView mouthWebView;
  private JsbWebViewClient mouthJsb;
  private String parameterUrl;
  private String mouthUrl;
  private String mouthTabTag;
  private JSONObject detailStatisticsEvent;
  private JSONObject parameterStatisticsEvent;
  private JSONObject mouthStatisticsEvent;
  protected long carId;
  private int parameterScrollY;
  private int mouthScrollY;
  private boolean loadError;
  private boolean actionInProgress;
  private String detailPageUrl;
  private int carSourceId;
  private String phoneNumber;
  private int stayedSeconds;
  private long pageStartTime;
  private int totalSeconds;
  private long pageFinishedTime;
  private TelephonyManager telephonyManager;
  private int locationRequestCount;
  private int cpcId;
  private int currentPosition;
  protected CarInfoBean carInfo;
  protected CarInfoBean initialCarInfo;
  private CarListViewFragment.SourceEnum source;
  private String title;
  private PtrClassicFrameLayout pullRefreshLayout;
  private final int PULL_HEADER_OFFSET_DP = 55;
  private final int PULL_TRIGGER_DP = 30;
  private final int PULL_RELEASE_DP = 89;
  private int footerHeight = 54;
  private boolean pullTriggered = false;
  private Boolean titleBarLight = true;
  private boolean isPageShowing = false;
  boolean sentToBackground = false;

  Handler messageHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        case MSG_TIMEOUT:
          actionInProgress = false;
          if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing())
          {
            dismissLoading();
            Toast.makeText(mContext, "导航失败，请稍后重试", Toast.LENGTH_LONG).show();
          }
          break;
        case MSG_RELOAD_DETAIL:
          loadUrl(detailPageUrl, detailWebView);
          break;
        case MSG_PAGE_ERROR:
          if (!mContext.isFinishing())
          {
            loadError = true;
            long t = System.currentTimeMillis() - pageStartTime;
            stayedSeconds = (int) (t / 1000);
            //加载失败时，不足整秒的停留时长以负数上报
            if (t % 1000 > 0) stayedSeconds = -stayedSeconds - 1;

            CarDetailStatistics.reportStayTime(mContext, stayedSeconds, totalSeconds);
          }
          break;
        case MSG_PAGE_FINISHED:
          if (!mContext.isFinishing() && !loadError)
          {
            detailWebView.showButton(AHWebView.Config.SHARE);

            long t = System.currentTimeMillis() - pageStartTime;
            stayedSeconds = (int) (t / 1000);
            //不足整秒时向上取整
            if (t % 1000 > 0) stayedSeconds = stayedSeconds + 1;

            pageFinishedTime = System.currentTimeMillis();
          }
          loadError = false;
          break;
        case MSG_SHOW_CONTENT:
          shareLayout.setVisibility(View.VISIBLE);
          collectLayout.setVisibility(View.VISIBLE);
          break;
        case MSG_SET_TOP_BUTTON_ENABLED:
          if (msg.obj != null && msg.obj instanceof Boolean)
          {
            boolean enabled = (Boolean) msg.obj;
            backIcon.setEnabled(enabled);
          }
          break;
        case MSG_SHOW_CONTRAST:
          onContrastClick();
          break;
        case MSG_LOAD_TAB_PAGES:
          if (parameterWebView != null && !TextUtils.isEmpty(parameterUrl))
            loadUrl(parameterUrl, parameterWebView);
          if (mouthWebView != null && !TextUtils.isEmpty(mouthUrl))
            loadUrl(mouthUrl, mouthWebView);
          break;
        case MSG_SHOW_PARAMETER_TAB:
          showParameterTab();
          break;
        case MSG_SHOW_MOUTH_TAB:
          showMouthTab();
          break;
        case MSG_SET_TITLE_BAR_VISIBLE:
          String visible = (String) msg.obj;
          setTitleBarVisible(visible);
          break;
        default:
          break;
      }
    }
  };

  private long callStartTime = 0L;

  PhoneStateListener phoneStateListener = new PhoneStateListener()
  {
    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
      super.onCallStateChanged(state, incomingNumber);
      if (state != TelephonyManager.CALL_STATE_IDLE)
      {
        if (state == TelephonyManager.CALL_STATE_OFFHOOK)
        {
          notifyCallState(1);
          callStartTime = System.currentTimeMillis();
        }
      }
      else
      {
        if (callStartTime != 0L)
        {
          notifyCallState(4);
          long currentTimeMillis = System.currentTimeMillis();
          long duration = currentTimeMillis - callStartTime;
          callStartTime = 0L;
          if (duration > 0L && currentTimeMillis - lastCallEndTime > 1000L)
          {
            lastCallEndTime = currentTimeMillis;
            CarDetailStatistics.reportCallDuration(mContext, getClass().getSimpleName(), duration, carInfo);
            if (telephonyManager != null)
              telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
          }
        }
        callStartTime = 0L;
      }
    }
  };

  public static void open(Context paramContext, CarListViewFragment.SourceEnum paramSourceEnum, CarInfoBean paramCarInfoBean)
  {
    openWithPosition(paramContext, paramSourceEnum, paramCarInfoBean, null, 0);
  }

  public static void openWithPosition(Context paramContext, CarListViewFragment.SourceEnum paramSourceEnum, CarInfoBean paramCarInfoBean, String paramString, int paramInt)
  {
    openDetail(paramContext, paramSourceEnum, null, null, null, paramCarInfoBean, paramString, paramInt);
  }

  public static void openDetail(Context paramContext, CarListViewFragment.SourceEnum paramSourceEnum, String paramString1, String paramString2, String paramString3, CarInfoBean paramCarInfoBean, String paramString4, int paramInt)
  {
    if ((paramCarInfoBean == null) || (paramContext == null))
      return;
    if (OnlineConfigUtil.isShowRnDetail(paramContext))
      RouterUtil.openRNCarDetail(paramContext, paramCarInfoBean.getCarid(), paramCarInfoBean.queryid, paramCarInfoBean.cartype, paramCarInfoBean.installment, String.valueOf(paramCarInfoBean.pvareaid), paramCarInfoBean.isoutsite, paramCarInfoBean.usc_adid, paramCarInfoBean.offertag);
    else
    {
      Intent localIntent = new Intent(paramContext, CarDetailActivity.class);
      if ((paramSourceEnum != null) && (!TextUtils.isEmpty(paramSourceEnum.name())))
        localIntent.putExtra("KRouterMainSource", paramSourceEnum.name());
      else if (!TextUtils.isEmpty(paramString1))
        localIntent.putExtra("KRouterMainSource", paramString1);
      if (paramCarInfoBean != null)
        localIntent.putExtra("KRouterMainModel", JsonUtil.toJson(paramCarInfoBean));
      localIntent.putExtra("carid", paramCarInfoBean.carid);
      if (!TextUtils.isEmpty(paramString4))
        localIntent.putExtra("title", paramString4);
      localIntent.putExtra("currentPosition", paramInt);
      if (!TextUtils.isEmpty(paramString2))
        localIntent.putExtra("carSourceid", paramString2);
      if (!TextUtils.isEmpty(paramString3))
        localIntent.putExtra("cpcID", paramString3);
      paramContext.startActivity(localIntent);
    }
  }

  public static CarDetailFragment newInstance(Bundle paramBundle)
  {
    CarDetailFragment localCarDetailFragment = new CarDetailFragment();
    localCarDetailFragment.setArguments(paramBundle);
    return localCarDetailFragment;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.new_cardetail, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null)
    {
      Bundle localBundle = getArguments();
      try
      {
        String str = localBundle.getString("KRouterMainModel");
        if (!TextUtils.isEmpty(str))
        {
          carInfo = JsonUtil.fromJson(str, CarInfoBean.class);
          initialCarInfo = carInfo;
        }
        if (localBundle.containsKey("carid"))
          carId = localBundle.getLong("carid");
        else if (carInfo != null)
          carId = carInfo.getCarid();
        if (localBundle.containsKey("cpcID"))
          cpcId = Integer.valueOf(localBundle.getString("cpcID")).intValue();
        else if (carInfo != null)
          cpcId = carInfo.cpcid;
        if (localBundle.containsKey("carSourceid"))
          carSourceId = Integer.valueOf(localBundle.getString("carSourceid")).intValue();
        else if (carInfo != null)
          carSourceId = carInfo.getSourceId();
        if (localBundle.containsKey("KRouterMainSource"))
          source = CarListViewFragment.SourceEnum.valueOf(localBundle.getString("KRouterMainSource"));
        if (localBundle.containsKey("title"))
          title = localBundle.getString("title");
        if (localBundle.containsKey("currentPosition"))
          currentPosition = localBundle.getInt("currentPosition");
        else if (carInfo != null)
          currentPosition = carInfo.curPosition;
      }
      catch (NumberFormatException localNumberFormatException)
      {
        finishActivity();
      }
      BrowseHistory.addSeenCar(carId);
    }
    isPageShowing = true;
    logPageState(0);
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    initView(paramView);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    KeyboardUtil.closeKeybord(mContext);
    if (sentToBackground) {
      sentToBackground = false;
      isPageShowing = true;
      logPageState(0);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    if ((mContext != null) && ((mContext instanceof BaseActivity)))
      sentToBackground = (((BaseActivity)mContext).isApplicationSentToBackground(mContext));
    if (isPageShowing || sentToBackground) {
      isPageShowing = false;
      logPageState(1);
    }
    KeyboardUtil.closeKeybord(mContext);
    this.actionInProgress = false;
    SharedPreferences localSharedPreferences = AppPreferences.getPreferences();
    if ((localSharedPreferences != null) && (this.carInfo != null))
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putString("LASTBROWSE", String.valueOf(this.carInfo.levelid));
      localEditor.putLong("CARDETAILID", this.carInfo.getCarid());
      localEditor.commit();
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.telephonyManager != null)
      this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
    if (this.stayedSeconds == 0 || this.totalSeconds == 0) {
      CarDetailStatistics.reportStayTime(this.mContext, this.stayedSeconds, this.totalSeconds);
    }
    if (this.detailWebView != null) {
      Context webViewContext = this.detailWebView.getContext();
      if (webViewContext instanceof MainTabActivity) {
        clearWebStyle(this.mJsb);
        ViewPool.getInstance().release(this.detailWebView);
      } else {
        this.detailWebView.release();
      }
    }
    if (this.parameterWebView != null)
      this.parameterWebView.release();
    if (this.mouthWebView != null)
      this.mouthWebView.release();
  }

  private void loadDetailPage()
  {
    CarDetailStatistics.reportDetailSource(this.mContext, this.source);
    File localFile = new File(ConfigFileHelper.LOCAL_ROOT_PATH + "/detail/detail.html");
    //优先使用本地的详情页
    if ((!AppPreferences.isOnlineFile()) && (localFile.exists()) && (ConfigFileHelper.getInstance(this.mContext).isFileValid("detail.data")))
    {
      this.detailPageUrl = ("file:///" + ConfigFileHelper.LOCAL_ROOT_PATH + "/detail/detail.html");
      CarDetailStatistics.reportLoadMode(1);
    }
    else
    {
      this.detailPageUrl = DynamicDomainBean.getCarDetailPageUrl();
      CarDetailStatistics.reportLoadMode(0);
    }
    if (this.pullRefreshLayout != null)
      this.pullRefreshLayout.setVisibility(8);
    if (this.detailPageUrl != null)
      loadUrl(this.detailPageUrl, this.detailWebView);
    statisticsEvent(this.detailStatisticsEvent);
  }

  @Override
  public void initView(View paramView)
  {
    this.webContainer = ((FrameLayout)paramView.findViewById(R.id.layout_web));
    this.mainLayout = ((RelativeLayout)paramView.findViewById(R.id.layout_main));
    this.tabLayout = ((LinearLayout)paramView.findViewById(R.id.ll_tab));
    this.webContainer = ((FrameLayout)paramView.findViewById(R.id.layout_web));
    this.titleLayout = ((RelativeLayout)paramView.findViewById(R.id.rl_top));
    this.titleLayout.setBackgroundDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.bg_cardetail_title));
    this.backIcon = ((ImageView)paramView.findViewById(R.id.iv_back));
    this.backIcon.setOnClickListener(this);
    paramView.findViewById(R.id.layout_back).setOnClickListener(this);
    this.shareLayout = ((FrameLayout)paramView.findViewById(R.id.layout_share));
    this.shareLayout.setOnClickListener(this);
    this.collectLayout = ((FrameLayout)paramView.findViewById(R.id.layout_collect));
    this.collectLayout.setOnClickListener(this);
    this.collectIcon = ((ImageView)paramView.findViewById(R.id.iv_collect_icon));
    this.collectCountIcon = ((ImageView)paramView.findViewById(R.id.iv_collect_count));
    this.collectCountIcon.setVisibility(8);
    this.shareIcon = ((ImageView)paramView.findViewById(R.id.iv_share_icon));
    this.detailsTab = ((TextView)paramView.findViewById(R.id.tv_tab_details));
    this.detailsTab.setOnClickListener(this);
    this.parameterTab = ((TextView)paramView.findViewById(R.id.tv_tab_parameter));
    this.parameterTab.setOnClickListener(this);
    this.mouthTab = ((TextView)paramView.findViewById(R.id.tv_tab_mouth));
    this.mouthTab.setOnClickListener(this);
    this.horizontalLine = paramView.findViewById(R.id.h_line);
    //小屏幕上收紧标签间距
    if (ScreenUtil.getScreenWidth((Context) this.mContext) <= 1080)
    {
      int i = ScreenUtil.dpToPx(this.mContext, 3);
      int j = -ScreenUtil.dpToPx(this.mContext, 1);
      LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams)this.detailsTab.getLayoutParams();
      localLayoutParams1.setMargins(i, j, i, 0);
      this.detailsTab.setLayoutParams(localLayoutParams1);
      LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)this.parameterTab.getLayoutParams();
      localLayoutParams2.setMargins(i, j, i, 0);
      this.parameterTab.setLayoutParams(localLayoutParams2);
      LinearLayout.LayoutParams localLayoutParams3 = (LinearLayout.LayoutParams)this.mouthTab.getLayoutParams();
      localLayoutParams3.setMargins(i, j, i, 0);
      this.mouthTab.setLayoutParams(localLayoutParams3);
    }
    initPullRefresh(paramView);
    initDetailWebView(paramView);
    initParameterWebView();
    initMouthWebView();
    loadDetailPage();
  }

  private void initPullRefresh(View paramView)
  {
    this.pullRefreshLayout = ((PtrClassicFrameLayout)paramView.findViewById(R.id.layout_web_pull));
    in.srain.cube.views.ptr.indicator.PtrIndicator localPtrIndicator = new in.srain.cube.views.ptr.indicator.PtrIndicator();
    this.pullRefreshLayout.setPtrIndicator(localPtrIndicator);
    View localView = LayoutInflater.from(this.mContext).inflate(R.layout.car_detail_header_view, null);
    this.pullHeaderText = ((TextView)localView.findViewById(R.id.tv_header));
    this.pullRefreshLayout.setHeaderView(localView);
    this.pullRefreshLayout.setEnabled(false);
    this.pullRefreshLayout.addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler()
    {
      @Override
      public void onUIPositionChange(PtrFrameLayout paramAnonymousPtrFrameLayout, boolean paramAnonymousBoolean, byte paramAnonymousByte, in.srain.cube.views.ptr.indicator.PtrIndicator paramAnonymousIndicator)
      {
        //下拉超过一定距离后切回图文详情
        if ((!paramAnonymousBoolean) && (!pullTriggered) && (paramAnonymousIndicator.getCurrentPosY() >= ScreenUtil.dpToPx(mContext, PULL_TRIGGER_DP)))
        {
          switchToDetailTab();
          pullTriggered = true;
        }
        if (paramAnonymousIndicator.getCurrentPosY() >= ScreenUtil.dpToPx(mContext, PULL_RELEASE_DP))
          if (pullHeaderText != null)
            pullHeaderText.setText("释放返回图文详情");
      }

      @Override
      public void onUIReset(PtrFrameLayout paramAnonymousPtrFrameLayout) {}

      @Override
      public void onUIRefreshPrepare(PtrFrameLayout paramAnonymousPtrFrameLayout)
      {
      }

      @Override
      public void onUIRefreshBegin(PtrFrameLayout paramAnonymousPtrFrameLayout)
      {
      }

      @Override
      public void onUIRefreshComplete(PtrFrameLayout paramAnonymousPtrFrameLayout)
      {
      }
    });
  }

  private void initDetailWebView(View paramView)
  {
    this.detailWebView = new AHWebView(this.mContext, new CarDetailLoadingView(this.mContext));
    this.detailWebView.setUserAgent(UserAgentUtil.getUserAgent(this.mContext));
    ((FrameLayout)paramView.findViewById(R.id.layout_web_detail)).addView(this.detailWebView, new FrameLayout.LayoutParams(-1, -1));
    this.detailWebView.setProgressBarStyle(AHWebView.STYLE_LOADING_BAG);
    this.detailWebView.setTitleBarVisibility(8);
    this.detailWebView.setShowFailureState(false);
    this.detailWebView.setWebClientListener(new AHWebView.WebClientListener()
    {
      @Override
      public void onReceivedError(WebView paramAnonymousWebView, int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
      {
        messageHandler.sendEmptyMessage(MSG_PAGE_ERROR);
      }

      @Override
      public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        CarDetailStatistics.recordLoadTime();
        messageHandler.sendEmptyMessage(MSG_PAGE_FINISHED);
      }

      @Override
      public void onPageStarted(WebView paramAnonymousWebView, String paramAnonymousString, Bitmap paramAnonymousBitmap)
      {
        pageStartTime = System.currentTimeMillis();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        return false;
      }
    });
    this.detailWebView.initSettings();
    this.detailWebView.initWebViewClient();
    this.mJsb = this.detailWebView.getJsb();
    initJsbBind();
    this.detailWebView.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View paramAnonymousView)
      {
        return true;
      }
    });
    this.detailWebView.setOnScrollChangedCallback(new AHWebView.OnScrollChangedCallback()
    {
      @Override
      public void onScroll(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        if ((paramAnonymousInt2 > 0) && (titleBarLight))
        {
          titleBarLight = false;
          titleLayout.setBackgroundColor(-1);
          backIcon.setImageResource(R.drawable.cardetail_back_black);
          collectIcon.setImageResource(R.drawable.cardetail_library_black);
          shareIcon.setImageResource(R.drawable.cardetail_share_black);
          tabLayout.setVisibility(0);
        }
        if ((paramAnonymousInt2 <= 20) && (!titleBarLight))
        {
          titleBarLight = true;
          titleLayout.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_cardetail_title));
          backIcon.setImageResource(R.drawable.cardetail_back_white);
          collectIcon.setImageResource(R.drawable.cardetail_library_white);
          shareIcon.setImageResource(R.drawable.cardetail_share_white);
          tabLayout.setVisibility(8);
        }
        updateTitleAlpha(titleLayout, paramAnonymousInt2);
      }
    });
    registerBasicInfoMore();
    registerQuality();
    registerEvaluate();
    registerAddrNav();
    registerSellerShop();
    registerSellerExpand();
    registerIntentCarInfo();
    registerShowBigImage();
    registerSamePriceMore();
    registerSamePriceClick();
    registerCall();
    registerOtherConnect();
    registerBasicInfo();
    registerParams();
    registerShare();
    registerTopButtonEnabled();
    registerContactDialog();
    registerContrast();
    registerNavFirstTab();
    registerCollectSuccess();
    registerHideCollectNum();
    registerTitleBarVisible();
    registerTopBarBridge();
    this.mJavaScriptBridgeEvent = new JavaScriptBridgeEvent(getActivity(), this.detailWebView);
    this.mJavaScriptBridgeEvent.setDetailShareBean(getClass().getSimpleName(), "分享", this.carInfo);
    this.telephonyManager = ((TelephonyManager)this.mContext.getSystemService(Context.TELEPHONY_SERVICE));
  }

  private void registerTopBarBridge()
  {
    this.mJsb.bindMethod("setCarDetailTopBar", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        try
        {
          JSONArray localJSONArray = ((JSONObject)paramAnonymousObject).optJSONArray("data");
          if ((localJSONArray == null) || (localJSONArray.length() < 1))
            return;
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            JSONObject localJSONObject2 = localJSONArray.optJSONObject(i);
            String str1 = localJSONObject2.optString("title");
            String str2 = localJSONObject2.optString("url");
            JSONObject localJSONObject3 = localJSONObject2.optJSONObject("statisticsEvent");
            switch (i)
            {
              case 0:
                detailStatisticsEvent = localJSONObject3;
                detailsTab.setText(str1);
                break;
              case 1:
                if (!TextUtils.isEmpty(str2))
                  parameterUrl = str2;
                parameterStatisticsEvent = localJSONObject3;
                parameterTab.setText(str1);
                break;
              case 2:
                mouthStatisticsEvent = localJSONObject3;
                mouthTab.setText(str1);
                if (!TextUtils.isEmpty(str2))
                  mouthUrl = str2;
                mouthTabTag = localJSONObject2.optString("tag");
                footerHeight = ((int)localJSONObject2.optDouble("footerheight"));
                break;
              default:
                break;
            }
          }
          messageHandler.sendEmptyMessage(MSG_LOAD_TAB_PAGES);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    });
  }

  private void executeTopBarClick(JsbWebViewClient paramJsBridge)
  {
    if (paramJsBridge != null)
    {
      JSONObject localJSONObject = new JSONObject();
      try
      {
        localJSONObject.put("index", "2");
        paramJsBridge.invokeJs("executeCarDetailTopBarClick", localJSONObject, null);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  private void updateCarDetail(JsbWebViewClient paramJsBridge)
  {
    if (paramJsBridge != null)
      paramJsBridge.invokeJs("updateCarDetail", null, null);
  }

  private void clearWebStyle(JsbWebViewClient paramJsBridge)
  {
    if (paramJsBridge != null)
      paramJsBridge.invokeJs("clearwebstyle", null, null);
  }

  private void initParameterWebView()
  {
    this.parameterWebView = new AHWebView(this.mContext, new CarDetailLoadingView(this.mContext));
    this.parameterWebView.setUserAgent(UserAgentUtil.getUserAgent(this.mContext));
    addWebViewToContainer(this.parameterWebView);
    this.parameterWebView.setTitleBarVisibility(8);
    this.parameterWebView.initSettings();
    this.parameterWebView.initWebViewClient();
    this.parameterJsb = this.parameterWebView.getJsb();
    this.parameterWebView.setOnScrollChangedCallback(new AHWebView.OnScrollChangedCallback()
    {
      @Override
      public void onScroll(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        parameterScrollY = paramAnonymousInt2;
        if (pullRefreshLayout != null)
        {
          if (paramAnonymousInt2 > 0)
            pullRefreshLayout.setEnabled(false);
          else
            pullRefreshLayout.setEnabled(true);
        }
      }
    });
  }

  private void initMouthWebView()
  {
    this.mouthWebView = new AHWebView(this.mContext, new CarDetailLoadingView(this.mContext));
    this.mouthWebView.setUserAgent(UserAgentUtil.getUserAgent(this.mContext));
    addWebViewToContainer(this.mouthWebView);
    this.mouthWebView.setTitleBarVisibility(8);
    this.mouthWebView.initSettings();
    this.mouthWebView.initWebViewClient();
    this.mouthJsb = this.mouthWebView.getJsb();
    this.mouthWebView.setOnScrollChangedCallback(new AHWebView.OnScrollChangedCallback()
    {
      @Override
      public void onScroll(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        mouthScrollY = paramAnonymousInt2;
        if (pullRefreshLayout != null)
        {
          if (paramAnonymousInt2 > 0)
            pullRefreshLayout.setEnabled(false);
          else
            pullRefreshLayout.setEnabled(true);
        }
      }
    });
  }

  private void addWebViewToContainer(AHWebView paramAHWebView)
  {
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    webContainer.addView(paramAHWebView, localLayoutParams);
  }

  private void updateTitleAlpha(RelativeLayout paramRelativeLayout, int paramInt)
  {
    if ((paramRelativeLayout != null) && (paramRelativeLayout.getBackground() != null) && (paramRelativeLayout.getBottom() != 0) && (paramInt > 0))
    {
      int i = (int)(255.0F / paramRelativeLayout.getBottom() * paramInt);
      if (i > 255)
        i = 255;
      paramRelativeLayout.getBackground().setAlpha(i);
      if ((this.horizontalLine != null) && (!this.titleBarLight) && (i > 250) && (paramInt > 180))
        this.horizontalLine.setVisibility(0);
      else
        this.horizontalLine.setVisibility(8);
      if (paramInt <= 20)
        paramRelativeLayout.setBackgroundDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.bg_cardetail_title));
    }
  }

  private void registerIntentCarInfo()
  {
    this.mJsb.bindMethod("intentCarInfo", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        messageHandler.sendEmptyMessage(MSG_SHOW_CONTENT);
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        CarDetailStatistics.recordLoadTime();
        if (paramAnonymousObject == null)
          return;
        String str1 = null;
        if (carInfo != null)
          str1 = carInfo.registrationdate;
        carInfo = new Gson().fromJson(localJSONObject.toString(), CarInfoBean.class);
        if (str1 != null)
          carInfo.registrationdate = str1;
        if (carSourceId != 0)
          carInfo.sourceid = carSourceId;
        if (carInfo != null)
        {
          CarHistoryManager.recordCarView(carInfo);
          CarDetailStatistics.reportDetailView(getActivity(), getClass().getSimpleName(), source, carInfo, title);
          CarDetailStatistics.reportDetailExposure(getActivity(), source, carInfo);
        }
        long t = System.currentTimeMillis() - pageFinishedTime;
        totalSeconds = (int)(t / 1000);
        if (t % 1000 > 0) totalSeconds = totalSeconds + 1;
        CarDetailStatistics.reportStayTime(mContext, stayedSeconds, totalSeconds);
      }
    });
  }

  private void registerTitleBarVisible()
  {
    this.mJsb.bindMethod("setCarDetailTitleBarVisible", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        try
        {
          String str = localJSONObject.getString("visible");
          Message localMessage = messageHandler.obtainMessage();
          localMessage.what = MSG_SET_TITLE_BAR_VISIBLE;
          localMessage.obj = str;
          messageHandler.sendMessage(localMessage);
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
    });
  }

  private void registerShowBigImage()
  {
    this.mJsb.bindMethod("showBigImage", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        if ((CarDetailFragment.this.carInfo == null) || (CarDetailFragment.this.carInfo.imgurls == null))
          return;
        CarDetailStatistics.reportImageClick(CarDetailFragment.this.mContext, getClass().getSimpleName(), CarDetailFragment.this.carInfo);
        CarDetailStatistics.reportClick(CarDetailFragment.this.mContext, getClass().getSimpleName(), CarDetailFragment.this.carInfo, "图片");
        int i = localJSONObject.optInt("position");
        String str1 = localJSONObject.optString("phone");
        String str2 = localJSONObject.optString("title");
        String vrUrl = localJSONObject.optString("vrUrl");
        Intent localIntent = new Intent(CarDetailFragment.this.mContext, FragmentRootActivity.class);
        localIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES);
        localIntent.putExtra("position", i);
        localIntent.putExtra("phone", str1);
        localIntent.putExtra("contact_title", str2);
        localIntent.putExtra("car_info", CarDetailFragment.this.carInfo);
        localIntent.putExtra("KRouterMainSource", CarDetailFragment.this.source);
        localIntent.putExtra("title", CarDetailFragment.this.title);
        if(!TextUtils.isEmpty(vrUrl)){
          localIntent.putExtra("vrUrl", vrUrl);
        }
        CarDetailFragment.this.mContext.startActivity(localIntent);
      }
    });
  }

  private void registerSamePriceMore()
  {
    this.mJsb.bindMethod("gotoCarDetailSamePriceMore", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if (carInfo == null)
          return;
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "相似车源推荐-更多");
        Intent localIntent = new Intent(mContext, FragmentRootActivity.class);
        localIntent.putExtra("detail_from", true);
        localIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.SIMILAR_CARS_SOURCE);
        localIntent.putExtra("priceregion", carInfo.price);
        localIntent.putExtra("levelid", carInfo.levelid);
        localIntent.putExtra("seriesid", carInfo.seriesid);
        localIntent.putExtra("cid", carInfo.cid);
        startActivity(localIntent);
      }
    });
  }

  private void registerSamePriceClick()
  {
    this.mJsb.bindMethod("carDetailSamePriceClick", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        int i = 0;
        CarInfoListBean localCarInfoListBean = new Gson().fromJson(localJSONObject.toString(), CarInfoListBean.class);
        if (!TextUtils.isEmpty(localJSONObject.optString("index")))
          i = Integer.parseInt(localJSONObject.optString("index"));
        if ((localCarInfoListBean == null) || (localCarInfoListBean.getCarList() == null) || (localCarInfoListBean.getCarList().size() <= i))
          return;
        CarInfoBean localCarInfoBean = (CarInfoBean)localCarInfoListBean.getCarList().get(i);
        CarDetailStatistics.reportSimilarCarClick(CarDetailFragment.this.mContext, getClass().getSimpleName(), localCarInfoBean);
        CarDetailStatistics.reportClick(CarDetailFragment.this.mContext, getClass().getSimpleName(), CarDetailFragment.this.carInfo, "相似车源推荐");
        BrowseHistory.addGlancedCar(Long.valueOf(localCarInfoBean.getCarid()), AppPreferences.getPreferences());
        CarDetailFragment.open(mContext, CarListViewFragment.SourceEnum.CAR_DETALE_SIMILAR_SOURCE, localCarInfoBean);
      }
    });
  }

  private void registerCall()
  {
    this.mJsb.bindMethod("carDetailCall", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "拨打电话");
        dial(localJSONObject);
      }
    });
  }

  @Deprecated
  private void registerOtherConnect()
  {
    this.mJsb.bindMethod("carDetailOtherConnect", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "更多联系方式");
      }
    });
  }

  private void registerBasicInfoMore()
  {
    this.mJsb.bindMethod("carDetailBasicInfoMore", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        messageHandler.sendEmptyMessage(MSG_SHOW_PARAMETER_TAB);
      }
    });
  }

  private void registerQuality()
  {
    this.mJsb.bindMethod("carDetailQuality", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        if (actionInProgress)
          return;
        String str = localJSONObject.optString("clickname");
        if (!TextUtils.isEmpty(str))
          CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, str);
        actionInProgress = true;
        Intent localIntent = new Intent(mContext, FragmentRootActivity.class);
        localIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_EVALUATION_DETAIL);
        localIntent.putExtra("url", localJSONObject.optString("url"));
        startActivity(localIntent);
      }
    });
  }

  private void registerEvaluate()
  {
    this.mJsb.bindMethod("carDetailEvaluate", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        messageHandler.sendEmptyMessage(MSG_SHOW_MOUTH_TAB);
      }
    });
  }

  private void registerSellerShop()
  {
    this.mJsb.bindMethod("carDetailSellerInfoShop", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        if ((actionInProgress) || (paramAnonymousObject == null))
          return;
        actionInProgress = true;
        Intent localIntent = new Intent(mContext, FragmentRootActivity.class);
        localIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "商家店铺");
        localIntent.putExtra("url", localJSONObject.optString("url"));
        localIntent.putExtra("data", carInfo);
        localIntent.putExtra("title", title);
        localIntent.putExtra("source", source);
        localIntent.putExtra("source_shop", CarDetailWebStoreFragment.Source.CAR_DETAIL);
        startActivity(localIntent);
      }
    });
  }

  private void registerAddrNav()
  {
    Log.d("dialogaaa", Thread.currentThread().getName());
    this.mJsb.bindMethod("addrNav", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        final JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        if (actionInProgress)
          return;
        CarDetailStatistics.reportNavigationClick(mContext, getClass().getSimpleName(), carInfo);
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "地图导航");
        actionInProgress = true;
        showLoading(getResources().getString(R.string.merchantinfo_positioning));
        //定位超时后提示导航失败
        messageHandler.removeMessages(MSG_TIMEOUT);
        messageHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 10000L);
        CarDetailFragment.this.locationRequestCount = 0;
        LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback()
        {
          @Override
          public void onReceiveLocation(LocationBean paramAnonymousLocationBean)
          {
            Log.d("LocationHelper", "CarDetailFragment页定位成功");
            actionInProgress = false;
            if ((paramAnonymousLocationBean != null) && (!mContext.isFinishing()))
            {
              locationRequestCount++;
              dismissLoading();
              BaiduPoi localBaiduPoi = new BaiduPoi();
              localBaiduPoi.setName(paramAnonymousLocationBean.getAddress());
              localBaiduPoi.setAddress(paramAnonymousLocationBean.getAddress());
              if (paramAnonymousLocationBean.getAddress() != null)
              {
                localBaiduPoi.setLatitude(paramAnonymousLocationBean.getLatitude());
                localBaiduPoi.setLongitude(paramAnonymousLocationBean.getLongitude());
              }
              localBaiduPoi.setCity(paramAnonymousLocationBean.getCity());
              CarInfoBean localCarInfoBean = new CarInfoBean();
              localCarInfoBean.latitude = String.valueOf(localJSONObject.optDouble("latitude"));
              localCarInfoBean.longitude = String.valueOf(localJSONObject.optDouble("longtitude"));
              localCarInfoBean.caraddress = localJSONObject.optString("addr");
              //只在第一次定位回调时弹出导航框
              if (locationRequestCount == 1)
              {
                new NavigationDialog(mContext, R.style.dialog_bottom_style, localCarInfoBean, localBaiduPoi).show();
              }
            }
          }
        });
      }
    });
  }

  private void registerSellerExpand()
  {
    this.mJsb.bindMethod("carDetailSellerInfoExpand", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject != null) && (paramAnonymousObject instanceof JSONObject) && ("1".equals(((JSONObject)paramAnonymousObject).optString("status"))))
          CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "显示更多内容");
      }
    });
  }

  private void registerShare()
  {
    this.mJsb.bindMethod("carDetailShare", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "分享");
        share();
      }
    });
  }

  private void registerBasicInfo()
  {
    this.mJsb.bindMethod("getCarDetailBasicInfo", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        String str;
        if (initialCarInfo != null)
          str = initialCarInfo.toJson();
        else
          str = null;
        if (TextUtils.isEmpty(str))
          str = "{carid:" + carId + "}";
        if (str == null)
          return;
        try
        {
          JSONObject localJSONObject = new JSONObject(str);
          SelectCityBean localSelectCityBean = SelectedCityHelper.getSelectedCity(mContext);
          if (localSelectCityBean != null)
          {
            if (localSelectCityBean.getCN() != null)
            {
              localJSONObject.put("cid", localSelectCityBean.getCI());
              localJSONObject.put("pid", localSelectCityBean.getPI());
            }
            else if (localSelectCityBean.getPN() != null)
            {
              localJSONObject.put("pid", localSelectCityBean.getPI());
            }
            else if (localSelectCityBean.getHN() != null)
            {
              localJSONObject.put("areaid", localSelectCityBean.getHI());
            }
          }
          paramAnonymousCallback.onResult(localJSONObject);
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
    });
  }

  private void registerParams()
  {
    this.mJsb.bindMethod("getParamsInfo", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        Iterator<String> localIterator = localJSONObject.keys();
        while (localIterator.hasNext())
        {
          String str2 = localIterator.next();
          String str3 = localJSONObject.optString(str2);
          //页面未提供 udid 时由客户端补全
          if (("udid".equals(str2)) && (TextUtils.isEmpty(str3)))
          {
            localTreeMap.put("udid", EncryptUtil.encode(mContext, DeviceInfoUtil.getDeviceId(mContext)));
            continue;
          }
          localTreeMap.put(str2, str3);
        }
        localTreeMap.put("_sign", SignUtil.getSign(mContext, localTreeMap));
        paramAnonymousCallback.onResult(new JSONObject(localTreeMap));
      }
    });
  }

  private void hideCollectTip(JsbWebViewClient paramJsBridge)
  {
    paramJsBridge.invokeJs("hideCollectNumTip", null, new JsbWebViewClient.Callback()
    {
      @Override
      public void onResult(Object paramAnonymousObject)
      {
      }
    });
  }

  @Override
  public void onClickEvent(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.iv_back:
      finishActivity();
      break;
    case R.id.layout_back:
      backIcon.performClick();
      break;
    case R.id.layout_collect:
      collectCountIcon.setVisibility(8);
      CarDetailStatistics.reportCollectClick(mContext, getClass().getSimpleName());
      CollectCarFragment.startCarDetail(mContext, carInfo);
      break;
    case R.id.layout_share:
      share();
      break;
    case R.id.tv_tab_details:
      switchToDetailTab();
      break;
    case R.id.tv_tab_mouth:
      if ("2".equals(this.mouthTabTag))
      {
        highlightTab(this.detailsTab);
        if (this.pullRefreshLayout != null)
          this.pullRefreshLayout.setVisibility(8);
        highlightTab(this.mouthTab);
        executeTopBarClick(this.mJsb);
        break;
      }
      showMouthTab();
      break;
    case R.id.tv_tab_parameter:
      showParameterTab();
      break;
    default:
      break;
    }
  }

  private void switchToDetailTab() {
    highlightTab(this.detailsTab);
    if (this.pullRefreshLayout != null)
      this.pullRefreshLayout.setVisibility(8);
    statisticsEvent(this.detailStatisticsEvent);
  }

  private void showParameterTab() {
    highlightTab(this.parameterTab);
    setPullPadding(PULL_HEADER_OFFSET_DP, footerHeight);
    hideCollectTip(this.mJsb);
    if (this.pullRefreshLayout != null)
    {
      if (this.parameterScrollY > 0)
        this.pullRefreshLayout.setEnabled(false);
      else
        this.pullRefreshLayout.setEnabled(true);
      this.pullRefreshLayout.setVisibility(0);
    }
    if (this.parameterWebView != null)
      this.parameterWebView.setVisibility(0);
    if (this.mouthWebView != null)
      this.mouthWebView.setVisibility(8);
    hideCollectTip(this.mouthJsb);
    if (this.pullHeaderText != null)
      this.pullHeaderText.setText("下拉返回图文详情");
    this.pullTriggered = false;
    statisticsEvent(this.parameterStatisticsEvent);
  }

  private void showMouthTab(){
    highlightTab(mouthTab);
    setPullPadding(PULL_HEADER_OFFSET_DP, footerHeight);
    hideCollectTip(mJsb);
    if (pullRefreshLayout != null)
    {
      if (mouthScrollY > 0)
        pullRefreshLayout.setEnabled(false);
      else
        pullRefreshLayout.setEnabled(true);
      pullRefreshLayout.setVisibility(0);
    }
    if (mouthWebView != null)
      mouthWebView.setVisibility(0);
    if (pullHeaderText != null)
      pullHeaderText.setText("下拉返回图文详情");
    pullTriggered = false;
    statisticsEvent(mouthStatisticsEvent);
  }

  private void setPullPadding(int paramInt1, int paramInt2){
    if (this.pullRefreshLayout == null)
      return;
    this.pullRefreshLayout.setPadding(0, ScreenUtil.dpToPx(this.mContext, paramInt1), 0, 0);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.pullRefreshLayout.getLayoutParams();
    localLayoutParams.setMargins(0, 0, 0, ScreenUtil.dpToPx(this.mContext, paramInt2));
    this.pullRefreshLayout.setLayoutParams(localLayoutParams);
  }

  private void setTitleBarVisible(String paramString){
    if (!TextUtils.isEmpty(paramString)){
      if (this.titleLayout != null)
        this.titleLayout.setVisibility("1".equals(paramString) ? 0 : 8);
    }
  }

  private void highlightTab(TextView paramTextView)
  {
    if (this.detailsTab != null)
    {
      this.detailsTab.setBackgroundResource(0);
      this.detailsTab.setTextColor(ContextCompat.getColor(this.mContext, R.color.aColorGray1));
    }
    if (this.parameterTab != null)
    {
      this.parameterTab.setBackgroundResource(0);
      this.parameterTab.setTextColor(ContextCompat.getColor(this.mContext, R.color.aColorGray1));
    }
    if (this.mouthTab != null)
    {
      this.mouthTab.setBackgroundResource(0);
      this.mouthTab.setTextColor(ContextCompat.getColor(this.mContext, R.color.aColorGray1));
    }
    if (paramTextView != null)
    {
      paramTextView.setBackgroundResource(R.drawable.bgoriange_underline);
      paramTextView.setTextColor(ContextCompat.getColor(this.mContext, R.color.aColorOriange));
    }
  }

  public void animateCollectCount(int paramInt1, int paramInt2, int paramInt3)
  {
    if ((this.collectCountIcon == null) || (this.collectIcon == null) || (paramInt1 == 0) || (this.mContext == null) || (this.mainLayout == null))
      return;
    String str1 = String.valueOf(paramInt1);
    String str2 = paramInt1 > 99 ? "99+" : str1;
    this.collectCountIcon.setImageDrawable(BitmapUtils.createRedBadge(str2));
    int[] arrayOfInt = new int[2];
    this.collectIcon.getLocationInWindow(arrayOfInt);
    final ImageView localImageView = new ImageView(this.mContext);
    localImageView.setImageResource(R.drawable.cardetail_collection_sucess);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.setMargins(ScreenUtil.dpToPx(this.mContext, paramInt2), 0, 0, ScreenUtil.dpToPx(this.mContext, paramInt3));
    this.mainLayout.addView(localImageView, localLayoutParams);
    int i = paramInt2 + ScreenUtil.dpToPx(this.mContext, 24);
    int j = ScreenUtil.getScreenHeight((Context) this.mContext) - ScreenUtil.dpToPx(this.mContext, paramInt3 + 24);
    Point localPoint1 = new Point(i, j);
    int k = arrayOfInt[0] + this.collectIcon.getWidth() / 2;
    int m = arrayOfInt[1] - this.collectIcon.getHeight() / 2;
    Point localPoint2 = new Point(k, m);
    double d1 = ScreenUtil.getScreenHeight((Context) this.mContext);
    //收藏图标沿曲线飞向顶部的收藏按钮
    ValueAnimator localValueAnimator = BezierAnimatorUtil.createBezierAnimator(new Point(arrayOfInt[0], (int)(d1 * 0.7D)), localPoint1, localPoint2);
    localValueAnimator.start();
    localValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator)
      {
        Point localPoint = (Point)paramAnonymousValueAnimator.getAnimatedValue();
        localImageView.setX(localPoint.x);
        localImageView.setY(localPoint.y);
      }
    });
    localValueAnimator.addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator paramAnonymousAnimator)
      {
        super.onAnimationEnd(paramAnonymousAnimator);
        mainLayout.removeView(localImageView);
        collectCountIcon.setVisibility(0);
        ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(collectCountIcon, "scaleX", new float[] { 1.0F, 1.2F, 1.0F });
        ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(collectCountIcon, "scaleY", new float[] { 1.0F, 1.2F, 1.0F });
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
        localAnimatorSet.setDuration(500L);
        localAnimatorSet.start();
      }
    });
  }

  private void share()
  {
    if (this.detailWebView.getOnShareClickListener() != null)
    {
      this.detailWebView.getOnShareClickListener().onShareClick();
      return;
    }
    StringBuffer localStringBuffer1 = new StringBuffer();
    StringBuffer localStringBuffer2 = new StringBuffer();
    if (this.carInfo.hasDealer())
    {
      long l = DeviceInfoUtil.getDealerId(this.mContext);
      localStringBuffer2.append("https://");
      localStringBuffer2.append("m.carmarket.example");
      localStringBuffer2.append("/dealer/");
      localStringBuffer2.append(l);
      localStringBuffer2.append("/");
      localStringBuffer2.append(this.carInfo.getCarid());
      localStringBuffer2.append(".html");
    }
    else
    {
      localStringBuffer2.append("https://");
      localStringBuffer2.append("m.carmarket.example");
      localStringBuffer2.append("/personal/");
      localStringBuffer2.append(this.carInfo.getCarid());
      localStringBuffer2.append(".html");
    }
    localStringBuffer1.append(this.carInfo.price + "万，"
            + this.carInfo.carname + "#易购行# " + localStringBuffer2.toString());
    String str1 = "http://img.carmarket.example/app/image/display_load.png";
    String str2;
    String str3;
    if ((!TextUtils.isEmpty(this.carInfo.imgurls)) && (this.carInfo.imgurls.split(",").length > 0))
      str1 = this.carInfo.imgurls.split(",")[0].replace("www", "img");
    str2 = this.carInfo.price + "万 " + this.carInfo.carname;
    str3 = "价格：" + this.carInfo.price + "万 \n上牌：" + this.carInfo.firstregtime + "\n 里程：" + this.carInfo.mileage + "万公里";
    ShareHelper.share(mContext, localStringBuffer1.toString(), str3, str1, str2, localStringBuffer2.toString(), 3, new ShareListener(){
      @Override
      public void onPlatformClick(String sharePlatform){
        CarDetailStatistics.reportShare(mContext, "CarDetailFragment", carInfo, sharePlatform);
      }
      @Override
      public void onMiniProgramShare(String shareImgUrl, String title, String url){
        WXUtils.Companion.shareWebpage(mContext, url, title, "", shareImgUrl, SendMessageToWX.Req.WXSceneSession);
      }
      // ShareListener reports only the platform pick and the mini program share; these three are not called
      public void onShareSuccess() {}
      public void onShareFailure() {}
      public void onShareCancel() {}
    });
  }

  private void dial(JSONObject paramJSONObject){
    if ((this.source == null) || (this.carInfo == null))
      return;
    if (paramJSONObject == null){
      if ((this.carInfo != null) && (!TextUtils.isEmpty(this.carInfo.phone400)))
        this.phoneNumber = this.carInfo.phone400;
    }else{
      this.phoneNumber = paramJSONObject.optString("tel");
    }
    CarDetailStatistics.reportContact(getActivity(), getClass().getSimpleName(), this.source, this.carInfo, "电话", this.title);
    String str = TrackParamsUtil.build(this.carInfo, this.cpcId, this.currentPosition, this.source);
    CarDetailStatistics.reportCall(this.mContext, getClass().getSimpleName(), this.source, this.carInfo, this.phoneNumber, this.title, str);
    CarDetailStatistics.reportCallIntent(this.mContext, this.carInfo, 1);
    CarDetailStatistics.reportCallClick(this.mContext);
    //监听通话状态，用于统计通话时长
    if (!TextUtils.isEmpty(this.phoneNumber))
      this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  private void notifyCallState(int paramInt){
    JSONObject localJSONObject = new JSONObject();
    try{
      localJSONObject.put("state", paramInt);
      localJSONObject.put("phone", DeviceUtil.getPhoneNumber(this.mContext));
    }catch (JSONException localJSONException){
    }
    this.mJsb.invokeJs("intentCallState", localJSONObject, null);
  }

  protected void registerTopButtonEnabled(){
    this.mJsb.bindMethod("setCarDetailTopButtonEnabled", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        boolean bool = 0 != ((JSONObject)paramAnonymousObject).optInt("enabled");
        Message localMessage = Message.obtain();
        localMessage.what = MSG_SET_TOP_BUTTON_ENABLED;
        localMessage.obj = Boolean.valueOf(bool);
        messageHandler.sendMessage(localMessage);
      }
    });
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent){
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  private void registerContactDialog(){
    this.mJsb.bindMethod("showCarDetailContactDialog", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        final String str1 = localJSONObject.optString("title");
        final String str2 = localJSONObject.optString("wechatcode");
        final String str3 = localJSONObject.optString("salesqq");
        final String str4 = localJSONObject.optString("wechatpic");
        CarDetailStatistics.reportContact(CarDetailFragment.this.mContext, getClass().getSimpleName(), CarDetailFragment.this.source, CarDetailFragment.this.carInfo, CarDetailStatistics.getContactType(CarDetailFragment.this.carInfo), str1);
        CarDetailFragment.this.mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            AppDialogUtils.showContactDialog(CarDetailFragment.this.mContext, str1, str3, str2, str4);
          }
        });
      }
    });
  }

  @Override
  public void onCloseClick()
  {
    mContext.finish();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent){
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      finishActivity();
    }
    return true;
  }

  private void registerContrast(){
    mJsb.bindMethod("showCarDetailContrast", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback){
        messageHandler.sendEmptyMessage(MSG_SHOW_CONTRAST);
      }
    });
  }

  @Override
  public void onContrastClick(){
    if (carInfo == null)
      return;
    CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "对比");
    if (carInfo.specid > 0L)
    {
      ContrastLauncher.startContrastActivity(getClass().getSimpleName(), mContext, carInfo, ContrastMainFragment.Source.CAR_DETAIL_CONTRAST, source, title);
    }
  }

  private void registerCollectSuccess(){
    mJsb.bindMethod("collectSuccess", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback)
      {
        if ((paramAnonymousObject == null) || (!(paramAnonymousObject instanceof JSONObject)) || (mContext == null))
          return;
        JSONObject localJSONObject = (JSONObject)paramAnonymousObject;
        final int i = localJSONObject.optInt("total");
        final int j = localJSONObject.optInt("left");
        final int k = localJSONObject.optInt("bottom");
        mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            animateCollectCount(i, j, k);
          }
        });
      }
    });
  }

  private void registerHideCollectNum(){
    mJsb.bindMethod("hideCollectNum", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, JsbWebViewClient.Callback paramAnonymousCallback){
        mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            collectCountIcon.setVisibility(8);
          }
        });
      }
    });
  }

  private void registerNavFirstTab(){
    mJsb.bindMethod("cardetailnavFirstTab", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object paramAnonymousObject, final JsbWebViewClient.Callback paramAnonymousCallback){
        if ((mContext == null) || (paramAnonymousCallback == null))
          return;
        mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            switchToDetailTab();
            JSONObject localJSONObject = new JSONObject();
            try{
              localJSONObject.put("returncode", 0);
              localJSONObject.put("message", "切换成功");
            }
            catch (JSONException localJSONException){
              localJSONException.printStackTrace();
            }
            paramAnonymousCallback.onResult(localJSONObject);
          }
        });
      }
    });
  }

  @Override
  protected void showBargainDialog(Bundle paramBundle){
    if (paramBundle != null){
      if (TextUtils.isEmpty(paramBundle.getString("carinfo")) && (carInfo != null))
        paramBundle.putString("carinfo", JsonUtil.toJson(carInfo));
      paramBundle.putInt("currentPosition", currentPosition);
      paramBundle.putInt("cpcId", cpcId);
      if (source != null)
        paramBundle.putSerializable("CarListViewFragment.SourceEnum", source);
      if (!TextUtils.isEmpty(title))
        paramBundle.putString("item", title);
    }
    super.showBargainDialog(paramBundle);
  }

  private void logPageState(int paramInt){
    CarDetailStatistics.reportPageState(mContext, getClass().getSimpleName(), paramInt);
  }
}
