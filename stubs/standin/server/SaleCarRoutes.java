// Part of the stand-in API server: a private seller's cars (CarManagerApi): publishing or
// changing one (updateforpersonal.ashx, carid 0 = new) stores it for the logged-in user (by the
// userkey that login by SMS code issued), and the user's list (getcarinfolist_new.ashx) shows them,
// newest first, paged; marking one sold (setcarsaled.ashx) moves it from on sale (state 1) to sold
// (state 2).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class SaleCarRoutes {
    /** Fields of the form (CarManagerApi.buildCarParams) kept as they came. */
    private static final String[] FIELDS = {"carname", "brandid", "brandname", "seriesid", "seriesname", "specid",
            "specname", "price", "mileage", "firstregtime", "pid", "cid", "gearbox", "displacement", "colorid",
            "usercomment", "imgurls", "vincode", "transfercount", "isfixprice", "isincludetransferfee"};

    private final StandInData data;
    /** Each user's cars, newest last (also changed by CarManagerRoutes). */
    final Map<Long, List<JsonObject>> cars = new ConcurrentHashMap<>();
    private final AtomicLong nextCarId = new AtomicLong(900001);

    private SaleCarRoutes(StandInData data) {
        this.data = data;
    }

    static SaleCarRoutes register(StandInServer server, StandInData data) {
        SaleCarRoutes routes = new SaleCarRoutes(data);
        server.route("/phone/v55/car/updateforpersonal.ashx", routes::save);
        server.route("/phone/v53/car/getcarinfolist_new.ashx", routes::list);
        server.route("/phone/v40/car/setcarsaled.ashx", routes::sold);
        return routes;
    }

    Long user(StandInServer.Request r) {
        return r.get("userkey") == null ? null : data.tokens.get(r.get("userkey"));
    }

    private Object save(StandInServer.Request r) {
        Long user = user(r);
        if (user == null) {
            return StandInServer.error(2049001, "请先登录");
        }
        for (String required : new String[]{"brandid", "seriesid", "specid", "price", "cid"}) {
            if (r.get(required) == null || "0".equals(r.get(required))) {
                return StandInServer.error(2049002, "请填写完整的车源信息：" + required);
            }
        }
        List<JsonObject> mine = cars.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
        long carId = r.getInt("carid", 0);
        JsonObject car = null;
        for (JsonObject c : mine) {
            if (c.get("carid").getAsLong() == carId) {
                car = c;
            }
        }
        if (car == null) {
            if (carId != 0) {
                return StandInServer.error(2049003, "车源不存在");
            }
            car = new JsonObject();
            car.addProperty("carid", nextCarId.getAndIncrement());
            car.addProperty("liststate", 1);
            car.addProperty("state", 1);
            mine.add(car);
        }
        for (String f : FIELDS) {
            if (r.get(f) != null) {
                car.addProperty(f, r.get(f));
            }
        }
        String imgs = r.get("imgurls");
        car.addProperty("image", imgs == null ? "" : imgs.split(",")[0]);
        JsonObject result = new JsonObject();
        result.addProperty("carid", car.get("carid").getAsLong());
        return StandInServer.ok(result);
    }

    /** The user's car "carid" becomes sold (liststate and state 2). */
    private Object sold(StandInServer.Request r) {
        Long user = user(r);
        if (user == null) {
            return StandInServer.error(2049005, "请先登录");
        }
        long carId = r.getInt("carid", 0);
        for (JsonObject c : cars.getOrDefault(user, new ArrayList<>())) {
            if (c.get("carid").getAsLong() == carId) {
                c.addProperty("liststate", 2);
                c.addProperty("state", 2);
                return StandInServer.ok(new com.google.gson.JsonPrimitive(true));
            }
        }
        return StandInServer.error(2049003, "车源不存在");
    }

    /** liststate 0: all of the user's cars, else those in that state (1 on sale). */
    private Object list(StandInServer.Request r) {
        Long user = user(r);
        if (user == null) {
            return StandInServer.error(2049001, "请先登录");
        }
        int state = r.getInt("liststate", 0);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject c : cars.getOrDefault(user, new ArrayList<>())) {
            if (state == 0 || c.get("liststate").getAsInt() == state) {
                matches.add(0, c);
            }
        }
        int pageSize = Math.max(1, r.getInt("pagesize", 20));
        int pageIndex = Math.max(1, r.getInt("pageindex", 1));
        int pageCount = (matches.size() + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matches.size(), pageIndex * pageSize); i++) {
            list.add(matches.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageindex", pageIndex);
        result.addProperty("pagesize", pageSize);
        result.addProperty("pagecount", pageCount);
        result.addProperty("rowcount", matches.size());
        result.addProperty("hasmore", pageIndex < pageCount ? 1 : 0);
        result.add("carlist", list);
        return StandInServer.ok(result);
    }
}
