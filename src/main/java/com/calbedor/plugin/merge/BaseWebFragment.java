/*
 * Hosts a single progress web view as a fragment page. onCreateView builds the view with
 * JavaScript enabled, a client that overlays an error layout while loading and on failure, and a
 * login bridge method that opens the login screen. onResume sets cookies and a user agent built
 * from the province and city ids, then answers any pending login bridge call with the current
 * user's token and id, or with a failure result. load and reload act only once the view exists; a
 * url passed to load earlier is stored in the field but not loaded. Links starting with tel open a
 * call prompt instead of loading.
 */
package com.calbedor.plugin.merge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.util.CommonBrowserUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DialogUtils;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.usedcar.util.permission.PermissionUtil;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.view.AHWebViewClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebFragment extends UCBaseFragment {

    private AHLoadProgressWebView mWebVew;

    private String url;

    /**
     * Request code used when the login bridge method opens the login screen.
     */
    private static int CODE_LOGIN = 18;
    /**
     * Set by the login bridge method and consumed by the next onResume, which replies once and
     * then clears it.
     */
    private AHJsBridgeWebViewClient.Callback mLoginCallback;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mWebVew = new AHLoadProgressWebView(getContext());
        mWebVew.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT));
        // 使用广角页面
        mWebVew.getSettings().setUseWideViewPort(true);
        mWebVew.getSettings().setLoadWithOverviewMode(true);
        mWebVew.getSettings().setJavaScriptEnabled(true);
        mWebVew.getSettings().setSavePassword(false);
        mWebVew.setWebViewClient(new MyWebClient(mWebVew));
        mWebVew.bindProtocolMethod("login", new AHJsBridgeWebViewClient.Method() {
            @Override
            public void execute(Object params, AHJsBridgeWebViewClient.Callback callback) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
                IntentHelper.invokeActivityForResult(BaseWebFragment.this, intent, CODE_LOGIN);
                // The callback is stored rather than answered here; the reply is sent from
                // onResume after the user returns from the login screen.
                mLoginCallback = callback;
            }
        });


        // The default user agent is kept so that onResume builds the custom one from this base
        // each time, instead of appending to an already changed string.
        baseUAString = mWebVew.getSettings().getUserAgentString();
        return mWebVew;
    }


    /**
     * Adds an error layout as a child of the web view and shows it during loads and after
     * failures; isError records whether the current page failed, and about:blank serves as the
     * page loaded after an error.
     */
    private class MyWebClient extends AHWebViewClient {

        protected AHErrorLayout mErrorLayout;

        protected boolean isError = false;

        public MyWebClient(WebView webView) {
            super(webView);
            mErrorLayout = new AHErrorLayout(webView.getContext());
            mErrorLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mErrorLayout.setFailActionContent(null);
            mErrorLayout.setVisibility(View.GONE);
            webView.addView(mErrorLayout);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Loading about:blank is the fallback after an error, so it leaves isError set; any
            // other url clears it.
            if (!"about:blank".equals(url))
                isError = false;
            // During a normal load the layout is shown with type 4, and after an error with type
            // 1; onPageFinished hides it again for a successful page.
            if (!isError && mErrorLayout != null) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setErrorType(4);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Finishing on about:blank means the error fallback page, so the error layout stays
            // visible.
            if (new String("about:blank").equals(url))
                isError = true;
            if (!isError) {
                if (mErrorLayout != null && mErrorLayout.getVisibility() == View.VISIBLE) {
                    mErrorLayout.setVisibility(View.GONE);
                }
            } else {
                if (mErrorLayout != null) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(1);
                }
            }
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            isError = true;
            // Replaces the failed page with about:blank; the later page callbacks for that url
            // keep the error layout shown.
            if (isError)
                view.loadUrl("about:blank");
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setErrorType(1);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // These links are opened as an activity instead of being loaded in the web view.
                if (url.startsWith("autohome://insidebrowser")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    IntentHelper.invokeActivity(getContext(), intent);
                    return true;
                }
                // Phone links open a confirmation dialog through callTel instead of being loaded.
                if (url.startsWith("tel")) {
                    callTel(getActivity(), url);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private String baseUAString = null;

    /**
     * Version passed to the user agent builder in onResume.
     */
    private final String UA_VERSION = "1.1";

    @Override
    public void onResume() {
        //set website cookie
        if (mWebVew != null && !HomeUtils.isUsedCarApp) {
            Map<String, String> cookie = CommonBrowserUtils.getCookie(CityUtil.getPId(getContext()), CityUtil.getCId(getContext()), CommonBrowserFragment.PAGE_IDENTY.HELP_FEED, null, "ownerSysMessage");
            mWebVew.setCookies(cookie);
            CommBrowserActivity.SecretImpl impl = new CommBrowserActivity.SecretImpl();
            String p = CityUtil.getPId(getContext());
            String c = CityUtil.getCId(getContext());
            String ua = CommonBrowserUtils.getUAString(impl, baseUAString, UA_VERSION, p, c);
            mWebVew.getSettings().setUserAgentString(ua);
        }

        // A login bridge call is pending: it is answered with returncode 0 and the user's token
        // and id when a user is found, and otherwise with returncode 1 and an empty result.
        if (mLoginCallback != null) {
            try {
                User user = UserHelper.getUser();
                if (user != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("returncode", 0);
                    jsonObject.put("message", "ok");
                    JSONObject result = new JSONObject();
                    result.put("pcpopclub", user.getUserToken());
                    result.put("userid", user.getUserId());
                    jsonObject.put("result", result);
                    mLoginCallback.execute(jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("returncode", 1);
                    jsonObject.put("message", "获取用户信息失败");
                    jsonObject.put("result", new JSONObject());
                    mLoginCallback.execute(jsonObject);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared even if building the JSON threw, so the same call is never answered twice.
            mLoginCallback = null;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mWebVew != null) {
            // Destroyed and set to null, so load, reload and getScrollableView do nothing
            // afterwards.
            mWebVew.destroy();
            mWebVew = null;
        }
        super.onDestroy();
    }

    public void load(String url) {
        this.url = url;
        // An empty or null url is only stored, never loaded.
        if (mWebVew != null && !TextUtils.isEmpty(url)) {
            mWebVew.loadUrl(url);
        }
    }

    public void reload() {
        if (mWebVew != null) {
            mWebVew.reload();
        }
    }

    public static void callTel(Activity activity, String telUrl) {
        // Strips the tel: prefix, so tel:12345 becomes 12345, which is shown as the dialog text
        // and passed to the dialer.
        final String tel = telUrl.replace("tel:", "");
        DialogUtils.showDialog(activity, tel, "呼叫", "取消", new DialogUtils.PromptListener() {
            @Override
            public void onClick(DialogUtils.CLICK_LISTENER clickListener) {
                switch (clickListener) {
                    // Only the left button places the call; any other choice does nothing here.
                    case LEFT:
                        try {
                            // Throwable is caught so that a failure to place the call does not
                            // crash the page.
                            PermissionUtil.callPhone(activity, tel);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Exposes the web view as the scrolling child for the scrollable container; returns null
        // before onCreateView or after onDestroy.
        if (mWebVew != null) {
            return mWebVew;
        }
        return null;
    }
}
