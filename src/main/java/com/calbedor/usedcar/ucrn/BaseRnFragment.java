/*
 * Hosts a React Native screen inside a fragment. onCreateView stacks a ReactRootView, a
 * loading/error layout, a back icon and a retry tip in one RelativeLayout. It reads the module,
 * component and bundle parameters from the activity intent and then starts the React instance.
 * initReactInstance takes the JS bundle from the module's downloaded asset. When a forced update
 * has no file yet, it shows the retry tip or waits for the download, and a successful download
 * tears down and rebuilds the React view. Visibility and lifecycle callbacks pass host resume,
 * pause and destroy to the ReactInstanceManager and the surface status notifier, while three
 * main-thread Handlers carry load-state and error-view changes.
 */
package com.calbedor.usedcar.ucrn;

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
import androidx.fragment.app.Fragment;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.rnkitnative.bean.AHRNSurfaceStatusNotifier;
import com.calbedor.rnkitnative.bean.AssetDownloadInfo;
import com.calbedor.rnkitnative.utils.AssetBundleManager;
import com.calbedor.rnkitnative.utils.AssetsDownloadState;
import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.StackTraceHelper;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RN 页面 Fragment
 */
public class BaseRnFragment extends BaseFragment implements ReactRootView.ReactRootViewEventListener, DefaultHardwareBackBtnHandler {
    /**
     * Swapped for a new instance by resetReactView when the bundle is reloaded.
     */
    protected ReactRootView mReactRootView;

    /**
     * Stays null when initReactInstance returns early for a missing forced-update bundle, so each
     * use of it is null-checked.
     */
    protected ReactInstanceManager mReactInstanceManager;

    //占位控件
    protected AHErrorLayout mLoadingView;
    //返回按钮
    protected ImageView mRnBackImg;
    /**
     * Receives the instance manager, this fragment and mLaunchParams after each build. onDestroy
     * clears all three.
     */
    private RNPackage mRNPackage;
    /**
     * Selects which downloaded asset gives the bundle. It defaults to home when the intent has
     * none.
     */
    private String mModuleName = null;
    private String mComponentName = null;
    /**
     * Created in onCreateView before fillLaunchParams, which puts it into the launch map, and told
     * of boot, resume and pause events.
     */
    private AHRNSurfaceStatusNotifier mStateNotifier;
    //加载参数
    private Map<String, Object> mLaunchParams;
    //原生传过来的参数(key=value&key=value 的格式)
    private String mBundleParams;
    /**
     * Root view returned by onCreateView. Its children are drawn in the order added, so later
     * children overlay the React view.
     */
    private RelativeLayout mRelativeLayout;
    //加载失败，再试一次
    private LinearLayout mTipLayout;
    private TextView mTipButton;
    //当前加载状态
    private int mTipState;
    //加载提示状态
    private final static int STATE_HIDE_TIP = 0;
    /**
     * The four tip states are also used as Message.what values on mStateHandler, so
     * handleLoadState can take them straight from a message.
     */
    private final static int STATE_DOWNLOADING = 1;
    private final static int STATE_RETRY = 2;
    private final static int STATE_RELOAD = 3;
    /**
     * Set to the load-failed text only when startup throws. reportError appends it after the
     * exception message.
     */
    private String mErrorMessage = "";
    /**
     * Passed to the builder as the initial lifecycle state, so an instance rebuilt after a
     * download starts in the current visible or hidden state.
     */
    private LifecycleState mLifecycleState = LifecycleState.BEFORE_RESUME;
    /**
     * Message codes for mErrorViewHandler. They are kept apart from the tip states, which go
     * through mStateHandler.
     */
    private static final int MSG_HIDE_ERROR_VIEWS = 1;
    private static final int MSG_SHOW_ERROR_VIEWS = 2;
    //设置背景透明
    private boolean mSetTransparentBackground = false;
    //设置背景底色
    private int mBackgroundColor = 0;

    /**
     * Read only in onCreateView, so it has no effect once the view has been created.
     */
    public void setTransparentBackground(boolean isTransparentBackground) {
        mSetTransparentBackground = isTransparentBackground;
    }

