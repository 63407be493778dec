// Part of the stand-in API server (issues 8 and 9, the home tab): the home plugin's car valuation
// requests (plugin.merge.model.APluginHomeModel, UCPluginHomeModel) and the activity zone of the
// ad service. A user's cars (/app/v1/getusercars) come from the data set's "usercars" of the
// logged-in user; the valuation endpoints work from the data set's cars of the same spec (else
// series): a yearly keep rate fitted to their prices and ages gives the new-car price, the
// estimate for the asked age and mileage, the keep rate per year (SeriesKeepRates.ashx) and the
// value over the coming quarters (DevaluatedQuarterCondition.ashx); AssessMileageYear.ashx
// estimates a spec's usual registration date and mileage; addcarcaluation stores a valuation
// request and answers its result page. ad40.ashx asked without an area id (the activity zone,
// ZoneListRequest / EventPlanningModel) answers the "activity" ads as zones, and so does the older
// home's banner (adFocus.ashx); the integrity-alliance cars and the "guess you like" series come
// from the cars on sale in the place asked.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

final class HomeRoutes {
    /** Keep rate per year when the data set's cars give none (one car, or all of one age). */
    private static final double DEFAULT_RATE = 0.88;
    /** Value lost per 10,000 km driven beyond the compared cars. */
    private static final double PER_MILEAGE = 0.02;

    private static final AtomicLong nextClue = new AtomicLong(700001);

