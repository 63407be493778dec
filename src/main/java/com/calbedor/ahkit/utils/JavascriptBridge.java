package com.calbedor.ahkit.utils;

import android.webkit.WebView;

import com.calbedor.ahview.jsbridge.JsbWebViewClient;

/**
 * ahkit's name for the page-to-native bridge: {@link JsbWebViewClient} does the work. Method is
 * ahkit's form of a bound native handler ({@code execute(args, callback)}), joined to the
 * client's {@link JsbWebViewClient.MethodHandler}.
 */
public class JavascriptBridge extends JsbWebViewClient {

    /** Carries the handler's answer back to the page. */
    public interface Callback extends JsbWebViewClient.Callback {
    }

    /** A native handler the page calls by name. */
    public interface Method extends JsbWebViewClient.MethodHandler {
        void execute(Object args, Callback callback);

        @Override
        default void onCall(Object data, final JsbWebViewClient.Callback callback) {
            execute(data, callback == null ? null : new Callback() {
                @Override
                public void onResult(Object result) {
                    callback.onResult(result);
                }
            });
        }
    }

    public JavascriptBridge(WebView webView) {
        super(webView);
    }
}
