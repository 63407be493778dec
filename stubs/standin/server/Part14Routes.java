// Part of the stand-in API server (issue 14, the oldest version's screens, B): the old hot-series
// list (v50), which the old search box and the car list's empty state read as "seriesname",
// "seriesid" and "brandid"; the series are those the newer list (Routes.hotSeries) picks.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Part14Routes {
    private Part14Routes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/phone/v50/cars/gethotserieslist.ashx", r -> StandInServer.ok(oldHotSeries(data, r)));
    }

    /** The series with the most cars in the place asked, most first, at most ten, under the old names. */
    static JsonObject oldHotSeries(StandInData data, StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Routes.hotSeries(data, r).getAsJsonArray("list")) {
            JsonObject series = e.getAsJsonObject();
            JsonObject old = new JsonObject();
            old.add("seriesname", series.get("keyword"));
            old.add("seriesid", series.get("seriesid"));
            old.add("brandid", series.get("brandid"));
            list.add(old);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }
}
