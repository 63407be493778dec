package com.calbedor.ahview.jsbridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * The page/native bridge of AHWebView. Native code registers named handlers that the page's
 * script calls, and calls the handlers the page's script registers, each call with an optional
 * answer.
 *
 * Page side: after each page load this client installs {@code window.AHJsBridge} with
 * {@code invoke(method, args, callback)}, {@code registerHandler(name, fn(args, respond))} and
 * {@code _dispatch(message)}. Messages to native go through the JavaScript interface
 * {@value #NATIVE_NAME}.postMessage(json): {@code {"method", "args", "callbackId"}} for a call
 * to a native handler, {@code {"responseId", "result"}} for the answer to a native call.
 * Native answers and calls reach the page as {@code AHJsBridge._dispatch({...})}.
 */
public class JsbWebViewClient extends WebViewClient {

    /** Name of the JavaScript interface the page posts its messages to. */
    public static final String NATIVE_NAME = "AHJsbNative";
    /** Page handler that answers with the names of the page's registered handlers. */
    public static final String QUERY_HANDLERS = "_queryHandlers";

    static final String BRIDGE_JS = "(function(){if(window.AHJsBridge){return;}"
            + "var cbs={},seq=0,handlers={};"
            + "function post(m){window." + NATIVE_NAME + ".postMessage(JSON.stringify(m));}"
            + "handlers['" + QUERY_HANDLERS + "']=function(a,r){r(Object.keys(handlers).filter(function(k){return k.charAt(0)!='_';}));};"
            + "window.AHJsBridge={"
            + "invoke:function(method,args,cb){var m={method:method,args:args===undefined?null:args};"
            + "if(cb){var id='js_'+(++seq);cbs[id]=cb;m.callbackId=id;}post(m);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_dispatch:function(m){if(m.responseId){var cb=cbs[m.responseId];delete cbs[m.responseId];if(cb){cb(m.result);}return;}"
            + "var h=handlers[m.method];var respond=function(r){if(m.callbackId){post({responseId:m.callbackId,result:r===undefined?null:r});}};"
            + "if(h){h(m.args,respond);}else{respond(null);}}};"
            + "var ev=document.createEvent('Events');ev.initEvent('AHJsBridgeReady');document.dispatchEvent(ev);})();";

    /** A native handler the page calls by name. */
    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    /** Carries one answer back to whoever made the call. */
    public interface JsCallback {
        void onResult(Object result);

        default void call(Object result) {
            onResult(result);
        }

        default void respond(Object result) {
            onResult(result);
        }

        default void execute(Object result) {
            onResult(result);
        }
    }

    /** The older form of a native handler, bound with {@link #bindMethod}. */
    public interface MethodHandler {
        void onCall(Object data, Callback callback);
    }

    /** The older form of the answer callback. */
    public interface Callback extends JsCallback {
    }

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Map<String, JsCallback> pendingCallbacks = new HashMap<>();
    private int callSeq = 0;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsbWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeEndpoint(), NATIVE_NAME);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        runJs(BRIDGE_JS);
    }

    /** Registers a native handler under the name the page calls. */
    public void registerHandler(String name, JsHandler handler) {
        if (handler == null) {
            handlers.remove(name);
        } else {
            handlers.put(name, handler);
        }
    }

    /** Registers a handler in the older form. */
    public void bindMethod(String name, final MethodHandler handler) {
        if (handler == null) {
            handlers.remove(name);
            return;
        }
        registerHandler(name, new JsHandler() {
            @Override
            public void handle(Object data, final JsCallback callback) {
                handler.onCall(data, new Callback() {
                    @Override
                    public void onResult(Object result) {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    /** Calls the page's handler {@code name} with {@code data}; its answer goes to callback. */
    public void callHandler(String name, Object data, JsCallback callback) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("method", name);
            msg.put("args", data == null ? JSONObject.NULL : data);
            if (callback != null) {
                String id = "native_" + (++callSeq);
                pendingCallbacks.put(id, callback);
                msg.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatchToPage(msg);
    }

    public void invoke(String name, Object data, JsCallback callback) {
        callHandler(name, data, callback);
    }

    public void invokeJs(String name, Object data, JsCallback callback) {
        callHandler(name, data, callback);
    }

    public void call(String name, Object data, JsCallback callback) {
        callHandler(name, data, callback);
    }

    /** Asks the page for the names of its registered handlers (a JSONArray). */
    public void queryHandlers(JsCallback callback) {
        callHandler(QUERY_HANDLERS, null, callback);
    }

    public void getJsBindMethodNames(JsCallback callback) {
        queryHandlers(callback);
    }

    private void dispatchToPage(JSONObject msg) {
        runJs("window.AHJsBridge&&AHJsBridge._dispatch(" + msg.toString() + ");");
    }

    private void runJs(final String js) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /** Handles one message the page posted. */
    void onPageMessage(String json) {
        JSONObject msg;
        try {
            msg = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = msg.optString("responseId", null);
        if (responseId != null) {
            JsCallback cb = pendingCallbacks.remove(responseId);
            if (cb != null) {
                cb.onResult(unwrap(msg.opt("result")));
            }
            return;
        }
        String method = msg.optString("method", null);
        final String callbackId = msg.optString("callbackId", null);
        JsHandler handler = method == null ? null : handlers.get(method);
        JsCallback answer = new JsCallback() {
            @Override
            public void onResult(Object result) {
                if (callbackId == null) {
                    return;
                }
                JSONObject reply = new JSONObject();
                try {
                    reply.put("responseId", callbackId);
                    reply.put("result", toJson(result));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                dispatchToPage(reply);
            }
        };
        if (handler == null) {
            answer.onResult(null);
        } else {
            handler.handle(unwrap(msg.opt("args")), answer);
        }
    }

    private static Object unwrap(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    private static Object toJson(Object result) {
        if (result == null) {
            return JSONObject.NULL;
        }
        if (result instanceof String) {
            String s = ((String) result).trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    JSONTokener tokener = new JSONTokener(s);
                    Object value = tokener.nextValue();
                    return tokener.nextClean() == 0 ? value : result;
                } catch (JSONException e) {
                    return result;
                }
            }
        }
        return result;
    }

    /** The object the page sees as window.{@value #NATIVE_NAME}. */
    private class NativeEndpoint {
        @JavascriptInterface
        public void postMessage(final String json) {
            // JavaScript interface calls arrive on a WebView thread: handle them on the main one.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPageMessage(json);
                }
            });
        }
    }
}
