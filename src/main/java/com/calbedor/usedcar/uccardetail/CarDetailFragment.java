/*
 * Shows one used-car listing in a native screen that holds three web views: a detail page, a
 * parameter page and a mouth page, switched by tabs in a title bar. The detail page drives most of
 * the screen through named bridge methods bound on mJsb. Each handler reports statistics, launches
 * another screen, or posts to messageHandler so that view changes run on the handler's thread
 * instead of inside the bridge callback. The detail page also supplies the tab URLs through
 * setCarDetailTopBar, and only then do the two tab pages load. Stay-time, page-state and
 * call-duration reports are built from timestamps and counters held in fields that the page
 * callbacks, bridge handlers and lifecycle methods all share.
 */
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
import android.graphics.Color;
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

  /**
   * Static, so every instance shares it. A call end is reported only when more than 1000 ms have
   * passed since the last reported end in any instance.
   */
  private static long lastCallEndTime;
  public static final int MAX_DETAIL_RESULT = 1900;
  /**
   * Message codes for messageHandler. Bridge handlers and web-view callbacks send these codes
   * rather than changing views themselves.
   */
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
  /**
   * Last vertical scroll offsets of the two tab pages. showParameterTab and showMouthTab read them
   * to decide whether pull-down is allowed when a tab is shown again.
   */
  private int parameterScrollY;
  private int mouthScrollY;
  /**
   * Set when the page reports an error and cleared by the next page-finished message. The one
   * finished callback that follows an error therefore does not overwrite the negative
   * stayedSeconds.
   */
  private boolean loadError;
  /**
   * Blocks a second launch of the same action. The quality, seller-shop and navigation handlers
   * set it. It is cleared in onPause, by the navigation timeout, and when a location arrives.
   */
  private boolean actionInProgress;
  private String detailPageUrl;
  private int carSourceId;
  private String phoneNumber;
  /**
   * Seconds from page start to page finished, rounded up. After a load error it holds a negative
   * value instead. It is reported together with totalSeconds.
   */
  private int stayedSeconds;
  private long pageStartTime;
  private int totalSeconds;
  /**
   * Stamped when the page-finished message is handled; intentCarInfo measures totalSeconds from
   * this moment.
   */
  private long pageFinishedTime;
  private TelephonyManager telephonyManager;
  /**
   * Counts location callbacks since the last navigation tap, so the navigation dialog opens only
   * for the first callback.
   */
  private int locationRequestCount;
  private int cpcId;
  private int currentPosition;
  protected CarInfoBean carInfo;
  /**
   * The car as it came in the arguments. intentCarInfo replaces carInfo with a new object but
   * never touches this field, and getCarDetailBasicInfo answers from it.
   */
  protected CarInfoBean initialCarInfo;
  private CarListViewFragment.SourceEnum source;
  private String title;
  private PtrClassicFrameLayout pullRefreshLayout;
  /**
   * Pull-layout distances in dp: 55 is the top padding on tab pages, 30 is the released pull
   * distance that switches back to the detail tab, and 89 is where the header text changes to the
   * release prompt.
   */
  private final int PULL_HEADER_OFFSET_DP = 55;
  private final int PULL_TRIGGER_DP = 30;
  private final int PULL_RELEASE_DP = 89;
  /**
   * Bottom margin, in dp, of the pull layout on tab pages. It starts at 54 and is replaced by the
   * page's footerheight value for the third tab.
   */
  private int footerHeight = 54;
  /**
   * Makes one pull switch tabs only once; it is reset each time a tab page is shown.
   */
  private boolean pullTriggered = false;
  /**
   * True while the title bar shows the gradient background with white icons; the detail page's
   * scroll callback flips it.
   */
  private Boolean titleBarLight = true;
  /**
   * isPageShowing and sentToBackground pair the state 0 and state 1 page reports across onCreate,
   * onPause and onResume.
   */
  private boolean isPageShowing = false;
  boolean sentToBackground = false;

  /**
   * Built without an explicit Looper, so it runs messages on the thread that constructed the
   * fragment.
   */
  Handler messageHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        // Fires 10 seconds after a navigation tap. The toast appears only if the loading dialog is
        // still up, so a timeout that comes after a successful location only clears
        // actionInProgress.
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
            // Example: an error 2500 ms after start gives 2, which becomes -3. An error at exactly
            // 3000 ms stays at a positive 3.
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

            // Example: 2500 ms gives 2, rounded up to 3; exactly 3000 ms also gives 3.
            long t = System.currentTimeMillis() - pageStartTime;
            stayedSeconds = (int) (t / 1000);
            //不足整秒时向上取整
            if (t % 1000 > 0) stayedSeconds = stayedSeconds + 1;

            pageFinishedTime = System.currentTimeMillis();
          }
          // Cleared even when the block above was skipped, so only the first finished message
          // after an error is ignored.
          loadError = false;
          break;
        case MSG_SHOW_CONTENT:
          shareLayout.setVisibility(View.VISIBLE);
          collectLayout.setVisibility(View.VISIBLE);
          break;
        case MSG_SET_TOP_BUTTON_ENABLED:
          // The setCarDetailTopButtonEnabled handler sets msg.obj. Any value that is not a Boolean
          // is ignored, and only the back icon's enabled state changes.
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
          // Sent once setCarDetailTopBar has stored the tab URLs. A tab whose URL is still empty
          // is not loaded.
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

  /**
   * Becomes active only after dial starts listening. Only the OFFHOOK and IDLE states are acted
   * on; any other state changes nothing.
   */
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
          // The page is told state 1 when a call goes off hook, and the start time is stamped for
          // the duration report.
          notifyCallState(1);
          callStartTime = System.currentTimeMillis();
        }
      }
      else
      {
        // An IDLE state with no recorded start, such as the first callback right after listening
        // begins, does nothing except keep callStartTime at 0.
        if (callStartTime != 0L)
        {
          notifyCallState(4);
          long currentTimeMillis = System.currentTimeMillis();
          long duration = currentTimeMillis - callStartTime;
          callStartTime = 0L;
          // Example: a call ending 40 s after off-hook reports 40000 ms unless another end was
          // reported under one second earlier. Listening stops only when a report is sent, so a
          // skipped report leaves the listener registered.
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

  public static void open(Context context, CarListViewFragment.SourceEnum source, CarInfoBean carInfo)
  {
    // Convenience entry with no title and position 0.
    openWithPosition(context, source, carInfo, null, 0);
  }

  public static void openWithPosition(Context context, CarListViewFragment.SourceEnum source, CarInfoBean carInfo, String title, int position)
  {
    openDetail(context, source, null, null, null, carInfo, title, position);
  }

  /**
   * When the online-config flag isShowRnDetail is on, the car opens through
   * RouterUtil.openRNCarDetail and none of the extras below are used. Otherwise a
   * CarDetailActivity intent carries them under the same keys that onCreate reads from its
   * arguments. A null context or car does nothing. The enum's name is used before sourceName.
   * cpcId and carSourceId travel as strings and are parsed back to ints in onCreate.
   */
  public static void openDetail(Context context, CarListViewFragment.SourceEnum source, String sourceName, String carSourceId, String cpcId, CarInfoBean carInfo, String title, int position)
  {
    if ((carInfo == null) || (context == null))
      return;
    if (OnlineConfigUtil.isShowRnDetail(context))
      RouterUtil.openRNCarDetail(context, carInfo.getCarid(), carInfo.queryid, carInfo.cartype, carInfo.installment, String.valueOf(carInfo.pvareaid), carInfo.isoutsite, carInfo.usc_adid, carInfo.offertag);
    else
    {
      Intent intent = new Intent(context, CarDetailActivity.class);
      if ((source != null) && (!TextUtils.isEmpty(source.name())))
        intent.putExtra("KRouterMainSource", source.name());
      else if (!TextUtils.isEmpty(sourceName))
        intent.putExtra("KRouterMainSource", sourceName);
      if (carInfo != null)
        intent.putExtra("KRouterMainModel", JsonUtil.toJson(carInfo));
      intent.putExtra("carid", carInfo.carid);
      if (!TextUtils.isEmpty(title))
        intent.putExtra("title", title);
      intent.putExtra("currentPosition", position);
      if (!TextUtils.isEmpty(carSourceId))
        intent.putExtra("carSourceid", carSourceId);
      if (!TextUtils.isEmpty(cpcId))
        intent.putExtra("cpcID", cpcId);
      context.startActivity(intent);
    }
  }

  public static CarDetailFragment newInstance(Bundle args)
  {
    CarDetailFragment fragment = new CarDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.new_cardetail, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null)
    {
      Bundle args = getArguments();
      // A key in the arguments overrides the matching field of the serialized car. carid, cpcID,
      // carSourceid and currentPosition fall back to the car's own values only when their key is
      // absent. A non-numeric cpcID or carSourceid throws NumberFormatException, which finishes
      // the activity. addSeenCar still runs with whatever carId was set before the failure.
      try
      {
        String modelJson = args.getString("KRouterMainModel");
        if (!TextUtils.isEmpty(modelJson))
        {
          carInfo = JsonUtil.fromJson(modelJson, CarInfoBean.class);
          initialCarInfo = carInfo;
        }
        if (args.containsKey("carid"))
          carId = args.getLong("carid");
        else if (carInfo != null)
          carId = carInfo.getCarid();
        if (args.containsKey("cpcID"))
          cpcId = Integer.valueOf(args.getString("cpcID")).intValue();
        else if (carInfo != null)
          cpcId = carInfo.cpcid;
        if (args.containsKey("carSourceid"))
          carSourceId = Integer.valueOf(args.getString("carSourceid")).intValue();
        else if (carInfo != null)
          carSourceId = carInfo.getSourceId();
        if (args.containsKey("KRouterMainSource"))
          source = CarListViewFragment.SourceEnum.valueOf(args.getString("KRouterMainSource"));
        if (args.containsKey("title"))
          title = args.getString("title");
        if (args.containsKey("currentPosition"))
          currentPosition = args.getInt("currentPosition");
        else if (carInfo != null)
          currentPosition = carInfo.curPosition;
      }
      catch (NumberFormatException e)
      {
        finishActivity();
      }
      BrowseHistory.addSeenCar(carId);
    }
    // The page counts as shown from creation. State 0 is reported here, and again in onResume only
    // after a return from background.
    isPageShowing = true;
    logPageState(0);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    KeyboardUtil.closeKeybord(mContext);
    // Only a return from background reports state 0 again. Coming back from another screen of the
    // app leaves isPageShowing false after onPause.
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
    // State 1 is reported on every pause while the page is showing or the app went to background.
    // The flag is then dropped so a later pause without a resume does not report again.
    if (isPageShowing || sentToBackground) {
      isPageShowing = false;
      logPageState(1);
    }
    KeyboardUtil.closeKeybord(mContext);
    // Clearing the guard here lets the quality, shop and navigation actions run again once the
    // screen they opened returns.
    this.actionInProgress = false;
    SharedPreferences preferences = AppPreferences.getPreferences();
    // Saves the last browsed level id and car id with commit, which writes synchronously before
    // onPause returns.
    if ((preferences != null) && (this.carInfo != null))
    {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("LASTBROWSE", String.valueOf(this.carInfo.levelid));
      editor.putLong("CARDETAILID", this.carInfo.getCarid());
      editor.commit();
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Stops call-state callbacks so none reach the fragment after it is destroyed.
    if (this.telephonyManager != null)
      this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
    // Reports the stay time once more when at least one of the two counters is still zero.
    if (this.stayedSeconds == 0 || this.totalSeconds == 0) {
      CarDetailStatistics.reportStayTime(this.mContext, this.stayedSeconds, this.totalSeconds);
    }
    // A detail view whose context is a MainTabActivity has its page style cleared through
    // clearwebstyle and is handed back to ViewPool. Any other detail view, and both tab views, are
    // released.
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
    // The local copy is used only when online-file mode is off, detail.html exists under
    // LOCAL_ROOT_PATH, and detail.data passes isFileValid. reportLoadMode records 1 for the local
    // file and 0 for the URL from DynamicDomainBean.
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
    // Hiding the pull layout is the same view change switchToDetailTab makes, and it leaves the
    // detail page in view.
    if (this.pullRefreshLayout != null)
      this.pullRefreshLayout.setVisibility(View.GONE);
    if (this.detailPageUrl != null)
      loadUrl(this.detailPageUrl, this.detailWebView);
    statisticsEvent(this.detailStatisticsEvent);
  }

  @Override
  public void initView(View view)
  {
    this.webContainer = ((FrameLayout)view.findViewById(R.id.layout_web));
    this.mainLayout = ((RelativeLayout)view.findViewById(R.id.layout_main));
    this.tabLayout = ((LinearLayout)view.findViewById(R.id.ll_tab));
    this.webContainer = ((FrameLayout)view.findViewById(R.id.layout_web));
    this.titleLayout = ((RelativeLayout)view.findViewById(R.id.rl_top));
    this.titleLayout.setBackgroundDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.bg_cardetail_title));
    this.backIcon = ((ImageView)view.findViewById(R.id.iv_back));
    this.backIcon.setOnClickListener(this);
    view.findViewById(R.id.layout_back).setOnClickListener(this);
    this.shareLayout = ((FrameLayout)view.findViewById(R.id.layout_share));
    this.shareLayout.setOnClickListener(this);
    this.collectLayout = ((FrameLayout)view.findViewById(R.id.layout_collect));
    this.collectLayout.setOnClickListener(this);
    this.collectIcon = ((ImageView)view.findViewById(R.id.iv_collect_icon));
    this.collectCountIcon = ((ImageView)view.findViewById(R.id.iv_collect_count));
    this.collectCountIcon.setVisibility(View.GONE);
    this.shareIcon = ((ImageView)view.findViewById(R.id.iv_share_icon));
    this.detailsTab = ((TextView)view.findViewById(R.id.tv_tab_details));
    this.detailsTab.setOnClickListener(this);
    this.parameterTab = ((TextView)view.findViewById(R.id.tv_tab_parameter));
    this.parameterTab.setOnClickListener(this);
    this.mouthTab = ((TextView)view.findViewById(R.id.tv_tab_mouth));
    this.mouthTab.setOnClickListener(this);
    this.horizontalLine = view.findViewById(R.id.h_line);
    //小屏幕上收紧标签间距
    if (ScreenUtil.getScreenWidth(this.mContext) <= 1080)
    {
      // ScreenUtil reports the width in pixels. At 1080 or fewer, each tab gets 3 dp side margins
      // and a -1 dp top margin.
      int sideMargin = ScreenUtil.dpToPx(this.mContext, 3);
      int topMargin = -ScreenUtil.dpToPx(this.mContext, 1);
      LinearLayout.LayoutParams detailsTabParams = (LinearLayout.LayoutParams)this.detailsTab.getLayoutParams();
      detailsTabParams.setMargins(sideMargin, topMargin, sideMargin, 0);
      this.detailsTab.setLayoutParams(detailsTabParams);
      LinearLayout.LayoutParams parameterTabParams = (LinearLayout.LayoutParams)this.parameterTab.getLayoutParams();
      parameterTabParams.setMargins(sideMargin, topMargin, sideMargin, 0);
      this.parameterTab.setLayoutParams(parameterTabParams);
      LinearLayout.LayoutParams mouthTabParams = (LinearLayout.LayoutParams)this.mouthTab.getLayoutParams();
      mouthTabParams.setMargins(sideMargin, topMargin, sideMargin, 0);
      this.mouthTab.setLayoutParams(mouthTabParams);
    }
    // Order matters here. The pull layout must exist before loadDetailPage hides it. The detail
    // view and mJsb must exist before bridge methods are bound and the page loads. The tab views
    // must be in webContainer before tab switching toggles them.
    initPullRefresh(view);
    initDetailWebView(view);
    initParameterWebView();
    initMouthWebView();
    loadDetailPage();
  }

  private void initPullRefresh(View view)
  {
    this.pullRefreshLayout = ((PtrClassicFrameLayout)view.findViewById(R.id.layout_web_pull));
    in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator = new in.srain.cube.views.ptr.indicator.PtrIndicator();
    this.pullRefreshLayout.setPtrIndicator(ptrIndicator);
    View headerView = LayoutInflater.from(this.mContext).inflate(R.layout.car_detail_header_view, null);
    this.pullHeaderText = ((TextView)headerView.findViewById(R.id.tv_header));
    this.pullRefreshLayout.setHeaderView(headerView);
    // Starts disabled. Only the tab pages' scroll callbacks and showParameterTab or showMouthTab
    // enable it, and only while that page is scrolled to the top.
    this.pullRefreshLayout.setEnabled(false);
    this.pullRefreshLayout.addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler()
    {
      @Override
      public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator indicator)
      {
        //下拉超过一定距离后切回图文详情
        if ((!isUnderTouch) && (!pullTriggered) && (indicator.getCurrentPosY() >= ScreenUtil.dpToPx(mContext, PULL_TRIGGER_DP)))
        {
          // Fires when the finger is lifted past 30 dp, not while it is still down. pullTriggered
          // then blocks repeats until showParameterTab or showMouthTab resets it.
          switchToDetailTab();
          pullTriggered = true;
        }
        // Past 89 dp the header asks the user to release. The pull prompt comes back only when a
        // tab page is shown again.
        if (indicator.getCurrentPosY() >= ScreenUtil.dpToPx(mContext, PULL_RELEASE_DP))
          if (pullHeaderText != null)
            pullHeaderText.setText("释放返回图文详情");
      }

      // None of the remaining callbacks do any refresh work; the layout only supplies the pull
      // gesture.
      @Override
      public void onUIReset(PtrFrameLayout frame) {}

      @Override
      public void onUIRefreshPrepare(PtrFrameLayout frame)
      {
      }

      @Override
      public void onUIRefreshBegin(PtrFrameLayout frame)
      {
      }

      @Override
      public void onUIRefreshComplete(PtrFrameLayout frame)
      {
      }
    });
  }

  private void initDetailWebView(View view)
  {
    this.detailWebView = new AHWebView(this.mContext, new CarDetailLoadingView(this.mContext));
    this.detailWebView.setUserAgent(UserAgentUtil.getUserAgent(this.mContext));
    ((FrameLayout)view.findViewById(R.id.layout_web_detail)).addView(this.detailWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    this.detailWebView.setProgressBarStyle(AHWebView.STYLE_LOADING_BAG);
    this.detailWebView.setTitleBarVisibility(View.GONE);
    this.detailWebView.setShowFailureState(false);
    // This listener feeds the stay-time timing. onPageStarted stamps pageStartTime, while
    // onPageFinished and onReceivedError post messages so the calculation runs on messageHandler.
    // Returning false from shouldOverrideUrlLoading lets the web view load every link itself.
    this.detailWebView.setWebClientListener(new AHWebView.WebClientListener()
    {
      @Override
      public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
      {
        messageHandler.sendEmptyMessage(MSG_PAGE_ERROR);
      }

      @Override
      public void onPageFinished(WebView webView, String url)
      {
        CarDetailStatistics.recordLoadTime();
        messageHandler.sendEmptyMessage(MSG_PAGE_FINISHED);
      }

      @Override
      public void onPageStarted(WebView webView, String url, Bitmap favicon)
      {
        pageStartTime = System.currentTimeMillis();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url)
      {
        return false;
      }
    });
    this.detailWebView.initSettings();
    this.detailWebView.initWebViewClient();
    // mJsb must come from the detail view before initJsbBind and the register calls below, because
    // they all bind on it.
    this.mJsb = this.detailWebView.getJsb();
    initJsbBind();
    // Returning true consumes every long click, which suppresses the web view's default long-press
    // handling.
    this.detailWebView.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v)
      {
        return true;
      }
    });
    this.detailWebView.setOnScrollChangedCallback(new AHWebView.OnScrollChangedCallback()
    {
      @Override
      public void onScroll(int scrollX, int scrollY)
      {
        // Net effect: above 20 px the bar is white with dark icons and the tabs are shown; at 20
        // or below it is the gradient with white icons and no tabs. Example: scrollY 10 from the
        // light state enters the first branch, and the second branch flips it back within the same
        // call.
        if ((scrollY > 0) && (titleBarLight))
        {
          titleBarLight = false;
          titleLayout.setBackgroundColor(Color.WHITE);
          backIcon.setImageResource(R.drawable.cardetail_back_black);
          collectIcon.setImageResource(R.drawable.cardetail_library_black);
          shareIcon.setImageResource(R.drawable.cardetail_share_black);
          tabLayout.setVisibility(View.VISIBLE);
        }
        if ((scrollY <= 20) && (!titleBarLight))
        {
          titleBarLight = true;
          titleLayout.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_cardetail_title));
          backIcon.setImageResource(R.drawable.cardetail_back_white);
          collectIcon.setImageResource(R.drawable.cardetail_library_white);
          shareIcon.setImageResource(R.drawable.cardetail_share_white);
          tabLayout.setVisibility(View.GONE);
        }
        updateTitleAlpha(titleLayout, scrollY);
      }
    });
    // Every bridge method is bound on the detail page only. The two tab pages get no bound methods
    // in this class.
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
    // Receives carInfo as it is at this point, before intentCarInfo assigns a new object to the
    // field.
    this.mJavaScriptBridgeEvent = new JavaScriptBridgeEvent(getActivity(), this.detailWebView);
    this.mJavaScriptBridgeEvent.setDetailShareBean(getClass().getSimpleName(), "分享", this.carInfo);
    // dial relies on this being set before it registers the call listener.
    this.telephonyManager = ((TelephonyManager)this.mContext.getSystemService(Context.TELEPHONY_SERVICE));
  }

  private void registerTopBarBridge()
  {
    this.mJsb.bindMethod("setCarDetailTopBar", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        try
        {
          // Expects {data:[...]} with one entry per tab, in order. Entry 0 sets only the detail
          // title and statistics event, entry 1 the parameter tab, and entry 2 the mouth tab;
          // further entries are ignored. An empty url keeps the URL stored earlier.
          JSONArray tabs = ((JSONObject)data).optJSONArray("data");
          if ((tabs == null) || (tabs.length() < 1))
            return;
          for (int i = 0; i < tabs.length(); i++)
          {
            JSONObject tab = tabs.optJSONObject(i);
            String tabTitle = tab.optString("title");
            String tabUrl = tab.optString("url");
            JSONObject tabStatisticsEvent = tab.optJSONObject("statisticsEvent");
            switch (i)
            {
              case 0:
                detailStatisticsEvent = tabStatisticsEvent;
                detailsTab.setText(tabTitle);
                break;
              case 1:
                if (!TextUtils.isEmpty(tabUrl))
                  parameterUrl = tabUrl;
                parameterStatisticsEvent = tabStatisticsEvent;
                parameterTab.setText(tabTitle);
                break;
              case 2:
                mouthStatisticsEvent = tabStatisticsEvent;
                mouthTab.setText(tabTitle);
                if (!TextUtils.isEmpty(tabUrl))
                  mouthUrl = tabUrl;
                mouthTabTag = tab.optString("tag");
                // optDouble returns NaN for a missing key, and casting NaN to int gives 0. A third
                // tab without footerheight therefore sets a zero bottom margin.
                footerHeight = ((int)tab.optDouble("footerheight"));
                break;
              default:
                break;
            }
          }
          // Posted only after the loop completes. Any exception while parsing is printed, and this
          // call loads no tab page.
          messageHandler.sendEmptyMessage(MSG_LOAD_TAB_PAGES);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }

  private void executeTopBarClick(JsbWebViewClient jsb)
  {
    if (jsb != null)
    {
      JSONObject params = new JSONObject();
      try
      {
        // Always sends index "2" as a string. onClickEvent uses it when the third tab's tag is
        // "2", so the detail page handles that tab itself.
        params.put("index", "2");
        jsb.invokeJs("executeCarDetailTopBarClick", params, null);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  private void updateCarDetail(JsbWebViewClient jsb)
  {
    // Calls the page's updateCarDetail with no arguments and ignores any reply; a null bridge does
    // nothing.
    if (jsb != null)
      jsb.invokeJs("updateCarDetail", null, null);
  }

  private void clearWebStyle(JsbWebViewClient jsb)
  {
    // onDestroy calls this before the detail view goes back to ViewPool.
    if (jsb != null)
      jsb.invokeJs("clearwebstyle", null, null);
  }

  private void initParameterWebView()
  {
    this.parameterWebView = new AHWebView(this.mContext, new CarDetailLoadingView(this.mContext));
    this.parameterWebView.setUserAgent(UserAgentUtil.getUserAgent(this.mContext));
    // Added to webContainer before the mouth view, so the mouth view is drawn over it whenever
    // both are visible.
    addWebViewToContainer(this.parameterWebView);
    this.parameterWebView.setTitleBarVisibility(View.GONE);
    this.parameterWebView.initSettings();
    this.parameterWebView.initWebViewClient();
    this.parameterJsb = this.parameterWebView.getJsb();
    this.parameterWebView.setOnScrollChangedCallback(new AHWebView.OnScrollChangedCallback()
    {
      @Override
      public void onScroll(int scrollX, int scrollY)
      {
        // Pull-down is enabled only at scrollY 0, so the pull gesture works only at the top of the
        // page.
        parameterScrollY = scrollY;
        if (pullRefreshLayout != null)
        {
          if (scrollY > 0)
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
    // Added last to the FrameLayout, so it covers the parameter view when visible. showMouthTab
    // relies on this and never hides the parameter view.
    addWebViewToContainer(this.mouthWebView);
    this.mouthWebView.setTitleBarVisibility(View.GONE);
    this.mouthWebView.initSettings();
    this.mouthWebView.initWebViewClient();
    this.mouthJsb = this.mouthWebView.getJsb();
    this.mouthWebView.setOnScrollChangedCallback(new AHWebView.OnScrollChangedCallback()
    {
      @Override
      public void onScroll(int scrollX, int scrollY)
      {
        mouthScrollY = scrollY;
        if (pullRefreshLayout != null)
        {
          if (scrollY > 0)
            pullRefreshLayout.setEnabled(false);
          else
            pullRefreshLayout.setEnabled(true);
        }
      }
    });
  }

  private void addWebViewToContainer(AHWebView webView)
  {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    webContainer.addView(webView, layoutParams);
  }

  private void updateTitleAlpha(RelativeLayout layout, int scrollY)
  {
    // Acts only when the bar has a background, has been laid out (bottom not 0) and the page is
    // scrolled.
    if ((layout != null) && (layout.getBackground() != null) && (layout.getBottom() != 0) && (scrollY > 0))
    {
      // Example: with bottom 150 px, scrollY 75 gives 1.7 × 75 = 127.5, which becomes 127. scrollY
      // 300 gives 510, which is clamped to 255.
      int alpha = (int)(255.0F / layout.getBottom() * scrollY);
      if (alpha > 255)
        alpha = 255;
      layout.getBackground().setAlpha(alpha);
      // The divider shows only with the white bar, a background that is almost fully opaque, and a
      // scroll past 180 px.
      if ((this.horizontalLine != null) && (!this.titleBarLight) && (alpha > 250) && (scrollY > 180))
        this.horizontalLine.setVisibility(View.VISIBLE);
      else
        this.horizontalLine.setVisibility(View.GONE);
      // Between 1 and 20 px the gradient drawable is set again, which replaces the background
      // whose alpha was just changed.
      if (scrollY <= 20)
        layout.setBackgroundDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.bg_cardetail_title));
    }
  }

  private void registerIntentCarInfo()
  {
    this.mJsb.bindMethod("intentCarInfo", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        // Share and collect appear only once the page has sent the car data.
        messageHandler.sendEmptyMessage(MSG_SHOW_CONTENT);
        JSONObject carJson = (JSONObject)data;
        CarDetailStatistics.recordLoadTime();
        if (data == null)
          return;
        // The page's JSON replaces carInfo entirely. The earlier registrationdate is carried over,
        // and a non-zero carSourceId from the arguments overrides the page's sourceid.
        String registrationDate = null;
        if (carInfo != null)
          registrationDate = carInfo.registrationdate;
        carInfo = new Gson().fromJson(carJson.toString(), CarInfoBean.class);
        if (registrationDate != null)
          carInfo.registrationdate = registrationDate;
        if (carSourceId != 0)
          carInfo.sourceid = carSourceId;
        if (carInfo != null)
        {
          CarHistoryManager.recordCarView(carInfo);
          CarDetailStatistics.reportDetailView(getActivity(), getClass().getSimpleName(), source, carInfo, title);
          CarDetailStatistics.reportDetailExposure(getActivity(), source, carInfo);
        }
        // Seconds since the page finished, rounded up; for example 1200 ms gives 2. Both counters
        // are then reported together.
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
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        JSONObject params = (JSONObject)data;
        try
        {
          // getString throws when visible is missing; the exception is printed and nothing is
          // posted. "1" shows the title bar, and any other non-empty value hides it.
          String visible = params.getString("visible");
          Message msg = messageHandler.obtainMessage();
          msg.what = MSG_SET_TITLE_BAR_VISIBLE;
          msg.obj = visible;
          messageHandler.sendMessage(msg);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    });
  }

  private void registerShowBigImage()
  {
    this.mJsb.bindMethod("showBigImage", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        JSONObject params = (JSONObject)data;
        // Returns when there is no carInfo or it has no imgurls.
        if ((CarDetailFragment.this.carInfo == null) || (CarDetailFragment.this.carInfo.imgurls == null))
          return;
        CarDetailStatistics.reportImageClick(CarDetailFragment.this.mContext, getClass().getSimpleName(), CarDetailFragment.this.carInfo);
        CarDetailStatistics.reportClick(CarDetailFragment.this.mContext, getClass().getSimpleName(), CarDetailFragment.this.carInfo, "图片");
        int position = params.optInt("position");
        String phone = params.optString("phone");
        String contactTitle = params.optString("title");
        String vrUrl = params.optString("vrUrl");
        // The image screen gets the position to open at, a phone number and title for contacting,
        // and vrUrl only when it is non-empty.
        Intent intent = new Intent(CarDetailFragment.this.mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES);
        intent.putExtra("position", position);
        intent.putExtra("phone", phone);
        intent.putExtra("contact_title", contactTitle);
        intent.putExtra("car_info", CarDetailFragment.this.carInfo);
        intent.putExtra("KRouterMainSource", CarDetailFragment.this.source);
        intent.putExtra("title", CarDetailFragment.this.title);
        if(!TextUtils.isEmpty(vrUrl)){
          intent.putExtra("vrUrl", vrUrl);
        }
        CarDetailFragment.this.mContext.startActivity(intent);
      }
    });
  }

  private void registerSamePriceMore()
  {
    this.mJsb.bindMethod("gotoCarDetailSamePriceMore", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if (carInfo == null)
          return;
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "相似车源推荐-更多");
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("detail_from", true);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SIMILAR_CARS_SOURCE);
        // The car's price goes out as priceregion, together with level, series and cid, to seed
        // the similar-cars screen.
        intent.putExtra("priceregion", carInfo.price);
        intent.putExtra("levelid", carInfo.levelid);
        intent.putExtra("seriesid", carInfo.seriesid);
        intent.putExtra("cid", carInfo.cid);
        startActivity(intent);
      }
    });
  }

  private void registerSamePriceClick()
  {
    this.mJsb.bindMethod("carDetailSamePriceClick", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        JSONObject params = (JSONObject)data;
        int index = 0;
        // Parses the whole payload as a list bean, and the index string picks the entry,
        // defaulting to 0. Example: index "2" with three cars opens the third car. With only two
        // cars the handler returns.
        CarInfoListBean similarCars = new Gson().fromJson(params.toString(), CarInfoListBean.class);
        if (!TextUtils.isEmpty(params.optString("index")))
          index = Integer.parseInt(params.optString("index"));
        if ((similarCars == null) || (similarCars.getCarList() == null) || (similarCars.getCarList().size() <= index))
          return;
        CarInfoBean similarCar = similarCars.getCarList().get(index);
        CarDetailStatistics.reportSimilarCarClick(CarDetailFragment.this.mContext, getClass().getSimpleName(), similarCar);
        CarDetailStatistics.reportClick(CarDetailFragment.this.mContext, getClass().getSimpleName(), CarDetailFragment.this.carInfo, "相似车源推荐");
        // Records the similar car as glanced before opening it with the similar-source tag.
        BrowseHistory.addGlancedCar(Long.valueOf(similarCar.getCarid()), AppPreferences.getPreferences());
        CarDetailFragment.open(mContext, CarListViewFragment.SourceEnum.CAR_DETALE_SIMILAR_SOURCE, similarCar);
      }
    });
  }

  private void registerCall()
  {
    this.mJsb.bindMethod("carDetailCall", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        JSONObject params = (JSONObject)data;
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "拨打电话");
        // params is never null here, so dial reads the number from "tel".
        dial(params);
      }
    });
  }

  @Deprecated
  private void registerOtherConnect()
  {
    this.mJsb.bindMethod("carDetailOtherConnect", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        // Only reports the click; nothing else is done.
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "更多联系方式");
      }
    });
  }

  private void registerBasicInfoMore()
  {
    this.mJsb.bindMethod("carDetailBasicInfoMore", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        // Hands off to messageHandler so that the tab switch runs on its thread.
        messageHandler.sendEmptyMessage(MSG_SHOW_PARAMETER_TAB);
      }
    });
  }

  private void registerQuality()
  {
    this.mJsb.bindMethod("carDetailQuality", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        JSONObject params = (JSONObject)data;
        // actionInProgress blocks repeat taps until onPause clears it. The click name is reported
        // only when present, and url is passed on to the evaluation screen.
        if (actionInProgress)
          return;
        String clickName = params.optString("clickname");
        if (!TextUtils.isEmpty(clickName))
          CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, clickName);
        actionInProgress = true;
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_EVALUATION_DETAIL);
        intent.putExtra("url", params.optString("url"));
        startActivity(intent);
      }
    });
  }

  private void registerEvaluate()
  {
    this.mJsb.bindMethod("carDetailEvaluate", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        // Same hand-off as the basic-info handler, but for the mouth tab.
        messageHandler.sendEmptyMessage(MSG_SHOW_MOUTH_TAB);
      }
    });
  }

  private void registerSellerShop()
  {
    this.mJsb.bindMethod("carDetailSellerInfoShop", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        JSONObject params = (JSONObject)data;
        if ((actionInProgress) || (data == null))
          return;
        // Shares the guard with the quality and navigation actions. The shop screen receives the
        // page's url, carInfo, title, source and a CAR_DETAIL marker.
        actionInProgress = true;
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "商家店铺");
        intent.putExtra("url", params.optString("url"));
        intent.putExtra("data", carInfo);
        intent.putExtra("title", title);
        intent.putExtra("source", source);
        intent.putExtra("source_shop", CarDetailWebStoreFragment.Source.CAR_DETAIL);
        startActivity(intent);
      }
    });
  }

  private void registerAddrNav()
  {
    // Logs the name of the thread that registers the handler, not the thread that later calls it.
    Log.d("dialogaaa", Thread.currentThread().getName());
    this.mJsb.bindMethod("addrNav", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        final JSONObject params = (JSONObject)data;
        if (actionInProgress)
          return;
        CarDetailStatistics.reportNavigationClick(mContext, getClass().getSimpleName(), carInfo);
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "地图导航");
        // Sequence per tap: set the guard, show the loading dialog, replace any earlier timeout
        // with a fresh 10-second one, and reset the callback count.
        actionInProgress = true;
        showLoading(getResources().getString(R.string.merchantinfo_positioning));
        //定位超时后提示导航失败
        messageHandler.removeMessages(MSG_TIMEOUT);
        messageHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 10000L);
        CarDetailFragment.this.locationRequestCount = 0;
        LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback()
        {
          @Override
          public void onReceiveLocation(LocationBean location)
          {
            Log.d("LocationHelper", "CarDetailFragment页定位成功");
            actionInProgress = false;
            // A null location, or an activity that is finishing, leaves the loading dialog up; the
            // pending timeout later dismisses it and shows the toast.
            if ((location != null) && (!mContext.isFinishing()))
            {
              locationRequestCount++;
              dismissLoading();
              BaiduPoi currentPoi = new BaiduPoi();
              currentPoi.setName(location.getAddress());
              currentPoi.setAddress(location.getAddress());
              // Coordinates are copied only when the address is non-null. Name, address and city
              // are always set, possibly to null.
              if (location.getAddress() != null)
              {
                currentPoi.setLatitude(location.getLatitude());
                currentPoi.setLongitude(location.getLongitude());
              }
              currentPoi.setCity(location.getCity());
              CarInfoBean carPlace = new CarInfoBean();
              // The car's position comes from the payload keys latitude, longtitude and addr. A
              // missing coordinate gives NaN from optDouble, which becomes the string "NaN".
              carPlace.latitude = String.valueOf(params.optDouble("latitude"));
              carPlace.longitude = String.valueOf(params.optDouble("longtitude"));
              carPlace.caraddress = params.optString("addr");
              //只在第一次定位回调时弹出导航框
              if (locationRequestCount == 1)
              {
                new NavigationDialog(mContext, R.style.dialog_bottom_style, carPlace, currentPoi).show();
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
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        // Only status "1" is reported; any other payload is ignored.
        if ((data != null) && (data instanceof JSONObject) && ("1".equals(((JSONObject)data).optString("status"))))
          CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "显示更多内容");
      }
    });
  }

  private void registerShare()
  {
    this.mJsb.bindMethod("carDetailShare", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        CarDetailStatistics.reportClick(mContext, getClass().getSimpleName(), carInfo, "分享");
        // Takes the same path as the share button in the title bar.
        share();
      }
    });
  }

  private void registerBasicInfo()
  {
    this.mJsb.bindMethod("getCarDetailBasicInfo", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        String basicInfo;
        // Answers with the JSON of initialCarInfo. When that is absent or empty, the reply is a
        // minimal object that holds only carId from the arguments.
        if (initialCarInfo != null)
          basicInfo = initialCarInfo.toJson();
        else
          basicInfo = null;
        if (TextUtils.isEmpty(basicInfo))
          basicInfo = "{carid:" + carId + "}";
        if (basicInfo == null)
          return;
        try
        {
          JSONObject info = new JSONObject(basicInfo);
          SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(mContext);
          // If getCN() is non-null, cid comes from getCI() and pid from getPI(). Otherwise a
          // non-null getPN() adds only pid, and a non-null getHN() adds only areaid from getHI().
          // With no selected city nothing is added, and a JSONException sends no reply.
          if (selectedCity != null)
          {
            if (selectedCity.getCN() != null)
            {
              info.put("cid", selectedCity.getCI());
              info.put("pid", selectedCity.getPI());
            }
            else if (selectedCity.getPN() != null)
            {
              info.put("pid", selectedCity.getPI());
            }
            else if (selectedCity.getHN() != null)
            {
              info.put("areaid", selectedCity.getHI());
            }
          }
          callback.onResult(info);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    });
  }

  private void registerParams()
  {
    this.mJsb.bindMethod("getParamsInfo", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        JSONObject params = (JSONObject)data;
        // The TreeMap orders keys ascending, so SignUtil sees them in the same order whatever
        // order the page used. optString turns every value into a string.
        TreeMap<String, String> signedParams = new TreeMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext())
        {
          String key = keys.next();
          String value = params.optString(key);
          //页面未提供 udid 时由客户端补全
          if (("udid".equals(key)) && (TextUtils.isEmpty(value)))
          {
            signedParams.put("udid", EncryptUtil.encode(mContext, DeviceInfoUtil.getDeviceId(mContext)));
            continue;
          }
          signedParams.put(key, value);
        }
        // The signature is computed before _sign is inserted, so _sign is not part of its own
        // input. Example: {b:"2", a:"1", udid:""} signs a, b and udid set to the encoded device
        // id, then adds _sign.
        signedParams.put("_sign", SignUtil.getSign(mContext, signedParams));
        callback.onResult(new JSONObject(signedParams));
      }
    });
  }

  private void hideCollectTip(JsbWebViewClient jsb)
  {
    // jsb must be non-null; the reply is ignored.
    jsb.invokeJs("hideCollectNumTip", null, new JsbWebViewClient.Callback()
    {
      @Override
      public void onResult(Object result)
      {
      }
    });
  }

  @Override
  public void onClickEvent(View view)
  {
    switch (view.getId())
    {
    case R.id.iv_back:
      finishActivity();
      break;
    case R.id.layout_back:
      // Forwards to the back icon, so both hit areas go through the same listener.
      backIcon.performClick();
      break;
    case R.id.layout_collect:
      // Hides the count badge before the collect screen opens.
      collectCountIcon.setVisibility(View.GONE);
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
      // When the page tags the third tab "2", the tabs are re-highlighted with mouth last, so it
      // ends up marked. The pull layout is hidden, keeping the detail page in view, and the detail
      // page is asked to handle the click. Any other tag shows the native mouth page.
      if ("2".equals(this.mouthTabTag))
      {
        highlightTab(this.detailsTab);
        if (this.pullRefreshLayout != null)
          this.pullRefreshLayout.setVisibility(View.GONE);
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
    // The only view change for the detail tab is hiding the pull layout. The tab page views keep
    // their visibility underneath it.
    highlightTab(this.detailsTab);
    if (this.pullRefreshLayout != null)
      this.pullRefreshLayout.setVisibility(View.GONE);
    statisticsEvent(this.detailStatisticsEvent);
  }

  private void showParameterTab() {
    highlightTab(this.parameterTab);
    // Uses 55 dp of top padding and a bottom margin of footerHeight dp, which the page may have
    // set to 0.
    setPullPadding(PULL_HEADER_OFFSET_DP, footerHeight);
    // Hides the collect tip on both the detail page and the mouth page.
    hideCollectTip(this.mJsb);
    if (this.pullRefreshLayout != null)
    {
      // Pull-down starts enabled only when the parameter page was last seen at the top.
      if (this.parameterScrollY > 0)
        this.pullRefreshLayout.setEnabled(false);
      else
        this.pullRefreshLayout.setEnabled(true);
      this.pullRefreshLayout.setVisibility(View.VISIBLE);
    }
    if (this.parameterWebView != null)
      this.parameterWebView.setVisibility(View.VISIBLE);
    if (this.mouthWebView != null)
      this.mouthWebView.setVisibility(View.GONE);
    hideCollectTip(this.mouthJsb);
    if (this.pullHeaderText != null)
      this.pullHeaderText.setText("下拉返回图文详情");
    // Resetting the flag lets the next pull switch back once more.
    this.pullTriggered = false;
    statisticsEvent(this.parameterStatisticsEvent);
  }

  private void showMouthTab(){
    highlightTab(mouthTab);
    // Unlike showParameterTab, this leaves the parameter view visible and does not hide the mouth
    // page's tip. The mouth view is drawn on top of the parameter view anyway.
    setPullPadding(PULL_HEADER_OFFSET_DP, footerHeight);
    hideCollectTip(mJsb);
    if (pullRefreshLayout != null)
    {
      if (mouthScrollY > 0)
        pullRefreshLayout.setEnabled(false);
      else
        pullRefreshLayout.setEnabled(true);
      pullRefreshLayout.setVisibility(View.VISIBLE);
    }
    if (mouthWebView != null)
      mouthWebView.setVisibility(View.VISIBLE);
    if (pullHeaderText != null)
      pullHeaderText.setText("下拉返回图文详情");
    pullTriggered = false;
    statisticsEvent(mouthStatisticsEvent);
  }

  private void setPullPadding(int topDp, int bottomDp){
    if (this.pullRefreshLayout == null)
      return;
    // dp values are converted to pixels. The layout's params must be RelativeLayout params, or the
    // cast fails.
    this.pullRefreshLayout.setPadding(0, ScreenUtil.dpToPx(this.mContext, topDp), 0, 0);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.pullRefreshLayout.getLayoutParams();
    layoutParams.setMargins(0, 0, 0, ScreenUtil.dpToPx(this.mContext, bottomDp));
    this.pullRefreshLayout.setLayoutParams(layoutParams);
  }

  private void setTitleBarVisible(String visible){
    // An empty value changes nothing.
    if (!TextUtils.isEmpty(visible)){
      if (this.titleLayout != null)
        this.titleLayout.setVisibility("1".equals(visible) ? View.VISIBLE : View.GONE);
    }
  }

  private void highlightTab(TextView tab)
  {
    // Clears all three tabs first, then highlights the one given. A null tab leaves all three
    // plain.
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
    if (tab != null)
    {
      tab.setBackgroundResource(R.drawable.bgoriange_underline);
      tab.setTextColor(ContextCompat.getColor(this.mContext, R.color.aColorOriange));
    }
  }

  public void animateCollectCount(int total, int left, int bottom)
  {
    // Returns on a zero total or on any missing view or context. Nothing is animated and the badge
    // image stays unchanged.
    if ((this.collectCountIcon == null) || (this.collectIcon == null) || (total == 0) || (this.mContext == null) || (this.mainLayout == null))
      return;
    String countText = String.valueOf(total);
    // Example: 150 shows "99+", and 42 shows "42".
    String badgeText = total > 99 ? "99+" : countText;
    this.collectCountIcon.setImageDrawable(BitmapUtils.createRedBadge(badgeText));
    int[] iconLocation = new int[2];
    this.collectIcon.getLocationInWindow(iconLocation);
    final ImageView flyingIcon = new ImageView(this.mContext);
    flyingIcon.setImageResource(R.drawable.cardetail_collection_sucess);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(ScreenUtil.dpToPx(this.mContext, left), 0, 0, ScreenUtil.dpToPx(this.mContext, bottom));
    this.mainLayout.addView(flyingIcon, layoutParams);
    // The start point sits 24 dp right of left and 24 dp above the bottom offset, measured from
    // the screen height.
    int startX = left + ScreenUtil.dpToPx(this.mContext, 24);
    int startY = ScreenUtil.getScreenHeight(this.mContext) - ScreenUtil.dpToPx(this.mContext, bottom + 24);
    Point startPoint = new Point(startX, startY);
    // The end point is the collect icon's horizontal centre, half its height above its top edge in
    // window coordinates.
    int endX = iconLocation[0] + this.collectIcon.getWidth() / 2;
    int endY = iconLocation[1] - this.collectIcon.getHeight() / 2;
    Point endPoint = new Point(endX, endY);
    double screenHeight = ScreenUtil.getScreenHeight(this.mContext);
    //收藏图标沿曲线飞向顶部的收藏按钮
    ValueAnimator animator = BezierAnimatorUtil.createBezierAnimator(new Point(iconLocation[0], (int)(screenHeight * 0.7D)), startPoint, endPoint);
    animator.start();
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        Point point = (Point)animation.getAnimatedValue();
        flyingIcon.setX(point.x);
        flyingIcon.setY(point.y);
      }
    });
    animator.addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        super.onAnimationEnd(animation);
        // After the flight the moving icon is removed and the badge appears with a 500 ms pulse
        // that scales it from 1.0 to 1.2 and back.
        mainLayout.removeView(flyingIcon);
        collectCountIcon.setVisibility(View.VISIBLE);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(collectCountIcon, "scaleX", new float[] { 1.0F, 1.2F, 1.0F });
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(collectCountIcon, "scaleY", new float[] { 1.0F, 1.2F, 1.0F });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(500L);
        animatorSet.start();
      }
    });
  }

  private void share()
  {
    // A share listener set on the detail view takes over completely, and nothing below runs.
    if (this.detailWebView.getOnShareClickListener() != null)
    {
      this.detailWebView.getOnShareClickListener().onShareClick();
      return;
    }
    StringBuffer shareText = new StringBuffer();
    StringBuffer shareUrl = new StringBuffer();
    // carInfo must be set here. Dealer cars get a dealer path built from the device's dealer id
    // and the car id; other cars get a personal path ending in the car id and ".html".
    if (this.carInfo.hasDealer())
    {
      long dealerId = DeviceInfoUtil.getDealerId(this.mContext);
      shareUrl.append("https://");
      shareUrl.append("m.carmarket.example");
      shareUrl.append("/dealer/");
      shareUrl.append(dealerId);
      shareUrl.append("/");
      shareUrl.append(this.carInfo.getCarid());
      shareUrl.append(".html");
    }
    else
    {
      shareUrl.append("https://");
      shareUrl.append("m.carmarket.example");
      shareUrl.append("/personal/");
      shareUrl.append(this.carInfo.getCarid());
      shareUrl.append(".html");
    }
    shareText.append(this.carInfo.price + "万，"
            + this.carInfo.carname + "#易购行# " + shareUrl.toString());
    String imageUrl = "http://img.carmarket.example/app/image/display_load.png";
    String shareTitle;
    String shareContent;
    // The share image is the first comma-separated entry of imgurls with "www" replaced by "img";
    // otherwise a fixed placeholder image is used.
    if ((!TextUtils.isEmpty(this.carInfo.imgurls)) && (this.carInfo.imgurls.split(",").length > 0))
      imageUrl = this.carInfo.imgurls.split(",")[0].replace("www", "img");
    shareTitle = this.carInfo.price + "万 " + this.carInfo.carname;
    // The content line shows price, first registration and mileage in units of ten thousand,
    // matching the price's "万".
    shareContent = "价格：" + this.carInfo.price + "万 \n上牌：" + this.carInfo.firstregtime + "\n 里程：" + this.carInfo.mileage + "万公里";
    ShareHelper.share(mContext, shareText.toString(), shareContent, imageUrl, shareTitle, shareUrl.toString(), 3, new ShareListener(){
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

  private void dial(JSONObject params){
    // Nothing happens without a source and a car. A null params falls back to phone400, and
    // otherwise "tel" is used, even when empty.
    if ((this.source == null) || (this.carInfo == null))
      return;
    if (params == null){
      if ((this.carInfo != null) && (!TextUtils.isEmpty(this.carInfo.phone400)))
        this.phoneNumber = this.carInfo.phone400;
    }else{
      this.phoneNumber = params.optString("tel");
    }
    CarDetailStatistics.reportContact(getActivity(), getClass().getSimpleName(), this.source, this.carInfo, "电话", this.title);
    String trackParams = TrackParamsUtil.build(this.carInfo, this.cpcId, this.currentPosition, this.source);
    // trackParams combines the car, cpcId, list position and source for the call report.
    CarDetailStatistics.reportCall(this.mContext, getClass().getSimpleName(), this.source, this.carInfo, this.phoneNumber, this.title, trackParams);
    CarDetailStatistics.reportCallIntent(this.mContext, this.carInfo, 1);
    CarDetailStatistics.reportCallClick(this.mContext);
    //监听通话状态，用于统计通话时长
    if (!TextUtils.isEmpty(this.phoneNumber))
      this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  private void notifyCallState(int state){
    // A JSONException is swallowed, and the page is still called with whatever fields were set.
    JSONObject params = new JSONObject();
    try{
      params.put("state", state);
      params.put("phone", DeviceUtil.getPhoneNumber(this.mContext));
    }catch (JSONException e){
    }
    this.mJsb.invokeJs("intentCallState", params, null);
  }

  protected void registerTopButtonEnabled(){
    this.mJsb.bindMethod("setCarDetailTopButtonEnabled", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        // A missing enabled key reads as 0, so the button is disabled; any non-zero number enables
        // it.
        boolean enabled = 0 != ((JSONObject)data).optInt("enabled");
        Message msg = Message.obtain();
        msg.what = MSG_SET_TOP_BUTTON_ENABLED;
        msg.obj = Boolean.valueOf(enabled);
        messageHandler.sendMessage(msg);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    // Only delegates; no request codes are handled here.
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void registerContactDialog(){
    this.mJsb.bindMethod("showCarDetailContactDialog", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)))
          return;
        JSONObject params = (JSONObject)data;
        final String contactTitle = params.optString("title");
        final String wechatCode = params.optString("wechatcode");
        final String salesQq = params.optString("salesqq");
        final String wechatPic = params.optString("wechatpic");
        // The contact report runs on the bridge callback's thread, and only the dialog is moved
        // onto the UI thread.
        CarDetailStatistics.reportContact(CarDetailFragment.this.mContext, getClass().getSimpleName(), CarDetailFragment.this.source, CarDetailFragment.this.carInfo, CarDetailStatistics.getContactType(CarDetailFragment.this.carInfo), contactTitle);
        CarDetailFragment.this.mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            AppDialogUtils.showContactDialog(CarDetailFragment.this.mContext, contactTitle, salesQq, wechatCode, wechatPic);
          }
        });
      }
    });
  }

  @Override
  public void onCloseClick()
  {
    // Finishes the activity directly without the finishActivity path used by the back button.
    mContext.finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
    // Returns true for every key code, so no key reaches default handling; only back finishes the
    // activity.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      finishActivity();
    }
    return true;
  }

  private void registerContrast(){
    mJsb.bindMethod("showCarDetailContrast", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback){
        // Goes through messageHandler so that onContrastClick runs on its thread.
        messageHandler.sendEmptyMessage(MSG_SHOW_CONTRAST);
      }
    });
  }

  @Override
  public void onContrastClick(){
    if (carInfo == null)
      return;
    // The click is reported even when the car has no specid. The contrast screen opens only for
    // specid above 0.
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
      public void onCall(Object data, JsbWebViewClient.Callback callback)
      {
        if ((data == null) || (!(data instanceof JSONObject)) || (mContext == null))
          return;
        JSONObject params = (JSONObject)data;
        // Read on the bridge thread; the animation runs on the UI thread. Missing values read as
        // 0, and a total of 0 makes animateCollectCount return.
        final int total = params.optInt("total");
        final int left = params.optInt("left");
        final int bottom = params.optInt("bottom");
        mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            animateCollectCount(total, left, bottom);
          }
        });
      }
    });
  }

  private void registerHideCollectNum(){
    mJsb.bindMethod("hideCollectNum", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, JsbWebViewClient.Callback callback){
        mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // Runs on the UI thread because the request may come from outside it.
            collectCountIcon.setVisibility(View.GONE);
          }
        });
      }
    });
  }

  private void registerNavFirstTab(){
    mJsb.bindMethod("cardetailnavFirstTab", new JsbWebViewClient.MethodHandler()
    {
      @Override
      public void onCall(Object data, final JsbWebViewClient.Callback callback){
        // Without a callback the page gets no reply, so the handler returns without switching
        // tabs.
        if ((mContext == null) || (callback == null))
          return;
        mContext.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            switchToDetailTab();
            JSONObject result = new JSONObject();
            try{
              // The reply is returncode 0 with a success message, sent after the tab switch.
              result.put("returncode", 0);
              result.put("message", "切换成功");
            }
            catch (JSONException e){
              e.printStackTrace();
            }
            callback.onResult(result);
          }
        });
      }
    });
  }

  @Override
  protected void showBargainDialog(Bundle args){
    // Fills args for the dialog: the car's JSON only when carinfo is empty, plus position, cpcId,
    // source and the title under "item". A null args reaches super unchanged.
    if (args != null){
      if (TextUtils.isEmpty(args.getString("carinfo")) && (carInfo != null))
        args.putString("carinfo", JsonUtil.toJson(carInfo));
      args.putInt("currentPosition", currentPosition);
      args.putInt("cpcId", cpcId);
      if (source != null)
        args.putSerializable("CarListViewFragment.SourceEnum", source);
      if (!TextUtils.isEmpty(title))
        args.putString("item", title);
    }
    super.showBargainDialog(args);
  }

  private void logPageState(int state){
    // State 0 is reported when the page is shown and state 1 when it is hidden.
    CarDetailStatistics.reportPageState(mContext, getClass().getSimpleName(), state);
  }
}
