/*
 * WebViewClient subclass whose constructor ignores its WebView argument.
 */
package com.calbedor.webview.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AHWebViewClient extends WebViewClient {

    public AHWebViewClient(WebView webView) {
    }
}
