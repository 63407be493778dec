// Part of the stand-in API server: the endpoints of the app's start path (online config,
// https config, device id, launch and home ads, hot brands, hot cities) and of the car list, each
// answer computed from the data set and the request. Paths are matched in lower case on any host.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Year;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Routes {
    private Routes() {
    }

    static void register(StandInServer server, StandInData data) {
        // car list: CarListApi.searchCars (v65) and requestSearchCars (v64)
        server.route("/phone/v65/cars/search.ashx", r -> StandInServer.ok(searchCars(data, r)));
        server.route("/phone/v64/cars/search.ashx", r -> StandInServer.ok(searchCars(data, r)));
        // hot brands: BrandRepository.fetchHotBrands
        server.route("/v1/list/gethotbrandbypid", r -> StandInServer.ok(hotBrands(data, r)));
        // and the old brand drawer's hot row: usedcar.adapter.BrandAdapter.getHotBrand (pid)
        server.route("/phone/v37/offernews/gethotbrand.ashx", r -> StandInServer.ok(hotBrands(data, r)));
        // hot and nearby cities: HotAreaModel.getAroundHotData
        server.route("/v1/list/getaroundhotcities", r -> StandInServer.ok(aroundHotCities(data, r)));
        // online config: OnlineConfigApi.requestOnlineConfig
        server.route("/phone/v57/app/onlineconfig.ashx", r -> StandInServer.ok(data.array("onlineconfig")));
        // https config: HttpsConfigFetcher / LaunchHandler, read by AppInitializer's resolveUrl
        server.route("/phone/v57/app/httpsconfig.ashx", r -> StandInServer.ok(new JsonPrimitive(httpsConfig())));
        server.route("/app/httpsconfig.ashx", r -> StandInServer.ok(new JsonPrimitive(httpsConfig())));
        // device id: CarApi.regUser (DeviceIdManager)
        server.route("/phone/v54/push/reguser.ashx", r -> StandInServer.ok(deviceId(data, r)));
        // ads by area id: launch ad (1422) and the other slots of AdvertLoader, home banner; asked
        // without one (ZoneListRequest, EventPlanningModel), the activity zone's ads as zones
        server.route("/activity/ad40.ashx", r -> StandInServer.ok(r.get("areaid") == null ? HomeRoutes.zones(data) : ads(data, r.get("areaid"))));
        server.route("/activity/adfront.ashx", r -> StandInServer.ok(ads(data, r.get("areaid"))));
        // brand catalogue update at start: AppInitializer.updateBrands -> CarCatalogDao.importCatalog
        server.route("/czg/v15/product/getnewcars.ashx", r -> StandInServer.ok(newSpecs(data, r)));
        // favourites of the car list (CarListApi.collectCar / getCollectionCount / checkCollectionStatus)
        server.route("/v1/collection/collection", r -> collect(data, r));
        server.route("/v1/collection/getcollectioncount",
                r -> StandInServer.ok(new JsonPrimitive(data.favourites(owner(r)).size())));
        server.route("/v1/collection/getcollectionstatusbyids", r -> StandInServer.ok(collectionStatus(data, r)));
        // favourite cars of the collections page (uccarlist.collect.CollectApi), the same store as
        // the car list's collection endpoint above
        server.route("/phone/v56/ucenter/personcollectgetlist.ashx", r -> StandInServer.ok(favouriteCars(data, r)));
        server.route("/phone/v50/ucenter/personcollectadd.ashx", r -> collectCar(data, r, true));
        server.route("/phone/v50/ucenter/personcollectdelete.ashx", r -> collectCar(data, r, false));
        // collected dealers: api2.CarApi collectShop / cancelCollectShop / getShopCollectStatus /
        // getCollectShopList (CollectShopFragment, the dealer shop page)
        server.route("/phone/v50/ucenter/collectshop.ashx", r -> collectShop(data, r, true));
        server.route("/phone/v50/ucenter/cancelcollectshop.ashx", r -> collectShop(data, r, false));
        server.route("/phone/v50/ucenter/getshopcollectstatus.ashx", r -> shopCollectStatus(data, r));
        server.route("/phone/v50/ucenter/getcollectshoplist.ashx", r -> StandInServer.ok(collectShopList(data, r)));
        // subscriptions (saved filters): ucfilter.SubscribeApi, uccarlist.ConcernCarsApi,
        // CarListApi.getConcernGroupCars (the cars of one subscription)
        server.route("/phone/v47/push/setconcerncars.ashx", r -> subscribe(data, r));
        server.route("/phone/v47/push/updateconcerncars.ashx", r -> subscribe(data, r));
        server.route("/phone/v47/push/deleteconcerncars.ashx", r -> unsubscribe(data, r));
        server.route("/phone/v57/push/getconcerncars.ashx", r -> StandInServer.ok(subscriptionList(data, r)));
        server.route("/phone/v56/push/getconcerncars.ashx", r -> StandInServer.ok(subscriptionList(data, r)));
        server.route("/phone/v53/push/getconcerngropcars.ashx", r -> subscriptionCars(data, r));
        // search facts (brand / series tabs with counts): CarListApi.getSearchFact
        server.route("/phone/v55/cars/searchfact.ashx", r -> searchFact(data, r));
        // the car list's share link: CarListShareModel.startShare (CarListShareUrlBean "result")
        server.route("/phone/v55/cars/getsearchshareurl.ashx", r -> StandInServer.ok(new JsonPrimitive(searchShareUrl(r))));
        // search page: suggestions while typing (GuessYourSearchManager.requestSearchPerception)
        // and the hot series shown before typing (fetchHotSeriesKeywords)
        server.route("/v1/search/searchperception", r -> StandInServer.ok(searchPerception(data, r)));
        server.route("/phone/v59/cars/gethotserieslist.ashx", r -> StandInServer.ok(hotSeries(data, r)));
        // guess-you-like (thousandfaces GuessYouLikeModel)
        server.route("/phone/v56/ucenter/guessyourlikecartop.ashx", r -> StandInServer.ok(recommendCars(data, r)));
        server.route("/phone/v55/ucenter/guessyourlikecarlist.ashx", r -> StandInServer.ok(recommendCars(data, r)));
        // similar cars: CarListApi.requestSimilarCars
        server.route("/v1/list/getsimilarcars", r -> StandInServer.ok(similarCars(data, r)));
        // car detail: its photos (ContrastApi.getCarPics, CarImageFragment) and sale status (contrast)
        server.route("/v1/car/getcarpics", r -> carPics(data, r));
        server.route("/phone/v48/car/getcarsalestatus.ashx", r -> StandInServer.ok(saleStatus(data, r)));
        // analytics logs (ahanalytics LogUploader): recorded, answered "1" as the uploader expects
        for (String path : new String[]{"/app/start_log.ashx", "/app/flow_log.ashx", "/app/event_log.ashx",
                "/applog/error", "/collect/page_event.ashx", "/app/analyze/sendlog"}) {
            server.route(path, r -> Logs.record(data, r) ? "1" : "0");
        }
        // home page: banner, business entries, hot-sell tabs and list, recommended dealers
        server.route("/app/v2/gettopfocusimage", r -> StandInServer.ok(banner(data, r)));
        server.route("/app/v8/getbusinessmodulars", r -> StandInServer.ok(data.array("business")));
        server.route("/app/v3/gethotsellusedcartabs", r -> StandInServer.ok(hotSellTabs(data)));
        server.route("/app/v4/gethotsellusedcarorderlist", r -> StandInServer.ok(hotSellList(data, r)));
        server.route("/app/v5/getrecommenddealer", r -> StandInServer.ok(recommendDealers(data, r)));
        // home page: find-car entries, videos, markets, low down-payment series, operation tiles
        server.route("/app/v4/getfindcarentry", r -> StandInServer.ok(findCarEntry(data, r)));
        server.route("/app/v3/getvideos", r -> StandInServer.ok(listBean(data.array("videos").deepCopy())));
        server.route("/app/v5/gethotmarket", r -> StandInServer.ok(hotMarkets(data, r)));
        server.route("/app/v2/getrentalcarlist", r -> StandInServer.ok(lowDownPayment(data, r)));
        server.route("/app/v1/getoperat", r -> StandInServer.ok(listBean(data.array("operations").deepCopy())));
        // app update: UpgradeApi.requestUpgradeInfo, then the offered APK (UpgradeChecker's download)
        server.route("/app/v2/getappversion", r -> StandInServer.ok(appVersion(data, r)));
        server.route("/app/download/escapp.apk", r -> apk(data));
    }

    /**
     * The newer version of the data set when the request's buildcode is lower than its buildcode,
     * with the URL (on the host asked) and MD5 of {@link #apk}; else null: nothing to offer.
     */
    static JsonElement appVersion(StandInData data, StandInServer.Request r) {
        JsonObject latest = data.root().getAsJsonObject("appversion");
        long asked = r.getInt("buildcode", 0);
        if (asked >= latest.get("buildcode").getAsLong()) {
            return JsonNull.INSTANCE;
        }
        JsonObject offer = latest.deepCopy();
        offer.remove("size");
        offer.addProperty("url", "http://" + r.host + "/app/download/escapp.apk");
        offer.addProperty("urlmd5", md5Hex(apk(data)));
        return offer;
    }

    /** The offered APK's bytes: "size" bytes computed from the version name, the same every time. */
    static byte[] apk(StandInData data) {
        JsonObject latest = data.root().getAsJsonObject("appversion");
        byte[] seed = latest.get("version").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] out = new byte[latest.get("size").getAsInt()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        return out;
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The https config the app's URL hook reads (AppPreferences "httpsconfig"): for every host in
     * the hosts file, "https://host" is served as "http://host", so that the request goes through
     * the JVM's http proxy setting to this server.
     */
    static String httpsConfig() {
        JsonObject map = new JsonObject();
        for (String host : StandInServer.hostNames()) {
            map.addProperty("https://" + host, "http://" + host);
        }
        JsonObject config = new JsonObject();
        config.add("default", map);
        return config.toString();
    }

    // ---- car list -------------------------------------------------------------------------

    static JsonObject searchCars(StandInData data, StandInServer.Request r) {
        List<JsonObject> matches = new ArrayList<>();
        if (MiscRoutes.isWiderTab(r)) {
            // a ranking tab of the list (searchtaborder's "stype"): the filter in a wider area, in order
            matches = MiscRoutes.tabCars(data, r, r.getInt("stype", 0));
        } else {
            for (JsonObject car : data.cars()) {
                if (matches(data, car, r)) {
                    matches.add(car);
                }
            }
            matches.sort(order(r.get("orderby")));
        }

        JsonObject result = carListPage(data, matches, r);
        result.addProperty("cpcnum", 0);
        result.add("cpclist", new JsonArray());
        result.add("adlist", new JsonArray());
        // no recommended or high-quality cars beside the page (the buy tab adds all three lists)
        result.add("recommendlist", new JsonArray());
        result.add("wrchighqualitylist", new JsonArray());
        return result;
    }

    /** One page ("pageindex", "pagesize") of cars as the car list bean holds them, with the paging fields. */
    static JsonObject carListPage(StandInData data, List<JsonObject> cars, StandInServer.Request r) {
        return page(cars, car -> carJson(data, car), "carlist", r);
    }

    /** One page ("pageindex", "pagesize") of items, each written by toJson, under listKey, with the paging fields. */
    static JsonObject page(List<JsonObject> cars, java.util.function.Function<JsonObject, JsonElement> toJson, String listKey, StandInServer.Request r) {
        int pageSize = Math.max(1, r.getInt("pagesize", 20));
        int pageIndex = Math.max(1, r.getInt("pageindex", 1));
        int pageCount = (cars.size() + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(cars.size(), pageIndex * pageSize); i++) {
            list.add(toJson.apply(cars.get(i)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageindex", pageIndex);
        result.addProperty("pagesize", pageSize);
        result.addProperty("pagecount", pageCount);
        result.addProperty("rowcount", cars.size());
        result.addProperty("hasmore", pageIndex < pageCount ? 1 : 0);
        result.add(listKey, list);
        return result;
    }

    /** The filter screen's conditions held as a code on the car; a car without the field matches none. */
    private static final String[] CAR_CODES = {"color", "environmental", "setcount", "fueltype", "countryid",
            "countrytype", "structure", "powertrain"};
    /** The filter screen's switches ("1" asks for the car's field 1; "0" for any car). */
    private static final String[] CAR_FLAGS = {"haswarranty", "extrepair", "fixrecord", "isvideo", "iszerotransfer"};

    static boolean matches(StandInData data, JsonObject car, StandInServer.Request r) {
        // the same-series list (ConcernCarListDetailFragment) sends the ids as "brand" and "series"
        if (!inList(r.get("brandid") != null ? r.get("brandid") : r.get("brand"), car.get("brandid").getAsLong())
                || !inList(r.get("seriesid") != null ? r.get("seriesid") : r.get("series"), car.get("seriesid").getAsLong())
                || !inList(r.get("specid"), car.get("specid").getAsLong())
                || !inList(levels(r.get("levelid")), car.get("levelid").getAsLong())
                || !inList(r.get("dealerid"), car.get("dealerid").getAsLong())) {
            return false;
        }
        // a city wins over a province; 0 means nationwide; the around cities (the old list's
        // "aroundcity" ids) win over both
        long cid = r.getInt("cid", 0);
        long pid = r.getInt("pid", 0);
        if (r.get("aroundcity") != null) {
            if (!inList(r.get("aroundcity"), car.get("cid").getAsLong())) {
                return false;
            }
        } else if (cid > 0 && car.get("cid").getAsLong() != cid) {
            return false;
        } else if (cid <= 0 && pid > 0 && car.get("pid").getAsLong() != pid) {
            return false;
        }
        if (!inRange(r.get("priceregion"), car.get("price").getAsDouble())
                || !inRange(r.get("mileageregion"), car.get("mileage").getAsDouble())
                || !inRange(r.get("registeageregion"), age(car))) {
            return false;
        }
        // gearbox, displacement and intake from the car's spec ("2.0T": 2.0 litres, turbocharged);
        // every car is a dealer's (商家车源 2, with the loan row of BargainRoutes) and a credit car
        // (诚信车 56, as the credit cars strip lists them all); 限时特惠 is the sale activity
        JsonObject spec = data.spec(car.get("specid").getAsLong());
        String displacement = spec.get("displacement").getAsString();
        boolean dealers = car.get("dealerid").getAsLong() > 0;
        if (!inList(r.get("gearboxid"), "手动".equals(spec.get("gearbox").getAsString()) ? 1 : 2)
                || !inAnyRange(r.get("displacement"), Double.parseDouble(displacement.replaceAll("[^0-9.]", "")))
                || !inList(r.get("flowmode"), displacement.endsWith("T") ? 2 : 1)
                || !inList(r.get("sourceid"), dealers ? 2 : 1)
                || "1".equals(r.get("isloan")) && !dealers
                || !inList(r.get("fromtype"), 56)
                || "1".equals(r.get("isactivity")) && car.get("activitytype").getAsInt() == 0) {
            return false;
        }
        for (String key : CAR_CODES) {
            if (!inList(r.get(key), car.has(key) ? car.get(key).getAsLong() : -1)) {
                return false;
            }
        }
        for (String key : CAR_FLAGS) {
            if ("1".equals(r.get(key)) && !car.has(key)) {
                return false;
            }
        }
        // 配置: the car has every option asked
        String options = car.has("option") ? car.get("option").toString().replaceAll("[\\[\\]]", "") : "";
        for (String option : r.get("option") == null ? new String[0] : r.get("option").split(",")) {
            if (!option.trim().isEmpty() && !inList(options, Long.parseLong(option.trim()))) {
                return false;
            }
        }
        String keywords = r.get("keywords") != null ? r.get("keywords") : r.get("kw");
        if (keywords != null) {
            String name = carName(data, car).toLowerCase(Locale.ROOT)
                    + " " + data.brand(car.get("brandid").getAsLong()).get("name").getAsString();
            for (String word : keywords.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                if (!name.contains(word)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Comma list of ids; empty or "0" means any. */
    private static boolean inList(String ids, long value) {
        if (ids == null || "0".equals(ids)) {
            return true;
        }
        for (String id : ids.split(",")) {
            if (id.trim().equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    /** The filter screen's level groups (ucfilter.json.LevelConfig): 全部轿车 30 and 全部SUV 35 stand for their children's levels. */
    private static final Map<String, String> LEVEL_GROUPS = Map.of("30", "1,2,3,4,5,6", "35", "16,17,18,19,20");

    /** The comma list of level ids with each group value replaced by its children's levels. */
    private static String levels(String ids) {
        return ids == null ? null : java.util.Arrays.stream(ids.split(",")).map(id -> LEVEL_GROUPS.getOrDefault(id.trim(), id))
                .collect(java.util.stream.Collectors.joining(","));
    }

    /** A comma list of "a-b" ranges (displacement in litres): in any of them. */
    private static boolean inAnyRange(String regions, double value) {
        if (regions == null) {
            return true;
        }
        for (String region : regions.split(",")) {
            if (inRange(region, value)) {
                return true;
            }
        }
        return false;
    }

    /** "a-b", both ends inclusive (price in 万, mileage in 万公里, age in years). */
    private static boolean inRange(String region, double value) {
        if (region == null || !region.contains("-")) {
            return true;
        }
        String[] ends = region.split("-", 2);
        try {
            double low = ends[0].isEmpty() ? 0 : Double.parseDouble(ends[0]);
            double high = ends[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(ends[1]);
            return value >= low && value <= high;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static int age(JsonObject car) {
        return Year.now().getValue() - car.get("year").getAsInt();
    }

    /**
     * The sort values of the app's order filter: 0 smart (newest first), 1 price high, 2 price
     * low, 3 most photos, 4 newest, 5 least mileage, 6 youngest. Ties keep the car id order.
     */
    static Comparator<JsonObject> order(String orderBy) {
        Comparator<JsonObject> byId = Comparator.comparingLong(c -> c.get("carid").getAsLong());
        Comparator<JsonObject> newest = Comparator.comparing(
                (JsonObject c) -> c.get("publishdate").getAsString()).reversed();
        Comparator<JsonObject> first;
        switch (orderBy == null ? "0" : orderBy) {
            case "1":
                first = Comparator.comparingDouble((JsonObject c) -> c.get("price").getAsDouble()).reversed();
                break;
            case "2":
                first = Comparator.comparingDouble(c -> c.get("price").getAsDouble());
                break;
            case "3":
                first = Comparator.comparingInt((JsonObject c) -> c.getAsJsonArray("photos").size()).reversed();
                break;
            case "5":
                first = Comparator.comparingDouble(c -> c.get("mileage").getAsDouble());
                break;
            case "6":
                first = Comparator.comparingInt((JsonObject c) -> c.get("year").getAsInt()).reversed();
                break;
            default:
                first = newest;
        }
        return first.thenComparing(byId);
    }

    static String carName(StandInData data, JsonObject car) {
        JsonObject series = data.series(car.get("seriesid").getAsLong());
        JsonObject spec = data.spec(car.get("specid").getAsLong());
        return series.get("name").getAsString() + " " + car.get("year").getAsInt() + "款 "
                + spec.get("name").getAsString();
    }

    /** A car in the field names uccarlist.bean.CarInfoBean reads. */
    static JsonObject carJson(StandInData data, JsonObject car) {
        JsonObject brand = data.brand(car.get("brandid").getAsLong());
        JsonObject series = data.series(car.get("seriesid").getAsLong());
        JsonObject spec = data.spec(car.get("specid").getAsLong());
        JsonObject city = data.city(car.get("cid").getAsLong());
        JsonObject dealer = data.dealer(car.get("dealerid").getAsLong());
        JsonArray photos = car.getAsJsonArray("photos");

        JsonObject o = new JsonObject();
        o.addProperty("carid", car.get("carid").getAsLong());
        o.addProperty("carname", carName(data, car));
        o.addProperty("brandid", brand.get("id").getAsLong());
        o.addProperty("brandname", brand.get("name").getAsString());
        o.addProperty("seriesid", series.get("id").getAsLong());
        o.addProperty("seriesname", series.get("name").getAsString());
        o.addProperty("specid", spec.get("id").getAsLong());
        o.addProperty("specname", spec.get("name").getAsString());
        o.addProperty("displacement", spec.get("displacement").getAsString());
        o.addProperty("gearbox", spec.get("gearbox").getAsString());
        o.addProperty("levelid", car.get("levelid").getAsLong());
        // 1: the car is in the sale activity, whose own detail page (CARDETAIL1111) the lists open
        o.addProperty("activitytype", car.has("activitytype") ? car.get("activitytype").getAsInt() : 0);
        o.addProperty("price", String.format(Locale.ROOT, "%.2f", car.get("price").getAsDouble()));
        o.addProperty("mileage", String.format(Locale.ROOT, "%.2f", car.get("mileage").getAsDouble()));
        o.addProperty("firstregtime", car.get("firstregtime").getAsString());
        o.addProperty("registrationdate", car.get("firstregtime").getAsString());
        // published at 09:00 of the data's day: the app reads "yyyy-MM-dd HH:mm:ss" (MyAttentionFragment, SearchFragment)
        o.addProperty("publishdate", car.get("publishdate").getAsString() + " 09:00:00");
        o.addProperty("pid", city.get("pid").getAsLong());
        o.addProperty("pname", city.get("pname").getAsString());
        o.addProperty("cid", city.get("cid").getAsLong());
        o.addProperty("cname", city.get("cname").getAsString());
        o.addProperty("dealerid", dealer.get("dealerid").getAsLong());
        o.addProperty("dealername", dealer.get("dealername").getAsString());
        o.addProperty("dealerAddress", dealer.get("address").getAsString());
        o.addProperty("phone400", dealer.get("phone").getAsString());
        o.addProperty("image", photos.size() > 0 ? photos.get(0).getAsString() : "");
        List<String> urls = new ArrayList<>();
        photos.forEach(p -> urls.add(p.getAsString()));
        o.addProperty("imgurls", String.join(",", urls));
        return o;
    }

    // ---- start path -----------------------------------------------------------------------

    /** Brands by how many cars the province has of them (pid 0: nationwide), most first. */
    static JsonArray hotBrands(StandInData data, StandInServer.Request r) {
        long pid = r.getInt("pid", 0);
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject car : data.cars()) {
            if (pid == 0 || car.get("pid").getAsLong() == pid) {
                counts.merge(car.get("brandid").getAsLong(), 1, Integer::sum);
            }
        }
        List<Long> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparingInt((Long id) -> counts.get(id)).reversed().thenComparing(id -> id));
        JsonArray out = new JsonArray();
        for (long id : ids) {
            JsonObject brand = data.brand(id);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", brand.get("name").getAsString());
            o.addProperty("logourl", brand.get("logourl").getAsString());
            out.add(o);
        }
        return out;
    }

    /** hotcities: cities by car count, most first; arountcities: the other cities of cid's province. */
    static JsonObject aroundHotCities(StandInData data, StandInServer.Request r) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject car : data.cars()) {
            counts.merge(car.get("cid").getAsLong(), 1, Integer::sum);
        }
        List<JsonObject> cities = data.cities();
        List<JsonObject> hot = new ArrayList<>(cities);
        hot.sort(Comparator.comparingInt((JsonObject c) -> counts.getOrDefault(c.get("cid").getAsLong(), 0))
                .reversed().thenComparingLong(c -> c.get("cid").getAsLong()));
        JsonArray hotArray = new JsonArray();
        for (int i = 0; i < Math.min(8, hot.size()); i++) {
            hotArray.add(hot.get(i));
        }
        JsonArray around = new JsonArray();
        JsonObject here = data.city(r.getInt("cid", 0));
        if (here != null) {
            for (JsonObject c : cities) {
                if (c.get("pid").getAsLong() == here.get("pid").getAsLong()
                        && c.get("cid").getAsLong() != here.get("cid").getAsLong()) {
                    around.add(c);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("hotcities", hotArray);
        o.add("arountcities", around);
        return o;
    }

    /** One device id per udid (or device id) the app sends; a new device gets the next number. */
    static JsonObject deviceId(StandInData data, StandInServer.Request r) {
        String key = r.get("udid") != null ? r.get("udid") : r.get("deviceid");
        int id = key == null ? data.nextDeviceId.getAndIncrement()
                : data.deviceIds.computeIfAbsent(key, k -> data.nextDeviceId.getAndIncrement());
        JsonObject o = new JsonObject();
        o.addProperty("deviceid", id);
        return o;
    }

    /** The ads of the given area ids (comma list), by position. */
    static JsonObject ads(StandInData data, String areaIds) {
        Set<String> wanted = new HashSet<>();
        if (areaIds != null) {
            for (String id : areaIds.split(",")) {
                wanted.add(id.trim());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ad : data.list("ads")) {
            if (wanted.contains(ad.get("areaid").getAsString())) {
                found.add(ad);
            }
        }
        found.sort(Comparator.comparingInt(a -> a.get("posindex").getAsInt()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    // ---- home page ------------------------------------------------------------------------

    /** The home banner ads (plugin.merge.bean.UCAdItemBean), by position, at most "count". */
    static JsonArray banner(StandInData data, StandInServer.Request r) {
        JsonArray ads = ads(data, "home_banner").getAsJsonArray("list");
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(ads.size(), r.getInt("count", ads.size())); i++) {
            JsonObject ad = ads.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("title", ad.get("title").getAsString());
            o.addProperty("url", ad.get("linkurl").getAsString());
            o.addProperty("areaid", ad.get("areaid").getAsString());
            o.addProperty("imageurl", ad.get("imgurl").getAsString());
            o.addProperty("viewstyle", 1);
            o.addProperty("jumptype", 1);
            out.add(o);
        }
        return out;
    }

    /** Cars of the request's city (cid) or province (pid), or all. */
    static List<JsonObject> carsInArea(StandInData data, StandInServer.Request r) {
        long cid = r.getInt("cid", 0);
        long pid = r.getInt("pid", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : data.cars()) {
            if ((cid <= 0 || car.get("cid").getAsLong() == cid)
                    && (cid > 0 || pid <= 0 || car.get("pid").getAsLong() == pid)) {
                out.add(car);
            }
        }
        return out;
    }

    private static JsonObject listBean(JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("pageindex", 1);
        o.addProperty("pagesize", list.size());
        o.addProperty("pagecount", 1);
        o.addProperty("rowcount", list.size());
        o.add("list", list);
        return o;
    }

    /** Tab 0 for all cars, then one tab per car level of the data (LeaderBoardTabBean). */
    static JsonObject hotSellTabs(StandInData data) {
        JsonArray tabs = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("toptype", 0);
        all.addProperty("toptypename", "全部");
        all.addProperty("pos", 0);
        tabs.add(all);
        int pos = 1;
        for (JsonObject level : data.list("levels")) {
            JsonObject t = new JsonObject();
            t.addProperty("toptype", level.get("levelid").getAsInt());
            t.addProperty("toptypename", level.get("name").getAsString());
            t.addProperty("pos", pos++);
            tabs.add(t);
        }
        return listBean(tabs);
    }

    /** Series ranked by cars on sale in the area, of the tab's level (LeaderBoardBean). */
    static JsonObject hotSellList(StandInData data, StandInServer.Request r) {
        int level = r.getInt("toptype", 0);
        List<JsonObject> ofLevel = new ArrayList<>();
        for (JsonObject car : carsInArea(data, r)) {
            if (level == 0 || car.get("levelid").getAsInt() == level) {
                ofLevel.add(car);
            }
        }
        JsonArray list = new JsonArray();
        int rank = 1;
        for (List<JsonObject> cars : bySeriesMostFirst(ofLevel)) {
            long id = cars.get(0).get("seriesid").getAsLong();
            double min = cars.stream().mapToDouble(c -> c.get("price").getAsDouble()).min().orElse(0);
            double max = cars.stream().mapToDouble(c -> c.get("price").getAsDouble()).max().orElse(0);
            JsonObject o = new JsonObject();
            o.addProperty("seriesid", id);
            o.addProperty("seriesidorder", rank++);
            o.addProperty("name", data.series(id).get("name").getAsString());
            o.addProperty("priceregion", String.format(Locale.ROOT, "%.2f-%.2f万", min, max));
            JsonArray photos = cars.get(0).getAsJsonArray("photos");
            o.addProperty("imgurl", photos.size() > 0 ? photos.get(0).getAsString() : "");
            o.addProperty("jumpurl", "usedcar://scheme.example/rnhomegobuycar?param=%7B%22seriesid%22%3A%22" + id + "%22%7D");
            o.addProperty("onsellnum", String.valueOf(cars.size()));
            o.addProperty("buycarnum", "0");
            list.add(o);
        }
        return listBean(list);
    }

    /** The cars grouped by series, the series with most cars first, then by series id. */
    static List<List<JsonObject>> bySeriesMostFirst(List<JsonObject> cars) {
        Map<Long, List<JsonObject>> bySeries = new LinkedHashMap<>();
        cars.forEach(c -> bySeries.computeIfAbsent(c.get("seriesid").getAsLong(), k -> new ArrayList<>()).add(c));
        List<List<JsonObject>> groups = new ArrayList<>(bySeries.values());
        groups.sort(Comparator.comparingInt((List<JsonObject> g) -> g.size()).reversed()
                .thenComparingLong(g -> g.get(0).get("seriesid").getAsLong()));
        return groups;
    }

    /** Dealers of the area by cars on sale (HotShopBean), with their brands and first photo. */
    static JsonObject recommendDealers(StandInData data, StandInServer.Request r) {
        Map<Long, List<JsonObject>> byDealer = new LinkedHashMap<>();
        for (JsonObject car : carsInArea(data, r)) {
            byDealer.computeIfAbsent(car.get("dealerid").getAsLong(), k -> new ArrayList<>()).add(car);
        }
        List<Long> ids = new ArrayList<>(byDealer.keySet());
        ids.sort(Comparator.comparingInt((Long id) -> byDealer.get(id).size()).reversed().thenComparing(id -> id));
        JsonArray list = new JsonArray();
        int order = 1;
        for (long id : ids) {
            List<JsonObject> cars = byDealer.get(id);
            Set<String> brands = new java.util.LinkedHashSet<>();
            cars.forEach(c -> brands.add(data.brand(c.get("brandid").getAsLong()).get("name").getAsString()));
            JsonArray photos = cars.get(0).getAsJsonArray("photos");
            JsonObject o = new JsonObject();
            o.addProperty("dealerid", id);
            o.addProperty("dealername", data.dealer(id).get("dealername").getAsString());
            o.addProperty("distance", "");
            o.addProperty("images", photos.size() > 0 ? photos.get(0).getAsString() : "");
            o.addProperty("jumpurl", "usedcar://scheme.example/rnhomegobuycar?param=%7B%22dealerid%22%3A%22" + id + "%22%7D");
            o.addProperty("onsellnum", cars.size());
            o.addProperty("brands", String.join(" ", brands));
            o.addProperty("orderid", order++);
            list.add(o);
        }
        return listBean(list);
    }

    // ---- favourites -----------------------------------------------------------------------

    /** Whose favourites: the signed-in user's key, else the device's udid or device id. */
    static String owner(StandInServer.Request r) {
        for (String key : new String[]{"userkey", "udid", "deviceid"}) {
            if (r.get(key) != null) {
                return key + ":" + r.get(key);
            }
        }
        return "anonymous";
    }

    /** action "add" or "delete" of the cars in ids (or infoid); only cars of the data can be added. */
    static JsonObject collect(StandInData data, StandInServer.Request r) {
        String ids = r.get("ids") != null ? r.get("ids") : r.get("infoid");
        String action = r.get("action");
        if (ids == null || !("add".equals(action) || "delete".equals(action))) {
            return StandInServer.error(2010001, "action add/delete and ids are required");
        }
        Set<Long> favourites = data.favourites(owner(r));
        for (String id : ids.split(",")) {
            long carId;
            try {
                carId = Long.parseLong(id.trim());
            } catch (NumberFormatException e) {
                return StandInServer.error(2010002, "bad car id " + id);
            }
            if ("add".equals(action)) {
                if (data.car(carId) == null) {
                    return StandInServer.error(2010003, "no car " + carId);
                }
                favourites.add(carId);
            } else {
                favourites.remove(carId);
            }
        }
        return StandInServer.ok(new JsonPrimitive(favourites.size()));
    }

    /** status 1 for each of infoids in the owner's favourites, else 0 (CarInfoCollectionStatusBean). */
    static JsonObject collectionStatus(StandInData data, StandInServer.Request r) {
        Set<Long> favourites = data.favourites(owner(r));
        JsonArray list = new JsonArray();
        if (r.get("infoids") != null) {
            for (String id : r.get("infoids").split(",")) {
                try {
                    long carId = Long.parseLong(id.trim());
                    JsonObject o = new JsonObject();
                    o.addProperty("infoid", carId);
                    o.addProperty("status", favourites.contains(carId) ? 1 : 0);
                    list.add(o);
                } catch (NumberFormatException e) {
                    // an id that is no number has no status
                }
            }
        }
        return listBean(list);
    }

    // ---- brand catalogue ------------------------------------------------------------------

    /**
     * The specs the app lacks: specid is "a,b,c", the largest spec ids it holds below 100000,
     * below 1000000 and overall ("null" or missing for none); a spec is new when it is above the
     * bound of its range. Answered as brandidlist / serieslist / productlist, as CarCatalogDao reads.
     */
    static JsonObject newSpecs(StandInData data, StandInServer.Request r) {
        long[] known = new long[3];
        String[] parts = r.get("specid") == null ? new String[0] : r.get("specid").split(",");
        for (int i = 0; i < 3 && i < parts.length; i++) {
            try {
                known[i] = Long.parseLong(parts[i].trim());
            } catch (NumberFormatException e) {
                known[i] = 0;
            }
        }
        JsonArray brands = new JsonArray();
        int order = 0;
        for (JsonObject brand : data.list("brands")) {
            order++; // the brand's place in the data set
            JsonArray seriesList = new JsonArray();
            for (com.google.gson.JsonElement se : brand.getAsJsonArray("series")) {
                JsonObject series = se.getAsJsonObject();
                JsonArray products = new JsonArray();
                for (com.google.gson.JsonElement spe : series.getAsJsonArray("specs")) {
                    JsonObject spec = spe.getAsJsonObject();
                    long id = spec.get("id").getAsLong();
                    long bound = id < 100000 ? known[0] : id < 1000000 ? known[1] : known[2];
                    if (id > bound) {
                        JsonObject p = new JsonObject();
                        p.addProperty("productid", String.valueOf(id));
                        p.addProperty("productname", spec.get("name").getAsString());
                        p.addProperty("productyear", String.valueOf(spec.get("year").getAsInt()));
                        products.add(p);
                    }
                }
                if (products.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("seriesid", String.valueOf(series.get("id").getAsLong()));
                    o.addProperty("seriesname", series.get("name").getAsString());
                    o.addProperty("factoryid", String.valueOf(series.get("factoryid").getAsLong()));
                    o.addProperty("factoryname", series.get("factoryname").getAsString());
                    o.add("productlist", products);
                    seriesList.add(o);
                }
            }
            if (seriesList.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("brandid", String.valueOf(brand.get("id").getAsLong()));
                o.addProperty("brandname", brand.get("name").getAsString());
                o.addProperty("firstletter", brand.get("firstletter").getAsString());
                o.addProperty("logourl", brand.get("logourl").getAsString());
                o.addProperty("orderby", String.valueOf(order));
                o.add("serieslist", seriesList);
                brands.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("brandidlist", brands);
        return result;
    }

    // ---- subscriptions --------------------------------------------------------------------

    /**
     * The filter keys a subscription keeps: the car list's own filter keys and the other conditions
     * the filter screen offers (ucfilter.FilterConfig: gearbox, displacement, colour, fuel, ...).
     */
    private static final String[] FILTER_KEYS = {"brandid", "seriesid", "specid", "levelid", "dealerid", "cid", "pid",
            "priceregion", "mileageregion", "registeageregion", "keywords", "environmental", "sourceid", "gearboxid",
            "displacement", "flowmode", "setcount", "fueltype", "color", "countryid", "structure", "countrytype",
            "powertrain", "haswarranty", "extrepair", "option", "fixrecord", "fromtype", "isloan", "isactivity",
            "iszerotransfer", "isvideo", "isoutsite"};
    /** At most this many subscriptions per owner, as the subscription page says. */
    static final int MAX_SUBSCRIPTIONS = 10;

    /** New subscription (no "id") or an edit of the owner's subscription "id"; answers SubscribeResultBean. */
    static JsonObject subscribe(StandInData data, StandInServer.Request r) {
        List<JsonObject> subs = data.subscriptions(owner(r));
        JsonObject sub = new JsonObject();
        for (String key : FILTER_KEYS) {
            if (r.get(key) != null && !"0".equals(r.get(key))) {
                sub.addProperty(key, r.get(key));
            }
        }
        if (sub.size() == 0) {
            return StandInServer.error(2020001, "请选择订阅条件");
        }
        JsonObject old = r.get("id") == null ? null : findSubscription(subs, r.get("id"));
        if (r.get("id") != null && old == null) {
            return StandInServer.error(2020002, "订阅不存在");
        }
        if (old == null && subs.size() >= MAX_SUBSCRIPTIONS) {
            return StandInServer.error(2020003, "最多可订阅" + MAX_SUBSCRIPTIONS + "条");
        }
        int id = old != null ? old.get("id").getAsInt() : data.nextSubscriptionId.getAndIncrement();
        sub.addProperty("id", id);
        if (old != null) {
            subs.set(subs.indexOf(old), sub);
        } else {
            subs.add(sub);
        }
        JsonObject result = new JsonObject();
        result.addProperty("subscriptionId", id);
        return StandInServer.ok(result);
    }

    /** The web page of the list searched, on the app's share host: the request's filter keys as its query. */
    static String searchShareUrl(StandInServer.Request r) {
        StringBuilder url = new StringBuilder("https://m.usedcar.example/list/");
        for (String key : FILTER_KEYS) {
            if (r.get(key) != null && !r.get(key).isEmpty() && !"0".equals(r.get(key))) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=')
                        .append(java.net.URLEncoder.encode(r.get(key), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return url.toString();
    }

    static JsonObject unsubscribe(StandInData data, StandInServer.Request r) {
        List<JsonObject> subs = data.subscriptions(owner(r));
        JsonObject old = r.get("id") == null ? null : findSubscription(subs, r.get("id"));
        if (old == null) {
            return StandInServer.error(2020002, "订阅不存在");
        }
        subs.remove(old);
        JsonObject result = new JsonObject();
        result.addProperty("subscriptionId", 0);
        return StandInServer.ok(result);
    }

    private static JsonObject findSubscription(List<JsonObject> subs, String id) {
        for (JsonObject sub : subs) {
            if (sub.get("id").getAsString().equals(id.trim())) {
                return sub;
            }
        }
        return null;
    }

    /**
     * The owner's subscriptions, oldest first, as "productlist" rows: the filter keys, "id",
     * "name" (series, else brand, else keyword), "city"/"province" and "count" of matching cars.
     */
    static JsonObject subscriptionList(StandInData data, StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject sub : data.subscriptions(owner(r))) {
            JsonObject row = sub.deepCopy();
            String name = "";
            if (sub.has("seriesid") && data.series(firstId(sub.get("seriesid").getAsString())) != null) {
                name = data.series(firstId(sub.get("seriesid").getAsString())).get("name").getAsString();
            } else if (sub.has("brandid") && data.brand(firstId(sub.get("brandid").getAsString())) != null) {
                name = data.brand(firstId(sub.get("brandid").getAsString())).get("name").getAsString();
            } else if (sub.has("keywords")) {
                name = sub.get("keywords").getAsString();
            }
            row.addProperty("name", name);
            if (sub.has("cid") && data.city(firstId(sub.get("cid").getAsString())) != null) {
                row.addProperty("city", data.city(firstId(sub.get("cid").getAsString())).get("cname").getAsString());
            } else if (sub.has("pid") && data.province(firstId(sub.get("pid").getAsString())) != null) {
                row.addProperty("province", data.province(firstId(sub.get("pid").getAsString())).get("pname").getAsString());
            }
            row.addProperty("count", searchCars(data, filterRequest(r, sub)).get("rowcount").getAsInt());
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("rowcount", list.size());
        result.add("productlist", list);
        return result;
    }

    /** The cars of the owner's subscription "id" (its filter, the request's page and order); no id: of any of the owner's. */
    static JsonObject subscriptionCars(StandInData data, StandInServer.Request r) {
        if (r.get("id") == null) {
            // all subscriptions: the cars matching any of the owner's filters
            List<JsonObject> matches = new ArrayList<>();
            for (JsonObject car : data.cars()) {
                for (JsonObject sub : data.subscriptions(owner(r))) {
                    if (matches(data, car, filterRequest(r, sub))) {
                        matches.add(car);
                        break;
                    }
                }
            }
            matches.sort(order(r.get("orderby")));
            return StandInServer.ok(carListPage(data, matches, r));
        }
        JsonObject filter = findSubscription(data.subscriptions(owner(r)), r.get("id"));
        if (filter == null) {
            return StandInServer.error(2020002, "订阅不存在");
        }
        return StandInServer.ok(searchCars(data, filterRequest(r, filter)));
    }

    /** The request with a subscription's filter keys put over its own. */
    private static StandInServer.Request filterRequest(StandInServer.Request r, JsonObject filter) {
        Map<String, String> params = new LinkedHashMap<>(r.params);
        for (String key : FILTER_KEYS) {
            if (filter.has(key)) {
                params.put(key, filter.get(key).getAsString());
            }
        }
        return new StandInServer.Request(r.method, r.host, r.path, params, r.contentType, r.body);
    }

    private static long firstId(String ids) {
        try {
            return Long.parseLong(ids.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- search facts, similar cars, car detail -----------------------------------------------

    /**
     * The search's tabs: with a brand (and no series) filter, that brand's series (facttype 2),
     * else the brands (facttype 1), each with the count of cars matching the rest of the request;
     * only those with cars, most cars first. Answered in SearchFactBean's shape.
     */
    static JsonObject searchFact(StandInData data, StandInServer.Request r) {
        boolean bySeries = r.get("brandid") != null && !"0".equals(r.get("brandid")) && r.get("seriesid") == null;
        Map<Long, Integer> counts = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>(r.params);
        params.remove("seriesid");
        params.remove("pageindex");
        params.put("pagesize", "100000");
        if (!bySeries) {
            params.remove("brandid");
        }
        StandInServer.Request all = new StandInServer.Request(r.method, r.host, r.path, params, r.contentType, r.body);
        for (JsonElement e : searchCars(data, all).getAsJsonArray("carlist")) {
            long id = e.getAsJsonObject().get(bySeries ? "seriesid" : "brandid").getAsLong();
            counts.merge(id, 1, Integer::sum);
        }
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<Long, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> entry : entries) {
            JsonObject item = bySeries ? data.series(entry.getKey()) : data.brand(entry.getKey());
            JsonObject info = new JsonObject();
            info.addProperty("id", entry.getKey());
            info.addProperty("name", item.get("name").getAsString());
            info.addProperty("count", entry.getValue());
            list.add(info);
        }
        JsonObject result = new JsonObject();
        result.addProperty("facttype", bySeries ? 2 : 1);
        result.add("list", list);
        return StandInServer.ok(result);
    }

    /**
     * Cars like the one in "infoid" (or "carid"): the same series, else the same level within
     * 30% of its price, in its province first, the car itself left out; paged like the car list.
     */
    static JsonObject similarCars(StandInData data, StandInServer.Request r) {
        String id = r.get("infoid") != null ? r.get("infoid") : r.get("carid");
        JsonObject car = id == null ? null : data.car(firstId(id));
        List<JsonObject> same = new ArrayList<>();
        if (car != null) {
            double price = car.get("price").getAsDouble();
            for (JsonObject c : data.cars()) {
                boolean sameSeries = c.get("seriesid").getAsLong() == car.get("seriesid").getAsLong();
                boolean sameLevel = c.get("levelid").getAsLong() == car.get("levelid").getAsLong()
                        && Math.abs(c.get("price").getAsDouble() - price) <= price * 0.3;
                if (c != car && c.get("carid").getAsLong() != car.get("carid").getAsLong() && (sameSeries || sameLevel)) {
                    same.add(c);
                }
            }
            long pid = car.get("pid").getAsLong();
            same.sort(Comparator.comparingInt((JsonObject c) -> c.get("pid").getAsLong() == pid ? 0 : 1)
                    .thenComparingInt(c -> c.get("seriesid").getAsLong() == car.get("seriesid").getAsLong() ? 0 : 1)
                    .thenComparingLong(c -> c.get("carid").getAsLong()));
        }
        return carListPage(data, same, r);
    }

    /** The photos of car "infoid" (CarPicsResultBean: list, hasexterior, querytime); unknown cars are an error. */
    static JsonObject carPics(StandInData data, StandInServer.Request r) {
        JsonObject car = r.get("infoid") == null ? null : data.car(firstId(r.get("infoid")));
        if (car == null) {
            return StandInServer.error(2030001, "no car " + r.get("infoid"));
        }
        JsonObject result = new JsonObject();
        result.add("list", car.getAsJsonArray("photos").deepCopy());
        result.addProperty("hasexterior", car.getAsJsonArray("photos").size() > 0 ? 1 : 0);
        result.addProperty("hasinterior", 0);
        result.addProperty("querytime", car.get("publishdate").getAsString());
        result.add("intinfo", new JsonArray());
        return StandInServer.ok(result);
    }

    /** For each of "infoids": "在售" when the data holds the car, else "已售" (CarSaleStatus). */
    static JsonArray saleStatus(StandInData data, StandInServer.Request r) {
        JsonArray list = new JsonArray();
        if (r.get("infoids") != null) {
            for (String id : r.get("infoids").split(",")) {
                long carId = firstId(id);
                if (carId < 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("infoid", carId);
                o.addProperty("status", data.car(carId) != null ? "在售" : "已售");
                list.add(o);
            }
        }
        return list;
    }

    // ---- search suggestions -----------------------------------------------------------------

    /** A series as HotKeyworkBean reads it: keyword (its name), seriesid, brandid, numfound (cars). */
    private static JsonObject seriesKeyword(StandInData data, long seriesId, long brandId, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("Type", 1);
        String brand = data.brand(brandId).get("name").getAsString();
        String series = data.series(seriesId).get("name").getAsString();
        o.addProperty("keyword", series.startsWith(brand) ? series : brand + " " + series);
        o.addProperty("seriesid", String.valueOf(seriesId));
        o.addProperty("brandid", String.valueOf(brandId));
        o.addProperty("brandname", data.brand(brandId).get("name").getAsString());
        o.addProperty("numfound", count);
        return o;
    }

    /**
     * What the typed "keyword" may mean (SearchPerceptionBean): the brand it names ("brandlist"),
     * the series whose brand or series name holds it, with their cars in the place asked ("list",
     * most cars first), and the dealers whose name holds it ("dealerlist"). No keyword: all empty.
     */
    static JsonObject searchPerception(StandInData data, StandInServer.Request r) {
        String keyword = r.get("keyword") == null ? "" : r.get("keyword").trim().toLowerCase(Locale.ROOT);
        JsonObject result = new JsonObject();
        result.addProperty("keyword", r.get("keyword") == null ? "" : r.get("keyword"));
        JsonArray brands = new JsonArray();
        JsonArray series = new JsonArray();
        JsonArray dealers = new JsonArray();
        if (!keyword.isEmpty()) {
            Map<Long, Integer> counts = new LinkedHashMap<>();
            for (JsonObject car : carsInArea(data, r)) {
                counts.merge(car.get("seriesid").getAsLong(), 1, Integer::sum);
            }
            List<JsonObject> matched = new ArrayList<>();
            for (JsonObject brand : data.list("brands")) {
                String brandName = brand.get("name").getAsString();
                if (brandName.toLowerCase(Locale.ROOT).equals(keyword)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("Type", 5);
                    b.addProperty("keyword", brandName);
                    b.addProperty("brandname", brandName);
                    b.addProperty("brandid", brand.get("id").getAsInt());
                    b.addProperty("picurl", brand.get("logourl").getAsString());
                    brands.add(b);
                }
                for (JsonElement e : brand.getAsJsonArray("series")) {
                    JsonObject s = e.getAsJsonObject();
                    String name = (brandName + " " + s.get("name").getAsString()).toLowerCase(Locale.ROOT);
                    if (name.contains(keyword)) {
                        matched.add(seriesKeyword(data, s.get("id").getAsLong(), brand.get("id").getAsLong(),
                                counts.getOrDefault(s.get("id").getAsLong(), 0)));
                    }
                }
            }
            matched.sort(Comparator.comparingInt((JsonObject o) -> o.get("numfound").getAsInt()).reversed());
            matched.forEach(series::add);
            for (JsonObject dealer : data.list("dealers")) {
                if (dealer.get("dealername").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject d = new JsonObject();
                    d.addProperty("Type", 2);
                    d.addProperty("dealerid", dealer.get("dealerid").getAsLong());
                    d.addProperty("dealername", dealer.get("dealername").getAsString());
                    d.addProperty("address", dealer.get("address").getAsString());
                    d.addProperty("phone", dealer.get("phone").getAsString());
                    d.addProperty("cid", dealer.get("cid").getAsLong());
                    d.addProperty("onsellnum", searchCars(data, filterRequest(r, dealerFilter(dealer))).get("rowcount").getAsInt());
                    dealers.add(d);
                }
            }
        }
        result.add("brandlist", brands);
        result.add("list", series);
        result.add("dealerlist", dealers);
        result.add("pricelist", new JsonArray());
        result.addProperty("dealercount", 0);
        result.addProperty("dealerPricecount", 0);
        return result;
    }

    private static JsonObject dealerFilter(JsonObject dealer) {
        JsonObject f = new JsonObject();
        f.addProperty("dealerid", dealer.get("dealerid").getAsString());
        f.addProperty("cid", "0");
        f.addProperty("pid", "0");
        return f;
    }

    /** The series with the most cars in the place asked, most first, at most ten (KeyworkBean "list"). */
    static JsonObject hotSeries(StandInData data, StandInServer.Request r) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        Map<Long, Long> brandOf = new LinkedHashMap<>();
        for (JsonObject car : carsInArea(data, r)) {
            counts.merge(car.get("seriesid").getAsLong(), 1, Integer::sum);
            brandOf.put(car.get("seriesid").getAsLong(), car.get("brandid").getAsLong());
        }
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<Long, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : entries.subList(0, Math.min(10, entries.size()))) {
            list.add(seriesKeyword(data, e.getKey(), brandOf.get(e.getKey()), e.getValue()));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    // ---- home page lists ----------------------------------------------------------------------

    /** An app link that opens the car list with one filter (SchemeActivity "/filter", param JSON). */
    static String filterLink(String key, String value) {
        JsonObject param = new JsonObject();
        param.addProperty(key, value);
        return "usedcar://scheme/filter?param=" + java.net.URLEncoder.encode(param.toString(), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static final String[][] PRICE_RANGES = {{"0-5", "5万以下"}, {"5-10", "5-10万"}, {"10-20", "10-20万"},
            {"20-30", "20-30万"}, {"30-", "30万以上"}};

    /**
     * The home page's find-car entries (QuickGetCarBean) for the place asked, five to a row as the
     * app's block (and its default entries) holds them: "hotbrand" the five brands with most cars
     * there, filled from the other brands of the data set; "range" the five price ranges that
     * together hold every price; "thirdline" the four levels with most cars there, filled from the
     * other levels, and 查看更多 opening the whole list. Each links to the car list with that filter.
     */
    static JsonObject findCarEntry(StandInData data, StandInServer.Request r) {
        Map<Long, Integer> brandCounts = new LinkedHashMap<>();
        for (JsonObject brand : data.list("brands")) {
            brandCounts.put(brand.get("id").getAsLong(), 0);
        }
        Map<Long, Integer> levelCounts = new LinkedHashMap<>();
        for (JsonObject car : carsInArea(data, r)) {
            brandCounts.merge(car.get("brandid").getAsLong(), 1, Integer::sum);
            levelCounts.merge(car.get("levelid").getAsLong(), 1, Integer::sum);
        }
        List<Map.Entry<Long, Integer>> brands = new ArrayList<>(brandCounts.entrySet());
        brands.sort(Map.Entry.<Long, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray hot = new JsonArray();
        for (Map.Entry<Long, Integer> e : brands.subList(0, Math.min(5, brands.size()))) {
            JsonObject brand = data.brand(e.getKey());
            hot.add(entry(brand.get("name").getAsString(), brand.get("logourl").getAsString(),
                    filterLink("brandid", String.valueOf(e.getKey()))));
        }
        JsonArray range = new JsonArray();
        for (String[] pr : PRICE_RANGES) {
            range.add(entry(pr[1], "", filterLink("priceregion", pr[0])));
        }
        List<JsonObject> levels = new ArrayList<>(data.list("levels"));
        levels.sort(Comparator.comparing((JsonObject level) -> -levelCounts.getOrDefault(level.get("levelid").getAsLong(), 0)));
        JsonArray third = new JsonArray();
        for (JsonObject level : levels.subList(0, Math.min(4, levels.size()))) {
            third.add(entry(level.get("name").getAsString(), "", filterLink("levelid", level.get("levelid").getAsString())));
        }
        third.add(entry("查看更多", "", "usedcar://scheme/filter?param=" + java.net.URLEncoder.encode("{}", java.nio.charset.StandardCharsets.UTF_8)));
        JsonObject result = new JsonObject();
        result.add("hotbrand", hot);
        result.add("range", range);
        result.add("thirdline", third);
        result.add("fourthline", new JsonArray());
        return result;
    }

    private static JsonObject entry(String title, String logo, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("logourl", logo);
        o.addProperty("url", url);
        return o;
    }

    /** The dealers of the place asked as the home page's markets (HotMarketBean), most cars first. */
    static JsonObject hotMarkets(StandInData data, StandInServer.Request r) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject car : carsInArea(data, r)) {
            counts.merge(car.get("dealerid").getAsLong(), 1, Integer::sum);
        }
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<Long, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : entries) {
            JsonObject dealer = data.dealer(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("name", dealer.get("dealername").getAsString());
            o.addProperty("address", dealer.get("address").getAsString());
            o.addProperty("lat", dealer.get("latitude").getAsDouble());
            o.addProperty("lng", dealer.get("longitude").getAsDouble());
            o.addProperty("distance", "");
            o.addProperty("url", filterLink("dealerid", String.valueOf(e.getKey())));
            o.addProperty("dealernum", 1);
            o.addProperty("carnum", e.getValue());
            list.add(o);
        }
        return listBean(list);
    }

    /**
     * Low down-payment offers (PreemptivePurchaseBean), one per series on sale in the place asked:
     * 30% of its cheapest car down ("firstprice", 万) and the rest over 36 months ("monthprice", 元).
     */
    static JsonObject lowDownPayment(StandInData data, StandInServer.Request r) {
        Map<Long, JsonObject> cheapest = new LinkedHashMap<>();
        for (JsonObject car : carsInArea(data, r)) {
            long sid = car.get("seriesid").getAsLong();
            JsonObject old = cheapest.get(sid);
            if (old == null || car.get("price").getAsDouble() < old.get("price").getAsDouble()) {
                cheapest.put(sid, car);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, JsonObject> e : cheapest.entrySet()) {
            double price = e.getValue().get("price").getAsDouble();
            JsonArray photos = e.getValue().getAsJsonArray("photos");
            JsonObject o = new JsonObject();
            o.addProperty("seriesid", e.getKey());
            o.addProperty("seriesname", data.series(e.getKey()).get("name").getAsString());
            o.addProperty("firstprice", String.format(Locale.ROOT, "%.2f", price * 0.3));
            o.addProperty("monthprice", String.valueOf(Math.round(price * 0.7 * 10000 / 36)));
            o.addProperty("imgurl", photos.size() > 0 ? photos.get(0).getAsString() : "");
            o.addProperty("jumpurl", filterLink("seriesid", String.valueOf(e.getKey())));
            list.add(o);
        }
        return listBean(list);
    }

    // ---- collected dealers ------------------------------------------------------------------

    /** Collects (or drops) the dealer "shopdealerid" for the owner; only dealers of the data can be collected. */
    static JsonObject collectShop(StandInData data, StandInServer.Request r, boolean add) {
        long id = r.get("shopdealerid") == null ? -1 : firstId(r.get("shopdealerid"));
        if (data.dealer(id) == null) {
            return StandInServer.error(2040001, "no dealer " + r.get("shopdealerid"));
        }
        Set<Long> shops = data.shopFavourites(owner(r));
        if (add) {
            shops.add(id);
        } else {
            shops.remove(id);
        }
        return StandInServer.ok(new JsonPrimitive(shops.size()));
    }

    /** 1 when the owner collected the dealer "shopdealerid", else 0. */
    static JsonObject shopCollectStatus(StandInData data, StandInServer.Request r) {
        long id = r.get("shopdealerid") == null ? -1 : firstId(r.get("shopdealerid"));
        JsonObject result = new JsonObject();
        result.addProperty("status", data.shopFavourites(owner(r)).contains(id) ? 1 : 0);
        return StandInServer.ok(result);
    }

    /**
     * The owner's collected dealers, last collected first, paged (ShopCollectBean.Result: list of
     * ShopData with the dealer's place, its cars on sale as "sellingcount" and "kindid" 1).
     */
    static JsonObject collectShopList(StandInData data, StandInServer.Request r) {
        List<Long> ids = new ArrayList<>(data.shopFavourites(owner(r)));
        java.util.Collections.reverse(ids);
        int pageSize = Math.max(1, r.getInt("pagesize", 20));
        int pageIndex = Math.max(1, r.getInt("pageindex", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(ids.size(), pageIndex * pageSize); i++) {
            JsonObject dealer = data.dealer(ids.get(i));
            JsonObject city = data.city(dealer.get("cid").getAsLong());
            int selling = 0;
            for (JsonObject car : data.cars()) {
                if (car.get("dealerid").getAsLong() == ids.get(i)) {
                    selling++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("dealerid", ids.get(i));
            o.addProperty("dealername", dealer.get("dealername").getAsString());
            o.addProperty("pid", city.get("pid").getAsLong());
            o.addProperty("pname", city.get("pname").getAsString());
            o.addProperty("cid", city.get("cid").getAsLong());
            o.addProperty("cname", city.get("cname").getAsString());
            o.addProperty("kindid", 1);
            o.addProperty("isgoldshop", 0);
            o.addProperty("sellingcount", selling);
            o.addProperty("selledcount", 0);
            o.addProperty("lastupdatetime", "");
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageindex", pageIndex);
        result.addProperty("pagesize", pageSize);
        result.addProperty("pagecount", (ids.size() + pageSize - 1) / pageSize);
        result.addProperty("rowcount", ids.size());
        result.add("list", list);
        return result;
    }

    // ---- favourite cars (collections page) ----------------------------------------------------

    /** Adds (or drops) car "carid" to the owner's favourites; only cars of the data can be added. */
    static JsonObject collectCar(StandInData data, StandInServer.Request r, boolean add) {
        long id = r.get("carid") == null ? -1 : firstId(r.get("carid"));
        if (add && data.car(id) == null) {
            return StandInServer.error(2010003, "no car " + r.get("carid"));
        }
        Set<Long> favourites = data.favourites(owner(r));
        if (add) {
            favourites.add(id);
        } else {
            favourites.remove(id);
        }
        return StandInServer.ok(new JsonPrimitive(favourites.size()));
    }

    /**
     * The owner's favourite cars (PersonCollectGetListBean: paging fields and "list" of cars),
     * newest car id first; "isselled" 1 asks for the sold ones, which the data no longer holds.
     */
    static JsonObject favouriteCars(StandInData data, StandInServer.Request r) {
        List<Long> ids = new ArrayList<>(data.favourites(owner(r)));
        ids.sort(java.util.Collections.reverseOrder());
        List<JsonObject> cars = new ArrayList<>();
        for (long id : ids) {
            JsonObject car = data.car(id);
            if (car != null && r.getInt("isselled", 0) != 1) {
                cars.add(car);
            }
        }
        int pageSize = Math.max(1, r.getInt("pagesize", 20));
        int pageIndex = Math.max(1, r.getInt("pageindex", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(cars.size(), pageIndex * pageSize); i++) {
            list.add(carJson(data, cars.get(i)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageindex", pageIndex);
        result.addProperty("pagesize", pageSize);
        result.addProperty("pagecount", (cars.size() + pageSize - 1) / pageSize);
        result.addProperty("rowcount", cars.size());
        result.add("list", list);
        // the older collect screen (activitynew.personcenter.CollectFragment) reads the same cars as "carlist"
        result.add("carlist", list);
        return result;
    }

    // ---- recommendations ---------------------------------------------------------------------

    /**
     * Cars the owner may like, in the place asked: those of the series (2 points) or brands
     * (1 point) of the owner's favourite cars and subscriptions come first, then the newest; the
     * favourites themselves are left out. Paged like the car list (CarInfoListBean).
     */
    static JsonObject recommendCars(StandInData data, StandInServer.Request r) {
        Set<Long> favourites = data.favourites(owner(r));
        Set<Long> series = new HashSet<>();
        Set<Long> brands = new HashSet<>();
        for (long id : favourites) {
            JsonObject car = data.car(id);
            if (car != null) {
                series.add(car.get("seriesid").getAsLong());
                brands.add(car.get("brandid").getAsLong());
            }
        }
        for (JsonObject sub : data.subscriptions(owner(r))) {
            if (sub.has("seriesid")) {
                series.add(firstId(sub.get("seriesid").getAsString()));
            }
            if (sub.has("brandid")) {
                brands.add(firstId(sub.get("brandid").getAsString()));
            }
        }
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : carsInArea(data, r)) {
            if (!favourites.contains(car.get("carid").getAsLong())) {
                cars.add(car);
            }
        }
        cars.sort(Comparator.comparingInt((JsonObject c) -> (series.contains(c.get("seriesid").getAsLong()) ? 2 : 0)
                        + (brands.contains(c.get("brandid").getAsLong()) ? 1 : 0)).reversed()
                .thenComparing(order("0")));
        return carListPage(data, cars, r);
    }
}
