package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.calbedor.ahview.jsbridge.JsbWebViewClient;

import java.lang.reflect.Method;

/** Calls the web page bridge of a WebView as the page's script would. */
public final class PageBridge {
    private PageBridge() {
    }

    /** Posts one message to the native side and idles the main looper. */
    public static void post(WebView web, String message) throws Exception {
        Object endpoint = shadowOf(web).getJavascriptInterface(JsbWebViewClient.NATIVE_NAME);
        Method post = endpoint.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(endpoint, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls {@code method} with {@code args} (callback id c1) and returns the last script the native side ran. */
    public static String call(WebView web, String method, String args) throws Exception {
        post(web, "{\"method\":\"" + method + "\",\"callbackId\":\"c1\",\"args\":" + args + "}");
        return shadowOf(web).getLastEvaluatedJavascript();
    }
}
