// Part of the stand-in API server (the user centre): managing a private seller's cars
// (uccontent.carmanager.CarManagerApi) beyond publishing and listing them (SaleCarRoutes): one
// car's details, its assessed prices, the offers on it, a new price, a refresh and deleting it;
// the cars the user sent to sell through the site (data set's "auctioncars"), their sell
// channels, how their value falls, and the dealer/4S quotes asked for; and of the favourites
// (uccarlist.collect.CollectApi, funcmodule.collect.CollectModel, same store as Routes): the
// batch delete, the recommendations beside one car, one car's favourite status.
// Values: the mean price of the data set's cars of the spec (else its series), 2% down per
// 10 000 km more than their mean mileage; a quarter takes 3% off.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class CarManagerRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StandInData data;
    private final SaleCarRoutes saleCars;
    /** Quotes asked for per sent car (cclid): a time-line entry each, oldest first. */
    private final Map<Long, List<JsonObject>> quotes = new ConcurrentHashMap<>();

    private CarManagerRoutes(StandInData data, SaleCarRoutes saleCars) {
        this.data = data;
        this.saleCars = saleCars;
    }

    static void register(StandInServer server, StandInData data, SaleCarRoutes saleCars) {
        CarManagerRoutes routes = new CarManagerRoutes(data, saleCars);
        server.route("/phone/v54/cars/getcarinfodetail.ashx", routes::detail);
        server.route("/phone/v53/assess/getassessprice.ashx", routes::assessPrice);
        server.route("/phone/v53/ucenter/getcarofferorderlog.ashx", routes::offerLog);
        server.route("/phone/v54/car/upatecarprice.ashx", routes::updatePrice);
        server.route("/phone/v40/car/updatecar.ashx", routes::refresh);
        server.route("/phone/v50/car/deletecar.ashx", routes::delete);
        server.route("/phone/v58/ucenter/auctioncarlist.ashx", routes::sentCars);
        server.route("/phone/v58/ucenter/getsellchannel.ashx", routes::sellChannel);
        server.route("/phone/v58/ucenter/getdevaluatedquarter.ashx", routes::valueByQuarter);
        server.route("/phone/v57/ucenter/addcaluaction.ashx", routes::askQuotes);
        server.route("/v1/user/collection", routes::batchDeleteFavourites);
        server.route("/phone/v56/ucenter/favoriterecommend.ashx", routes::favouriteRecommend);
        server.route("/phone/v50/ucenter/personcollectisfavorite.ashx", r -> OldScreenRoutes.favouriteStatus(data, r));
    }

    // ---- a private seller's cars ----------------------------------------------------------------

    private static double number(JsonObject o, String key) {
        try {
            return o.has(key) ? Double.parseDouble(o.get(key).getAsString().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A published car by id, whoever published it. */
    private JsonObject publishedCar(long carId) {
        for (List<JsonObject> mine : saleCars.cars.values()) {
            JsonObject c = find(mine, carId);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** The signed-in user's list of cars holding car "carid", else null. */
    private List<JsonObject> ownList(StandInServer.Request r, long carId) {
        Long user = saleCars.user(r);
        List<JsonObject> mine = user == null ? null : saleCars.cars.get(user);
        return mine != null && find(mine, carId) != null ? mine : null;
    }

    private static JsonObject find(List<JsonObject> cars, long carId) {
        for (JsonObject c : cars) {
            if (c.get("carid").getAsLong() == carId) {
                return c;
            }
        }
        return null;
    }

    /** CarInfoBean of car "carid": a published one as stored, else one of the data set. */
    private Object detail(StandInServer.Request r) {
        long carId = OldScreenRoutes.longOf(r.get("carid"));
        JsonObject car = publishedCar(carId);
        if (car != null) {
            return StandInServer.ok(car.deepCopy());
        }
        JsonObject dealerCar = data.car(carId);
        return dealerCar == null ? StandInServer.error(2049003, "车源不存在")
                : StandInServer.ok(Routes.carJson(data, dealerCar));
    }

    /** AssessPrice of car "carid" (万): private deal at its value, a dealer 7% and a 4S trade-in 10% below. */
    private Object assessPrice(StandInServer.Request r) {
        long carId = OldScreenRoutes.longOf(r.get("carid"));
        JsonObject car = publishedCar(carId);
        long specId;
        double mileage;
        if (car != null) {
            specId = (long) number(car, "specid");
            mileage = number(car, "mileage");
        } else if (data.car(carId) != null) {
            specId = data.car(carId).get("specid").getAsLong();
            mileage = data.car(carId).get("mileage").getAsDouble();
        } else {
            return StandInServer.error(2049003, "车源不存在");
        }
        Double value = value(specId, mileage);
        if (value == null) {
            return StandInServer.error(2049010, "该车型暂无估价");
        }
        JsonObject price = new JsonObject();
        price.addProperty("personal", price(value));
        price.addProperty("dealer", price(value * 0.93));
        price.addProperty("replace", price(value * 0.90));
        return StandInServer.ok(price);
    }

    /**
     * SellCarManagerBean: the offers on car "infoid", paged. Offers (BargainRoutes) are taken for
     * the data set's cars only, so a published car has none yet.
     */
    private Object offerLog(StandInServer.Request r) {
        if (publishedCar(OldScreenRoutes.longOf(r.get("infoid"))) == null) {
            return StandInServer.error(2049003, "车源不存在");
        }
        return StandInServer.ok(Routes.page(new ArrayList<>(), c -> c, "list", r));
    }

    /** A new "price" (万, above 0) for the signed-in user's car "carid". */
    private Object updatePrice(StandInServer.Request r) {
        long carId = OldScreenRoutes.longOf(r.get("carid"));
        List<JsonObject> mine = ownList(r, carId);
        if (mine == null) {
            return StandInServer.error(2049003, "车源不存在");
        }
        double price;
        try {
            price = Double.parseDouble(r.get("price") == null ? "" : r.get("price").trim());
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return StandInServer.error(2049012, "请填写正确的价格");
        }
        find(mine, carId).addProperty("price", r.get("price").trim());
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /** Refreshing the signed-in user's car "carid": it becomes the newest of the list. */
    private Object refresh(StandInServer.Request r) {
        if (saleCars.user(r) == null) {
            return StandInServer.error(2049005, "请先登录");
        }
        long carId = OldScreenRoutes.longOf(r.get("carid"));
        List<JsonObject> mine = ownList(r, carId);
        if (mine == null) {
            return StandInServer.error(2049003, "车源不存在");
        }
        JsonObject car = find(mine, carId);
        mine.remove(car);
        car.addProperty("updatetime", LocalDateTime.now().format(TIME));
        mine.add(car);
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /** Deleting the signed-in user's car "carid". */
    private Object delete(StandInServer.Request r) {
        long carId = OldScreenRoutes.longOf(r.get("carid"));
        List<JsonObject> mine = ownList(r, carId);
        if (mine == null) {
            return StandInServer.error(2049003, "车源不存在");
        }
        mine.remove(find(mine, carId));
        return StandInServer.ok(new JsonPrimitive(true));
    }

    // ---- cars sent to sell through the site ------------------------------------------------------

    /** Brand, series and spec of a spec id, else null. */
    private JsonObject[] specPath(long specId) {
        for (JsonObject b : data.list("brands")) {
            for (JsonElement s : b.getAsJsonArray("series")) {
                for (JsonElement sp : s.getAsJsonObject().getAsJsonArray("specs")) {
                    if (sp.getAsJsonObject().get("id").getAsLong() == specId) {
                        return new JsonObject[]{b, s.getAsJsonObject(), sp.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** The value (万) of a car of that spec and mileage (万公里), see the top; null when the data has none like it. */
    private Double value(long specId, double mileage) {
        JsonObject[] path = specPath(specId);
        long seriesId = path == null ? -1 : path[1].get("id").getAsLong();
        List<JsonObject> like = new ArrayList<>();
        for (JsonObject c : data.cars()) {
            if (c.get("specid").getAsLong() == specId) {
                like.add(c);
            }
        }
        for (JsonObject c : like.isEmpty() ? data.cars() : new ArrayList<JsonObject>()) {
            if (c.get("seriesid").getAsLong() == seriesId) {
                like.add(c);
            }
        }
        if (like.isEmpty()) {
            return null;
        }
        double price = 0;
        double km = 0;
        for (JsonObject c : like) {
            price += c.get("price").getAsDouble() / like.size();
            km += c.get("mileage").getAsDouble() / like.size();
        }
        return Math.max(price * 0.1, price * (1 - 0.02 * (mileage - km)));
    }

    private static String price(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private JsonObject user(StandInServer.Request r) {
        Long id = saleCars.user(r);
        for (JsonObject u : data.list("users")) {
            if (id != null && u.get("userid").getAsLong() == id) {
                return u;
            }
        }
        return null;
    }

    /** The signed-in user's sent cars (AuctionCarListBean), newest first, each with its time line. */
    private Object sentCars(StandInServer.Request r) {
        Long user = saleCars.user(r);
        if (user == null) {
            return StandInServer.error(2049005, "请先登录");
        }
        JsonObject owner = user(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject sent : data.list("auctioncars")) {
            if (sent.get("userid").getAsLong() == user) {
                mine.add(sent);
            }
        }
        mine.sort(java.util.Comparator.comparing((JsonObject s) -> s.get("createtime").getAsString()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject sent : mine) {
            JsonObject[] path = specPath(sent.get("specid").getAsLong());
            JsonObject city = data.city(sent.get("cid").getAsLong());
            JsonObject o = new JsonObject();
            long cclid = sent.get("cclid").getAsLong();
            o.addProperty("carid", String.valueOf(cclid));
            o.addProperty("cclid", cclid);
            o.addProperty("brandid", path[0].get("id").getAsLong());
            o.addProperty("brandname", path[0].get("name").getAsString());
            o.addProperty("seriesid", path[1].get("id").getAsLong());
            o.addProperty("seriesname", path[1].get("name").getAsString());
            o.addProperty("specid", path[2].get("id").getAsLong());
            o.addProperty("specname", path[2].get("name").getAsString());
            o.addProperty("carname", path[1].get("name").getAsString() + " " + path[2].get("name").getAsString());
            o.addProperty("pid", city.get("pid").getAsLong());
            o.addProperty("pname", city.get("pname").getAsString());
            o.addProperty("cid", city.get("cid").getAsLong());
            o.addProperty("cname", city.get("cname").getAsString());
            o.addProperty("mileage", sent.get("mileage").getAsString());
            o.addProperty("firstregtime", sent.get("firstregtime").getAsString());
            o.addProperty("createtime", sent.get("createtime").getAsString());
            o.addProperty("mobile", owner == null ? "" : owner.get("phone").getAsString());
            Double value = value(path[2].get("id").getAsLong(), Double.parseDouble(sent.get("mileage").getAsString()));
            o.addProperty("marketprice", value == null ? "" : price(value));
            o.addProperty("errorstatus", sent.get("errorstatus").getAsInt());
            o.addProperty("isstatistics", sent.get("isstatistics").getAsInt());
            // newest first: the quotes asked, then the sending
            List<JsonObject> lines = new ArrayList<>(quotes.getOrDefault(cclid, new ArrayList<>()));
            java.util.Collections.reverse(lines);
            lines.add(timeLine(sent.get("createtime").getAsString(), "已提交卖车信息", sent.get("errorstatus").getAsInt() == 1 ? "未成交" : "审核中"));
            JsonArray log = new JsonArray();
            lines.forEach(log::add);
            o.add("log", log);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("rowcount", list.size());
        result.add("list", list);
        return StandInServer.ok(result);
    }

    private static JsonObject timeLine(String time, String title, String status) {
        JsonObject line = new JsonObject();
        line.addProperty("opttime", time);
        line.addProperty("title", title);
        line.addProperty("subtitle", "");
        line.addProperty("statusname", status);
        line.addProperty("status", 1);
        return line;
    }

    /**
     * SellChannelBean of a sent car ("cclid") in city "cid": the site always; dealer quotes when
     * dealers of the data sell there; 4S quotes when one of them sells the brand of "specid".
     */
    private Object sellChannel(StandInServer.Request r) {
        long cid = r.getInt("cid", 0);
        JsonObject[] path = specPath(r.getInt("specid", 0));
        Set<Long> dealersThere = new HashSet<>();
        for (JsonObject d : data.list("dealers")) {
            if (d.get("cid").getAsLong() == cid) {
                dealersThere.add(d.get("dealerid").getAsLong());
            }
        }
        boolean brandThere = false;
        for (JsonObject c : data.cars()) {
            brandThere |= path != null && dealersThere.contains(c.get("dealerid").getAsLong())
                    && c.get("brandid").getAsLong() == path[0].get("id").getAsLong();
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("cclid", r.getInt("cclid", 0));
        channel.addProperty("platform", 1);
        channel.addProperty("selldealer", dealersThere.isEmpty() ? 0 : 1);
        channel.addProperty("replace", brandThere ? 1 : 0);
        return StandInServer.ok(channel);
    }

    /**
     * DevaluatedPriceBean of a car ("specid", "mileage", "firstregtime" yyyy-MM): its value at the
     * end of each of the next four quarters, the loss over them, and the gap to its price new.
     */
    private Object valueByQuarter(StandInServer.Request r) {
        double mileage;
        try {
            mileage = Double.parseDouble(r.get("mileage") == null ? "0" : r.get("mileage").trim());
        } catch (NumberFormatException e) {
            mileage = 0;
        }
        Double value = value(r.getInt("specid", 0), mileage);
        if (value == null) {
            return StandInServer.error(2049010, "该车型暂无估价");
        }
        LocalDate today = LocalDate.now();
        int quartersOld = 0;
        try {
            LocalDate first = LocalDate.parse(r.get("firstregtime").substring(0, 7) + "-01");
            quartersOld = (int) Math.max(0, java.time.temporal.ChronoUnit.MONTHS.between(first, today) / 3);
        } catch (RuntimeException e) {
            // no registration date: valued as new
        }
        JsonArray array = new JsonArray();
        double later = value;
        LocalDate quarter = today;
        for (int i = 0; i < 4; i++) {
            quarter = quarter.plusMonths(3);
            later *= 0.97;
            JsonObject bar = new JsonObject();
            bar.addProperty("title", quarter.getYear() + "年Q" + ((quarter.getMonthValue() - 1) / 3 + 1));
            bar.addProperty("price", Double.parseDouble(price(later)));
            array.add(bar);
        }
        JsonObject result = new JsonObject();
        result.addProperty("gapnewprice", Double.parseDouble(price(value / Math.pow(0.97, quartersOld) - value)));
        result.addProperty("gapfutureprice", Double.parseDouble(price(value - later)));
        result.add("array", array);
        return StandInServer.ok(result);
    }

    /** Quotes asked for a sent car of the signed-in user ("cclid"): "typeid" 4 (4S) and/or 3 (dealers). */
    private Object askQuotes(StandInServer.Request r) {
        Long user = saleCars.user(r);
        long cclid = r.getInt("cclid", 0);
        boolean mine = false;
        for (JsonObject sent : data.list("auctioncars")) {
            mine |= user != null && sent.get("userid").getAsLong() == user && sent.get("cclid").getAsLong() == cclid;
        }
        if (!mine) {
            return StandInServer.error(2049003, "车源不存在");
        }
        List<String> titles = new ArrayList<>();
        for (String type : (r.get("typeid") == null ? "" : r.get("typeid")).split(",")) {
            if ("4".equals(type.trim())) {
                titles.add("已申请4S店报价");
            } else if ("3".equals(type.trim())) {
                titles.add("已申请经销商报价");
            } else {
                return StandInServer.error(2049011, "请选择卖车渠道");
            }
        }
        List<JsonObject> lines = quotes.computeIfAbsent(cclid, k -> new CopyOnWriteArrayList<>());
        for (String title : titles) {
            lines.add(timeLine(LocalDateTime.now().format(TIME), title, "等待报价"));
        }
        return StandInServer.ok(new JsonPrimitive(titles.size()));
    }

    // ---- favourites ------------------------------------------------------------------------------

    /** action "batchdelete" of the cars in "ids": DeleteResultBean, retcode 1 and how many left the favourites. */
    private Object batchDeleteFavourites(StandInServer.Request r) {
        if (!"batchdelete".equals(r.get("action")) || r.get("ids") == null) {
            return StandInServer.error(2010001, "action batchdelete and ids are required");
        }
        Set<Long> favourites = data.favourites(Routes.owner(r));
        int removed = 0;
        for (String one : r.get("ids").split(",")) {
            removed += favourites.remove(OldScreenRoutes.longOf(one)) ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("retcode", 1);
        result.addProperty("count", removed);
        return StandInServer.ok(result);
    }

    /**
     * Cars like "carid" (Routes.similarCars) in city "cid" first, leaving out those already seen
     * ("carids") and the owner's favourites; CarInfoListBean.
     */
    private Object favouriteRecommend(StandInServer.Request r) {
        Set<Long> skip = new HashSet<>(data.favourites(Routes.owner(r)));
        for (String seen : (r.get("carids") == null ? "" : r.get("carids")).split(",")) {
            skip.add(OldScreenRoutes.longOf(seen));
        }
        long cid = r.getInt("cid", 0);
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement e : Routes.similarCars(data, r).getAsJsonArray("carlist")) {
            if (!skip.contains(e.getAsJsonObject().get("carid").getAsLong())) {
                cars.add(e.getAsJsonObject());
            }
        }
        cars.sort(java.util.Comparator.comparingInt(c -> c.get("cid").getAsLong() == cid ? 0 : 1));
        return StandInServer.ok(Routes.page(cars, c -> c, "carlist", r));
    }

}
