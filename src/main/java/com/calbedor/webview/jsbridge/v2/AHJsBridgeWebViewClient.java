package com.calbedor.webview.jsbridge.v2;

import android.webkit.WebView;

import com.calbedor.ahkit.utils.JavascriptBridge;

/**
 * The web library's page-to-native bridge under its own name: the same bridge as ahkit's
 * {@link JavascriptBridge} (its Method and Callback), done by the UI kit's JsbWebViewClient.
 */
public class AHJsBridgeWebViewClient extends JavascriptBridge {

    public AHJsBridgeWebViewClient(WebView webView) {
        super(webView);
    }
}
