/*
 * Hosts a React Native screen inside a fragment. onCreateView builds a container that stacks the
 * React root view, an error layout, a back button and a retry tip. It reads the component, module
 * and query string from the activity intent and starts the app through RnInstanceFactory. Load
 * results come back through the factory callback and two Handlers: uiHandler switches the error UI
 * on or off, and stateHandler with updateLoadState drives the download and retry tip. Visibility
 * callbacks forward resume and pause to the ReactInstanceManager and to the status notifier, and
 * onDestroy tears down views, handlers and references.
 */
package com.calbedor.usedcar.ucrn;

import android.content.Intent;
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

import com.calbedor.ahonlineconfig.OnlineConfigManager;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.rnkitnative.RnBundleManager;
import com.calbedor.rnkitnative.bean.AHRNSurfaceStatusNotifier;
import com.calbedor.rnkitnative.utils.BundleDownloader;
import com.calbedor.rnkitnative.utils.RnIntentKeys;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ahanalytics.AnalyticsHelper;
import com.calbedor.usedcar.ucrn.instance.RnInstanceFactory;
import com.calbedor.usedcar.ucrn.instance.UCReactRootView;
import com.calbedor.usedcar.ucrn.module.AHRNWindowModule;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.UCDialogUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.StackTraceHelper;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rnbundle.RnBundleInfo;

public class BaseRnFragmentCache extends BaseFragment implements DefaultHardwareBackBtnHandler, ReactRootView.ReactRootViewEventListener {

    /**
     * Message codes for uiHandler. ERROR shows the back button and error layout and reports the
     * failure; SUCCESS hides both.
     */
    private static final int MSG_LOAD_SUCCESS = 0x01;
    private static final int MSG_LOAD_ERROR = 0x02;
    protected AHErrorLayout errorLayout;
    protected ImageView backButton;
    protected ReactInstanceManager instanceManager;
    protected UCReactRootView rootView;
    private AppReactPackage rnPageDelegate;
    /**
     * Parameters handed to the React package in onPackageReady; fillLaunchParams refills them with
     * the component name and the status notifier.
     */
    private Map<String, Object> moduleParams;
    /**
     * Component key from the intent, defaulting to "home". The download callbacks only react to
     * events whose name equals this value.
     */
    private String componentName = null;
    private String moduleName = null;
    /**
     * Raw query string from the intent. When it is non-empty it replaces the intent extras as
     * launch props, and it may carry the isuserncache switch.
     */
    private String queryString;
    /**
     * Told when rendering finishes and when visibility changes; it is also passed to the package
     * through moduleParams.
     */
    private AHRNSurfaceStatusNotifier statusNotifier = new AHRNSurfaceStatusNotifier();
    private RelativeLayout container;
    /**
     * Extra text added to error reports; it is set only when loadReactApplication throws.
     */
    private String errorMessage = "";
    /**
     * Mirrors fragment visibility. A freshly created instance is resumed at once only when this is
     * RESUMED.
     */
    private LifecycleState lifecycleState = LifecycleState.BEFORE_RESUME;
    /**
     * When true, the container and root view get a transparent background and the error layout and
     * back button start hidden. It must be set before onCreateView runs.
     */
    private boolean transparent = false;
    private int transparentLevel = 0; // 透明度层级  0最低

    /**
     * Read only inside the transparent branch of onCreateView.
     */
    public void setTransparentLevel(int transparentLevel) {
        this.transparentLevel = transparentLevel;
    }

    /**
     * Passed to RnInstanceFactory.createInstance; it is cleared only when the query string holds
     * isuserncache=0.
     */
    private boolean useCache = true;

