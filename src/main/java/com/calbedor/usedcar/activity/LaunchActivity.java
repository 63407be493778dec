/*
 * Runs the app's splash screen. onCreate starts the startup work: patch loading, brand data sync,
 * a stored phone upload, a location fix on first launch, analytics and a home-activity prefetch.
 * Each onResume requests a splash advertisement, and a LOAD_TIMEOUT message races that request
 * through the shared handler: whichever result arrives first either starts the skip countdown or
 * calls skip(). skip() sends a push carried in the launching intent to its target screen, or else
 * shows the one-time guide pager or calls goNextPage(). Every ad-result path removes
 * MSG_PAGE_FINISH before posting its own message, so the timeout cannot fire a second skip.
 */
package com.calbedor.usedcar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaroria.sdk.RequestMethod.GetRequest;
import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.assets.AssetsManager;
import com.calbedor.ahkit.httpdns.HttpDNS;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.network.ResponseHandler;
import com.calbedor.ahkit.network.download.HttpDownloader;
import com.calbedor.ahkit.utils.AndFixUtil;
import com.calbedor.ahkit.utils.AppInfo;
import com.calbedor.ahkit.utils.PatchAgent;
import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.analytics.CollectAgent;
import com.calbedor.ums.UmsAgent;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListNewActivity;
import com.calbedor.usedcar.adapter.GuideAdapter;
import com.calbedor.usedcar.bean.AdvertisementBean;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.LocationPoi;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.db.ProviderManager;
import com.calbedor.usedcar.funcmodule.service.LaunchHandler;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.service.UsedCarPushReceiver;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.FileUtils;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.ucview.AdWebView;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.subscribedialog.OptAnimationLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for mContext and for the click listener, so every clickable view here is
 * routed through onClick below by view id.
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Phone number read from the "contactnum" key of the usedcar_pre preferences; it is only
     * assigned in updateSaleCluePhone.
     */
    private String contactnum;
    /**
     * Appended to the getFilesDir() path to locate one of the two directories that
     * clearWebViewCache deletes.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    private ImageView mAdImageView;
    private AdWebView mAdWebView;
    /**
     * Target address of the splash ad, taken from bean.result.url. Both the image click and the
     * web view click open it only when it contains "u=" and does not end with it.
     */
    private String mImgUrl;

    private RelativeLayout advertLayout;
    private RelativeLayout guideLayout;
    private TextView mTxtSkip;
    private final static int MSG_ADVERT_LOAD_SUCCESS = 5;    //获取广告成功
    private final static int MSG_ADVERT_LOAD_FAIL = 3;       //获取广告失败
    private final static int MSG_GIF = 11;       //GIF
    /**
     * The timeout message, posted LOAD_TIMEOUT ms after the ad request starts; when it wins the
     * race it calls skip().
     */
    private final static int MSG_PAGE_FINISH = 1006;

    /**
     * Taken from the "source_local_push" intent extra; used only to send the wake-up analytics
     * event.
     */
    private boolean mFromLocalPush; //是否来自本地push

    /**
     * Opened in onCreate as "usedcar_pre". goNextPage and startLocation both check it for null.
     */
    private SharedPreferences sharedPreferences;

    private ViewPager viewPager;
    /**
     * Holds one dot per guide page; it is hidden on the last page so that guideStart can take its
     * place.
     */
    private LinearLayout indicatorLayout;
    /** 引导图移动指示器 */
    private ImageView[] indicators = null;
    private ImageView guideStart;
    /** 显示版本号 **/
    private TextView mTvLaunchVersion = null;

    /**
     * If no ad result has removed MSG_PAGE_FINISH within 3000 ms, the handler calls skip().
     * Results are posted with a 300 ms delay, so a response that arrives just before the deadline
     * can still lose.
     */
    private final static int LOAD_TIMEOUT = 3000;//毫秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hot-fix patches are loaded before the layout is set or any data work begins.
        initAssetManager();
        ProviderManager.insertStartData(LaunchActivity.this);
        setContentView(R.layout.launchactivity);
        advertLayout = (RelativeLayout) findViewById(R.id.advert_layout);
        guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
        mTvLaunchVersion = (TextView) findViewById(R.id.tv_launch_version);
        String version = AppInfo.getAppVersionName(LaunchActivity.this);
        if (!TextUtils.isEmpty(version)) {
            mTvLaunchVersion.setText(version + " for Android");
        }
        // Guide views are wired only here. When the guide is not shown, viewPager, guideStart and
        // indicators stay null, and skip() calls isShowGuide again before it reveals guideLayout.
        if (isShowGuide()) {
            initGuide();
        }
        mFromLocalPush = getIntent().getBooleanExtra("source_local_push",
                false);
        if (mFromLocalPush) {
            AnalyticAgent.cWakeUpPush(mContext,
                    getClass().getSimpleName());
        }
        // A Push extra marks a launch from a notification. skip() reads the same extra again later
        // to decide where to go.
        Serializable extra = getIntent().getSerializableExtra("push");
        if (extra != null) {
            UsedCarPushReceiver.uMengC(this,(Push)extra);
            CollectAgent.setIsPushStart(true);
        }
        sharedPreferences = getSharedPreferences("usedcar_pre",Context.MODE_PRIVATE);
        // 关闭友盟的页面时长统计
        MobclickAgent.openActivityDurationTrack(false);
        AnalyticAgent.sLocationCount = 0;
        // 获取最新车系车型接口id
        BrandSeriesSpecDb branddatadb = BrandSeriesSpecDb.getInstance(UsedCarApplication.getContext());
        int maxCarId = branddatadb.querryMaxCarId();
        // An empty brand table yields 0, which becomes 1 so the update starts from id 1. A stored
        // maximum of 250 sends "250", and the > 0 test then only excludes negative results.
        if (maxCarId == 0) {
            maxCarId = 1;
        }
        if (maxCarId > 0 && ConnUtil.isNetworkAvailable(mContext)) {
            updateBrands(maxCarId + "");
        }
        // 上传本地保存的电话
        updateSaleCluePhone();
        // Sets the "showActvities" flag to true on every creation of this activity.
        openActivies();
        startLocation();

        AnalyticAgent.oApp2scLaunch(mContext);
        //监听httpdns返回的状态
        setHttpDNSListener();
        //启动初始化
        LaunchHandler.initialize();

        //主数据接口
        companysdkLaunch();
        getHomeActivity();
        //搜索投点统计
        initSearchServiceCollection();
        //推送开关收集
        String onOpen = "close";
        // A stored value of 1 reports "open". Any other value, including the default 0, reports
        // "close".
        int isShowMessage = sharedPreferences.getInt("push_opened_message", 0);
        if (isShowMessage == 1) {
            onOpen = "open";
        }
        AnalyticAgent.oApp2scPushState(mContext, getClass().getSimpleName(),onOpen);
    }



    /**
     * 设置HhttpDNS状态统计
     */
    private void setHttpDNSListener() {
        // Registers a new forwarding listener, so HttpDNS results are reported through
        // AnalyticAgent.
        HttpDNS.setHttpDNSAnalyticAgentListener(new HttpDNSAnlyticAgentListener());
    }

    /**
     * 百度SEM渠道投点统计
     */
    private void initSearchServiceCollection() {

        String channelName = AppInfo.getUMengChannelId(mContext);
        // Runs only for the "baidu_sem" channel. It sends fixed parameters, an empty key list and
        // an empty argument array.
        if ("baidu_sem".equals(channelName)) {
            Map<String, Object> params = new HashMap<String, Object>();
            ArrayList<String> keys = new ArrayList<String>();
            params.put("atscu", "YOUR_AGRANT_CU_ID");
            params.put("atsev", 999);
            new GetRequest(mContext, params, keys).execute(new String[0]);
        }
    }

    /**
     * 初始化引导页
     */
    private void initGuide() {
        initGuideView();
        initGuideData();
        initGuideListener();
    }

    private void initGuideView() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
        guideStart = (ImageView) findViewById(R.id.guide_start);
        indicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator);
    }

    private void initGuideData() {
        // There are three guide drawables. The same array literal is rebuilt inside the loop, so
        // index i picks the image for page i.
        int imgLen = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_4}.length;
        ArrayList<View> listViews = new ArrayList<View>();
        // viewpage指示器间距（左右间距）
        int margin = CommonUtil.px2Dip(mContext, 14f);
        indicators = new ImageView[imgLen];
        for (int i = 0; i < imgLen; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_4}[i]);
            listViews.add(imageView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicators[i] = new ImageView(mContext);
            indicators[i].setLayoutParams(params);
            indicators[i].setImageResource(R.drawable.indicators_normal);
            // The pager opens on page 0, so the first dot starts in the selected state.
            if (i == 0) {
                indicators[i].setImageResource(R.drawable.indicators_select);
            }
            indicatorLayout.addView(indicators[i]);
        }
        GuideAdapter adapter = new GuideAdapter(listViews);
        viewPager.setAdapter(adapter);
    }

    private void initGuideListener() {
        guideStart.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // On the last page (index 2 of 3) the start button is animated in and the dots are
                // hidden. Any earlier page stops that animation and shows the dots again.
                if (i == indicators.length - 1) {
                    guideStarBtnAnimation();

                } else {
                    guideStart.clearAnimation();
                    guideStart.setVisibility(View.INVISIBLE);
                    indicatorLayout.setVisibility(View.VISIBLE);
                }
                // Marks the dot of page i as selected and resets all the others to normal.
                for (int k = 0; k < indicators.length; k++) {
                    indicators[i].setImageResource(R.drawable.indicators_select);
                    if (i != k) {
                        indicators[k].setImageResource(R.drawable.indicators_normal);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void guideStarBtnAnimation() {
        // The cast assumes the modal_in resource loads as an AnimationSet; any other Animation
        // type would throw ClassCastException here.
        AnimationSet anim = (AnimationSet) OptAnimationLoader.loadAnimation(mContext,
                R.anim.modal_in);
        guideStart.startAnimation(anim);
        guideStart.setVisibility(View.VISIBLE);
        indicatorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化AssetsManager并加载补丁
     */
    private void initAssetManager() {
        AssetsManager mgr = Constant.getAssetsManager(getApplicationContext());
        // Passes the patches found by the shared AssetsManager to AndFixUtil for loading.
        AndFixUtil.init(mContext,PatchAgent.getPatchs(mgr));
    }

    private void getHomeActivity() {
        // Clears any earlier result and sets the request-state flag to false. The flag becomes
        // true on success, on error, or after 5 seconds, so code reading
        // "home_activity_request_state" can tell when the wait has ended.
        SharedPreferencesData.saveString("home_activity", "");
        SharedPreferencesData.saveBoolean("home_activity_request_state", false);
        final HttpRequest request = APIHelper.getInstance().getHomeActivity(mContext);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                SharedPreferencesData.saveBoolean("home_activity_request_state", true);
                BaseBean baseBean = JsonParser.fromJson(result, BaseBean.class);
                if (baseBean != null) {
                    if (baseBean.returncode == 0) {
                        // Only a body whose returncode is 0 is stored, and it is stored raw.
                        // Otherwise the value stays the empty string set above.
                        SharedPreferencesData.saveString("home_activity", result);
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                SharedPreferencesData.saveBoolean("home_activity_request_state", true);
            }
        });
        request.start();
        // This is posted on timeHandler, not handler, so onDestroy's removeCallbacksAndMessages
        // does not cancel it. After 5 seconds it marks the request as done and cancels it,
        // whatever state it is in.
        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesData.saveBoolean("home_activity_request_state", true);
                request.cancel();
            }
        }, 5000L);
    }

    /**
     * 主数据接口
     */
    private void companysdkLaunch() {
        //设置sdk日志是否打开
        UmsAgent.setDebugMode(true);
        //上传数据
        UmsAgent.postClientData(getApplicationContext());
        //上传sdk日志
        UmsAgent.postCachedData(getApplicationContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back calls skip(), which may start the next screen and finish; the key event is
            // still passed to super afterwards.
            skip();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this activity requests the ad again and arms a
        // new timeout.
        getAdvertisement();
        // isPv limits the login event to the first resume of this instance.
        if(isPv) {
            AnalyticAgent.uApp2scUserloginEvent(mContext, LaunchActivity.class.getSimpleName(), PersonCenterUtil.getUserId());
            isPv = false;
        }
        AnalyticAgent.oApp2scLaunchfrequency(mContext, LaunchActivity.class.getSimpleName());
    }

    private boolean isPv = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ad results and timeouts so that none of them calls skip() after
        // destruction. timeHandler's countdown and home-activity callbacks are not cleared here.
        handler.removeCallbacksAndMessages(null);
        if (mAdWebView != null){
            mAdWebView = null;
        }
    }

    private void getAdvertisement() {
        HttpRequest httpRequest = APIHelper.getInstance().getAddeliver(mContext);
        httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                AdvertisementBean bean = JsonParser.fromJson(result, AdvertisementBean.class);
                // A usable response needs a non-null bean, returncode 0 and a non-null result. The
                // inner check also requires that the activity is not finishing and that imgpath or
                // imgpathgif is non-empty; anything else is treated as a failure.
                if (bean != null && bean.returncode == 0 && bean.result != null) {
                    AnalyticAgent.pvSplashAdSuccess(mContext, LaunchActivity.class.getSimpleName());
                    if (!isFinishing() && getSupportFragmentManager() != null
                            && (!TextUtils.isEmpty(bean.result.imgpath) || !TextUtils.isEmpty(bean.result.imgpathgif))) {
                        String img = bean.result.imgpath;
                        String gif = bean.result.imgpathgif;
                        mImgUrl = bean.result.url;
                        if (mAdImageView == null) {
                            mAdImageView = (ImageView) findViewById(R.id.imageView3);
                        }
                        mAdImageView.setOnClickListener(LaunchActivity.this);

                        if (mAdWebView == null) {
                            mAdWebView = (AdWebView) findViewById(R.id.launcher_webview);
                        }

                        // Only a static image: displayImg shows it. A GIF already cached: MSG_GIF
                        // is sent at once. A GIF not cached: the static image, if there is one, is
                        // shown while the GIF downloads, and MSG_GIF follows once it is saved.
                        if (TextUtils.isEmpty(gif) && !TextUtils.isEmpty(img)) {
                            displayImg(img);
                        } else if (!TextUtils.isEmpty(gif)) {
                            // The cache file name is derived from the GIF URL by
                            // convertUrlToFileName, so the same URL finds the same file on a later
                            // launch.
                            File file = new File(FileUtils.getSaveGifFilePath(mContext) + FileUtils.convertUrlToFileName(gif));
                            if (FileUtils.fileIsExist(file.getAbsolutePath())){
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_GIF;
                                msg.obj = file;
                                handler.sendMessage(msg);
                            }else {
                                if (!TextUtils.isEmpty(img)) {
                                    displayImg(img);
                                }
                                downloadAndSaveGif(gif, file);
                            }
                        }
                        mAdWebView.setOnWebViewClientListener(mAdListener);
                        // The timeout is removed before success is posted 300 ms later, so skip()
                        // does not also run.
                        handler.removeMessages(MSG_PAGE_FINISH);
                        handler.sendEmptyMessageDelayed(MSG_ADVERT_LOAD_SUCCESS, 300);
                    } else {
                        handler.removeMessages(MSG_PAGE_FINISH);
                        handler.sendEmptyMessageDelayed(MSG_ADVERT_LOAD_FAIL, 300);
                    }
                } else {
                    handler.removeMessages(MSG_PAGE_FINISH);
                    handler.sendEmptyMessageDelayed(MSG_ADVERT_LOAD_FAIL, 300);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                handler.removeMessages(MSG_PAGE_FINISH);
                handler.sendEmptyMessageDelayed(MSG_ADVERT_LOAD_FAIL, 300);
            }
        });
        httpRequest.start();
        // Posted after the request starts. An ad result removes it, and without one it calls
        // skip() after LOAD_TIMEOUT.
        handler.sendEmptyMessageDelayed(MSG_PAGE_FINISH, LOAD_TIMEOUT);
    }

    private void displayImg(String img){
        // Shows the ImageView and hides the web view, so only one ad surface is visible. The image
        // is loaded with sizes 0 and 0.
        mAdImageView.setVisibility(View.VISIBLE);
        mAdWebView.setVisibility(View.GONE);
        ImageLoader.display(mContext, img, 0, 0, mAdImageView);
    }

    private void downloadAndSaveGif(final String gif, final File file) {
        HttpDownloader down = new HttpDownloader();
        down.start(gif, new ResponseHandler() {
            @Override
            public void onSuccess(byte[] bytes) {
                saveGif(bytes, gif, file);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed download posts the failure message with no delay. That calls skip()
                // even if a static image is already on screen.
                handler.sendEmptyMessage(MSG_ADVERT_LOAD_FAIL);
            }
        });

    }

    private void saveGif(final byte[] bytes, final String gif, final File file){
        // The file write runs on a new thread. The result goes back through handler, which was
        // created on the activity's thread, so the view changes in MSG_GIF happen there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is saved under the same directory and name that getAdvertisement
                // checks, so the next launch can take the cached MSG_GIF path.
                FileUtils.saveFileCache(bytes, FileUtils.getSaveGifFilePath(mContext),
                        FileUtils.convertUrlToFileName(gif));
                Message msg = handler.obtainMessage();
                msg.what = MSG_GIF;
                msg.obj = file;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Click callback for the GIF shown in AdWebView. It repeats the ImageView click rule in
     * onClick, so a change to one usually applies to the other.
     */
    private AdWebView.ImageClickListener mAdListener = new AdWebView.ImageClickListener() {
        @Override
        public void onPageLoaded() {
        }

        @Override
        public void onImageClicked() {
            AnalyticAgent.cLaunchAD(mContext, getClass().getSimpleName(),"广告");
            // Example: "x?u=abc" opens the ad page, while "x?u=" or "x" is ignored and the splash
            // stays on screen.
            if (mImgUrl != null && !mImgUrl.equals("") && !mImgUrl.endsWith("u=") && mImgUrl.contains("u=")) {
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                ZoneEntity model = new ZoneEntity();
                model.setUrl(mImgUrl);
                intent.putExtra("model", model);
                intent.setAction("launch_ad");
                startActivity(intent);

                finish();
            }
        }
    };

    Handler timeHandler = new Handler();
    /**
     * Countdown seed. The first run, posted at once, shows "5s", and each later run one second
     * apart lowers it, showing 4, 3, 2 and then 1. The run after "1s" finds time at 1 and calls
     * skip(), about five seconds after the countdown starts.
     */
    int time = 6;
    Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            if (mTxtSkip == null) {
                mTxtSkip = (TextView) findViewById(R.id.txt_skip);
            }
            if (time > 1) {
                time--;
                mTxtSkip.setText("点击跳过" + time + "s");
                timeHandler.postDelayed(this, 1000);
            } else {
                skip();
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageView3:
                AnalyticAgent.cLaunchAD(mContext, getClass().getSimpleName(),"广告");
                if (mImgUrl != null && !mImgUrl.equals("") && !mImgUrl.endsWith("u=") && mImgUrl.contains("u=")) {
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                    ZoneEntity model = new ZoneEntity();
                    model.setUrl(mImgUrl);
                    intent.putExtra("model", model);
                    intent.setAction("launch_ad");
                    startActivity(intent);

                    finish();
                }
                break;
            case R.id.txt_skip:
                AnalyticAgent.cLaunchAD(mContext, getClass().getSimpleName(),"跳过");
                skip();
                break;
            // goNextPage finishes this screen. The "isGuide555" flag saved afterwards makes
            // isShowGuide return false from then on.
            case R.id.guide_start:
                goNextPage();
                SharedPreferencesData.saveBoolean("isGuide555", true);
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finish() are ignored, so a late timeout or result cannot
            // start another screen.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_ADVERT_LOAD_SUCCESS:
                    mTxtSkip = (TextView) findViewById(R.id.txt_skip);
                    mTxtSkip.setVisibility(View.VISIBLE);
                    mTxtSkip.setOnClickListener(LaunchActivity.this);
                    if (mTxtSkip == null) {
                        mTxtSkip = (TextView) findViewById(R.id.txt_skip);
                    }
                    // Removing the countdown before posting it keeps a single countdown running
                    // when success arrives twice, for example from the ad response and again from
                    // MSG_GIF.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.postDelayed(timeRunnable, 0);
                    break;
                case MSG_ADVERT_LOAD_FAIL:
                    skip();
                    break;
                case MSG_PAGE_FINISH:
                    skip();
                    break;
                case MSG_GIF:
                    // A ready GIF cancels the timeout, posts success to start the countdown, and
                    // swaps the ImageView for the web view that loads the local file.
                    handler.removeMessages(MSG_PAGE_FINISH);
                    sendEmptyMessage(MSG_ADVERT_LOAD_SUCCESS);
                    File file = (File) msg.obj;
                    mAdImageView.setVisibility(View.GONE);
                    mAdWebView.setVisibility(View.VISIBLE);
                    if (mAdWebView != null) {
                        mAdWebView.loadImage(file.toString());
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 清除WebView缓存
     */
    private void clearWebViewCache() {
        // deleteDatabase failures are caught and printed so that the directory cleanup below still
        // runs.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除文件或目录
     */
    private void deleteFile(File file) {
        // Deletes recursively: a file is deleted directly, while a directory has its children
        // deleted first and then itself.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * 首次打开app 开启后推页
     */
    private void openActivies(){
        // commit() writes the true value synchronously before the method returns.
        sharedPreferences.edit().putBoolean("showActvities",true).commit();
    }
    /**
     * 跳过启动页，处理推送跳转
     */
    private void skip() {
        // 去掉runnable
        timeHandler.removeCallbacks(timeRunnable);
        // The countdown is removed before this check so that it stops even when skip() returns
        // early. A second caller, such as a timeout after a tap, finds the activity finishing and
        // does nothing.
        if (isFinishing()) {
            return;
        }
        Intent intent;
        Push pushbean = (Push) getIntent().getSerializableExtra("push");
        if (pushbean != null && pushbean.getType() != null){
            // Push types "1", "12" and "13" open the followed-car list and carry the push along.
            if (pushbean.getType().equals("1") || pushbean.getType().equals("12")|| pushbean.getType().equals("13")) {// 关注车辆
                intent = new Intent(this, ConcernCarListNewActivity.class);
                intent.putExtra("push", pushbean);
                intent.putExtra("from", "nofication_concerncarlist");
                startActivity(intent);
                // 关闭当前页面
                finish();
                return;
            } else if (pushbean.getType().equals("6")){//push过来的文章
                // Type "6" needs non-empty articleids and url; otherwise it falls back to
                // goNextPage. A "-" marks several articles: "101-102" opens the STRATEGY_PUSH
                // list, while "101" opens that article's detail page.
                if(pushbean.getArticleids() != null && !pushbean.getArticleids().equals("") && pushbean.getUrl() != null && !pushbean.getUrl().equals("")){
                    if(pushbean.getArticleids().contains("-")){//多篇文章
                        intent = new Intent(this, FragmentRootActivity.class);
                        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_PUSH);
                        intent.putExtra("from", "nofication_concerncarlist");
                        intent.putExtra("articleids", pushbean.getArticleids());
                        intent.putExtra("push", pushbean);
                        startActivity(intent);
                    }else{//单篇文章跳转到详情页
                        intent = new Intent(mContext, FragmentRootActivity.class);
                        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);
                        Article article = new Article();
                        article.setArticleid(pushbean.getArticleids());
                        article.setUrl(pushbean.getUrl());
                        intent.putExtra("extra_article_model", article);
                        intent.setAction("strategy_push");
                        intent.putExtra("push", pushbean);
                        startActivity(intent);
                    }
                    finish();
                    return;
                }else{
                    goNextPage();
                    return;
                }
            }else if (pushbean.getType().equals("7")){//push过来的广告
                // Type "7" needs a non-empty subtype and url. It builds a ZoneEntity from the push
                // fields for the ZONE_WEB page; otherwise it falls back to goNextPage.
                if(pushbean.getSubtype() != null && !pushbean.getSubtype().equals("") && pushbean.getUrl() != null && !pushbean.getUrl().equals("")){
                    intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                    intent.setAction("home_ad_push");
                    intent.putExtra("push", pushbean);
                    ZoneEntity model = new ZoneEntity();
                    model.setUrl(pushbean.getUrl());
                    model.setTitle(pushbean.getTitle());
                    model.setContent(pushbean.getContent());
                    model.setIcon(pushbean.getImg());
                    model.setShortUrl(pushbean.getShorturl());
                    intent.putExtra("model", model);
                    startActivity(intent);
                    finish();
                    return;
                }else{
                    goNextPage();
                    return;
                }
            }else if (pushbean.getType().equals("16")) { //评论回复
                Intent mIntent = new Intent(mContext, FragmentRootActivity.class);
                mIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_COMMENT_LIST);
                mIntent.setAction("strategy_push");
                mIntent.putExtra("article_id", pushbean.getArticleid());
                startActivity(mIntent);
                finish();
                return;
            } else if (pushbean.getType().equals("17")) {//scheme跳转
                //前往主页
                if(MainTabActivity.getInstance() == null){
                    goNextPage();
                }
                pushbean.setUrl("usedcar://scheme.app.example/" + pushbean.getPath() + "?param=" + UsedCarPushReceiver.addPushTagToUrl(pushbean.getParam()));
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushbean.getUrl()));
                startActivity(intent);
                finish();
                return;
            } else if (pushbean.getType().equals("18")){ //车辆管理
                // Type "18" with an empty carid, and any unlisted type, fall through to the
                // default path below.
                if(!TextUtils.isEmpty(pushbean.getCarid())){
                    Intent mIntent = new Intent(mContext, FragmentRootActivity.class);
                    mIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_MANAGE);
                    mIntent.putExtra("carid", pushbean.getCarid());
                    startActivity(mIntent);
                    finish();
                    return;
                }
            }
        }else {
            // Reached when there is no push or it has no type; the receiver is called with null.
            UsedCarPushReceiver.uMengC(this, null);
        }

        // The default path acts only when no MainTabActivity instance exists. Otherwise nothing is
        // started here and the activity is not finished.
        if(MainTabActivity.getInstance() == null) {
            if (isShowGuide()) {
                // Shows the guide instead of moving on. The guide's start button later calls
                // goNextPage.
                advertLayout.setVisibility(View.INVISIBLE);
                guideLayout.setVisibility(View.VISIBLE);
            } else {
                goNextPage();
            }
        }

    }

    /**
     * 是否展示引导层
     */
    public boolean isShowGuide() {
        // Returns true only when the version name contains "5.5.5" and "isGuide555" has not been
        // saved as true. "5.5.5" on first run gives true; "5.6.0", or an empty name, gives false.
        String currentVersionName = "";
        currentVersionName = CommonUtil.getAppVersionName(mContext);
        if (TextUtils.isEmpty(currentVersionName)) {
            return false;
        } else if (!currentVersionName.contains("5.5.5")) {
            return false;
        } else if (!SharedPreferencesData.getBoolean("isGuide555", false)) {
            return true;
        } else {
            return false;
        }
    }

    private void goNextPage() {
        Intent i = getIntent();
        // The CHOOSECAR action re-targets the launching intent itself at MainTabActivity, so its
        // extras are passed on. A first launch opens the BUYCAR_INTEND page; every other case
        // opens the main tabs. All three branches finish this activity.
        if(i != null && "com.calbedor.usedcar.CHOOSECAR".equals(i.getAction())){
            i.setClass(mContext,MainTabActivity.class);
            startActivity(i);
        }else if(sharedPreferences != null && SharedPreferencesData.isFirstLaunch()) {
            Intent mIntent = new Intent(mContext, FragmentRootActivity.class);
            mIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.BUYCAR_INTEND);
            startActivity(mIntent);
            mContext.overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
        }else{
            Intent mIntent = new Intent(mContext, MainTabActivity.class);
            startActivity(mIntent);
            LogUtil.i(LaunchActivity.class,"startActivity");
            mContext.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
        finish();
    }


    /**
     * 上传之前存储的电话
     */
    private void updateSaleCluePhone() {
        // The stored number is uploaded on each launch while it is non-empty; nothing here clears
        // it.
        contactnum = sharedPreferences.getString("contactnum","");
        if (!TextUtils.isEmpty(contactnum)) {
            APIHelper.getInstance().updateSaleCulePhone(mContext, contactnum);
        }
    }

    /**
     * 从网络更新车型数据
     */
    private void updateBrands(String carid) {
        final HttpRequest request = APIHelper.getInstance().updateBrands(this, carid);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                // A returncode of 0 passes the whole parsed body to
                // BrandSeriesSpecDb.updateCarsDb. A JSONException is swallowed, and network errors
                // are ignored.
                BaseBean baseBean = JsonParser.fromJson(result, BaseBean.class);
                if (baseBean != null) {
                    if (baseBean.returncode == 0) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            BrandSeriesSpecDb branddatadb = BrandSeriesSpecDb.getInstance(UsedCarApplication.getContext());
                            branddatadb.updateCarsDb(jsonObject);

                        } catch (JSONException e) {
                        }
                    } else {
                        // Only these four return codes show the server's message as a toast. Any
                        // other non-zero code is silent.
                        if (baseBean.returncode == 2049010
                                || baseBean.returncode == 2049011
                                || baseBean.returncode == 2049012
                                || baseBean.returncode == 2049020) {
                            CustomToast.showToast(mContext,
                                    baseBean.message,
                                    R.drawable.icon_dialog_fail);
                        }
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {

            }
        });
        request.start();
    }

    /**
     * Counts location analytics events so that only the first fix of this instance is reported.
     */
    private int mLocationTimes = 0;

    private void startLocation() {
        // Location is requested only on first launch.
        if(sharedPreferences != null && SharedPreferencesData.isFirstLaunch()){
            LocationUtil.getInstance().init(mContext, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation){
                    LocationPoi baiduPoi = LocationUtil.getInstance().convertLocation2Bean(bdLocation);
                    SpUtil.saveLocation(mContext, baiduPoi.toJson());
                    // The client is stopped inside the first callback, so one fix is expected per
                    // start.
                    LocationUtil.getInstance().stop();
                    String localCity = baiduPoi.getCity();

                    if (!TextUtils.isEmpty(localCity)) {

                        // A trailing "市" is stripped before the city lookup, so "北京市" is looked up
                        // as "北京".
                        if (localCity.endsWith("市")) {
                            localCity = localCity.substring(0, localCity.length() - 1);
                        }
                        SelectCityBean mCity = AreaListData.getInstance().getSelectCity(localCity);
                        SharedPreferencesData.setApplicationGeoInfo(mCity);
                    }
                    if (mLocationTimes < 1) {
                        /** 定位埋点 **/
                        LogUtil.d(AnalyticAgent.class, "启动页定位");
                        AnalyticAgent.locationEvent(mContext, mContext.getClass()
                                .getSimpleName(), baiduPoi);
                        mLocationTimes++;
                    }
                }
            });
            LocationUtil.getInstance().start();
        }
    }

    /**
     * A static nested class, so it holds no reference to the activity. Each HttpDNS callback is
     * forwarded unchanged to the AnalyticAgent method of the same name.
     */
    public static class HttpDNSAnlyticAgentListener implements HttpDNS.HttpDNSAnalyticAgentListener {
        @Override
        public void reportDevDnsResultStateFail(String errorcontent) {
            AnalyticAgent.reportDevDnsResultStateFail(errorcontent);
        }

        @Override
        public void devDnsResultState(int devDnsSum) {
            AnalyticAgent.devDnsResultState(devDnsSum);
        }

        @Override
        public void devDnsResultStateSuccessTime(String host, long time, int devDnsSum) {
            AnalyticAgent.devDnsResultStateSuccessTime(host, time, devDnsSum);
        }
    }
}
