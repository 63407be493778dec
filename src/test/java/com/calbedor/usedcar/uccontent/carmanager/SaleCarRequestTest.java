package com.calbedor.usedcar.uccontent.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.calbedor.ahnetwork.AppHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.StandIn;

/**
 * Selling a car against the stand-in server, by the hosts and paths CarManagerApi names
 * (updatePersonalCar, requestCarList) with the userkey that login by SMS code issues. Once
 * ahnetwork.HttpRequest is in the build, these become CarManagerApi calls with the main looper idled.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleCarRequestTest {
    private static final String SEND_CODE_URL = "https://appapi.carmarket.example/phone/v55/user/CreateRegLoginMobileCode.ashx";
    private static final String LOGIN_URL = "https://appapi.carmarket.example/phone/v55/user/RegOrLoginByMobileCode.ashx";
    private static final String SAVE_URL = "https://appapi.usedcar.example/phone/v55/car/updateforpersonal.ashx";
    private static final String LIST_URL = "https://appapi.usedcar.example/phone/v53/car/getcarinfolist_new.ashx";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aCarPublishedByTheLoggedInUserIsShownUnderTheirCarsForSale() throws Exception {
        String mobile = "13900000003";
        call("GET", SEND_CODE_URL + "?mobile=" + mobile, null);
        String key = call("GET", LOGIN_URL + "?mobile=" + mobile + "&validcode=" + standIn.server().data().smsCode(mobile), null)
                .getAsJsonObject("result").get("userkey").getAsString();

        String form = "carid=0&brandid=1&brandname=" + URLEncoder.encode("大众", "UTF-8") + "&seriesid=10&specid=1001"
                + "&price=8.5&mileage=3.2&cid=110100&pid=110000&imgurls=http://img.example/a.jpg,http://img.example/b.jpg";
        JsonObject saved = call("POST", SAVE_URL, form + "&userkey=" + key);
        assertEquals(0, saved.get("returncode").getAsInt());
        long carId = saved.getAsJsonObject("result").get("carid").getAsLong();

        JsonArray mine = call("GET", LIST_URL + "?liststate=0&pageindex=1&pagesize=10&userkey=" + key, null)
                .getAsJsonObject("result").getAsJsonArray("carlist");
        assertEquals(1, mine.size());
        JsonObject car = mine.get(0).getAsJsonObject();
        assertEquals(carId, car.get("carid").getAsLong());
        assertEquals("8.5", car.get("price").getAsString());
        assertEquals("http://img.example/a.jpg", car.get("image").getAsString());

        // without a login, or without the car's model and price, nothing is stored
        assertNotEquals(0, call("POST", SAVE_URL, form).get("returncode").getAsInt());
        assertNotEquals(0, call("POST", SAVE_URL, "carid=0&brandid=1&userkey=" + key).get("returncode").getAsInt());
        assertEquals(1, call("GET", LIST_URL + "?liststate=0&userkey=" + key, null)
                .getAsJsonObject("result").get("rowcount").getAsInt());
    }

    private static JsonObject call(String method, String appUrl, String form) throws Exception {
        String url = AppHolder.getListener().resolveUrl(appUrl);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }
}