    /**
     * Switches between the error view and the content view, so callbacks post a code here instead
     * of touching the views directly.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_ERROR:
                    if (backButton != null) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setErrorType(1);
                    }
                    // Reports only after the error UI is shown, so a failure is both visible and
                    // recorded.
                    RnInstanceFactory.reportLoadFailure(componentName, moduleName);
                    break;
                case MSG_LOAD_SUCCESS:
                    if (backButton != null) {
                        backButton.setVisibility(View.GONE);
                    }
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Relays the download listener's state codes (0 hide, 2 failed) to updateLoadState through a
     * Handler.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            updateLoadState(msg.what);
        }
    };

    /**
     * Tip state: 0 hidden, 1 downloading, 2 failed with retry shown, 3 retrying. A click retries
     * only from 2.
     */
    private int loadState;
    private TextView retryButton;
    private LinearLayout loadTipLayout;
    /**
     * Each callback checks that the name matches componentName and that stateHandler is non-null.
     * Once onDestroy nulls stateHandler, any later callback on this listener does nothing.
     */
    private BundleDownloader.DownloadListener downloadListener = new BundleDownloader.DownloadListener() {


        @Override
        public void onDownloadSuccess(String moduleName) {
            if (!TextUtils.isEmpty(moduleName) && moduleName.equals(componentName) && stateHandler != null) {
                // The tip is hidden first; then the root view and instance are rebuilt so the
                // freshly downloaded bundle is used.
                stateHandler.sendEmptyMessage(0);
                retryLoad();
            }
        }

        @Override
        public void onDownloadProgress(String moduleName, long total, long current) {
            // The loadState != 1 check makes the toast and hiding happen once per download rather
            // than on every progress tick. A later success (0) or failure (2) moves the state off
            // 1.
            if (!TextUtils.isEmpty(moduleName) && moduleName.equals(componentName) && loadState != 1 && stateHandler != null) {
                ToastUtil.showToast(mContext, "正在下载中..");
                loadTipLayout.setVisibility(View.GONE);
                loadState = 1;
            }
        }

        @Override
        public void onDownloadFailed(String moduleName) {
            if (!TextUtils.isEmpty(moduleName) && moduleName.equals(componentName) && stateHandler != null) {
                // Code 2 shows the tip with the retry text, and a click on it then leads to
                // updateLoadState(3).
                stateHandler.sendEmptyMessage(2);
            }
        }
    };

    /**
     * The outcome arrives through downloadListener, which updateLoadState registers before calling
     * this.
     */
    private void launchPage() {
        RnBundleManager.downloadBundle(getActivity(), componentName);
    }

