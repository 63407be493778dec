package com.calbedor.usedcar.activitynew;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calbedor.ahkit.util.AppInfoUtil;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.util.UserInfoUtil;
import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.buycar.JavaScriptBridgeEvent;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the old version's web screens: an {@link AHWebView} (title bar, web view, bridge) and
 * an area under it, the bridge handlers every page gets ({@link JavaScriptBridgeEvent}) and the
 * app's cookies. Subclasses call {@link #initView(View)} and {@link #initData()} and load
 * {@link #mLoadUrl}; the address may also come in the arguments under "loadUrl".
 */
public class WebFragment extends BaseFragment implements AHWebView.OnBackClickListener,
        AHWebView.OnCloseClickListener, AHWebView.OnShareClickListener, AHWebView.HelpClickListener,
        AHWebView.OnAHWebClientListener {

    protected AHWebView mWebContent;
    protected ViewGroup mLayoutBottom;
    protected String mLoadUrl;
    protected JsbWebViewClient mJsb;
    protected JavaScriptBridgeEvent mJavaScriptBridgeEvent;
    /** Set while a tap the page passed on is being handled (e.g. the screen it opened is up). */
    protected boolean mIsWebViewClickHandling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString("loadUrl") != null) {
            mLoadUrl = getArguments().getString("loadUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activitynew_web_fragment, container, false);
    }

    protected void initView(View view) {
        mWebContent = (AHWebView) view.findViewById(R.id.activitynew_web_content);
        mLayoutBottom = (ViewGroup) view.findViewById(R.id.activitynew_web_layout_bottom);
        mWebContent.setCurFragment(this);
        mWebContent.initWebViewClient();
        mWebContent.initChromeClient();
        mWebContent.setWebClientListener(this);
        mJsb = mWebContent.getJsb();
    }

    protected void initData() {
        mJavaScriptBridgeEvent = new JavaScriptBridgeEvent(mContext, mWebContent);
        mWebContent.setOnBackClickListener(this);
        mWebContent.setOnCloseClickListener(this);
        initJsbBind();
    }

    /**
     * Where a screen binds its own page's bridge methods on {@link #mJsb}, after the common ones
     * of {@link JavaScriptBridgeEvent}: the base's pages ask for no others, screens override it.
     */
    protected void initJsbBind() {
    }

    /**
     * Lets the page open a car it lists: the page calls "intentToCarDetail" with the car, and the
     * car's detail opens as the app opens every car detail ({@link CarDetailRouter}).
     */
    protected void intentToCarDetail() {
        mJsb.bindMethod("intentToCarDetail", new JsbWebViewClient.MethodHandler() {
            @Override
            public void onCall(Object data, JsbWebViewClient.Callback callback) {
                if (data instanceof JSONObject) {
                    CarDetailRouter.openCarDetail(mContext, JsonUtil.fromJson(data.toString(), CarInfoBean.class));
                }
            }
        });
    }

    /** Back on this screen, taps from the page are taken again. */
    @Override
    public void onResume() {
        super.onResume();
        mIsWebViewClickHandling = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrlLoadingToWeb(view, url);
    }

    /** Whether the screen opens the address itself; the base leaves it to the web view. */
    protected boolean shouldOverrideUrlLoadingToWeb(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mLoadUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        onPageFinishedToWeb(view, url);
    }

    /** The page has loaded: its title goes to the title bar. */
    protected void onPageFinishedToWeb(WebView view, String url) {
        if (view != null && view.getTitle() != null && mWebContent != null) {
            mWebContent.setTitleText(view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mLoadUrl = failingUrl;
    }

    /** Back walks the page history first, then closes the screen. */
    @Override
    public void onBackClick() {
        if (mWebContent != null && mWebContent.getWebView().canGoBack()) {
            mWebContent.getWebView().goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    public void onCloseClick() {
        finishActivity();
    }

    /** Asks the page for what it shares; it answers through the bridge's sharePage method. */
    @Override
    public void onShareClick() {
        if (mJsb != null) {
            mJsb.invoke("sharePage", null, null);
        }
    }

    /** The help button also asks the page for its share data (the help page's address). */
    @Override
    public void onHelpClick() {
        onShareClick();
    }

    @Override
    public boolean onBackPressed() {
        if (mWebContent != null && mWebContent.getWebView().canGoBack()) {
            mWebContent.getWebView().goBack();
            return true;
        }
        return super.onBackPressed();
    }

    public static HashMap<String, String> setCookie() {
        return setCookie(null);
    }

    /** The app's cookies for its web pages (device, app version, user), with the given ones. */
    public static HashMap<String, String> setCookie(Map<String, String> extra) {
        HashMap<String, String> cookies = new HashMap<String, String>();
        Context context = com.calbedor.usedcar.UsedCarApplication.getContext();
        if (context != null) {
            cookies.put("app_deviceid", DeviceUtil.getDeviceId(context));
            cookies.put("app_devicename", android.os.Build.MODEL);
            cookies.put("app_ver", AppInfoUtil.getVersionName(context));
            cookies.put("app_userid", String.valueOf(UserInfoUtil.getUserId(context)));
        }
        if (extra != null) {
            cookies.putAll(extra);
        }
        return cookies;
    }

    @Override
    public void onDestroyView() {
        if (mWebContent != null) {
            mWebContent.destroyWebView();
        }
        super.onDestroyView();
    }
}
