package com.calbedor.usedcar.ucarticle;

import static org.junit.Assert.assertEquals;

import com.calbedor.ahnetwork.AppHolder;
import standin.StandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The buying-guide article list against the stand-in server, by the host and path the app's
 * ucarticle.StrategyArticles.requestArticleList names. Once ahnetwork.HttpRequest is in the build,
 * it becomes that call, read into ucarticle.bean.ArticleBean.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleListRequestTest {
    private static final String LIST_URL = "https://appsapi.usedcars.example/phone/v62/article/getarticlelist.ashx";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void articlesComeNewestFirstPagedAndByClass() throws Exception {
        JsonObject page1 = list("pageindex=1&pagesize=3&charactersnum=4&classid=0");
        assertEquals(List.of(702L, 701L, 703L), ids(page1));
        assertEquals(2, page1.get("pagecount").getAsInt());
        // the introduction is cut to the characters asked for
        assertEquals(4, page1.getAsJsonArray("articlelist").get(0).getAsJsonObject()
                .get("articleintroduce").getAsString().length());
        assertEquals(List.of(700L), ids(list("pageindex=2&pagesize=3&classid=0")));
        // 购车常识 (119) only
        assertEquals(List.of(701L, 700L), ids(list("pageindex=1&pagesize=10&classid=119")));
    }

    private static List<Long> ids(JsonObject result) {
        List<Long> ids = new ArrayList<>();
        result.getAsJsonArray("articlelist").forEach(a -> ids.add(a.getAsJsonObject().get("articleid").getAsLong()));
        return ids;
    }

    private static JsonObject list(String query) throws Exception {
        String url = AppHolder.getListener().resolveUrl(LIST_URL + "?" + query);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(0, body.get("returncode").getAsInt());
            return body.getAsJsonObject("result");
        } finally {
            c.disconnect();
        }
    }
}
