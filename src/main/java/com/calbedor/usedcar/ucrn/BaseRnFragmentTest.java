/*
 * Hosts a React Native page inside a fragment. onCreateView reads the module, bundle and parameter
 * strings from the activity intent and builds a container holding an error layout, a back-arrow
 * image and a hidden retry tip. It then calls loadReactApplication to configure an
 * RnInstanceBuilder, and callback.onCreated adds a ReactRootView beneath those views and starts
 * it. Two handlers split the UI work: uiHandler toggles the overlay views, while stateHandler
 * drives the download-and-retry tip through handleLoadState and loadState. When the current
 * module's bundle finishes downloading, the instance is destroyed and reloaded on the UI thread,
 * and the fragment's visibility callbacks pause and resume the React host.
 */
package com.calbedor.usedcar.ucrn;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.utils.ScreenUtil;
import com.calbedor.ahonlineconfig.OnlineConfigHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.rnkitnative.RNBundleManager;
import com.calbedor.rnkitnative.bean.AHRNSurfaceStatusNotifier;
import com.calbedor.rnkitnative.utils.DownloadHelper;
import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ahanalytics.AnalyticsHelper;
import com.calbedor.usedcar.ucrn.instance.state.ReactInstanceCallback;
import com.calbedor.usedcar.ucrn.instance.state.RnInstanceBuilder;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.StackTraceHelper;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import rnbundle.RnBundleInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRnFragmentTest extends BaseFragment implements DefaultHardwareBackBtnHandler, ReactRootView.ReactRootViewEventListener {

    /**
     * Message codes shared by uiHandler and stateHandler. uiHandler acts only on LOADED and ERROR,
     * while handleLoadState acts on all four; onClick passes STATE_DOWNLOAD to handleLoadState
     * directly.
     */
    private final static int STATE_NONE= 0;
    private final static int STATE_LOADED = 1;
    private final static int STATE_ERROR = 2;
    private final static int STATE_DOWNLOAD = 3;
    //下载中
    private final static int LOAD_STATE_DOWNLOADING = 1;
    //点击状态
    private final static int LOAD_STATE_RETRY = 2;
    /**
     * Extra text that reportException appends after the exception message; it stays empty until
     * loadReactApplication fails.
     */
    private String errorMessage = "";
    private RelativeLayout rootContainer;
    /**
     * Despite its name, this view shows the back arrow and finishes the activity when tapped;
     * uiHandler hides it once the page loads and shows it again on error.
     */
    protected ImageView loadingImage;
    protected AHErrorLayout errorLayout;
    private LinearLayout tipLayout;
    private TextView tipButton;
    protected ReactInstanceManager reactInstanceManager;
    protected ReactRootView reactRootView;
    private ReactInstanceManagerBuilder instanceBuilder;
    /**
     * Recreated on every loadReactApplication call, then handed the instance manager, this
     * fragment and launchParams in callback.onCreated; onDestroy detaches it.
     */
    private AppReactPackage packageDelegate;
    private String moduleName = null;
    private String bundleName = null;
    /**
     * RESUMED while the fragment is shown and BEFORE_RESUME while it is hidden; onDestroy nulls
     * it.
     */
    private LifecycleState lifecycleState = LifecycleState.BEFORE_RESUME;
    private AHRNSurfaceStatusNotifier statusNotifier;
    private Map<String, Object> launchParams;
    private boolean transparentBackground = false;
    private int backgroundLevel = 0;
    private RnBundleInfo bundleInfo;
    /**
     * Raw key=value&key=value string from the intent; when non-empty, its parsed form replaces the
     * activity's intent extras as the React launch extras.
     */
    private String intentParams;
    private long startTime;

    /**
     * Progress of the tip: 0 when idle, LOAD_STATE_DOWNLOADING, LOAD_STATE_RETRY, or 3 right after
     * a retry tap. onClick starts a download only in LOAD_STATE_RETRY, so taps during a download
     * are ignored.
     */
    private int loadState;


    /**
     * The null checks cover messages that arrive after onDestroy has nulled the views, because
     * this handler itself is never nulled.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Loaded: hides the back arrow, the error layout and the retry tip so only the
                // React view remains.
                case STATE_LOADED:
                    if (loadingImage != null) {
                        loadingImage.setVisibility(View.GONE);
                    }
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    if (tipLayout != null) {
                        tipLayout.setVisibility(View.GONE);
                    }

                    break;
                // Error: shows the back arrow so the user can leave, plus the error layout; the
                // retry tip is left to stateHandler.
                case STATE_ERROR:
                    if (loadingImage != null) {
                        loadingImage.setVisibility(View.VISIBLE);
                    }
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setErrorType(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ReactInstanceCallback callback = new ReactInstanceCallback() {
        @Override
        public void onCreated(ReactInstanceManager instance) {
            // A null instance skips all view setup, but STATE_LOADED is still posted below and
            // hides the overlay views.
            if (instance != null) {
                reactInstanceManager = instance;
                packageDelegate.attachInstanceManager(reactInstanceManager);
                packageDelegate.attachFragment(BaseRnFragmentTest.this);
                packageDelegate.setLaunchParams(launchParams);

                // A new root view is made for each instance, since loadReactApplication unmounts
                // and removes the previous one.
                reactRootView = new ReactRootView(getContext());
                reactRootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Transparent mode clears both backgrounds and hides the error and back views at
                // once. Otherwise the container and React view get opaque colors, and the back
                // arrow stays until STATE_LOADED is handled.
                if (transparentBackground) {
                    if (backgroundLevel > 0) {
                        reactRootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                        rootContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    } else {
                        reactRootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                        rootContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }
                    errorLayout.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.GONE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    rootContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_1));
                    reactRootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.aColorGray5));
                }
                // Added at index 0, so the error, back and tip views sit above the React view.
                rootContainer.addView(reactRootView, 0);
                Bundle rnBundleExtras;
                // Example: intentParams "id=7&from=list" yields extras {id:"7", from:"list"};
                // without such a string, the activity's own extras are passed.
                if (!TextUtils.isEmpty(intentParams)) {
                    rnBundleExtras = BaseRnFragmentTest.parseIntentParams(intentParams);
                } else {
                    rnBundleExtras = getActivity().getIntent().getExtras();
                }
                // bundleName, not moduleName, is the component that gets started; onCreateView
                // falls back to the bundle info's name or "home".
                reactRootView.startReactApplication(reactInstanceManager, bundleName, rnBundleExtras);
                reactRootView.setEventListener(BaseRnFragmentTest.this);
                // Passing this fragment as the back handler routes unhandled hardware back presses
                // to invokeDefaultOnBackPressed.
                reactInstanceManager.onHostResume(getActivity(), BaseRnFragmentTest.this);
            }

            // A delay of 0 queues the message behind the current work on the looper instead of
            // running it inline.
            uiHandler.sendEmptyMessageDelayed(STATE_LOADED, 0);
        }

        @Override
        public void onError(int errorCode, String errorString) {

        }
    };


    /**
     * Acts only on events whose name equals moduleName, and only while stateHandler is non-null,
     * so events for other bundles or after onDestroy are dropped.
     */
    private DownloadHelper.DownloadListener downloadListener = new DownloadHelper.DownloadListener() {

        @Override
        public void onDownloadSuccess(String name) {
            if (stateHandler != null && !TextUtils.isEmpty(name) && (name.equals(moduleName))) {
                // STATE_NONE hides the tip and resets loadState; the React instance is then
                // rebuilt on the UI thread.
                stateHandler.sendEmptyMessage(STATE_NONE);
                reloadOnUiThread();
            }
        }

        @Override
        public void onDownloading(String name, long paramLong1, long paramLong2) {
            if (stateHandler != null && !TextUtils.isEmpty(name) && (name.equals(moduleName))) {
                // Shows the toast once per download: later progress calls return while loadState
                // stays LOAD_STATE_DOWNLOADING.
                if (loadState == LOAD_STATE_DOWNLOADING)
                    return;
                ToastUtil.showToast(mContext,"正在下载中..");
                // Keeps the retry tip hidden while progress is reported.
                tipLayout.setVisibility(View.GONE);
                loadState = LOAD_STATE_DOWNLOADING;
            }
        }

        @Override
        public void onDownloadFailed(String name) {
            if (stateHandler != null && !TextUtils.isEmpty(name) && (name.equals(moduleName))) {
                // Failure switches the tip to its retry state through
                // handleLoadState(STATE_ERROR).
                stateHandler.sendEmptyMessage(STATE_ERROR);
            }
        }
    };

    /**
     * Progress and results come back through downloadListener, which handleLoadState registers
     * just before calling this.
     */
    private void startDownload() {
        RNBundleManager.download(getActivity(), moduleName);
    }

    /**
     * 加载RN页面
     */
    private void loadReactApplication() {
        // Only configures the builder; the view work happens later in callback.onCreated once an
        // instance manager is reported.
        try {
            // The old view is unmounted and removed here so that the callback's addView at index 0
            // never stacks two root views.
            if (reactRootView != null) {
                reactRootView.unmountReactApplication();
                rootContainer.removeView(reactRootView);
            }

            // A fresh package on each load keeps state attached by the previous instance from
            // being reused.
            packageDelegate = new AppReactPackage();

            // Without bundle info, a bundle name or a bundle path there is nothing to load, so the
            // method returns before any builder is configured.
            if (bundleInfo == null || TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleInfo.bundlePath)) {
                return;
            }
            List<ReactPackage> extraPackages = new ArrayList<>();
            extraPackages.add(packageDelegate);

            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new MainReactPackage());

            // The main module comes from the bundle info, while the bundle name comes from the
            // intent or a fallback. The same path is set as both bundle path and bundle file.
            // Developer support follows the app's debuggable flag, and the launch bundle is parsed
            // from intentParams, which may be null.
            RnInstanceBuilder builder = new RnInstanceBuilder().setActivity(getActivity())
                    .setMainModule(bundleInfo.bundleName)
                    .setBundleName(bundleName)
                    .setBundlePath(bundleInfo.bundlePath)
                    .setBundleFile(bundleInfo.bundlePath)
                    .setEntryFile("index")
                    .setPackages(packages)
                    .setExtraPackages(extraPackages)
                    .setUseDeveloperSupport((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    .setNetworkConfig(
                            OnlineConfigHelper.getNetworkConfig(mContext))
                    .setBackPressHandler(new DefaultHardwareBackBtnHandler() {
                        @Override
                        public void invokeDefaultOnBackPressed() {

                        }
                    }).setLaunchBundle(parseIntentParams(intentParams)
                    );

            // The handler holds the fragment weakly, so native-module errors can be reported and
            // shown without keeping a destroyed fragment reachable.
            builder.setExceptionHandler(new ReactExceptionHandler(BaseRnFragmentTest.this));

            builder.setInstanceCallback(callback);
        } catch (Exception e) {
            // errorMessage is set before reportException so it is included in the report; the back
            // arrow and error layout are then shown directly rather than through uiHandler.
            errorMessage = "加载失败";
            reportException(e);
            if (loadingImage != null) {
                loadingImage.setVisibility(View.VISIBLE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.setErrorType(1);
            }
        }

    }

    /**
     * Parses '&'-separated key=value pairs into string extras. Example: "a=1&b=&c=2=3&=x&d=4"
     * keeps only a:"1" and d:"4", because "b=" splits into one part, "c=2=3" into three, and "=x"
     * starts with '='. Null or empty input returns null.
     */
    public static Bundle parseIntentParams(String params) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(params)) {
            if (params.contains("&")) {
                String[] pairs = params.split("&");
                if (pairs != null) {
                    bundle = new Bundle();
                    String[] pairList = pairs;
                    int count = pairList.length;
                    for (int i = 0; i < count; ++i) {
                        String pair = pairList[i];
                        if ((!(TextUtils.isEmpty(pair))) && (pair.contains("=")) && (!(pair.startsWith("=")))) {
                            String[] keyValue = pair.split("=");

                            // Exactly two parts are required, so a value containing '=' drops the
                            // whole pair instead of being truncated.
                            if ((keyValue != null) && (keyValue.length == 2))
                                bundle.putString(keyValue[0], keyValue[1]);
                        }
                    }
                }
            } else {
                // Single-pair case: the bundle is created before the check, so input such as
                // "flag" yields an empty bundle, not null.
                bundle = new Bundle();
                String[] keyValue = params.split("=");
                if ((keyValue != null) && (keyValue.length == 2)) {
                    bundle.putString(keyValue[0], keyValue[1]);
                }
            }
        }
        return bundle;
    }

    private void reloadOnUiThread() {
        // Skips the reload when the activity is gone or finishing; otherwise the rebuild runs on
        // the UI thread, whatever thread the download callback used.
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old instance is destroyed first; loadReactApplication then removes the
                // unmounted root view and configures a new builder.
                destroyReactInstance();
                loadReactApplication();
            }
        });
    }

    /**
     * Destroys the manager and clears the field but leaves reactRootView in the container; the
     * next loadReactApplication removes it.
     */
    private void destroyReactInstance() {
        ReactInstanceManager instanceManager = reactInstanceManager;
        if (instanceManager != null) {
            instanceManager.destroy();
            reactInstanceManager = null;
        }
        ReactRootView rootView = reactRootView;
        if (rootView != null) {
            rootView.unmountReactApplication();
        }
    }


    /**
     * onDestroy nulls this handler, which also silences downloadListener, since every listener
     * callback checks it first.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleLoadState(msg.what);
        }
    };

    private void handleLoadState(int state) {
        // Returns when tipButton is null, that is before onCreateView has built the tip or after
        // onDestroy has cleared it.
        if (tipButton == null) {
            return;
        }
        switch (state) {
            case STATE_NONE:
                // 0 matches no LOAD_STATE value, so the next onDownloading shows its toast again.
                loadState = 0;
                tipLayout.setVisibility(View.GONE);
                break;
            case STATE_LOADED:
                // Registers downloadListener without starting a download.
                RNBundleManager.addDownloadListener(downloadListener);
                break;
            case STATE_ERROR:
                // LOAD_STATE_RETRY is what lets the next tap on the tip button start a download.
                loadState = LOAD_STATE_RETRY;
                tipLayout.setVisibility(View.VISIBLE);
                tipButton.setText("点我重试");
                break;
            case STATE_DOWNLOAD: // 开始下载。
                // 3 matches neither LOAD_STATE value. Further taps are therefore ignored, and the
                // first onDownloading still shows its toast before switching to
                // LOAD_STATE_DOWNLOADING.
                loadState = 3;
                // The listener is registered before the download starts, so every event of this
                // download reaches it.
                RNBundleManager.addDownloadListener(downloadListener);
                startDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Static with a WeakReference, so the exception handler held by the React instance does not
     * keep the fragment reachable.
     */
    static class ReactExceptionHandler implements NativeModuleCallExceptionHandler {

        private WeakReference<BaseRnFragmentTest> fragment;

        public ReactExceptionHandler(BaseRnFragmentTest f) {
            super();
            fragment = new WeakReference<>(f);
        }

        @Override
        public void handleException(Exception e) {
            // The checks cover a fragment that has already been collected; get() is called again
            // for each use.
            if (fragment != null && fragment.get() != null) {
                fragment.get().reportException(e);
                // Posting to uiHandler makes the view change run on that handler's looper, even
                // when the exception is raised on another thread.
                fragment.get().uiHandler.sendEmptyMessage(STATE_ERROR);
            }
        }
    }


    /**
     * Builds the message, a newline, errorMessage, then each formatted frame followed by a
     * newline. Example: message "boom", errorMessage "加载失败" and frames f1 and f2 give
     * "boom\n加载失败f1\nf2\n". This text is sent as info under the module name in an analytics event
     * of type 12.
     */
    private void reportException(Exception e) {
        if (e == null) {
            return;
        }
        StackFrame[] frames = StackTraceHelper.convertJavaStackTrace(e);
        StringBuilder builder = new StringBuilder();

        if (e.getMessage() != null) {
            builder.append(e.getMessage());
        }

        builder.append("\n");

        if (!TextUtils.isEmpty(errorMessage)) {
            builder.append(errorMessage);
        }

        for (int i = 0; i < frames.length; i++) {
            StackFrame stackFrame = frames[i];
            builder.append(StackTraceHelper.formatFrameSource(stackFrame));
            builder.append("\n");
        }

        try {
            JSONObject component = new JSONObject();
            component.put("component", moduleName);
            component.put("info", builder.toString());
            JSONObject errorInfo = new JSONObject();
            errorInfo.put("errortype", 12);
            errorInfo.put("errortext", "RN错误");
            errorInfo.put("errorinfo", component);

            AnalyticsHelper.trackEvent(errorInfo);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Read in callback.onCreated when transparentBackground is set, so it only affects instances
     * created afterwards.
     */
    public void setBackgroundLevel(int level) {
        backgroundLevel = level;
    }

    /**
     * Reuses and clears the same map, so the object packageDelegate receives holds the current
     * module name and statusNotifier reference.
     */
    protected void initLaunchParams() {
        if (launchParams == null) {
            launchParams = new HashMap<>();
        }
        launchParams.clear();
        launchParams.put("paramModuleName", moduleName);
        launchParams.put("paramStateNotifier", statusNotifier);
    }

    /**
     * Read once in callback.onCreated to choose the backgrounds, so it must be set before an
     * instance is created.
     */
    public void setTransparentBackground(boolean transparent) {
        transparentBackground = transparent;
    }

    @Override
    protected void finishActivity() {
        super.finishActivity();
    }

    /**
     * React calls this when JavaScript does not handle a back press; the press then falls through
     * to the fragment's own back handling.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressedSupport();
    }

    /**
     * Runs once the root view is attached to its instance: it notifies the status notifier and
     * posts STATE_LOADED, the same message onCreated already posted.
     */
    @Override
    public void onAttachedToReactInstance(ReactRootView rootView) {
        statusNotifier.notifyAttached();

        uiHandler.sendEmptyMessageDelayed(STATE_LOADED, 0);

    }

    /**
     * Handles only the retry tip button, and only in LOAD_STATE_RETRY; handleLoadState is called
     * directly, not through stateHandler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rn_load_tip_btn:
                if (loadState == LOAD_STATE_RETRY) {
                    handleLoadState(STATE_DOWNLOAD);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The overlay views are built before loading starts, because the failure path of
     * loadReactApplication and callback.onCreated both use them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        moduleName = getActivity().getIntent().getStringExtra(RnConstants.KEY_MODULE_NAME);
        bundleName = getActivity().getIntent().getStringExtra(RnConstants.KEY_BUNDLE_NAME);
        intentParams = getActivity().getIntent().getStringExtra(RnConstants.KEY_PARAMS);
        // A missing module name defaults to "home"; a missing bundle name comes from the module's
        // bundle info, else it also becomes "home".
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = "home";
        }
        if (TextUtils.isEmpty(bundleName)) {
            RnBundleInfo info = RNBundleManager.getBundleInfo(getActivity().getApplicationContext(), moduleName);
            if (info != null && !TextUtils.isEmpty(info.bundleName)) {
                bundleName = info.bundleName;
            } else {
                bundleName = "home";
            }
        }
        // Looked up again for loadReactApplication, which returns early when this is null or has
        // no bundle path.
        bundleInfo = RNBundleManager.getBundleInfo(getActivity().getApplicationContext(), moduleName);
        initLaunchParams();
        rootContainer = new RelativeLayout(getActivity());
        errorLayout = new AHErrorLayout(getContext());
        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorLayout.setFailActionContent(null);
        loadingImage = new ImageView(getContext());
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the back arrow 10dp from the top-left corner of the container.
        loadingParams.leftMargin = ScreenUtil.dpToPx(getContext(), 10);
        loadingParams.topMargin = ScreenUtil.dpToPx(getContext(), 10);
        loadingImage.setLayoutParams(loadingParams);
        loadingImage.setImageResource(R.drawable.navbar_return);
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finishActivity();
            }
        });
        // The order of addView sets the stacking: error layout, then back arrow, then tip on top.
        // The React view is later inserted at index 0, beneath all three.
        rootContainer.addView(errorLayout);
        rootContainer.addView(loadingImage);

        // Inflated without a parent, so the layout's root layout attributes are dropped and
        // addView applies the container's default params.
        tipLayout = (LinearLayout) inflater.inflate(R.layout.rn_load_tip, null);
        tipButton = tipLayout.findViewById(R.id.rn_load_tip_btn);
        tipButton.setOnClickListener(this);
        rootContainer.addView(tipLayout);
        tipLayout.setVisibility(View.GONE);
        // Created before loadReactApplication so that onAttachedToReactInstance and the visibility
        // callbacks find it set.
        statusNotifier = new AHRNSurfaceStatusNotifier();
        loadReactApplication();
        return rootContainer;

    }

    @Override
    public void onDestroy() {
        // Teardown order: stop root-view events, detach the package, tell the instance the host is
        // gone, clear handlers and views, call super, and only then destroy the instance manager.
        if (reactRootView != null) {
            reactRootView.setEventListener(null);
            reactRootView.unmountReactApplication();
        }
        if (packageDelegate != null) {
            packageDelegate.attachFragment(null);
            packageDelegate.setLaunchParams(null);
            packageDelegate = null;
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(getActivity());
        }
        if (instanceBuilder != null) {
            instanceBuilder.setNativeModuleCallExceptionHandler(null);
            instanceBuilder = null;
        }
        if (launchParams != null) {
            launchParams.clear();
            launchParams = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Nulling stateHandler also disables downloadListener, whose callbacks check it first.
        if (stateHandler != null) {
            stateHandler.removeCallbacksAndMessages(null);
            stateHandler = null;
        }
        // uiHandler keeps its reference, so ReactExceptionHandler can still post to it; its
        // handleMessage null checks cover the nulled views.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (downloadListener != null) {
            downloadListener = null;
        }
        if (lifecycleState != null) {
            lifecycleState = null;
        }
        if (loadingImage != null) {
            loadingImage = null;
        }
        if (tipButton != null) {
            tipButton = null;
        }
        if (tipLayout != null) {
            tipLayout = null;
        }
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
        if (statusNotifier != null) {
            statusNotifier = null;
        }
        if (errorLayout != null) {
            errorLayout.removeAllViews();
            errorLayout = null;
        }
        super.onDestroy();
        if (mContext != null) {
            mContext = null;
        }
        if (reactRootView != null) {
            reactRootView = null;
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options when an instance exists; other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the React host with the fragment; resuming happens in onSupportVisible, not in
        // onResume.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(getActivity());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // When hidden: marks BEFORE_RESUME, pauses the host and tells the notifier.
        lifecycleState = LifecycleState.BEFORE_RESUME;
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(getActivity());
        }
        statusNotifier.notifyInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // When shown: marks RESUMED, resumes the host with this fragment as back handler and tells
        // the notifier.
        lifecycleState = LifecycleState.RESUMED;
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(getActivity(), this);
        }
        statusNotifier.notifyVisible();
    }

}
