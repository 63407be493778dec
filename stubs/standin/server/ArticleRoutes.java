// Part of the stand-in API server: the buying-guide article list
// (StrategyArticles.requestArticleList), from the data set's articles: newest first, by class id
// (0 all), paged, each introduction cut to the characters asked for.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ArticleRoutes {
    private ArticleRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/phone/v62/article/getarticlelist.ashx", r -> StandInServer.ok(articleList(data, r)));
    }

    static JsonObject articleList(StandInData data, StandInServer.Request r) {
        int classId = r.getInt("classid", 0);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject a : data.list("articles")) {
            if (classId == 0 || a.get("classid").getAsInt() == classId) {
                matches.add(a);
            }
        }
        matches.sort(Comparator.comparing((JsonObject a) -> a.get("publishdate").getAsString()).reversed());
        int pageSize = Math.max(1, r.getInt("pagesize", 20));
        int pageIndex = Math.max(1, r.getInt("pageindex", 1));
        int chars = r.getInt("charactersnum", 0);
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matches.size(), pageIndex * pageSize); i++) {
            JsonObject a = matches.get(i);
            String content = a.get("content").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("articleid", a.get("id").getAsLong());
            o.addProperty("articletitle", a.get("title").getAsString());
            o.addProperty("articleintroduce", chars > 0 && content.length() > chars ? content.substring(0, chars) : content);
            o.addProperty("articlepublishdate", a.get("publishdate").getAsString());
            o.addProperty("authorname", a.get("author").getAsString());
            o.addProperty("classid", a.get("classid").getAsInt());
            o.addProperty("imgurl", "http://appsapi.usedcars.example/article/" + a.get("id").getAsLong() + ".jpg");
            o.addProperty("url", "http://appsapi.usedcars.example/article/" + a.get("id").getAsLong() + ".html");
            o.addProperty("replycount", 0);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageindex", pageIndex);
        result.addProperty("pagesize", pageSize);
        result.addProperty("rowcount", matches.size());
        result.addProperty("pagecount", (matches.size() + pageSize - 1) / pageSize);
        result.add("articlelist", list);
        return result;
    }
}