    /**
     * The dialog shows only when the agreement flag is not yet set and moduleName is in the
     * online-configured privacy module list. The second click listener finishes the activity.
     */
    private void showPrivacyDialog() {
        if (isAgreePrivacyAgreements){
            return;
        }
        if (!OnlineConfigManager.getPrivacyModules(mContext).contains(moduleName)) {
           return;
        }
        UCDialogUtil.showPrivacyDialog(mContext, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * Builds a ReactInstanceManager through RnInstanceFactory, starts moduleName in rootView with
     * launch props, and resumes the instance if the fragment is visible. It then schedules a
     * fallback success message. Any exception on this path is reported and switches to the error
     * UI directly.
     */
    private void loadReactApplication() {
        try {
            instanceManager = RnInstanceFactory.createInstance(getActivity(), componentName, moduleName, useCache, new RnInstanceFactory.RnInstanceCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onPackageReady(AppReactPackage reactPackage) {
                    // Gives the package a back reference to this fragment and the map filled by
                    // fillLaunchParams, which must run before this method.
                    reactPackage.setFragment(BaseRnFragmentCache.this);
                    reactPackage.setModuleParams(moduleParams);
                }


                @Override
                public void onLoadState(int state) {
                    updateLoadState(state);
                }

                @Override
                public void onVisibilityChanged(boolean visible) {
                    // In transparent mode the error layout stays hidden, whatever the callback
                    // asks.
                    if (visible && !transparent) {
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void handleException(Exception e) {
                    // Posted through uiHandler, which shows the back button and error layout and
                    // reports the load failure.
                    reportRnError(e);
                    uiHandler.sendEmptyMessage(MSG_LOAD_ERROR);
                }
            }, lifecycleState).instanceManager;

            if (rootView != null) {
                Bundle params;
                // The query string takes precedence; otherwise all intent extras become the props.
                // For example, "id=5&from=list" gives the props id="5" and from="list".
                if (!TextUtils.isEmpty(this.queryString)) {
                    params = parseParams(this.queryString);
                } else {
                    params = getActivity().getIntent().getExtras();
                }
                // parseParams never returns null for a non-empty query string, so params is null
                // only when the intent has no extras. The app then starts without props or
                // screenConfig.
                if (params != null) {
                    Bundle screenConfig = AHRNWindowModule.ScreenConfigHelper.getScreenConfig(getActivity());
                    params.putBundle("screenConfig", screenConfig);
                }
                rootView.startReactApplication(instanceManager, moduleName, params);
                // Registers this fragment for onAttachedToReactInstance.
                rootView.setEventListener(this);
            }

            // If onSupportVisible already ran, the new instance would otherwise never get
            // onHostResume, because that call is made only when visibility changes.
            if (lifecycleState == LifecycleState.RESUMED) {
                instanceManager.onHostResume(getActivity(), this);
            }

            // Removing the pending message first keeps only one. If onRootViewReady fires sooner
            // it replaces this with an immediate one. Otherwise the error UI is hidden after 5
            // seconds even without a ready event.
            uiHandler.removeMessages(MSG_LOAD_SUCCESS);
            uiHandler.sendEmptyMessageDelayed(MSG_LOAD_SUCCESS, 5 * 1000);
        } catch (Exception e) {
            RnInstanceFactory.reportLoadFailure(componentName, moduleName);
            // Stored so that reportRnError adds it to the report text.
            errorMessage = "加载失败";
            reportRnError(e);
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.setErrorType(1);
            }
        }

    }

    /**
     * Turns a query string into a Bundle of strings, decoding each value as UTF-8 URL encoding. It
     * returns null only for empty input; otherwise it returns a Bundle that may be empty. Because
     * split drops trailing empties, "c=" gives one part and is skipped, and "a=b=c" gives three
     * parts and is skipped. So "a=1&b=x%20y&c=" yields a="1" and b="x y".
     */
    public static Bundle parseParams(String params) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(params)) {
            if (params.contains("&")) {
                String[] array = params.split("&");
                if (array != null) {
                    bundle = new Bundle();
                    String key = null;
                    String value = null;
                    for (String item : array) {
                        // This check rejects items with no '=' or with nothing before it.
                        if (!TextUtils.isEmpty(item) && item.contains("=") && !item.startsWith("=")) {
                            String[] pair = item.split("=");
                            if (pair != null && pair.length == 2 && pair[0] != null && pair[1] != null) {
                                key = pair[0];
                                try {
                                    // A malformed escape such as a lone '%' throws
                                    // IllegalArgumentException. Only that pair is skipped, and the
                                    // loop goes on with the rest.
                                    value = URLDecoder.decode(pair[1], "UTF-8");
                                    bundle.putString(key, value);
                                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                // Without '&' the whole string is treated as one pair. The Bundle is returned even
                // if that pair is rejected. This branch has no leading-'=' check, so "=v" is
                // stored under an empty key.
                bundle = new Bundle();
                String key = null;
                String value = null;
                String[] pair = params.split("=");
                if (pair != null && pair.length == 2 && pair[0] != null && pair[1] != null) {
                    key = pair[0];
                    try {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                        bundle.putString(key, value);
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Called from the download listener. The rebuild goes through runOnUiThread because it adds
     * and removes views.
     */
    private void retryLoad() {
        // recreate the rootview
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                resetRootView();
                loadReactApplication();
            }
        });
    }

    /**
     * Destroys the old instance and removes the old root view, then adds a new one at index 0.
     * That keeps it beneath the error layout, back button and tip, which were added later and draw
     * on top.
     */
    private void resetRootView() {
        if (instanceManager != null) {
            instanceManager.destroy();
            instanceManager = null;
        }

        if (rootView != null) {
            rootView.unmountReactApplication();
            container.removeView(rootView);
        }
        // When the activity is finishing, the old view is removed but no new one is added.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        rootView = createRootView();
        container.addView(rootView, 0);
    }

    private UCReactRootView createRootView() {
        UCReactRootView view = new UCReactRootView(getActivity());
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With a transparent background the layers below show through the React view.
        view.setBackgroundColor(ContextCompat.getColor(mContext, transparent ? R.color.transparent : R.color.aColorWhite));
        view.setAHRootViewStatusListener(new UCReactRootView.RootViewStatusListener() {
            @Override
            public void onRootViewReady() {
                if (statusNotifier != null) {
                    statusNotifier.notifyRenderFinished();
                }
                uiHandler.removeMessages(MSG_LOAD_SUCCESS);
                uiHandler.sendEmptyMessageDelayed(MSG_LOAD_SUCCESS, 0);
            }
        });
        return view;
    }

    /**
     * Returns early before onCreateView has inflated the tip and after onDestroy has cleared
     * retryButton. Code 1 only registers the listener; code 3 also starts a new download.
     */
    private void updateLoadState(int state) {
        if (retryButton == null) {
            return;
        }

        switch (state) {
            case 0:// hide
                loadState = 0;
                loadTipLayout.setVisibility(View.GONE);
                break;
            case 2:// show 加载失败
                loadState = 2;
                loadTipLayout.setVisibility(View.VISIBLE);
                retryButton.setText("点我重试");
                break;
            case 1:// 下载中
                RnBundleManager.registerDownloadListener(downloadListener);
                break;
            case 3:// 重试
                loadState = 3;
                RnBundleManager.registerDownloadListener(downloadListener);
                launchPage();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the exception message, a newline, errorMessage, and then one formatted line per stack
     * frame. It wraps the text with componentName in a JSON event for analytics. JSON failures are
     * printed and swallowed.
     */
    private void reportRnError(Exception exception) {
        if (exception == null) {
            return;
        }
        StackFrame[] stackFrames = StackTraceHelper.convertJavaStackTrace(exception);
        StringBuilder stringBuilder = new StringBuilder();
        if (exception.getMessage() != null) {
            stringBuilder.append(exception.getMessage());
        }
        stringBuilder.append("\n");
        if (!TextUtils.isEmpty(errorMessage)) {
            stringBuilder.append(errorMessage);
        }
        for (int i = 0; i < stackFrames.length; i++) {
            StackFrame stackFrame = stackFrames[i];
            stringBuilder.append(StackTraceHelper.formatFrameSource(stackFrame));
            stringBuilder.append("\n");
        }
        try {
            JSONObject errorObj = new JSONObject();
            errorObj.put("component", componentName);
            errorObj.put("info", stringBuilder.toString());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errortype", 12);
            jsonObject.put("errortext", "RN错误");
            jsonObject.put("errorinfo", errorObj);
            AnalyticsHelper.sendEvent(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressedSupport();
    }

    /**
     * Forwards results to the instance so that native modules waiting on activities receive them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (instanceManager != null) {
            instanceManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToReactInstance(ReactRootView rootView) {

    }

    /**
     * Only the retry tip button is handled here. A tap counts only in the failed state (2), and
     * moves to 3, which starts a new download.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rn_load_tip_btn) {
            if (loadState == 2) {
                updateLoadState(3);
            }
        }
    }

    /**
     * Order matters here. Views are added as root, error, back button, tip, so later ones draw on
     * top. Intent values, defaults and fillLaunchParams must be settled before
     * loadReactApplication reads them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        this.container = new RelativeLayout(getActivity());
        rootView = createRootView();

        errorLayout = new AHErrorLayout(getContext());
        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorLayout.setFailActionContent(null);

        backButton = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The same 10dp value is used as both the left and the top margin.
        params.leftMargin = com.calbedor.ahkit.utils.DensityUtils.dpToPx(getContext(), 10);
        params.topMargin = params.leftMargin;
        backButton.setLayoutParams(params);
        backButton.setImageResource(R.drawable.navbar_return);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        if (transparent) {
            if (transparentLevel > 0) {
                container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            } else {
                container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }
            errorLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        } else {
            container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.aColorWhite));
        }

        container.addView(rootView);
        container.addView(errorLayout);
        container.addView(backButton);

        // Inflated without a parent, then added last so the tip sits above every other layer; it
        // starts hidden.
        loadTipLayout = (LinearLayout) inflater.inflate(R.layout.rn_load_tip, null);
        retryButton = (TextView) loadTipLayout.findViewById(R.id.rn_load_tip_btn);
        retryButton.setOnClickListener(this);
        container.addView(loadTipLayout);
        loadTipLayout.setVisibility(View.GONE);

        componentName = getActivity().getIntent().getStringExtra(RnIntentKeys.KEY_COMPONENT);
        moduleName = getActivity().getIntent().getStringExtra(RnIntentKeys.KEY_MODULE);
        queryString = getActivity().getIntent().getStringExtra(RnIntentKeys.KEY_PARAMS);
        // A missing component defaults to "home". A missing module takes the bundle info's name,
        // and falls back to "home" too.
        if (TextUtils.isEmpty(componentName)) {
            componentName = "home";
        }
        if (TextUtils.isEmpty(moduleName)) {
            RnBundleInfo rnBundleInfo = RnBundleManager.getBundleInfo(getActivity().getApplicationContext(), componentName);
            if (rnBundleInfo != null && !TextUtils.isEmpty(rnBundleInfo.name)) {
                moduleName = rnBundleInfo.name;
            } else {
                moduleName = "home";
            }
        }

        // Only the exact value "0" turns caching off; any other value, or none, keeps useCache
        // true.
        Bundle bundle = parseParams(queryString);
        if (bundle != null) {
            String isUseNCache = bundle.getString("isuserncache");
            if (!TextUtils.isEmpty(isUseNCache)) {
                if (isUseNCache.equals("0")) {
                    useCache = false;
                }
            }
        }
        fillLaunchParams();
        loadReactApplication();
        return this.container;
    }

    /**
     * Unmounts and releases the React view, and tells the instance the host is gone. Handler
     * queues are emptied so delayed messages, such as the 5-second success, cannot reach views
     * after teardown. Nulling stateHandler turns any later download callbacks into no-ops.
     */
    @Override
    public void onDestroy() {
        if (rootView != null) {
            rootView.release();
            rootView.setEventListener(null);
            rootView.unmountReactApplication();
        }
        if (rnPageDelegate != null) {
            rnPageDelegate.setFragment(null);
            rnPageDelegate.setModuleParams(null);
            rnPageDelegate = null;
        }
        if (instanceManager != null) {
            instanceManager.onHostDestroy(getActivity());
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (stateHandler != null) {
            stateHandler.removeCallbacksAndMessages(null);
            stateHandler = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (downloadListener != null) {
            downloadListener = null;
        }

        if (backButton != null) {
            backButton = null;
        }

        if (retryButton != null) {
            retryButton = null;
        }

        if (loadTipLayout != null) {
            loadTipLayout = null;
        }

        if (container != null) {
            // The children are detached before the reference is dropped, so the views let go of
            // one another.
            container.removeAllViews();
            container = null;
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

        if (rootView != null) {
            rootView = null;
        }
    }

    /**
     * The menu key opens the React Native developer options when an instance exists, and consumes
     * the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (instanceManager != null) {
                instanceManager.showDevOptionsDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A Throwable while pausing the instance is printed rather than crashing the lifecycle
     * callback.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (instanceManager != null) {
                instanceManager.onHostPause(getActivity());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resetting lifecycleState means an instance created while hidden is not resumed by
     * loadReactApplication. The instance is paused the same way as in onPause.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        lifecycleState = LifecycleState.BEFORE_RESUME;
        try {
            if (instanceManager != null) {
                instanceManager.onHostPause(getActivity());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        statusNotifier.notifyInvisible();
    }

    /**
     * Marks the fragment as resumed, resumes any existing instance and notifies listeners that the
     * page is visible.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        lifecycleState = LifecycleState.RESUMED;

        if (instanceManager != null) {
            instanceManager.onHostResume(getActivity(), this);
        }

        statusNotifier.notifyVisible();

    }

    /**
     * Runs after onCreateView, so the React app has already started loading when the privacy
     * dialog appears.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPrivacyDialog();
    }

    /**
     * Reuses the map and clears old entries first. It must run before loadReactApplication so that
     * onPackageReady passes a filled map.
     */
    protected void fillLaunchParams() {
        if (moduleParams == null) {
            moduleParams = new HashMap<>();
        }
        moduleParams.clear();
        moduleParams.put("paramModuleName", componentName);
        moduleParams.put("paramStateNotifier", statusNotifier);
    }

    /**
     * Takes effect only for views built afterwards, since onCreateView and createRootView read it.
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }
}
