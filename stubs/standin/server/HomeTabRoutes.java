// Part of the stand-in API server (the start path and the home tab): the home tab's
// requests that the other route files don't answer, from plugin.merge.model.APluginHomeModel as
// the app's UCPluginHomeModel sets it up: the online config the home tab reads at start
// (/app/v3/getonlineconfig), the recommended series of the search bar (/public/v1/getrecommendseries),
// the subsidy tab's cars (/app/v5/getactivecars), the sell-manager cards (/app/v8/getsellcarmanage),
// the home topic (/app/v1/gettopic), the main tab's services-tab config (/app/v4/gettabconfig) and the cache-time config (/app/v1/getcachetimeconfig), all
// computed from the data set and the request's city; the home popup ad (slot 7709) joins the
// shared ad list that the ad routes answer. The main tab's user-centre tab (uccontent.MyFragment
// through UsedCarContentApi): its wallet menus (/v2/user/getcenterbusiness), the new-activity mark
// (hasnewactivity: the data set's operation entries counted), the recommended-apps switch and list.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HomeTabRoutes {

    private HomeTabRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/app/v3/getonlineconfig", r -> StandInServer.ok(onlineConfig(data)));
        server.route("/public/v1/getrecommendseries", r -> StandInServer.ok(recommendSeries(data, r)));
        server.route("/app/v5/getactivecars", r -> StandInServer.ok(subsidyCars(data, r)));
        server.route("/app/v8/getsellcarmanage", r -> StandInServer.ok(sellCarManage(data, r)));
        server.route("/app/v1/gettopic", r -> StandInServer.ok(topic(data, r)));
        server.route("/app/v4/gettabconfig", r -> StandInServer.ok(tabConfig(data, r)));
        server.route("/app/v1/getcachetimeconfig", r -> StandInServer.ok(data.array("cachetimeconfig").deepCopy()));
        server.route("/v2/user/getcenterbusiness", r -> StandInServer.ok(data.array("centerbusiness").deepCopy()));
        server.route("/phone/v53/invitefriend/hasnewactivity.ashx", r -> StandInServer.ok(new com.google.gson.JsonPrimitive(data.list("operations").size())));
        server.route("/phone/v57/app/recommendcontrol.ashx", r -> StandInServer.ok(recommendControl(data)));
        server.route("/phone/v53/remapps/getappsurl.ashx", r -> StandInServer.ok(data.root().getAsJsonObject("recommendapps").deepCopy()));
        // the home popup ads (slot 7709, AdvertModel.requestHomePopupAd) are ads like the others:
        // the ad routes (/activity/ad40.ashx) answer them by area id from the shared "ads" list
        if (!data.array("ads").contains(data.array("homepopupads").get(0))) {
            data.array("ads").addAll(data.array("homepopupads"));
        }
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

    /**
     * The home sell-manager answer read two ways: SellCarManagerListBean (havecar, cards of tab
     * 1 welfare, 2 market report, 3 selling helper) by SellManagerView, and SellManagerNewResultBean
     * (havecar, data: the car-less card) by SellManagerNewView. The request names no user car, so
     * havecar is 0; the figures are the asked city's (else province's, else all) cars.
     */
    static JsonObject sellCarManage(StandInData data, StandInServer.Request r) {
        List<JsonObject> cars = carsOf(data, r);
        long cid = r.getInt("cid", 0);
        JsonObject city = cid > 0 ? data.city(cid) : null;
        String place = city != null ? city.get("cname").getAsString() : "全国";
        double sum = 0;
        java.util.Set<Long> dealers = new java.util.TreeSet<>();
        for (JsonObject car : cars) {
            sum += car.get("price").getAsDouble();
            dealers.add(car.get("dealerid").getAsLong());
        }
        JsonArray welfare = new JsonArray();
        for (JsonObject op : data.list("operations")) {
            JsonObject w = new JsonObject();
            w.addProperty("img", op.get("img").getAsString());
            w.addProperty("title", "卖车福利");
            w.addProperty("url", op.get("jumpurl").getAsString());
            welfare.add(w);
        }
        JsonArray buslist = new JsonArray();
        JsonArray bottomlinks = new JsonArray();
        for (JsonObject b : data.list("business")) {
            JsonObject o = new JsonObject();
            o.addProperty("img", b.get("iconurl").getAsString());
            o.addProperty("title", b.get("title").getAsString());
            o.addProperty("url", b.get("linkurl").getAsString());
            buslist.add(o);
            JsonObject link = new JsonObject();
            link.addProperty("name", b.get("title").getAsString());
            link.addProperty("url", b.get("linkurl").getAsString());
            bottomlinks.add(link);
        }
        String reportUrl = "usedcar://scheme.example/rnhomegobuycar";

        JsonArray cards = new JsonArray();
        if (welfare.size() > 0) {
            JsonObject c = new JsonObject();
            c.addProperty("title", "卖车福利");
            c.addProperty("subtitle", welfare.size() + "项卖车福利");
            c.addProperty("headimg", welfare.get(0).getAsJsonObject().get("img").getAsString());
            c.addProperty("buturl", welfare.get(0).getAsJsonObject().get("url").getAsString());
            c.addProperty("url", welfare.get(0).getAsJsonObject().get("url").getAsString());
            cards.add(card(1, c));
        }
        JsonObject report = new JsonObject();
        report.addProperty("title", place + "二手车行情");
        report.addProperty("subtitle", "在售" + cars.size() + "辆");
        report.addProperty("hangqing", "在售" + cars.size() + "辆");
        report.addProperty("guzhi", cars.isEmpty() ? "" : String.format(Locale.ROOT, "%.2f", sum / cars.size()));
        report.addProperty("unit", "万");
        report.addProperty("url", reportUrl);
        report.addProperty("buturl", reportUrl);
        cards.add(card(2, report));
        JsonObject helper = new JsonObject();
        helper.addProperty("title", "卖车管家");
        helper.addProperty("subtitle", dealers.size() + "家车商在线收车");
        helper.add("bottomlinks", bottomlinks);
        cards.add(card(3, helper));

        JsonArray series = new JsonArray();
        Map<Long, JsonObject> cheapest = new LinkedHashMap<>();
        for (JsonObject car : cars) {
            JsonObject seen = cheapest.get(car.get("seriesid").getAsLong());
            if (seen == null || car.get("price").getAsDouble() < seen.get("price").getAsDouble()) {
                cheapest.put(car.get("seriesid").getAsLong(), car);
            }
        }
        for (JsonObject car : cheapest.values()) {
            JsonObject o = new JsonObject();
            long seriesid = car.get("seriesid").getAsLong();
            o.addProperty("seriesid", seriesid);
            o.addProperty("seriesname", data.series(seriesid).get("name").getAsString());
            o.addProperty("price", String.format(Locale.ROOT, "%.2f", car.get("price").getAsDouble()));
            o.addProperty("img", car.getAsJsonArray("photos").size() > 0 ? car.getAsJsonArray("photos").get(0).getAsString() : "");
            o.addProperty("url", "usedcar://scheme.usedcar.example/cardetail?param=%7B%22carid%22%3A" + car.get("carid").getAsLong() + "%7D");
            series.add(o);
        }
        JsonObject changecar = new JsonObject();
        changecar.addProperty("url", reportUrl);
        changecar.add("series", series);
        JsonObject reportLink = new JsonObject();
        reportLink.addProperty("img", welfare.size() > 0 ? welfare.get(0).getAsJsonObject().get("img").getAsString() : "");
        reportLink.addProperty("url", reportUrl);
        JsonObject noCar = new JsonObject();
        noCar.add("changecar", changecar);
        noCar.add("report", reportLink);
        noCar.addProperty("xsflurl", welfare.size() > 0 ? welfare.get(0).getAsJsonObject().get("url").getAsString() : "");
        noCar.add("welfare", welfare);
        noCar.add("buslist", buslist);

        JsonObject result = new JsonObject();
        result.addProperty("havecar", 0);
        result.add("cards", cards);
        result.add("data", noCar);
        return result;
    }

    private static JsonObject card(int tab, JsonObject data) {
        JsonObject c = new JsonObject();
        c.addProperty("tab", tab);
        c.addProperty("havecar", 0);
        c.add("data", data);
        return c;
    }

    /**
     * PlaceholderBean (url, imageurl): the home topic of the asked city, the data set's operation
     * entries taken in turn by city id.
     */
    static JsonObject topic(StandInData data, StandInServer.Request r) {
        List<JsonObject> ops = data.list("operations");
        JsonObject o = new JsonObject();
        if (!ops.isEmpty()) {
            JsonObject op = ops.get(Math.max(0, r.getInt("cid", 0)) % ops.size());
            o.addProperty("url", op.get("jumpurl").getAsString());
            o.addProperty("imageurl", op.get("img").getAsString());
        }
        return o;
    }

    /**
     * TabConfigListbean: the services tab of the asked city (yx: title, url, icon) from the data
     * set's "tabconfig"; none for a city without one, which keeps the app's own tab.
     */
    static JsonObject tabConfig(StandInData data, StandInServer.Request r) {
        long cid = r.getInt("cid", 0);
        JsonObject result = new JsonObject();
        for (JsonObject tab : data.list("tabconfig")) {
            if (tab.get("cid").getAsLong() == cid) {
                JsonObject yx = new JsonObject();
                yx.addProperty("title", tab.get("title").getAsString());
                yx.addProperty("url", tab.get("url").getAsString());
                yx.addProperty("icon", tab.get("icon").getAsString());
                result.add("yx", yx);
            }
        }
        return result;
    }

    /** RecommendControlBean: the data set's recommended-apps switch (0 shows them). */
    static JsonObject recommendControl(StandInData data) {
        JsonObject o = new JsonObject();
        o.add("isturnoff", data.root().getAsJsonObject("recommendapps").get("isturnoff"));
        return o;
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
