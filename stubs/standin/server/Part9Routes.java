// Part of the stand-in API server (issue 9, the start path and the home tab): the home tab's
// requests that the other route files don't answer, from plugin.merge.model.APluginHomeModel as
// the app's UCPluginHomeModel sets it up: the online config the home tab reads at start
// (/app/v3/getonlineconfig), the recommended series of the search bar (/public/v1/getrecommendseries)
// and the subsidy tab's cars (/app/v5/getactivecars), all computed from the data set and the
// request's city.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Part9Routes {

    private Part9Routes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/app/v3/getonlineconfig", r -> StandInServer.ok(onlineConfig(data)));
        server.route("/public/v1/getrecommendseries", r -> StandInServer.ok(recommendSeries(data, r)));
        server.route("/app/v5/getactivecars", r -> StandInServer.ok(subsidyCars(data, r)));
    }

    /** The cars of the asked city (cid), else province (pid), else all. */
    private static List<JsonObject> carsOf(StandInData data, StandInServer.Request r) {
        long cid = r.getInt("cid", 0);
        long pid = r.getInt("pid", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : data.cars()) {
            if (cid > 0 ? car.get("cid").getAsLong() == cid : pid <= 0 || car.get("pid").getAsLong() == pid) {
                out.add(car);
            }
        }
        return out;
    }

    /**
     * OnLineConfigResultBean: the data set's online switches as key/value pairs (onlines) and its
     * business entries (modulars); no activity and no replaced sell pages.
     */
    static JsonObject onlineConfig(StandInData data) {
        JsonArray onlines = new JsonArray();
        for (JsonObject kv : data.list("onlineconfig")) {
            JsonObject o = new JsonObject();
            o.addProperty("key", kv.get("Key").getAsString());
            o.addProperty("value", kv.get("Value").getAsString());
            onlines.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("onlines", onlines);
        result.add("modulars", data.array("business").deepCopy());
        result.add("acitivetylistmodel", new JsonArray());
        return result;
    }

    /** List bean of RecommendSeriesBean (keyword): the series names of the place, most cars first. */
    static JsonObject recommendSeries(StandInData data, StandInServer.Request r) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject car : carsOf(data, r)) {
            counts.merge(car.get("seriesid").getAsLong(), 1, Integer::sum);
        }
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<Long, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : entries) {
            JsonObject o = new JsonObject();
            o.addProperty("keyword", data.series(e.getKey()).get("name").getAsString());
            list.add(o);
        }
        return page(list, 1, Math.max(1, list.size()), list.size());
    }

    /**
     * List bean of MillionSubsidyBean: the cars of the place, cheapest first, paged by pageindex
     * and pagesize (24 by the app).
     */
    static JsonObject subsidyCars(StandInData data, StandInServer.Request r) {
        List<JsonObject> cars = carsOf(data, r);
        cars.sort(Comparator.comparingDouble((JsonObject c) -> c.get("price").getAsDouble())
                .thenComparingLong(c -> c.get("carid").getAsLong()));
        int size = Math.max(1, r.getInt("pagesize", 24));
        int index = Math.max(1, r.getInt("pageindex", 1));
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(cars.size(), index * size); i++) {
            JsonObject car = cars.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("infoid", car.get("carid").getAsLong());
            o.addProperty("carname", Routes.carName(data, car));
            o.addProperty("imageurl", car.getAsJsonArray("photos").size() > 0 ? car.getAsJsonArray("photos").get(0).getAsString() : "");
            o.addProperty("price", String.format(Locale.ROOT, "%.2f", car.get("price").getAsDouble()));
            o.addProperty("mileage", String.format(Locale.ROOT, "%.2f", car.get("mileage").getAsDouble()));
            o.addProperty("regdate", car.get("firstregtime").getAsString());
            o.addProperty("dealerid", car.get("dealerid").getAsLong());
            o.addProperty("url", "usedcar://scheme.usedcar.example/cardetail?param=%7B%22carid%22%3A" + car.get("carid").getAsLong() + "%7D");
            list.add(o);
        }
        return page(list, index, size, cars.size());
    }

    private static JsonObject page(JsonArray list, int index, int size, int rows) {
        JsonObject o = new JsonObject();
        o.addProperty("pageindex", index);
        o.addProperty("pagesize", size);
        o.addProperty("rowcount", rows);
        o.addProperty("pagecount", (rows + size - 1) / size);
        o.add("list", list);
        return o;
    }
}