    /**
     * Used only in transparent mode, and only when the value is non-zero. Otherwise the
     * container is transparent.
     */
    public void setBackgroundColor(int backgroundColor) {
        // Like the transparency flag, it is read only when the view is created.
        this.mBackgroundColor = backgroundColor;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRelativeLayout = new RelativeLayout(getActivity());
        mReactRootView = new ReactRootView(getActivity());
        // Fills the container and is added first, so the loading view, back icon and tip are drawn
        // above it.
        mReactRootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mLoadingView = new AHErrorLayout(getContext());
        mLoadingView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mLoadingView.setFailActionContent(null);
        mRnBackImg = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 10dp is converted to pixels for this device's density, and the same value is used for
        // the top margin.
        layoutParams.leftMargin = DeviceUtil.dip2px(getContext(), 10);
        layoutParams.topMargin = layoutParams.leftMargin;
        mRnBackImg.setLayoutParams(layoutParams);
        mRnBackImg.setImageResource(R.drawable.navbar_return);
        mRnBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // In transparent mode the loading view and the back icon start hidden. Otherwise they stay
        // visible until onAttachedToReactInstance hides them.
        if (mSetTransparentBackground) {
            //设置rn view的背景为透明
            if (mBackgroundColor != 0) {
                mRelativeLayout.setBackgroundColor(mBackgroundColor);
            } else {
                mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }
            mReactRootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            //如果设置背景为透明的话，该返回键就是不要的
            mLoadingView.setVisibility(View.GONE);
            mRnBackImg.setVisibility(View.GONE);
        } else {
            mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.aColorWhite));
            mReactRootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.aColorWhite));
        }
        mRelativeLayout.addView(mReactRootView);
        mRelativeLayout.addView(mLoadingView);
        mRelativeLayout.addView(mRnBackImg);
        //加载失败，再试一次view
        mTipLayout = (LinearLayout) inflater.inflate(R.layout.rn_load_tip, null);
        mTipButton = (TextView) mTipLayout.findViewById(R.id.rn_load_tip_btn);
        mTipButton.setOnClickListener(this);
        mRelativeLayout.addView(mTipLayout);
        mTipLayout.setVisibility(View.GONE);

        mStateNotifier = new AHRNSurfaceStatusNotifier();

        // Launch arguments come from the host activity's intent, not from fragment arguments.
        mModuleName = getActivity().getIntent().getStringExtra(RnConstants.KEY_MODULE_NAME);
        mComponentName = getActivity().getIntent().getStringExtra(RnConstants.KEY_COMPONENT_NAME);
        mBundleParams = getActivity().getIntent().getStringExtra(RnConstants.KEY_BUNDLE_PARAMS);
        if (TextUtils.isEmpty(mModuleName)) {
            mModuleName = "home";
        }
        // With no component name given, the module's asset busName is used when the asset exists
        // and has one. Otherwise home is used.
        if (TextUtils.isEmpty(mComponentName)) {
            AssetDownloadInfo assetInfo = RNAssetManager.getAssetInfo(getActivity().getApplicationContext(), mModuleName);
            if (assetInfo != null && !TextUtils.isEmpty(assetInfo.busName)) {
                mComponentName = assetInfo.busName;
            } else {
                mComponentName = "home";
            }
        }
        // Must follow the notifier's creation, since the notifier goes into the map. Must come
        // before initReactInstance, which passes the map to mRNPackage.
        fillLaunchParams();


        initReactInstance();
        return mRelativeLayout;
    }

    /**
     * 对外开放后退键事件
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressedSupport();
    }

    @Override
    public void onAttachedToReactInstance(ReactRootView rootView) {
        // Hides the loading view and back icon 600 ms after the React root attaches, through the
        // handler so the change runs on its looper.
        mStateNotifier.dispatchBootResume();
        mErrorViewHandler.sendEmptyMessageDelayed(MSG_HIDE_ERROR_VIEWS, 600);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void onSupportVisible(){
        super.onSupportVisible();
        // Kept up to date so that a later rebuild of the instance starts in this state.
        mLifecycleState = LifecycleState.RESUMED;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
        mStateNotifier.dispatchResume();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
        mStateNotifier.dispatchPause();
    }

    @Override
    public void onPause() {
        // Pauses the React host here as well as in onSupportInvisible. Both paths call
        // onHostPause.
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Unmounts the React app and detaches this listener before the instance manager is
        // destroyed, which happens last, after super.onDestroy.
        if (mReactRootView != null) {
            mReactRootView.setEventListener(null);
            mReactRootView.unmountReactApplication();
        }
        if(mRNPackage != null) {
            mRNPackage.setFragment((Fragment) null);
            mRNPackage.setReactInstanceData((Map)null);
            mRNPackage =null;
        }

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
		// The builder is a field only so its exception handler can be dropped here.
		if (mInstanceBuilder != null) {
          mInstanceBuilder.setNativeModuleCallExceptionHandler(null);
          mInstanceBuilder = null;
        }
        if(mLaunchParams != null) {
            mLaunchParams.clear();
            mLaunchParams = null;
        }
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(mStateHandler != null) {
            mStateHandler.removeCallbacksAndMessages(null);
            mStateHandler = null;
        }
        // Only its queue is emptied, not the reference. RnExceptionHandler dereferences this field
        // without a null check.
        if(mErrorViewHandler != null) {
            mErrorViewHandler.removeCallbacksAndMessages(null);
        }
        if(mDownloadListener != null) {
            mDownloadListener= null;
        }
        if(mLifecycleState != null) {
            mLifecycleState = null;
        }
        if(mRnBackImg != null) {
            mRnBackImg = null;
        }
        if(mTipButton != null) {
            mTipButton = null;
        }
        if(mTipLayout != null) {
            mTipLayout = null;
        }
        if(mRelativeLayout != null) {
            mRelativeLayout.removeAllViews();
            mRelativeLayout = null;
        }
        if(mStateNotifier != null) {
            mStateNotifier = null;
        }
        if(mLoadingView != null) {
            mLoadingView.removeAllViews();
            mLoadingView = null;
        }
        super.onDestroy();
        if(mContext != null) {
            mContext = null;
        }
        if(mReactRootView != null) {
            mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options whenever an instance exists. Other keys
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将一个字符串解析成Bundle
     *
     * params 字符串的形式是：key1=value1&key2=value2&key3=value3 或者是key1=value1 包裹在Bundle中的key-value 对，可以认为是请求的额外参数
     */
    public static Bundle parseParams(String params) {
        // Returns null for null or empty input; pairs are split on & and then on =. For example,
        // a=1&b=2 gives {a:1, b:2}. a=1&=x&c keeps only a, because =x starts with = and c has no
        // =. Items such as k=v=w or a= split into other than two parts and are dropped. Input with
        // no & is parsed as one pair, and a bare word gives an empty Bundle.
        if (!TextUtils.isEmpty(params)) {
            if (params.contains("&")) {
                String[] list = params.split("&");
                if (list != null) {
                    Bundle result = new Bundle();
                    for (String item : list) {
                        if (!TextUtils.isEmpty(item) && item.contains("=") && !item.startsWith("=")) {
                            String[] kv = item.split("=");
                            if (kv != null && kv.length == 2) {
                                result.putString(kv[0], kv[1]);
                            }
                        }
                    }
                    return result;
                }
            } else {
                Bundle result = new Bundle();
                String[] kv = params.split("=");
                if (kv != null && kv.length == 2) {
                    result.putString(kv[0], kv[1]);
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Destroys the old instance and unmounts the old view. The fresh ReactRootView is inserted at
     * index 0 so it stays beneath the loading view, back icon and tip. The swap is skipped when
     * the activity is finishing.
     */
    private void resetReactView() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }

        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            mRelativeLayout.removeView(mReactRootView);
            mReactRootView = new ReactRootView(getActivity());
            mReactRootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mRelativeLayout.addView(mReactRootView, 0);
        }
    }

    private ReactInstanceManagerBuilder mInstanceBuilder;

    /**
     * Builds the React instance, chooses the JS bundle source and starts the component. Any
     * exception here is reported and falls back to the error view instead of propagating.
     */
    private void initReactInstance() {
        try {
            mRNPackage = new RNPackage();
            mInstanceBuilder = ReactInstanceManager.builder()
                    .setApplication(getActivity().getApplication())
                    .setJSMainModulePath("index")
                    .addPackage(new MainReactPackage())
                    .addPackage(mRNPackage)
                    .setUseDeveloperSupport(OnlineConfigValues.isDebugBuild(mContext))
                    .setNativeModuleCallExceptionHandler(new RnExceptionHandler(this))
                    .setInitialLifecycleState(mLifecycleState);


            AssetDownloadInfo assetInfo = RNAssetManager.getAssetInfo(getActivity().getApplicationContext(), mModuleName);
            if (assetInfo != null) {
                final String fileUrl = assetInfo.fileUrl;
                // Prefers the downloaded bundle file whenever its path is set and the file exists
                // on disk.
                if (!TextUtils.isEmpty(fileUrl) && new File(fileUrl).exists()) {
                    mInstanceBuilder.setJSBundleFile(fileUrl);
                } else if (assetInfo.forceUpdate) {
                    if (assetInfo.stateDownload == AssetsDownloadState.FAILURE || assetInfo.stateDownload == AssetsDownloadState.NORMAL) {
                        //没有下载任务，或者上一个下载任务失败了，显示手动重试
                        handleLoadState(STATE_RETRY);
                    } else {
                        handleLoadState(STATE_DOWNLOADING);
                    }
                    return;
                } else if (OnlineConfigValues.isDebugBuild(getContext())) { // debug模式且无bundle文件,尝试load jsbundle assets asset
                    mInstanceBuilder
                            .setBundleAssetName("index.android.js");
                } else {
                    //用和原来一样的方式启动
                    mInstanceBuilder.setJSBundleFile(fileUrl);
                }
            } else {
                // No asset record for the module: debug builds use the packaged asset, and other
                // builds pass a null bundle file.
                if (OnlineConfigValues.isDebugBuild(getContext())) {
                    mInstanceBuilder
                            .setBundleAssetName("index.android.js");
                } else {
                    mInstanceBuilder.setJSBundleFile(null);
                }
            }

            mReactInstanceManager = mInstanceBuilder.build();
            mRNPackage.setReactInstanceManager(mReactInstanceManager);
            mRNPackage.setFragment(this);
            mRNPackage.setReactInstanceData(mLaunchParams);
            if (mReactRootView != null) {
                Bundle bundle = null;
                // A key=value parameter string takes priority. Without one, all of the intent's
                // extras are passed as initial props.
                if (!TextUtils.isEmpty(mBundleParams)) {
                    bundle = parseParams(mBundleParams);
                } else {
                    bundle = getActivity().getIntent().getExtras();
                }
                mReactRootView.startReactApplication(mReactInstanceManager, mComponentName, bundle);
                mReactRootView.setEventListener(this);
            }
            // The host is resumed right after start, whatever mLifecycleState holds.
            mReactInstanceManager.onHostResume(getActivity(), this);

        } catch (Exception e) {
            mErrorMessage = "加载失败";
            reportError(e);
            if (mRnBackImg != null) {
                mRnBackImg.setVisibility(View.VISIBLE);
            }
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.setErrorType(1);
            }
        }
    }

    /**
     * Created with the no-argument Handler, so it runs on the looper of the thread that constructs
     * the fragment. It switches the back icon and loading/error view on and off.
     */
    private Handler mErrorViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_ERROR_VIEWS:
                    if (mRnBackImg != null) {
                        mRnBackImg.setVisibility(View.GONE);
                    }
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    break;
                case MSG_SHOW_ERROR_VIEWS:
                    if (mRnBackImg != null) {
                        mRnBackImg.setVisibility(View.VISIBLE);
                    }
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.setErrorType(1);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Reuses and clears the same map, so mRNPackage sees exactly these two entries, the module
     * name and the status notifier, after each fill.
     */
    protected void fillLaunchParams() {
        if (mLaunchParams == null) {
            mLaunchParams = new HashMap<>();
        }
        mLaunchParams.clear();
        mLaunchParams.put("paramModuleName", mModuleName);
        mLaunchParams.put("paramStateNotifier", mStateNotifier);
    }

    /**
     * Rebuilds on the UI thread through runOnUiThread, whatever thread the download callback uses.
     * It does nothing once the activity is gone or finishing.
     */
    private void reloadReactApp() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetReactView();
                    initReactInstance();
                }
            });
        }
    }

    /**
     * Static, and holds only a weak reference, so the handler kept by the builder does not keep a
     * destroyed fragment reachable. Once the fragment is collected, exceptions are silently
     * ignored.
     */
    static class RnExceptionHandler implements NativeModuleCallExceptionHandler {

        private WeakReference<BaseRnFragment> fragmentRef;

        public RnExceptionHandler(BaseRnFragment rnFragment) {
            fragmentRef = new WeakReference<BaseRnFragment>(rnFragment);
        }

        @Override
        public void handleException(Exception e) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().reportError(e);
                fragmentRef.get().mErrorViewHandler.sendEmptyMessage(MSG_SHOW_ERROR_VIEWS);
            }
        }
    }

    /**
     * Each callback acts only for this fragment's module. mStateHandler being null after onDestroy
     * stops late events.
     */
    private AssetBundleManager.DownloadListener2 mDownloadListener = new AssetBundleManager.DownloadListener2() {
        @Override
        public void onProgress(String item, long value, long total) {
            if (!TextUtils.isEmpty(item) && item.equals(mModuleName) && mStateHandler != null) {
                // mTipState makes the toast and hiding of the tip happen once per download, not on
                // every progress tick.
                if (mTipState != STATE_DOWNLOADING) {
                    ToastUtil.showToast(mContext, "正在下载中..");
                    mTipLayout.setVisibility(View.GONE);
                    mTipState = STATE_DOWNLOADING;
                }
            }
        }

        @Override
        public void onFailure(String item) {
            if (!TextUtils.isEmpty(item) && item.equals(mModuleName) && mStateHandler != null) {
                mStateHandler.sendEmptyMessage(STATE_RETRY);
            }
        }

        @Override
        public void onSuccess4(String name) {
            // Hides the tip through the handler and then rebuilds the React view, which now finds
            // the downloaded bundle file.
            if (!TextUtils.isEmpty(name) && name.equals(mModuleName) && mStateHandler != null) {
                mStateHandler.sendEmptyMessage(STATE_HIDE_TIP);
                reloadReactApp();
            }
        }
    };

    /**
     * Passes each message's what straight to handleLoadState on the handler's looper.
     */
    private Handler mStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int state = msg.what;
            handleLoadState(state);
        }

    };

    /**
     * 下载组件失败，点击重试，再尝试下载
     */

    @Override
    public void onClick(View view) {
        // The tip button acts only while the retry state is current. This prevents a second
        // download from starting after a reload has begun.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rn_load_tip_btn:
                if (mTipState == STATE_RETRY) {
                    handleLoadState(STATE_RELOAD);
                }
                break;
        }
    }

    /**
     * Returns at once when the tip views are gone, either before onCreateView or after onDestroy.
     * For example, retry shows the tip, a tap moves to reload and starts the asset update,
     * onProgress hides the tip, and onSuccess4 rebuilds the view.
     */
    private void handleLoadState(int state) {
        if (mTipButton == null) {
            return;
        }
        switch (state) {
            case STATE_HIDE_TIP:
                mTipState = STATE_HIDE_TIP;
                mTipLayout.setVisibility(View.GONE);
                break;
            case STATE_DOWNLOADING:
                // The downloading state only registers for progress. The tip stays as it is until
                // onProgress or onFailure arrives.
                RNAssetManager.setUpdateListener(mDownloadListener);
                break;
            case STATE_RETRY:
                mTipState = STATE_RETRY;
                mTipLayout.setVisibility(View.VISIBLE);
                mTipButton.setText("点我重试");
                break;
            case STATE_RELOAD:
                mTipState = STATE_RELOAD;
                RNAssetManager.setUpdateListener(mDownloadListener);
                loadModule();
                break;
            default:
                break;
        }
    }

    private void loadModule() {
        RNAssetManager.updateAsset(getActivity(), mModuleName);
    }

    /**
     * Builds a text of the exception message, a newline, any mErrorMessage and one formatted stack
     * frame per line. It is sent with the module name as a nested JSON error through
     * BuyCarStatistics.
     */
    private void reportError(Exception e) {
        if (e == null) {
            return;
        }
        StackFrame[] stackTrace = StackTraceHelper.convertJavaStackTrace(e);
        StringBuilder sb = new StringBuilder();
        if (e.getMessage() != null) {
            sb.append(e.getMessage());
        }
        sb.append("\n");
        if (!TextUtils.isEmpty(mErrorMessage)) {
            sb.append(mErrorMessage);
        }
        for (int i = 0; i < stackTrace.length; i++) {
            String str = StackTraceHelper.formatFrameSource(stackTrace[i]);
            sb.append(str);
            sb.append("\n");
        }

        try {
            JSONObject errorJsonObj = new JSONObject();
            errorJsonObj.put("component", mModuleName);
            errorJsonObj.put("info", sb.toString());

            JSONObject extParams = new JSONObject();
            extParams.put("errortype", 12);
            extParams.put("errortext", "RN错误");
            extParams.put("errorinfo", errorJsonObj);
            BuyCarStatistics.reportErrorInfo(extParams);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }


}
