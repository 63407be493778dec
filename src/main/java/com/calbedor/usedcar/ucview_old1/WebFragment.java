package com.calbedor.usedcar.ucview_old1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calbedor.ahkit.util.AppInfoUtil;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahkit.util.UserInfoUtil;
import com.calbedor.ahview.AHWebView;
import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.JavaScriptBridgeEvent;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.BargainDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's web screens: an {@link AHWebView} with its title bar and JS bridge, the
 * common bridge handlers ({@link JavaScriptBridgeEvent}) and the app's cookies. Subclasses call
 * {@link #initView(View)} and {@link #initData()} from onViewCreated and then {@link #loadUrl}.
 * The address may come in the arguments under "loadUrl".
 */
public class WebFragment extends BaseFragment implements AHWebView.BackClickListener,
        AHWebView.CloseClickListener, AHWebView.ShareClickListener, AHWebView.WebClientListener {

    protected AHWebView mWebContent;
    protected ViewGroup mLayoutBottom;
    /** Layer over the page for the screen's own states (loading, error), hidden at first. */
    protected ViewGroup mCustomLayout;
    protected String mLoadUrl;
    protected JsbWebViewClient mJsb;
    protected JavaScriptBridgeEvent mJavaScriptBridgeEvent;
    /** Status bar style the page asks for: 1 dark text on a light bar, else light text. */
    protected int mCurrentStatusBarStyle;
    /** True once the page has loaded and the bridge script is in it. */
    protected boolean isJsBridgeReady;
    /** When set, closing the last page does not finish the hosting activity (page inside a tab). */
    private boolean noViewClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString("loadUrl") != null) {
            mLoadUrl = getArguments().getString("loadUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ucview_old1_web_fragment, container, false);
    }

    protected void initView(View rootView) {
        mWebContent = (AHWebView) rootView.findViewById(R.id.ucview_old1_web_content);
        mLayoutBottom = (ViewGroup) rootView.findViewById(R.id.ucview_old1_layout_bottom);
        mCustomLayout = (ViewGroup) rootView.findViewById(R.id.ucview_old1_custom_layout);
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

    /** Binds the screen's own bridge methods; the common ones come with JavaScriptBridgeEvent. */
    protected void initJsbBind() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        isJsBridgeReady = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        onPageFinishedToWeb(view, url);
    }

    /** The page has loaded and its bridge script is in: bridge calls may go to it from now on. */
    protected void onPageFinishedToWeb(WebView view, String url) {
        isJsBridgeReady = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        isJsBridgeReady = false;
    }

    public void loadUrl(String url) {
        loadUrl(url, mWebContent);
    }

    public void loadUrl(String url, AHWebView webView) {
        if (url == null || webView == null) {
            return;
        }
        mLoadUrl = url;
        webView.loadUrl(url);
    }

    public void setNoViewClose(boolean noViewClose) {
        this.noViewClose = noViewClose;
        if (noViewClose && mWebContent != null) {
            mWebContent.hideButton(AHWebView.Config.CLOSCE);
        }
    }

    /** Back to the title bar of a first page: no back or close button, as in a tab. */
    public void resetBrand() {
        if (mWebContent == null) {
            return;
        }
        mWebContent.hideButton(AHWebView.Config.BACk);
        mWebContent.hideButton(AHWebView.Config.CLOSCE);
    }

    /** Closes the screen unless it sits in a tab ({@link #setNoViewClose}). */
    public void closePage() {
        if (!noViewClose) {
            finishActivity();
        }
    }

    @Override
    public void onBackClick() {
        if (mWebContent != null && mWebContent.getWebView().canGoBack()) {
            mWebContent.getWebView().goBack();
        } else {
            closePage();
        }
    }

    @Override
    public void onCloseClick() {
        closePage();
    }

    @Override
    public void onShareClick() {
        if (mJsb != null) {
            mJsb.callHandler("sharePage", null, null);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mWebContent != null && mWebContent.getWebView().canGoBack()) {
            mWebContent.getWebView().goBack();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Opens the bargain (ask for a price) dialog for the car the extras carry: "carinfo" (JSON),
     * "item", the list source under "CarListViewFragment.SourceEnum" and "location" ("down" when
     * asked from under the pictures).
     */
    protected void showBargainDialog(Bundle extra) {
        if (extra == null || TextUtils.isEmpty(extra.getString("carinfo"))) {
            return;
        }
        CarInfoBean carInfo = JsonUtil.fromJson(extra.getString("carinfo"), CarInfoBean.class);
        if (carInfo == null) {
            return;
        }
        ContrastMainFragment.Source contrastSource = "down".equals(extra.getString("location"))
                ? ContrastMainFragment.Source.CAR_DETAIL_IMAGE_MORE
                : ContrastMainFragment.Source.CAR_DETAIL_OWNER_OFFER;
        BargainDialog.start(mContext, "", carInfo, extra.getString("item"),
                (CarListViewFragment.SourceEnum) extra.getSerializable("CarListViewFragment.SourceEnum"),
                contrastSource, getClass().getSimpleName());
    }

    /** The answer a bridge method gives the page: returncode and message. */
    public JSONObject executeCallBack(int returnCode, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("returncode", returnCode);
            json.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public JSONObject executeCallBackSuccess() {
        return executeCallBack(0, "");
    }

    /** Reports the statistics event a page or screen hands over, as the page's own events are. */
    public void statisticsEvent(JSONObject event) {
        if (event != null && mJavaScriptBridgeEvent != null) {
            mJavaScriptBridgeEvent.parseStatistics(event);
        }
    }

    /** The app's cookies for its web pages (device, app version, user), with the given ones. */
    public static HashMap<String, String> setCookie(Context context, Map<String, String> extra) {
        HashMap<String, String> cookies = new HashMap<String, String>();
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

    /** The photo picker a page opened (the bridge's showFileChooser) answers the page. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JavaScriptBridgeEvent.FILECHOOSER_RESULTCODE && mJavaScriptBridgeEvent != null) {
            mJavaScriptBridgeEvent.onFileChooserResult(resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebContent != null) {
            mWebContent.destroyWebView();
        }
        super.onDestroyView();
    }
}
