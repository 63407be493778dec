// Part of the stand-in API server (car lists and search): the search page's ranking
// lists (hot search, popularity, value retention), computed per series from the cars on sale in the
// asked city or province.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RankListRoutes {
    /** toptype of each list, as the search page asks them. */
    static final int POPULARITY = 1;
    static final int VALUE_RETENTION = 3;
    static final int HOT_SEARCH = 4;

    private RankListRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/app/v5/getranklist", r -> StandInServer.ok(rankList(data, r)));
        // the older car lists (funcmodule.carlistview.CarListViewModel.getCarList, e.g. the
        // same-filter list): the same search as v65
        server.route("/phone/v57/cars/search.ashx", r -> StandInServer.ok(Routes.searchCars(data, r)));
        // and their cities around the asked one (CarListViewModel.getAroundCities), whose ids come
        // back on that search as "aroundcity"
        server.route("/phone/v57/cars/getaroundcity.ashx", r -> StandInServer.ok(aroundCities(data, r)));
    }

    /**
     * The other cities of the asked city's province, each with its count of cars matching the rest
     * of the request, those with cars only; the app puts the whole area's entry (全部) before them.
     */
    static JsonObject aroundCities(StandInData data, StandInServer.Request r) {
        JsonObject here = data.city(r.getInt("cid", 0));
        JsonArray list = new JsonArray();
        for (JsonObject city : here == null ? new ArrayList<JsonObject>() : data.cities()) {
            if (city.get("pid").getAsLong() != here.get("pid").getAsLong()
                    || city.get("cid").getAsLong() == here.get("cid").getAsLong()) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>(r.params);
            params.put("aroundcity", city.get("cid").getAsString());
            StandInServer.Request inCity = new StandInServer.Request(r.method, r.host, r.path, params, r.contentType, r.body);
            long count = data.cars().stream().filter(car -> Routes.matches(data, car, inCity)).count();
            if (count > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("cityid", city.get("cid").getAsString());
                o.addProperty("cityname", city.get("cname").getAsString());
                o.addProperty("count", count);
                list.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /** One series' figures over the cars that match the area. */
    private static final class Series {
        long seriesId;
        String name = "";
        int onSell;
        double minPrice = Double.MAX_VALUE;
        String newest = "";
        /** Price per year of age, summed, for the value retention order. */
        double retention;
    }

    static JsonObject rankList(StandInData data, StandInServer.Request r) {
        int type = r.getInt("toptype", POPULARITY);
        int count = Math.max(1, r.getInt("count", 10));
        String cid = r.get("cid");
        String pid = r.get("pid");
        Map<Long, Series> bySeries = new LinkedHashMap<>();
        for (JsonObject car : data.cars()) {
            if (isArea(cid) && !cid.equals(car.get("cid").getAsString())) {
                continue;
            }
            if (!isArea(cid) && isArea(pid) && !pid.equals(car.get("pid").getAsString())) {
                continue;
            }
            long seriesId = car.get("seriesid").getAsLong();
            Series s = bySeries.computeIfAbsent(seriesId, id -> {
                Series n = new Series();
                n.seriesId = id;
                n.name = seriesName(data, id);
                return n;
            });
            double price = car.get("price").getAsDouble();
            s.onSell++;
            s.minPrice = Math.min(s.minPrice, price);
            String published = car.get("publishdate").getAsString();
            if (published.compareTo(s.newest) > 0) {
                s.newest = published;
            }
            int age = Math.max(1, 2026 - car.get("year").getAsInt());
            s.retention += price / age;
        }
        List<Series> all = new ArrayList<>(bySeries.values());
        Comparator<Series> order;
        if (type == HOT_SEARCH) {
            order = Comparator.comparing((Series s) -> s.newest).reversed();
        } else if (type == VALUE_RETENTION) {
            order = Comparator.comparingDouble((Series s) -> s.retention / s.onSell).reversed();
        } else {
            order = Comparator.comparingInt((Series s) -> s.onSell).reversed();
        }
        all.sort(order.thenComparingLong(s -> s.seriesId));
        JsonArray list = new JsonArray();
        for (Series s : all.subList(0, Math.min(count, all.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("seriesid", s.seriesId);
            o.addProperty("seriesname", s.name);
            o.addProperty("minprice", String.format(Locale.ROOT, "%.2f", s.minPrice));
            o.addProperty("onsell", s.onSell);
            o.addProperty("jumpurl", "usedcar://scheme.example/rnhomegobuycar?param=%7B%22seriesid%22%3A%22" + s.seriesId + "%22%7D");
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("isMore", false);
        return result;
    }

    private static boolean isArea(String id) {
        return id != null && !id.trim().isEmpty() && !"0".equals(id.trim());
    }

    private static String seriesName(StandInData data, long seriesId) {
        for (JsonObject brand : data.list("brands")) {
            for (JsonElement series : brand.getAsJsonArray("series")) {
                JsonObject s = series.getAsJsonObject();
                if (s.get("id").getAsLong() == seriesId) {
                    return s.get("name").getAsString();
                }
            }
        }
        return "";
    }
}
