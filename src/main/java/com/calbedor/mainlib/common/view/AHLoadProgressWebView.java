package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import java.util.Map;

/**
 * A web view with a thin load progress bar along its top, the page-to-native bridge (methods
 * bound with {@link #bindProtocolMethod}) and cookies set by name. A web view client set by the
 * caller gets every page callback; the bridge still prepares each finished page.
 */
public class AHLoadProgressWebView extends WebView {
    private final ProgressBar mProgressBar;
    private final AHJsBridgeWebViewClient mBridge;
    private WebViewClient mClient;

    public AHLoadProgressWebView(Context context) {
        this(context, null);
    }

    public AHLoadProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int height = (int) (2 * context.getResources().getDisplayMetrics().density);
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        mBridge = new AHJsBridgeWebViewClient(this);
        super.setWebViewClient(new BridgeClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onLoadProgress(newProgress);
            }
        });
    }

    void onLoadProgress(int progress) {
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public AHJsBridgeWebViewClient getBridge() {
        return mBridge;
    }

    /** Binds a native method the page calls by name. */
    public void bindProtocolMethod(String name, AHJsBridgeWebViewClient.Method method) {
        mBridge.bindMethod(name, method);
    }

    /** Sets each cookie (name → value) for the host of the page loaded or about to load. */
    public void setCookies(Map<String, String> cookies) {
        String url = getUrl();
        if (cookies == null || url == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        String host = Uri.parse(url).getHost();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            manager.setCookie(host, cookie.getKey() + "=" + cookie.getValue());
        }
        manager.flush();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mClient = client;
    }

    /** Hands page callbacks to the caller's client, and lets the bridge prepare finished pages. */
    private class BridgeClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return mClient != null && mClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mClient != null && mClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onLoadProgress(0);
            if (mClient != null) {
                mClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mBridge.onPageFinished(view, url);
            if (mClient != null) {
                mClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mClient != null) {
                mClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }
}
