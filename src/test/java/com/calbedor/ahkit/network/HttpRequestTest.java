package com.calbedor.ahkit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * A request through ahkit's HttpRequest to the stand-in server, by the online config URL the app
 * names (OnlineConfigApi), and the listener it answers: the body on success, the error kinds on
 * a server error, a cancel and a repeated start, and nothing once the screen is finishing.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private static final String CONFIG_URL = "https://appsapi.carsite.example/phone/v57/app/onlineconfig.ashx";

    @Rule
    public StandIn standIn = new StandIn();

    private final List<Object> heard = new ArrayList<>();

    @Test
    public void getReachesTheServerWithItsParamsAndTheListenerGetsTheBody() {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", "2scapp.android");
        HttpRequest request = listen(new HttpRequest(Request.Method.GET, CONFIG_URL, params, null,
                new HttpContextWrapper(RuntimeEnvironment.getApplication())));
        request.start();
        waitForAnswer();

        JsonObject body = JsonParser.parseString((String) heard.get(0)).getAsJsonObject();
        assertEquals(0, body.get("returncode").getAsInt());
        assertEquals("isOpenHttpDns", body.getAsJsonArray("result").get(0).getAsJsonObject().get("Key").getAsString());
        assertEquals(200, request.getStatusCode());
        StandInServer.Request last = standIn.last("onlineconfig.ashx");
        assertEquals("appsapi.carsite.example", last.host);
        assertEquals("2scapp.android", last.params.get("appid"));
    }

    @Test
    public void unknownPathIsAServerErrorAndRepeatAndCancelAreReported() {
        HttpRequest request = listen(new HttpRequest(Request.Method.GET,
                "https://appsapi.carsite.example/phone/v57/app/nosuchpage.ashx", null, null,
                new HttpContextWrapper(RuntimeEnvironment.getApplication())));
        request.start();
        request.start();
        assertEquals(HttpRequest.HttpError.REPEAT, heard.get(0));
        waitForAnswer(2);
        assertEquals(HttpRequest.HttpError.SERVERERROR, heard.get(1));
        assertEquals(404, request.getStatusCode());

        heard.clear();
        request.start();
        request.cancel();
        request.cancel();
        idleFor(1500);
        assertEquals(List.of(HttpRequest.HttpError.CANCEl), heard);
    }

    @Test
    public void answersForAFinishingScreenAreDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpRequest request = listen(new HttpRequest(Request.Method.GET, CONFIG_URL, null, null,
                new HttpContextWrapper(activity)));
        request.start();
        activity.finish();
        idleFor(1500);
        assertTrue(heard.isEmpty());
    }

    private HttpRequest listen(HttpRequest request) {
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                heard.add(response);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                heard.add(error);
            }
        });
        return request;
    }

    private void waitForAnswer() {
        waitForAnswer(1);
    }

    /** Volley answers on the main looper: idle it until the listener has heard n times. */
    private void waitForAnswer(int n) {
        StandIn.await(() -> heard.size() >= n);
        assertEquals(n, heard.size());
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
