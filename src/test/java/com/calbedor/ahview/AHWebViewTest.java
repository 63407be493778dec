package com.calbedor.ahview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.ahview.jsbridge.JsbWebViewClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.PageBridge;

/** The web container: its JS bridge both ways, and its title bar's buttons. */
@RunWith(RobolectricTestRunner.class)
public class AHWebViewTest {

    private static final String PAGE = "<html><body><script>"
            + "AHJsBridge.invoke('getCarInfo',{carId:7},function(r){document.title=r.name;});"
            + "</script></body></html>";

    private AHWebView web;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new AHWebView(activity);
        activity.setContentView(web);
        web.initWebViewClient();
    }

    /** What the page's script does: post one message to the native side. */
    private void pagePosts(String json) throws Exception {
        assertNotNull("the bridge is exposed to the page",
                shadowOf(web.getWebView()).getJavascriptInterface(JsbWebViewClient.NATIVE_NAME));
        PageBridge.post(web.getWebView(), json);
    }

    private String lastJs() {
        return shadowOf(web.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void pageScriptCallsRegisteredNativeHandlerAndGetsItsAnswer() throws Exception {
        final List<Object> received = new ArrayList<>();
        web.getJsb().registerHandler("getCarInfo", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                received.add(data);
                callback.onResult("{\"name\":\"Civic\"}");
            }
        });
        web.loadHtmlData("https://m.example.com/car", PAGE, "text/html", "utf-8", null);
        WebView view = web.getWebView();
        web.getJsb().onPageFinished(view, "https://m.example.com/car");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the bridge script is installed after the page loads", lastJs().contains("window.AHJsBridge"));

        pagePosts("{\"method\":\"getCarInfo\",\"args\":{\"carId\":7},\"callbackId\":\"js_1\"}");

        assertEquals(1, received.size());
        assertEquals(7, ((JSONObject) received.get(0)).getInt("carId"));
        String js = lastJs();
        assertTrue(js, js.contains("AHJsBridge._dispatch("));
        JSONObject reply = new JSONObject(js.substring(js.indexOf("_dispatch(") + 10, js.lastIndexOf(')')));
        assertEquals("js_1", reply.getString("responseId"));
        assertEquals("Civic", reply.getJSONObject("result").getString("name"));
    }

    @Test
    public void unknownHandlerAnswersNullAndNativeCallGetsThePageAnswer() throws Exception {
        pagePosts("{\"method\":\"noSuchHandler\",\"callbackId\":\"js_9\"}");
        assertTrue(lastJs().contains("\"responseId\":\"js_9\""));
        assertTrue(lastJs().contains("\"result\":null"));

        final Object[] answer = new Object[1];
        web.getJsb().callHandler("backKeyPress", null, new JsbWebViewClient.JsCallback() {
            @Override
            public void onResult(Object result) {
                answer[0] = result;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject call = new JSONObject(lastJs().substring(lastJs().indexOf("_dispatch(") + 10, lastJs().lastIndexOf(')')));
        assertEquals("backKeyPress", call.getString("method"));
        assertNull(answer[0]);
        pagePosts("{\"responseId\":\"" + call.getString("callbackId") + "\",\"result\":true}");
        assertEquals(Boolean.TRUE, answer[0]);
    }

    @Test
    public void aTextAnswerBeginningWithABracketReachesThePageAsText() throws Exception {
        web.getJsb().registerHandler("getTitle", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                callback.onResult("[2] 在售车源");
            }
        });
        pagePosts("{\"method\":\"getTitle\",\"callbackId\":\"js_2\"}");
        String js = lastJs();
        JSONObject reply = new JSONObject(js.substring(js.indexOf("_dispatch(") + 10, js.lastIndexOf(')')));
        assertEquals("[2] 在售车源", reply.get("result"));
    }

    @Test
    public void aPhoneLinkWithNoDialerIsTakenWithoutACrash() {
        // as on a device with no app for the link: starting it throws ActivityNotFoundException
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(web.getJsb().shouldOverrideUrlLoading(web.getWebView(), "tel:4008001234"));
    }

    @Test
    public void titleBarButtonsReachTheirListeners() {
        final List<String> clicks = new ArrayList<>();
        web.setOnHelpClickListener(new AHWebView.HelpClickListener() {
            @Override
            public void onHelpClick() {
                clicks.add("help");
            }
        });
        web.setOnBackClickListener(new AHWebView.BackClickListener() {
            @Override
            public void onBackClick() {
                clicks.add("back");
            }
        });
        TitleBar bar = web.getTitleBar();
        assertEquals(View.GONE, bar.getRight1().getVisibility());
        web.showButton(AHWebView.Config.HELP);
        assertEquals(View.VISIBLE, bar.getRight1().getVisibility());
        assertEquals("帮助", bar.getRight1().getText().toString());

        bar.getRight1().performClick();
        bar.getTvBack().performClick();
        assertEquals("help,back", String.join(",", clicks));
    }

    @Test
    public void anActionDoesWhatItsTitleBarButtonDoes() {
        final List<String> clicks = new ArrayList<>();
        web.setOnCloseClickListener(new AHWebView.CloseClickListener() {
            @Override
            public void onCloseClick() {
                clicks.add("close");
            }
        });
        // a back press on a page with no history is the close action (as the valuation page does)
        web.setOnBackClickListener(new AHWebView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                web.handleAction(AHWebView.Config.CLOSCE);
            }
        });
        web.handleAction(AHWebView.Config.BACk);
        assertEquals("close", String.join(",", clicks));
    }
}
