// Part of the stand-in API server (base libraries and the ads SDK): the ad service
// that AdvertCommonRequest pulls slots from (/api/ad/pull), answered from the data set's ads by the
// requested area ids, and the exposure and click monitor URLs those ads carry (/api/ad/pv,
// /api/ad/click), recorded as requests; and the log report system's error and event posts
// (/app/analyze/error, /app/analyze/event), recorded as text.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class AdServiceRoutes {
    static final String AD_HOST = "http://adapi.advert.example";

    private AdServiceRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/api/ad/pull", r -> StandInServer.ok(adPull(data, r)));
        server.route("/api/ad/pv", r -> "1");
        server.route("/api/ad/click", r -> "1");
        // the error and event reports of the log report system (ErrorReporter: block monitor...)
        server.route("/app/analyze/error", r -> Logs.record(data, r) ? "1" : "0");
        server.route("/app/analyze/event", r -> Logs.record(data, r) ? "1" : "0");
        // the UMS collector (the old SDK generation's records, ums.objects.BaseInfo), recorded as text
        server.route("/ums/log", r -> Logs.record(data, r) ? "1" : "0");
        // the page-load ("second open") reports (wireless.secondopen.AHSecondManager), recorded as text
        // (its query names the log; the JSON body is the record)
        server.route("/app/analyze/sendlog", r -> recordBody(data, r));
        // the log system's reports and saved logs (logsystem.net.LogUploader: JSON {logtype, log}), recorded as their body
        for (String path : new String[]{"/app/analyze/trace", "/app/analyze/performance", "/app/1_0/analyze/performance",
                "/app/analyze/crash", "/app/analyze/anr", "/imgapp/anblock", "/speciallog/android/dumplog"}) {
            server.route(path, r -> recordBody(data, r));
        }
    }

    /** Records a JSON post as its body text; "0" for an empty post. */
    static String recordBody(StandInData data, StandInServer.Request r) {
        String body = new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
        if (body.isEmpty()) {
            return "0";
        }
        data.logs.add(new String[]{r.path, body});
        return "1";
    }

    /** AdvertResultBean: {list: [AdvertItemBean]} of the asked area ids, by position. */
    static JsonObject adPull(StandInData data, StandInServer.Request r) {
        Set<String> wanted = new HashSet<>();
        String areaIds = r.get("areaid");
        if (areaIds != null) {
            for (String id : areaIds.split(",")) {
                wanted.add(id.trim());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ad : data.list("ads")) {
            if (wanted.contains(ad.get("areaid").getAsString())) {
                found.add(ad);
            }
        }
        found.sort(Comparator.comparingInt(a -> a.get("posindex").getAsInt()));
        String device = r.get("deviceid") == null ? "0" : r.get("deviceid");
        JsonArray list = new JsonArray();
        for (JsonObject ad : found) {
            String areaId = ad.get("areaid").getAsString();
            int pos = ad.get("posindex").getAsInt();
            String pvid = areaId + "-" + pos + "-" + Integer.toHexString(device.hashCode());
            String land = ad.get("linkurl").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("areaid", areaId);
            item.addProperty("posindex", pos);
            item.addProperty("pvid", pvid);
            item.addProperty("viewstyle", 1);
            item.addProperty("jumptype", 0);
            item.addProperty("iconflag", 1);
            item.addProperty("land", land);
            item.add("pvurls", one(AD_HOST + "/api/ad/pv?pvid=" + pvid));
            item.add("links", one(AD_HOST + "/api/ad/click?pvid=" + pvid));
            JsonObject img = new JsonObject();
            img.addProperty("src", ad.get("imgurl").getAsString());
            img.addProperty("land", land);
            JsonObject title = new JsonObject();
            title.addProperty("src", ad.get("title").getAsString());
            title.addProperty("land", land);
            JsonObject info = new JsonObject();
            info.addProperty("showtime", 3);
            info.addProperty("countdown", 1);
            info.addProperty("skipbtn", 1);
            JsonObject addata = new JsonObject();
            addata.add("img", img);
            addata.add("title", title);
            addata.add("info", info);
            item.add("addata", addata);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static JsonArray one(String url) {
        JsonArray a = new JsonArray();
        a.add(url);
        return a;
    }
}
