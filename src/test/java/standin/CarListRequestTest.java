package standin;

import static org.junit.Assert.assertEquals;

import com.calbedor.ahnetwork.AppHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The car list request against the stand-in server, by the host and path the app's
 * CarListApi.searchCars names, through the settings (URL hook, hosts file, proxy).
 * Once ahnetwork.HttpRequest and uccarlist.CarListApi are in the build, {@link #search} becomes
 * CarListApi.searchCars(context, filter, pageSize, pageIndex, callback) with the main looper idled.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListRequestTest {
    private static final String SEARCH_URL = "https://apps-api.example/phone/v65/cars/search.ashx";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void filterAndPageReturnTheMatchingCarsInOrder() throws Exception {
        // 大众 at 5-20万, cheapest first: 100112, 100102, 100101 | 100100, 100111, 100122 | 100110
        JsonObject result = search("brandid=1&priceregion=5-20&orderby=2&pageindex=2&pagesize=3");

        assertEquals(List.of(100100L, 100111L, 100122L), carIds(result));
        assertEquals(7, result.get("rowcount").getAsInt());
        assertEquals(3, result.get("pagecount").getAsInt());
        assertEquals(1, result.get("hasmore").getAsInt());
        // it came by the host the code names, through the settings
        List<StandInServer.Request> received = standIn.server().received();
        assertEquals("apps-api.example", received.get(received.size() - 1).host);
    }

    @Test
    public void cityAndKeywordNarrowTheListAndAPagePastTheEndIsEmpty() throws Exception {
        // 广州 (440100) holds one 帕萨特 (100122), 北京 (110100) none: keyword and city must both match
        assertEquals(List.of(100122L), carIds(search("cid=440100&keywords=" + URLEncoder.encode("帕萨特", "UTF-8"))));
        assertEquals(List.of(), carIds(search("cid=110100&pagesize=5&keywords=" + URLEncoder.encode("帕萨特", "UTF-8"))));

        JsonObject past = search("brandid=1&pageindex=9&pagesize=5");
        assertEquals(List.of(), carIds(past));
        assertEquals(0, past.get("hasmore").getAsInt());
    }

    private static JsonObject search(String query) throws Exception {
        String url = AppHolder.getListener().resolveUrl(SEARCH_URL + "?" + query);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(0, body.get("returncode").getAsInt());
            return body.getAsJsonObject("result");
        } finally {
            c.disconnect();
        }
    }

    private static List<Long> carIds(JsonObject result) {
        List<Long> ids = new ArrayList<>();
        JsonArray list = result.getAsJsonArray("carlist");
        list.forEach(car -> ids.add(car.getAsJsonObject().get("carid").getAsLong()));
        return ids;
    }
}
