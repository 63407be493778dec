package com.calbedor.advertsdk.business.rich;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

/**
 * The browser of a rich (H5 package) ad, laid into the ad's own view: a WebView that may read the
 * unpacked package's files, with the page-to-native bridge. The bridge's "openUrl" method opens a
 * landing page the way an ad click does (the host's click listener, else a VIEW intent).
 */
public class AdvertRichBaseBrowser {
    private final Activity mActivity;
    private WebView mWebView;

    public AdvertRichBaseBrowser(Activity activity) {
        mActivity = activity;
    }

    public View initView(LayoutInflater inflater) {
        mWebView = new WebView(mActivity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        return mWebView;
    }

    /** The web view the page's bridge runs in. */
    public Object getJsBridge() {
        return mWebView;
    }

    /** Sets up the bridge on the web view and binds the methods rich ads call. */
    public void bindProtocolMethod(Object jsBridge) {
        final WebView webView = (WebView) jsBridge;
        JsbWebViewClient bridge = new JsbWebViewClient(webView);
        webView.setWebViewClient(bridge);
        bridge.bindMethod("openUrl", new JsbWebViewClient.MethodHandler() {
            @Override
            public void onCall(Object data, JsbWebViewClient.Callback callback) {
                String url = data == null ? null : String.valueOf(data);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (AdvertSDKConfig.sAdvertViewClickListener != null) {
                    AdvertSDKConfig.sAdvertViewClickListener.onClick(webView, url);
                    return;
                }
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    L.w("ad-h5", e);
                }
            }
        });
    }

    public void load(String url) {
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
