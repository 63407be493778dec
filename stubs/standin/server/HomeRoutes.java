// Part of the stand-in API server (the home tab): the activity zone of the ad
// service. ad40.ashx asked without an area id (the activity zone, ZoneListRequest /
// EventPlanningModel) answers the "activity" ads as zones, and so does the older home's banner
// (adFocus.ashx).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        // the older home's banner (funcmodule.home.BannerModel, StrategyModel): the activity ads
        server.route("/activity/adfocus.ashx", r -> StandInServer.ok(focus(data)));
    }

    /** StrategyActivityListBean: the "activity" ads by position as banner items (Type 2, STRATEGY). */
    static JsonObject focus(StandInData data) {
        JsonObject zones = zones(data);
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : zones.getAsJsonArray("adlist")) {
            JsonObject z = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", z.get("title").getAsString());
            o.addProperty("url", z.get("url").getAsString());
            o.addProperty("shorturl", z.get("url").getAsString());
            o.addProperty("imageUrl", z.get("icon").getAsString());
            o.addProperty("Type", 2);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("activityvss", zones.get("activityvss"));
        o.add("adlist", list);
        return o;
    }

    /** ZoneListBean: the "activity" ads by position as zones (title, icon, url, position, id). */
    static JsonObject zones(StandInData data) {
        List<JsonObject> ads = new ArrayList<>();
        for (JsonObject ad : data.list("ads")) {
            if ("activity".equals(ad.get("areaid").getAsString())) {
                ads.add(ad);
            }
        }
        ads.sort(Comparator.comparingInt(a -> a.get("posindex").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject ad : ads) {
            JsonObject z = new JsonObject();
            z.addProperty("id", "activity-" + ad.get("posindex").getAsInt());
            z.addProperty("position", ad.get("posindex").getAsInt());
            z.addProperty("title", ad.get("title").getAsString());
            z.addProperty("icon", ad.get("imgurl").getAsString());
            z.addProperty("url", ad.get("linkurl").getAsString());
            list.add(z);
        }
        JsonObject o = new JsonObject();
        o.addProperty("activityvss", String.valueOf(list.size()));
        o.add("adlist", list);
        return o;
    }
}