    private HomeRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/app/v1/getusercars", r -> userCars(data, r));
        server.route("/api/assessmileageyear.ashx", r -> mileageYear(data, r));
        server.route("/api/serieskeeprates.ashx", r -> keepRates(data, r));
        server.route("/api/devaluatedquartercondition.ashx", r -> quarters(data, r));
        server.route("/v1/auto/autoassess.ashx", r -> assess(data, r));
        server.route("/v1/clue/addcarcaluation", r -> addCaluation(data, r));
        // the older home's banner (funcmodule.home.BannerModel, StrategyModel): the activity ads
        server.route("/activity/adfocus.ashx", r -> StandInServer.ok(focus(data)));
        // the home's integrity-alliance cars (APluginHomeModel.requestCXLMData): the credit cars strip's
        server.route("/public/v2/getlianmengcars", r -> StandInServer.ok(allianceCars(data, r)));
        // the older home's "guess you like" series (funcmodule.home.HomeModel)
        server.route("/phone/v50/car/guessyourlikeserieslist.ashx", r -> StandInServer.ok(likedSeries(data, r)));
    }

    /** StrategyActivityListBean: the "activity" ads by position as banner items (Type 2, STRATEGY). */
    static JsonObject focus(StandInData data) {
        JsonObject zones = zones(data);
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : zones.getAsJsonArray("adlist")) {
            JsonObject z = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", z.get("title").getAsString());
            o.addProperty("url", z.get("url").getAsString());
            o.addProperty("shorturl", z.get("url").getAsString());
            o.addProperty("imageUrl", z.get("icon").getAsString());
            o.addProperty("Type", 2);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("activityvss", zones.get("activityvss"));
        o.add("adlist", list);
        return o;
    }

    /** List bean of CXLMBean: the integrity cars of the place (Part8Routes.integrityCars) in the alliance's fields. */
    static JsonObject allianceCars(StandInData data, StandInServer.Request r) {
        JsonObject page = Part8Routes.integrityCars(data, r);
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : page.getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("infoid", c.get("infoid"));
            o.add("dealerid", c.get("dealerid"));
            o.add("imgurl", c.get("imageurl"));
            o.add("carname", c.get("carname"));
            o.add("mileage", c.get("mileage"));
            o.addProperty("registeyear", c.get("regdate").getAsString().substring(0, 4) + "年");
            o.add("price", c.get("price"));
            o.addProperty("carurl", "usedcar://scheme.usedcar.example/cardetail?param=%7B%22carid%22%3A" + c.get("infoid").getAsLong() + "%7D");
            list.add(o);
        }
        page.add("list", list);
        return page;
    }

    /** [GuessYourLikeSeriesBean]: the series on sale in the place (cid, else pid), most cars first. */
    static JsonArray likedSeries(StandInData data, StandInServer.Request r) {
        java.util.Map<Long, List<JsonObject>> bySeries = new java.util.LinkedHashMap<>();
        for (JsonObject car : Routes.carsInArea(data, r)) {
            bySeries.computeIfAbsent(car.get("seriesid").getAsLong(), k -> new ArrayList<>()).add(car);
        }
        List<List<JsonObject>> groups = new ArrayList<>(bySeries.values());
        groups.sort(Comparator.comparingInt((List<JsonObject> g) -> -g.size())
                .thenComparingLong(g -> g.get(0).get("seriesid").getAsLong()));
        JsonArray list = new JsonArray();
        for (List<JsonObject> g : groups) {
            JsonObject car = g.get(0);
            long seriesid = car.get("seriesid").getAsLong();
            JsonObject brand = brandOf(data, seriesid);
            JsonObject o = new JsonObject();
            o.addProperty("position", list.size());
            o.addProperty("brandid", brand.get("id").getAsLong());
            o.addProperty("brandname", brand.get("name").getAsString());
            o.addProperty("seriesid", seriesid);
            o.addProperty("seriesname", data.series(seriesid).get("name").getAsString());
            JsonArray photos = car.getAsJsonArray("photos");
            o.addProperty("seriesimage", photos.size() > 0 ? photos.get(0).getAsString() : "");
            list.add(o);
        }
        return list;
    }

    /** ZoneListBean: the "activity" ads by position as zones (title, icon, url, position, id). */
    static JsonObject zones(StandInData data) {
        List<JsonObject> ads = new ArrayList<>();
        for (JsonObject ad : data.list("ads")) {
            if ("activity".equals(ad.get("areaid").getAsString())) {
                ads.add(ad);
            }
        }
        ads.sort(Comparator.comparingInt(a -> a.get("posindex").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject ad : ads) {
            JsonObject z = new JsonObject();
            z.addProperty("id", "activity-" + ad.get("posindex").getAsInt());
            z.addProperty("position", ad.get("posindex").getAsInt());
            z.addProperty("title", ad.get("title").getAsString());
            z.addProperty("icon", ad.get("imgurl").getAsString());
            z.addProperty("url", ad.get("linkurl").getAsString());
            list.add(z);
        }
        JsonObject o = new JsonObject();
        o.addProperty("activityvss", String.valueOf(list.size()));
        o.add("adlist", list);
        return o;
    }

    /** The logged-in user (userkey parameter, else header), or null. */
    private static Long user(StandInData data, StandInServer.Request r) {
        String key = r.get("userkey") != null ? r.get("userkey") : r.headers.get("userkey");
        return key == null ? null : data.tokens.get(key);
    }

    /** List bean of MyCarsrBean: the user's cars, at most "count"; an error when not logged in. */
    static Object userCars(StandInData data, StandInServer.Request r) {
        Long user = user(data, r);
        if (user == null) {
            return StandInServer.error(2049001, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject car : data.list("usercars")) {
            if (car.get("userid").getAsLong() != user || list.size() >= r.getInt("count", Integer.MAX_VALUE)) {
                continue;
            }
            JsonObject spec = data.spec(car.get("specid").getAsLong());
            JsonObject series = seriesOf(data, car.get("specid").getAsLong());
            JsonObject brand = brandOf(data, series.get("id").getAsLong());
            String reg = car.get("firstregtime").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("brandid", brand.get("id").getAsLong());
            o.addProperty("brandname", brand.get("name").getAsString());
            o.addProperty("seriesid", series.get("id").getAsLong());
            o.addProperty("seriesname", series.get("name").getAsString());
            o.addProperty("specid", spec.get("id").getAsLong());
            o.addProperty("specname", spec.get("name").getAsString());
            o.addProperty("registedate", reg);
            o.addProperty("age", ageOf(reg));
            o.addProperty("mileage", car.get("mileage").getAsDouble());
            o.addProperty("licensenum", car.get("licensenum").getAsString());
            o.addProperty("registepid", car.get("pid").getAsLong());
            o.addProperty("registecityid", car.get("cid").getAsLong());
            o.addProperty("carpid", car.get("pid").getAsLong());
            o.addProperty("carcityid", car.get("cid").getAsLong());
            o.addProperty("showtag", car.get("showtag").getAsInt());
            o.addProperty("picurl", "http://img.carlogo.example/standin/usercar/" + spec.get("id").getAsLong() + ".png");
            list.add(o);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageindex", 1);
        page.addProperty("pagesize", list.size());
        page.addProperty("rowcount", list.size());
        page.addProperty("pagecount", list.isEmpty() ? 0 : 1);
        page.add("list", list);
        return StandInServer.ok(page);
    }

    /**
     * AssessMileageYearBean: the usual first registration (buydate, the median of the spec's cars,
     * else January of the spec's year) and mileage (their mean, 万公里); an unknown spec is an error.
     */
    static Object mileageYear(StandInData data, StandInServer.Request r) {
        long specid = r.getInt("specid", 0);
        JsonObject spec = data.spec(specid);
        if (spec == null) {
            return StandInServer.error(2049002, "没有该车型");
        }
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : data.cars()) {
            if (car.get("specid").getAsLong() == specid) {
                cars.add(car);
            }
        }
        JsonObject o = new JsonObject();
        if (cars.isEmpty()) {
            o.addProperty("buydate", spec.get("year").getAsInt() + "-01-01");
            o.addProperty("mileage", "");
        } else {
            cars.sort(Comparator.comparing(c -> c.get("firstregtime").getAsString()));
            double sum = 0;
            for (JsonObject car : cars) {
                sum += car.get("mileage").getAsDouble();
            }
            o.addProperty("buydate", cars.get(cars.size() / 2).get("firstregtime").getAsString() + "-01");
            o.addProperty("mileage", String.format(Locale.ROOT, "%.2f", sum / cars.size()));
        }
        return StandInServer.ok(o);
    }

    /** [SeriesKeepRates]: year 1..16 with the share of the new price kept, by the series' fitted rate. */
    static Object keepRates(StandInData data, StandInServer.Request r) {
        Model m = Model.of(data, 0, r.getInt("seriesid", 0));
        if (m == null) {
            return StandInServer.error(2049002, "没有该车系");
        }
        JsonArray list = new JsonArray();
        for (int year = 1; year <= 16; year++) {
            JsonObject o = new JsonObject();
            o.addProperty("year", year);
            o.addProperty("keeprate", round(Math.pow(m.rate, year), 4));
            list.add(o);
        }
        return StandInServer.ok(list);
    }

    /**
     * [DevaluatedQuarterConditionBean]: for grades a, b, c (good, usual, fair condition) the value
     * now (q0) and after one to four quarters (q1..q4), 万元, for the asked spec, registration
     * (firstregtime y/m/d) and mileage (km).
     */
    static Object quarters(StandInData data, StandInServer.Request r) {
        Model m = Model.of(data, r.getInt("specid", 0), 0);
        Double years = yearsSince(r.get("firstregtime"));
        if (m == null || years == null) {
            return StandInServer.error(2049002, "车型或上牌时间有误");
        }
        double km = mileageOf(r);
        JsonArray grades = new JsonArray();
        for (String grade : new String[]{"a", "b", "c"}) {
            JsonObject g = new JsonObject();
            g.addProperty("grade", grade);
            for (int q = 0; q <= 4; q++) {
                g.addProperty("q" + q, round(m.value(years + q / 4.0, km) * factor(grade), 2));
            }
            grades.add(g);
        }
        JsonObject o = new JsonObject();
        o.addProperty("appversion", r.get("_appversion"));
        o.add("conditon", grades);
        JsonArray list = new JsonArray();
        list.add(o);
        return StandInServer.ok(list);
    }

    /**
     * RPBean: the new-car price and, per grade, "low-high-estimate" (万元) for the asked spec,
     * registration and mileage; referenceprice is the usual (b) estimate.
     */
    static Object assess(StandInData data, StandInServer.Request r) {
        long specid = r.getInt("specid", 0);
        Model m = Model.of(data, specid, 0);
        Double years = yearsSince(r.get("firstregtime"));
        if (m == null || years == null) {
            return StandInServer.error(2049002, "车型或上牌时间有误");
        }
        double value = m.value(years, mileageOf(r));
        JsonObject o = new JsonObject();
        o.addProperty("newcarprice", String.format(Locale.ROOT, "%.2f", m.newPrice));
        o.addProperty("referenceprice", String.format(Locale.ROOT, "%.2f", value));
        for (String grade : new String[]{"a", "b", "c"}) {
            double v = value * factor(grade);
            o.addProperty("condition" + grade, String.format(Locale.ROOT, "%.2f-%.2f-%.2f", v * 0.95, v * 1.05, v));
        }
        o.addProperty("url", "https://m.usedcar.example/pinggu/result?specid=" + specid
                + "&cid=" + r.getInt("cid", 0) + "&price=" + String.format(Locale.ROOT, "%.2f", value));
        return StandInServer.ok(o);
    }

    /**
     * CaluationBean (cclid, url): a valuation or sell request of the home's valuation card; it
     * needs the spec and a mobile, and the url is the result page of the new request.
     */
    static Object addCaluation(StandInData data, StandInServer.Request r) {
        long specid = r.getInt("specid", 0);
        if (data.spec(specid) == null) {
            return StandInServer.error(2049002, "请选择车型");
        }
        if (r.get("mobile") == null) {
            return StandInServer.error(2049003, "请填写手机号");
        }
        long cclid = nextClue.getAndIncrement();
        JsonObject o = new JsonObject();
        o.addProperty("cclid", cclid);
        o.addProperty("url", "https://m.usedcar.example/pinggu/result?cclid=" + cclid + "&specid=" + specid
                + "&year=" + r.getInt("year", 0) + "&month=" + r.getInt("month", 0)
                + "&mileage=" + (r.get("mileage") == null ? "" : r.get("mileage")) + "&cid=" + r.getInt("cid", 0));
        return StandInServer.ok(o);
    }

    /** The data set's prices of one spec (else its series) as a yearly keep rate and a new price. */
    private static final class Model {
        final double rate;
        final double newPrice;
        final double mileage;

        private Model(double rate, double newPrice, double mileage) {
            this.rate = rate;
            this.newPrice = newPrice;
            this.mileage = mileage;
        }

        /** By spec id (its cars, else its series' cars) or series id; null when no car compares. */
        static Model of(StandInData data, long specid, long seriesid) {
            if (specid > 0) {
                JsonObject series = seriesOf(data, specid);
                if (series == null) {
                    return null;
                }
                seriesid = series.get("id").getAsLong();
            }
            List<JsonObject> cars = new ArrayList<>();
            for (JsonObject car : data.cars()) {
                if (car.get("specid").getAsLong() == specid) {
                    cars.add(car);
                }
            }
            if (cars.isEmpty()) {
                for (JsonObject car : data.cars()) {
                    if (car.get("seriesid").getAsLong() == seriesid) {
                        cars.add(car);
                    }
                }
            }
            if (cars.isEmpty()) {
                return null;
            }
            // least squares of log(price) on age: the slope is the log of the yearly keep rate
            int n = cars.size();
            double sa = 0, sp = 0, saa = 0, sap = 0, km = 0;
            for (JsonObject car : cars) {
                double age = yearsSince(car.get("firstregtime").getAsString());
                double lp = Math.log(car.get("price").getAsDouble());
                sa += age;
                sp += lp;
                saa += age * age;
                sap += age * lp;
                km += car.get("mileage").getAsDouble();
            }
            double d = n * saa - sa * sa;
            double rate = d == 0 ? DEFAULT_RATE : Math.exp((n * sap - sa * sp) / d);
            rate = Math.max(0.7, Math.min(0.98, rate));
            // the new price that, kept at that rate, gives the cars' mean log price at their mean age
            double newPrice = Math.exp(sp / n - sa / n * Math.log(rate));
            return new Model(rate, newPrice, km / n);
        }

        /** The value (万元) after the given years, less 2% per 10,000 km beyond the compared cars' mean. */
        double value(double years, double km) {
            double wear = Math.max(0.5, 1 - PER_MILEAGE * (km / 10000.0 - mileage));
            return newPrice * Math.pow(rate, Math.max(0, years)) * Math.min(1.1, wear);
        }
    }

    private static double factor(String grade) {
        return "a".equals(grade) ? 1.05 : "b".equals(grade) ? 1.0 : 0.92;
    }

    private static double mileageOf(StandInServer.Request r) {
        try {
            return r.get("mileage") == null ? 0 : Double.parseDouble(r.get("mileage"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Years from a date "y-m[-d]" or "y/m[/d]" to today; null when it is not one. */
    static Double yearsSince(String date) {
        if (date == null) {
            return null;
        }
        String[] p = date.split("[-/]");
        try {
            int y = Integer.parseInt(p[0].trim());
            int mo = p.length > 1 ? Integer.parseInt(p[1].trim()) : 1;
            LocalDate now = LocalDate.now();
            return Math.max(0, (now.getYear() - y) + (now.getMonthValue() - mo) / 12.0);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int ageOf(String date) {
        Double years = yearsSince(date);
        return years == null ? 0 : (int) Math.floor(years);
    }

    private static JsonObject seriesOf(StandInData data, long specid) {
        for (JsonObject b : data.list("brands")) {
            for (com.google.gson.JsonElement s : b.getAsJsonArray("series")) {
                for (com.google.gson.JsonElement sp : s.getAsJsonObject().getAsJsonArray("specs")) {
                    if (sp.getAsJsonObject().get("id").getAsLong() == specid) {
                        return s.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject brandOf(StandInData data, long seriesid) {
        for (JsonObject b : data.list("brands")) {
            for (com.google.gson.JsonElement s : b.getAsJsonArray("series")) {
                if (s.getAsJsonObject().get("id").getAsLong() == seriesid) {
                    return b;
                }
            }
        }
        return null;
    }

    private static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }
}
