// Part of the stand-in API server (the oldest version's screens): the old user centre's
// counts and syncs (orders, subscriptions, favourites, cars), the old register form and password login, the sale-clue
// phone upload, the valuation (price range of a spec for its year and mileage), the valuation tool's history and suggestions, the move-in standard of a city and
// the search hot words, reports on a car, a viewing booked on a car and the booking record, the old article list, the dealers a
// valuation recommends; the old car detail (the car, its page views, its reference price); an article push's articles by id. Answers come from the data set (cars, brands, users, "orders",
// "limitmove") and from what earlier requests stored.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class OldScreenRoutes {
    private final StandInData data;
    /** Sale-clue phones received, in order. */
    final List<String> saleCluePhones = new CopyOnWriteArrayList<>();
    /** Names refused a password login that sent no picture code: their next login must send one. */
    private final Set<String> needPicture = ConcurrentHashMap.newKeySet();
    /** Mobiles registered through the old register form. */
    private final Set<String> registered = ConcurrentHashMap.newKeySet();
    /** Valuation records by owner (userkey, else the device). */
    private final Map<String, List<JsonObject>> valuations = new ConcurrentHashMap<>();
    private final AtomicLong nextValuationId = new AtomicLong(1);
    /** Page views of the old car detail received: the car ids, in order. */
    final List<String> carViews = new CopyOnWriteArrayList<>();
    /** Reports on cars received (the car report screen's form), in order. */
    final List<JsonObject> carReports = new CopyOnWriteArrayList<>();
    /** Viewings booked (the old booking screen), in order. */
    final List<JsonObject> bookings = new CopyOnWriteArrayList<>();
    /** The report screen's kinds: sold, price, transfer, deposit, lost contact, merchant, other. */
    private static final Set<Integer> REPORT_TYPES = new HashSet<>(Arrays.asList(2, 6, 7, 8, 9, 11, 0));

    private OldScreenRoutes(StandInData data) {
        this.data = data;
    }

    static void register(StandInServer server, StandInData data) {
        OldScreenRoutes routes = new OldScreenRoutes(data);
        server.route("/phone/v50/salesleads/updatesalecluephone.ashx", routes::saleCluePhone);
        server.route("/phone/v50/ucenter/getordercount.ashx", routes::orderCount);
        server.route("/phone/v50/ucenter/syncarinfo.ashx", routes::syncCars);
        server.route("/phone/v50/ucenter/synconcern.ashx", routes::syncSubscriptions);
        server.route("/phone/v47/push/getconcerncount.ashx", routes::subscriptionCount);
        server.route("/phone/v50/ucenter/personcollectsync.ashx", routes::syncFavourites);
        server.route("/phone/v50/ucenter/personcollectstatus.ashx", r -> favouriteStatus(data, r));
        server.route("/phone/v50/user/register.ashx", routes::registerUser);
        server.route("/phone/v40/ucenter/login.ashx", routes::passwordLogin);
        server.route("/phone/v34/push/reguser.ashx", r -> StandInServer.ok(Routes.deviceId(data, r)));
        server.route("/phone/v50/evaluate/addrecord.ashx", routes::addValuation);
        server.route("/phone/v50/evaluate/getrecordlist.ashx", routes::valuationList);
        server.route("/phone/v50/evaluate/getcarrecommend.ashx", routes::carSuggestion);
        server.route("/phone/v50/tool/getlimitmove.ashx", routes::limitMove);
        server.route("/phone/v48/car/searchhotkeyword.ashx", routes::hotWords);
        server.route("/phone/v37/report/cartipoff.ashx", routes::reportCar);
        server.route("/phone/v40/salesleads/addcaroffer.ashx", routes::bookCar);
        server.route("/n/phone/v50/salesleads/getcarofferorderlog.ashx", routes::bookingRecord);
        server.route("/phone/v45/dealer/recommendmerchant.ashx", routes::recommendDealers);
        server.route("/phone/v48/cars/getcarinfodetail.ashx", routes::carDetail);
        server.route("/phone/v40/car/setcarpv.ashx", routes::carView);
        server.route("/phone/v40/cars/detailpagereferenceprice.ashx", routes::detailReferencePrice);
        server.route("/phone/v44/cars/evaluate.ashx", routes::valuation);
        server.route("/phone/v41/article/getarticlelistbyids.ashx", routes::articlesByIds);
        // The old strategy tabs' article list: the same list as the newer one (ArticleRoutes).
        server.route("/phone/v41/article/getarticlelist.ashx", r -> StandInServer.ok(ArticleRoutes.articleList(data, r)));
    }

    /** Whether car "carid" is among the owner's favourites (ResponseBean<Boolean>). */
    static Object favouriteStatus(StandInData data, StandInServer.Request r) {
        return StandInServer.ok(new JsonPrimitive(data.favourites(Routes.owner(r)).contains(longOf(r.get("carid")))));
    }

    static long longOf(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The signed-in user's id, or null when the user key is missing or unknown. */
    private Long userId(StandInServer.Request r) {
        return r.get("userkey") == null ? null : data.tokens.get(r.get("userkey"));
    }

    private Object saleCluePhone(StandInServer.Request r) {
        String mobile = r.get("mobile");
        if (!AccountRoutes.isMobile(mobile)) {
            return StandInServer.error(2010101, "请输入正确的手机号");
        }
        saleCluePhones.add(mobile);
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /** The user's orders of the data set ("orders"), by kind. */
    private Object orderCount(StandInServer.Request r) {
        Long id = userId(r);
        if (id == null) {
            return StandInServer.error(2049005, "登陆状态失效，请重新登录!");
        }
        int authenticate = 0;
        int autonomous = 0;
        for (JsonObject o : data.list("orders")) {
            if (o.get("userid").getAsLong() == id) {
                if ("authenticate".equals(o.get("kind").getAsString())) {
                    authenticate++;
                } else {
                    autonomous++;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("AuthenticateOrderCount", authenticate);
        result.addProperty("AutonomousOrderCount", autonomous);
        return StandInServer.ok(result);
    }

    /** The device's published cars go to the account: only a signed-in user can take them. */
    private Object syncCars(StandInServer.Request r) {
        if (userId(r) == null) {
            return StandInServer.error(2049005, "登陆状态失效，请重新登录!");
        }
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /** The subscriptions kept for the device (deviceid) move to the signed-in user. */
    private Object syncSubscriptions(StandInServer.Request r) {
        if (userId(r) == null) {
            return StandInServer.error(2049005, "登陆状态失效，请重新登录!");
        }
        List<JsonObject> device = data.subscriptions("deviceid:" + r.get("deviceid"));
        List<JsonObject> user = data.subscriptions("userkey:" + r.get("userkey"));
        int moved = device.size();
        user.addAll(device);
        device.clear();
        return StandInServer.ok(new JsonPrimitive(moved));
    }

    /** How many subscriptions the owner has (SubscribeCountbean), as of now. */
    private Object subscriptionCount(StandInServer.Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("allcount", data.subscriptions(Routes.owner(r)).size());
        result.addProperty("lastdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return StandInServer.ok(result);
    }

    /** Every car of "carids" (comma-separated) that the data holds joins the owner's favourites. */
    private Object syncFavourites(StandInServer.Request r) {
        if (userId(r) == null) {
            return StandInServer.error(2049005, "登陆状态失效，请重新登录!");
        }
        Set<Long> favourites = data.favourites(Routes.owner(r));
        int added = 0;
        for (String part : (r.get("carids") == null ? "" : r.get("carids")).split(",")) {
            long id = longOf(part);
            if (data.car(id) != null && favourites.add(id)) {
                added++;
            }
        }
        return StandInServer.ok(new JsonPrimitive(added));
    }

    /** The right SMS code registers a mobile that no user has yet. */
    private Object registerUser(StandInServer.Request r) {
        String mobile = r.get("mobile");
        if (!AccountRoutes.isMobile(mobile)) {
            return StandInServer.error(2010101, "请输入正确的手机号");
        }
        String sent = data.smsCodes.get(mobile);
        if (sent == null || !sent.equals(r.get("validcode"))) {
            return StandInServer.error(2010102, "验证码错误");
        }
        boolean taken = registered.contains(mobile);
        for (JsonObject u : data.list("users")) {
            taken |= mobile.equals(u.get("phone").getAsString());
        }
        if (taken) {
            return StandInServer.error(2010104, "该手机号已注册");
        }
        if (r.get("username") == null || r.get("username").trim().isEmpty() || r.get("password") == null) {
            return StandInServer.error(2010105, "请填写用户名和密码");
        }
        data.smsCodes.remove(mobile);
        registered.add(mobile);
        return StandInServer.ok(new JsonPrimitive("注册成功"));
    }

    /**
     * The old login page (LoginModel.requestLogin): `name` a data-set user's phone or nickname. The
     * data set keeps no passwords and the app sends `pwd` 3DES-encrypted with the key the native
     * library hides (empty on this host), so an empty `pwd` is refused and any other is taken.
     * A picture code sent ("validecode") must be the device's (AccountRoutes.DEVICE); a name refused
     * without one must send one next time: asked with 2010202 and a new picture in result.code.
     */
    private Object passwordLogin(StandInServer.Request r) {
        String name = String.valueOf(r.get("name"));
        if (r.get("validecode") != null && !AccountRoutes.imageCodeMatches(data, AccountRoutes.DEVICE, r.get("validecode"))) {
            return StandInServer.error(2010202, "图形验证码错误");
        }
        if (r.get("validecode") == null && needPicture.contains(name)) {
            JsonObject ask = StandInServer.error(2010202, "请输入图形验证码");
            ask.add("result", AccountRoutes.picture("code", AccountRoutes.newPicture(data, AccountRoutes.DEVICE)).get("result"));
            return ask;
        }
        needPicture.remove(name);
        JsonObject user = null;
        for (JsonObject u : data.list("users")) {
            if (u.get("phone").getAsString().equals(r.get("name")) || u.get("nickname").getAsString().equals(r.get("name"))) {
                user = u;
            }
        }
        if (user == null || r.get("pwd") == null || r.get("pwd").isEmpty()) {
            if (r.get("validecode") == null) {
                needPicture.add(name);
            }
            return StandInServer.error(2010201, "用户名或密码错误");
        }
        String token = Long.toHexString(java.util.concurrent.ThreadLocalRandom.current().nextLong() & Long.MAX_VALUE);
        data.tokens.put(token, user.get("userid").getAsLong());
        JsonObject result = new JsonObject();
        result.addProperty("userid", user.get("userid").getAsLong());
        result.addProperty("username", user.get("nickname").getAsString());
        result.addProperty("mobile", user.get("phone").getAsString());
        result.addProperty("userkey", token);
        return StandInServer.ok(result);
    }

    /** Valuations are kept per signed-in user; without a user key, in one list of this device. */
    private static String owner(StandInServer.Request r) {
        return r.get("userkey") != null ? "userkey:" + r.get("userkey") : "device";
    }

    /** A valuation of a spec of the data, kept for the owner with the names filled in (EvaluteBean). */
    private Object addValuation(StandInServer.Request r) {
        long specId = longOf(r.get("specid"));
        JsonObject spec = data.spec(specId);
        JsonObject city = data.city(longOf(r.get("cid")));
        if (spec == null || city == null) {
            return StandInServer.error(2010201, "车型或城市不存在");
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", nextValuationId.getAndIncrement());
        for (JsonObject b : data.list("brands")) {
            for (com.google.gson.JsonElement se : b.getAsJsonArray("series")) {
                JsonObject s = se.getAsJsonObject();
                for (com.google.gson.JsonElement sp : s.getAsJsonArray("specs")) {
                    if (sp.getAsJsonObject().get("id").getAsLong() == specId) {
                        record.addProperty("brandid", b.get("id").getAsInt());
                        record.addProperty("brandname", b.get("name").getAsString());
                        record.addProperty("seriesid", s.get("id").getAsInt());
                        record.addProperty("seriesname", s.get("name").getAsString());
                    }
                }
            }
        }
        record.addProperty("specid", specId);
        record.addProperty("specname", spec.get("name").getAsString());
        record.addProperty("cid", city.get("cid").getAsLong());
        record.addProperty("cname", city.get("cname").getAsString());
        record.addProperty("pid", city.get("pid").getAsLong());
        record.addProperty("pname", city.get("pname").getAsString());
        record.addProperty("mileage", Float.parseFloat(r.get("mileage") == null ? "0" : r.get("mileage")));
        record.addProperty("firstregtime", r.get("firstregtime"));
        record.addProperty("dirname", "1".equals(r.get("dir")) ? "卖车" : "买车");
        record.addProperty("name", record.get("seriesname").getAsString() + " " + spec.get("name").getAsString());
        valuations.computeIfAbsent(owner(r), k -> new CopyOnWriteArrayList<>()).add(0, record);
        return StandInServer.ok(new JsonPrimitive(record.get("id").getAsLong()));
    }

    /** The owner's valuations, newest first (EvaluteHistoryListBean). */
    private Object valuationList(StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject o : valuations.getOrDefault(owner(r), new ArrayList<>())) {
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("typename", "估价记录");
        result.add("list", list);
        return StandInServer.ok(result);
    }

    /** A car's first registration month (buydate) and mileage, as the valuation form's defaults. */
    private Object carSuggestion(StandInServer.Request r) {
        JsonObject car = data.car(longOf(r.get("carid")));
        if (car == null) {
            return StandInServer.error(2010003, "no car " + r.get("carid"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("buydate", car.get("firstregtime").getAsString());
        result.addProperty("mileage", car.get("mileage").getAsString());
        return StandInServer.ok(result);
    }

    /**
     * A report on a car of the data set: one of the screen's kinds, or 10 (wrong model) with the
     * right spec; a mobile, when given, must be one. The report is kept.
     */
    private Object reportCar(StandInServer.Request r) {
        if (data.car(longOf(r.get("carid"))) == null) {
            return StandInServer.error(2010003, "车源不存在");
        }
        int type = r.getInt("type", -1);
        if (type == 10 ? longOf(r.get("specid")) <= 0 : !REPORT_TYPES.contains(type)) {
            return StandInServer.error(2010301, "请选择举报类型");
        }
        if (r.get("mobile") != null && !AccountRoutes.isMobile(r.get("mobile"))) {
            return StandInServer.error(2010101, "请输入正确的手机号");
        }
        JsonObject report = new JsonObject();
        for (String key : new String[]{"carid", "type", "specid", "content", "mobile"}) {
            if (r.get(key) != null) {
                report.addProperty(key, r.get(key));
            }
        }
        carReports.add(report);
        JsonObject answer = StandInServer.ok(new JsonPrimitive(true));
        answer.addProperty("message", "举报成功，感谢您的反馈");
        return answer;
    }

    /** A viewing booked on a car of the data (the old booking screen): the car, a name, an 11-digit mobile. */
    private Object bookCar(StandInServer.Request r) {
        if (data.car(longOf(r.get("carid"))) == null) {
            return StandInServer.error(2010003, "车源不存在");
        }
        if (!AccountRoutes.isMobile(r.get("mobile"))) {
            return StandInServer.error(2010101, "请输入正确的手机号");
        }
        JsonObject booking = new JsonObject();
        for (String key : new String[]{"carid", "name", "mobile"}) {
            booking.addProperty(key, r.get(key));
        }
        booking.addProperty("owner", Routes.owner(r));
        booking.addProperty("inserttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        bookings.add(booking);
        JsonObject answer = StandInServer.ok(new JsonPrimitive(true));
        answer.addProperty("message", "预约成功，商家会尽快与您联系");
        return answer;
    }

    /** The asker's booked viewings (the old appointment record), newest first, paged; each with its car. */
    private Object bookingRecord(StandInServer.Request r) {
        String owner = Routes.owner(r);
        List<JsonObject> mine = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject b = bookings.get(i);
            JsonObject car = data.car(b.get("carid").getAsLong());
            if (owner.equals(b.get("owner").getAsString()) && car != null) {
                JsonObject o = Routes.carJson(data, car);
                o.addProperty("cityname", o.get("cname").getAsString());
                o.addProperty("inserttime", b.get("inserttime").getAsString());
                o.addProperty("appointmenttime", b.get("inserttime").getAsString());
                mine.add(o);
            }
        }
        return StandInServer.ok(Routes.page(mine, o -> o, "list", r));
    }

    /**
     * The dealers a valuation recommends: those of the city ("cid"; else the province "pid"; else
     * all) with cars on sale between "minprice" and "maxprice" (万), most such cars first, with
     * that count ("carsaleing").
     */
    private Object recommendDealers(StandInServer.Request r) {
        long cid = longOf(r.get("cid"));
        long pid = longOf(r.get("pid"));
        double min = Double.parseDouble(r.get("minprice") == null ? "0" : r.get("minprice").trim());
        double max = Double.parseDouble(r.get("maxprice") == null ? "0" : r.get("maxprice").trim());
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject car : data.cars()) {
            double price = car.get("price").getAsDouble();
            boolean place = cid > 0 ? car.get("cid").getAsLong() == cid : pid <= 0 || car.get("pid").getAsLong() == pid;
            if (place && price >= min && price <= max) {
                counts.merge(car.get("dealerid").getAsLong(), 1, Integer::sum);
            }
        }
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : ranked) {
            JsonObject dealer = data.dealer(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("userid", String.valueOf(e.getKey()));
            o.addProperty("username", dealer.get("dealername").getAsString());
            o.addProperty("carsaleing", String.valueOf(e.getValue()));
            list.add(o);
        }
        return StandInServer.ok(list);
    }

    /** The move-in emission standard of the city ("limitmove"); an empty one where none is known. */
    private Object limitMove(StandInServer.Request r) {
        long cid = longOf(r.get("cid"));
        if (data.city(cid) == null) {
            return StandInServer.error(2010202, "城市不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("norm", "");
        result.addProperty("memo", "");
        for (JsonObject o : data.list("limitmove")) {
            if (o.get("cid").getAsLong() == cid) {
                result.addProperty("norm", o.get("norm").getAsString());
                result.addProperty("memo", o.get("memo").getAsString());
            }
        }
        return StandInServer.ok(result);
    }

    /**
     * Brand and series names of the cars in the province (pid, 0 for all), most cars first, as
     * HotKeyworkBean (keyword, typetag brand/series, id, numfound, price range); with "key", only
     * those containing it, and the key is echoed as "kw".
     */
    private Object hotWords(StandInServer.Request r) {
        long pid = longOf(r.get("pid"));
        String key = r.get("key");
        Map<String, JsonObject> words = new LinkedHashMap<>();
        for (JsonObject car : data.cars()) {
            if (pid > 0 && car.get("pid").getAsLong() != pid) {
                continue;
            }
            JsonObject brand = data.brand(car.get("brandid").getAsLong());
            JsonObject series = data.series(car.get("seriesid").getAsLong());
            double price = car.get("price").getAsDouble();
            for (JsonObject[] w : new JsonObject[][]{{brand, null}, {series, brand}}) {
                String name = w[0].get("name").getAsString();
                if (key != null && !key.isEmpty() && !name.contains(key)) {
                    continue;
                }
                String tag = w[1] == null ? "brand" : "series";
                JsonObject o = words.computeIfAbsent(tag + name, k -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("keyword", name);
                    n.addProperty("typetag", tag);
                    n.addProperty("id", w[0].get("id").getAsInt());
                    n.addProperty("numfound", 0);
                    n.addProperty("minprice", String.valueOf(price));
                    n.addProperty("maxprice", String.valueOf(price));
                    return n;
                });
                o.addProperty("numfound", o.get("numfound").getAsInt() + 1);
                o.addProperty("minprice", String.valueOf(Math.min(price, o.get("minprice").getAsDouble())));
                o.addProperty("maxprice", String.valueOf(Math.max(price, o.get("maxprice").getAsDouble())));
            }
        }
        List<JsonObject> sorted = new ArrayList<>(words.values());
        sorted.sort((a, b) -> b.get("numfound").getAsInt() - a.get("numfound").getAsInt());
        JsonArray list = new JsonArray();
        sorted.forEach(list::add);
        JsonObject result = new JsonObject();
        result.addProperty("kw", key == null ? "" : key);
        result.add("list", list);
        return StandInServer.ok(result);
    }

    /** A car of the data set in the old detail's keys (bean.CarInfo.toEntity): the displacement without its "L". */
    private Object carDetail(StandInServer.Request r) {
        JsonObject car = data.car(longOf(r.get("carid")));
        if (car == null) {
            return StandInServer.error(2010003, "车源不存在");
        }
        JsonObject o = Routes.carJson(data, car);
        JsonObject result = new JsonObject();
        for (String key : new String[]{"carid", "carname", "brandid", "brandname", "seriesid", "seriesname",
                "gearbox", "firstregtime", "imgurls"}) {
            result.add(key, o.get(key));
        }
        result.add("productid", o.get("specid"));
        result.add("productname", o.get("specname"));
        result.addProperty("displacement", o.get("displacement").getAsString().replace("L", ""));
        result.add("bookprice", o.get("price"));
        result.add("drivemileage", o.get("mileage"));
        result.add("provinceid", o.get("pid"));
        result.add("cityid", o.get("cid"));
        result.add("thumbimgurls", o.get("imgurls"));
        result.addProperty("publicdate", car.get("publishdate").getAsString());
        result.addProperty("state", "1");
        return StandInServer.ok(result);
    }

    /** A page view of a car of the data set, kept. */
    private Object carView(StandInServer.Request r) {
        if (data.car(longOf(r.get("carid"))) == null) {
            return StandInServer.error(2010003, "车源不存在");
        }
        carViews.add(r.get("carid"));
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /**
     * The detail's reference price: the range ("min-max", 万) of the listed prices of the data's
     * cars of that spec, those of the province ("pid") when it has any. The data holds no new-car
     * prices, so "newcarprice" is empty and the screen shows its no-price text for it.
     */
    private Object detailReferencePrice(StandInServer.Request r) {
        long specId = longOf(r.get("specid"));
        long pid = longOf(r.get("pid"));
        List<Double> all = new ArrayList<>();
        List<Double> province = new ArrayList<>();
        for (JsonObject car : data.cars()) {
            if (car.get("specid").getAsLong() == specId) {
                all.add(car.get("price").getAsDouble());
                if (car.get("pid").getAsLong() == pid) {
                    province.add(car.get("price").getAsDouble());
                }
            }
        }
        List<Double> prices = province.isEmpty() ? all : province;
        if (prices.isEmpty()) {
            return StandInServer.error(2010007, "暂无参考价");
        }
        JsonObject result = new JsonObject();
        result.addProperty("referenceprice", String.format(java.util.Locale.ROOT, "%.2f-%.2f",
                java.util.Collections.min(prices), java.util.Collections.max(prices)));
        result.addProperty("newcarprice", "");
        return StandInServer.ok(result);
    }

    /**
     * The valuation tool: the data's cars of the spec (of its series when the spec has none on
     * sale) priced for the asked car: each listed price loses 10% a year the asked car was
     * registered earlier than that car (gains as much a year later) and 2% per 10,000 km it has
     * run more (gains as much per 10,000 km less), not below a tenth of the price; the range is
     * "min-max" (万) of those, with the first matching car's photo. The data holds no new-car
     * prices, so "newcarprice" is empty and the result screen shows its no-price text.
     */
    private Object valuation(StandInServer.Request r) {
        JsonObject spec = data.spec(longOf(r.get("specid")));
        if (spec == null || data.city(longOf(r.get("cid"))) == null) {
            return StandInServer.error(2010201, "车型或城市不存在");
        }
        String time = r.get("firstregtime") == null ? "" : r.get("firstregtime").trim();
        long year = longOf(time.length() >= 4 ? time.substring(0, 4) : time);
        double mileage;
        try {
            mileage = Double.parseDouble(r.get("mileage"));
        } catch (RuntimeException e) {
            mileage = -1;
        }
        if (year <= 0 || mileage < 0) {
            return StandInServer.error(2010202, "请填写上牌时间和行驶里程");
        }
        long seriesId = -1;
        for (JsonObject b : data.list("brands")) {
            for (com.google.gson.JsonElement se : b.getAsJsonArray("series")) {
                for (com.google.gson.JsonElement sp : se.getAsJsonObject().getAsJsonArray("specs")) {
                    if (sp.getAsJsonObject().get("id").equals(spec.get("id"))) {
                        seriesId = se.getAsJsonObject().get("id").getAsLong();
                    }
                }
            }
        }
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> series = new ArrayList<>();
        for (JsonObject car : data.cars()) {
            if (car.get("specid").equals(spec.get("id"))) {
                same.add(car);
            } else if (car.get("seriesid").getAsLong() == seriesId) {
                series.add(car);
            }
        }
        List<JsonObject> cars = same.isEmpty() ? series : same;
        if (cars.isEmpty()) {
            return StandInServer.error(2010007, "暂无估价");
        }
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonObject car : cars) {
            double price = car.get("price").getAsDouble();
            long carYear = longOf(car.get("firstregtime").getAsString().substring(0, 4));
            double priced = price * Math.pow(0.9, carYear - year)
                    * (1 - 0.02 * (mileage - car.get("mileage").getAsDouble()));
            priced = Math.max(priced, price / 10);
            min = Math.min(min, priced);
            max = Math.max(max, priced);
        }
        JsonObject result = new JsonObject();
        result.addProperty("referenceprice", String.format(java.util.Locale.ROOT, "%.2f-%.2f", min, max));
        result.addProperty("newcarprice", "");
        JsonArray photos = cars.get(0).getAsJsonArray("photos");
        result.addProperty("url", photos == null || photos.size() == 0 ? "" : photos.get(0).getAsString());
        return StandInServer.ok(result);
    }

    /**
     * An article push's articles ("articleids", joined by "-"): those of the data set, in the order
     * asked, each as the article list gives it (with "charactersnum" of its text); unknown ids are
     * left out.
     */
    private Object articlesByIds(StandInServer.Request r) {
        Map<String, JsonObject> all = new LinkedHashMap<>();
        for (com.google.gson.JsonElement a : ArticleRoutes.articleList(data, new StandInServer.Request(r.method, r.host,
                r.path, Map.of("pagesize", String.valueOf(data.list("articles").size()),
                "charactersnum", r.get("charactersnum") == null ? "0" : r.get("charactersnum")), null, null))
                .getAsJsonArray("articlelist")) {
            all.put(a.getAsJsonObject().get("articleid").getAsString(), a.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (String id : (r.get("articleids") == null ? "" : r.get("articleids")).split("-")) {
            if (all.containsKey(id.trim())) {
                list.add(all.get(id.trim()));
            }
        }
        return StandInServer.ok(list);
    }
}
