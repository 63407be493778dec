// Part of the stand-in API server (more of the oldest version's screens): the old hot-series
// list (v50), which the old search box and the car list's empty state read as "seriesname",
// "seriesid" and "brandid" (the series are those the newer list, Routes.hotSeries, picks); the
// reason a seller gives for deleting a car (the delete-reason dialog), checked; the buying-intent
// page's series (the same hot series, as "seriesid" and "seriesName").
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class OldHotSeriesRoutes {
    private OldHotSeriesRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/phone/v50/cars/gethotserieslist.ashx", r -> StandInServer.ok(oldHotSeries(data, r)));
        server.route("/phone/v50/car/submitdeletecarreason.ashx", OldHotSeriesRoutes::deleteReason);
        server.route("/n/auto/v48/search/forautohotseries.ashx", r -> StandInServer.ok(intendSeries(data, r)));
    }

    /** A deleted car's reason: the car ("carid") and one of the four reasons ("type" 1 to 4), else refused. */
    static JsonObject deleteReason(StandInServer.Request r) {
        long carId;
        try {
            carId = r.get("carid") == null ? 0 : Long.parseLong(r.get("carid").trim());
        } catch (NumberFormatException e) {
            carId = 0;
        }
        int type = r.getInt("type", 0);
        if (carId <= 0) {
            return StandInServer.error(2010007, "车源不存在");
        }
        if (type < 1 || type > 4) {
            return StandInServer.error(2010008, "请选择删除原因");
        }
        return StandInServer.ok(new JsonPrimitive("提交成功"));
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

    /** The first-launch buying-intent page's series: the hot series of the place ("pid", "cid"). */
    static JsonArray intendSeries(StandInData data, StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Routes.hotSeries(data, r).getAsJsonArray("list")) {
            JsonObject old = new JsonObject();
            old.add("seriesid", e.getAsJsonObject().get("seriesid"));
            old.add("seriesName", e.getAsJsonObject().get("keyword"));
            list.add(old);
        }
        return list;
    }
}
