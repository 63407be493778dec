/*
 * Shows a single local image as an HTML page and reports image taps and finished loads to one
 * ImageClickListener. Construction sets WebView options, registers a JavaScript bridge and
 * installs PageWebViewClient. When a page finishes, the client turns JavaScript on and injects a
 * script that wires every img element to the bridge. The bridge then calls back onImageClicked. A
 * touch filter drops a down event that comes within 300 ms of the previous one.
 */
package com.calbedor.usedcar.ucview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebView extends WebView {
    /**
     * Single listener shared by the bridge and the page client; null means events are dropped.
     */
    private ImageClickListener listener = null;

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    /**
     * Time of the last ACTION_DOWN, updated even when that touch is swallowed.
     */
    long lastTouchTime = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            long currentTime = System.currentTimeMillis();
            long v = (currentTime - lastTouchTime);
            System.out.println(v);
            // swallow a second touch within 300 ms
            if((currentTime - lastTouchTime) < 300)
            {
                lastTouchTime = currentTime;
                return true;
            }
            lastTouchTime = currentTime;
        }
        return super.onTouchEvent(event);
    }

    //初始化WebSettings
    @SuppressLint("JavascriptInterface")
    private void initSettings() {
        WebSettings webSetting = getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setUseWideViewPort(true);//设置此属性，可任意比例缩放
            webSetting.setLoadWithOverviewMode(true);//设置webview自适应屏幕大小
        }
        webSetting.setSavePassword(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setSupportZoom(false);
        // The name must match the window.imagelistner object that the injected script calls.
        addJavascriptInterface(new JsImageBridge(), "imagelistner");
        setWebViewClient(new PageWebViewClient());
    }

    public class JsImageBridge {

        @JavascriptInterface
        public void clickImage(String url) {
            if (listener != null) {
                listener.onImageClicked();
            }
        }
    }

    private void injectImageClickScript() {
        // A javascript: URL runs in the loaded page and sets an onclick on each img present at
        // that moment, so images added later get no handler.
        String js = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "    objs[i].onclick=function() " +
                "     {" +
                "          window.imagelistner.clickImage(this.src);" +
                "      }" +
                "  }" +
                "})()";
        loadUrl(js);
    }

    public void loadImage(String imageLocalPath) {
        String url = buildImageHtml(imageLocalPath);
        loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

    }

    private String buildImageHtml(String path) {
        String url = "file://" + path;
        String imageBody = "<HTML><Div align=\"center\"><IMG width=\"100%\" height=\"100%\" src=\"" + url + "\" /></Div> </HTML>";
        return imageBody;
    }

    public void setOnWebViewClientListener(ImageClickListener listener) {
        this.listener = listener;
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on before the click script is injected, which needs it to
            // run; onPageStarted also turns it on.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            injectImageClickScript();
            if (listener != null) {
                listener.onPageLoaded();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load rather than proceeding.
            if (handler != null) {
                handler.cancel();
            }
        }
    }

    public interface ImageClickListener {
        void onImageClicked();

        void onPageLoaded();
    }
}
