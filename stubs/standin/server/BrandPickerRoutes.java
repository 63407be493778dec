// Part of the stand-in API server: the plugin brand picker's catalogue
// (ucbrand.PluginBrandModel): brands with the hot ones first, a brand's series by factory with the
// price range of the cars on sale, a series' specs by model year. Computed from the data set's
// brands and cars; cid/pid narrow "hot" to the cars on sale in that city or province.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class BrandPickerRoutes {
    /** How many brands the hot row shows (two rows of five). */
    private static final int HOT_BRANDS = 10;

    private BrandPickerRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/v1/list/getbrands", r -> StandInServer.ok(brands(data, r)));
        server.route("/v1/list/getseriesbybrandid", r -> {
            JsonObject brand = data.brand(r.getInt("brandid", 0));
            return brand == null ? StandInServer.error(2040001, "品牌不存在") : StandInServer.ok(series(data, brand));
        });
        server.route("/v1/list/getspecbyseriesid", r -> {
            JsonObject series = data.series(r.getInt("seriesid", 0));
            return series == null ? StandInServer.error(2040002, "车系不存在") : StandInServer.ok(specs(series));
        });
    }

    /** Cars on sale in the asked city (cid), else province (pid), else everywhere. */
    private static List<JsonObject> carsOnSale(StandInData data, StandInServer.Request r) {
        int cid = r.getInt("cid", 0);
        int pid = r.getInt("pid", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : data.cars()) {
            if ((cid == 0 || car.get("cid").getAsInt() == cid) && (cid != 0 || pid == 0 || car.get("pid").getAsInt() == pid)) {
                out.add(car);
            }
        }
        return out;
    }

    private static JsonObject brandRow(JsonObject brand, boolean hot) {
        JsonObject o = new JsonObject();
        o.addProperty("bid", brand.get("id").getAsInt());
        o.addProperty("name", brand.get("name").getAsString());
        o.addProperty("icon", brand.get("logourl").getAsString());
        o.addProperty("letter", brand.get("firstletter").getAsString());
        o.addProperty("isHotBrand", hot);
        return o;
    }

    /** hotbrand: brands with cars on sale, most cars first; brands: every brand by first letter. */
    static JsonObject brands(StandInData data, StandInServer.Request r) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject car : carsOnSale(data, r)) {
            counts.merge(car.get("brandid").getAsInt(), 1, Integer::sum);
        }
        List<JsonObject> all = data.list("brands");
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject b : all) {
            if (counts.containsKey(b.get("id").getAsInt())) {
                hot.add(b);
            }
        }
        hot.sort(Comparator.comparingInt((JsonObject b) -> -counts.get(b.get("id").getAsInt())));
        JsonArray hotRows = new JsonArray();
        for (JsonObject b : hot.subList(0, Math.min(HOT_BRANDS, hot.size()))) {
            hotRows.add(brandRow(b, true));
        }
        TreeMap<String, JsonArray> byLetter = new TreeMap<>();
        for (JsonObject b : all) {
            byLetter.computeIfAbsent(b.get("firstletter").getAsString(), k -> new JsonArray()).add(brandRow(b, false));
        }
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("letter", e.getKey());
            section.add("brand", e.getValue());
            sections.add(section);
        }
        JsonObject result = new JsonObject();
        result.add("hotbrand", hotRows);
        result.add("brands", sections);
        return result;
    }

    /** The brand's series grouped by factory, each with the price range (万) of its cars on sale. */
    static JsonObject series(StandInData data, JsonObject brand) {
        Map<Integer, JsonObject> factories = new LinkedHashMap<>();
        for (JsonElement e : brand.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            int factoryId = s.get("factoryid").getAsInt();
            JsonObject factory = factories.computeIfAbsent(factoryId, k -> {
                JsonObject f = new JsonObject();
                f.addProperty("id", factoryId);
                f.addProperty("name", s.get("factoryname").getAsString());
                f.add("item", new JsonArray());
                return f;
            });
            double min = Double.MAX_VALUE;
            double max = 0;
            for (JsonObject car : data.cars()) {
                if (car.get("seriesid").getAsInt() == s.get("id").getAsInt()) {
                    min = Math.min(min, car.get("price").getAsDouble());
                    max = Math.max(max, car.get("price").getAsDouble());
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("sid", s.get("id").getAsInt());
            row.addProperty("sname", s.get("name").getAsString());
            row.addProperty("pricerange", max == 0 ? "" : String.format("%.2f-%.2f", min, max));
            row.addProperty("icon", "");
            factory.getAsJsonArray("item").add(row);
        }
        JsonArray list = new JsonArray();
        factories.values().forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /** The series' specs grouped by model year, newest year first. */
    static JsonObject specs(JsonObject series) {
        TreeMap<Integer, JsonArray> byYear = new TreeMap<>(Comparator.reverseOrder());
        for (JsonElement e : series.getAsJsonArray("specs")) {
            JsonObject sp = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("sid", sp.get("id").getAsInt());
            row.addProperty("name", sp.get("name").getAsString());
            byYear.computeIfAbsent(sp.get("year").getAsInt(), k -> new JsonArray()).add(row);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byYear.entrySet()) {
            JsonObject year = new JsonObject();
            year.addProperty("yname", e.getKey() + "款");
            year.add("spec", e.getValue());
            list.add(year);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }
}
