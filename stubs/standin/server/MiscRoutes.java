// Part of the stand-in API server: endpoints the app calls that the other routes
// leave unanswered (found by running the tests and the start with the server noting each path it
// had no route for): the credit (integrity) cars strip, push registration, the analytics SDK's
// switches, the session report, invalid favourites, the no-result recommendations, the old
// guess-you-like top, search terms and "guess what you search", and the debug event posts.
// Each answer is computed from the data set and the request.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class MiscRoutes {
    private MiscRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        // credit cars strip (IntegrityCarsRequest: HomeCreditCarView, CarListFragment)
        server.route("/app/v6/getintegritycars", r -> StandInServer.ok(integrityCars(data, r)));
        // push registration (PushMessageHandler.syncPushSwitch -> CarApi.regPush; UsedCarPushReceiver)
        server.route("/phone/v54/push/regpush.ashx", r -> regPush(data, r));
        // the UMS SDK's real-time and gray switches (ums NetworkUtils.getAbFlag / getGrayFlag)
        server.route("/rt/getsdkswitch", r -> sdkSwitch(data, r));
        // the web session id the app sets in its cookies (CookieUtils2.reportSessionId)
        server.route("/setnewsessionid.ashx", r -> r.get("sessionid") != null && Logs.record(data, r)
                ? StandInServer.ok(new JsonPrimitive(r.get("sessionid")))
                : StandInServer.error(2010001, "sessionid is required"));
        // favourites whose car left the data (CollectFragment's clear label), and clearing them
        server.route("/v1/user/getcollectioninvalidcount", r -> StandInServer.ok(invalidFavourites(data, r, false)));
        server.route("/v1/user/clearinvalidcollection", r -> StandInServer.ok(invalidFavourites(data, r, true)));
        // recommended cars when a search finds nothing (CarListApi.getSearchRecommendCars)
        server.route("/v1/list/getsearchrecommendcars", r -> StandInServer.ok(searchRecommendCars(data, r)));
        // funcmodule's guess-you-like top (v55), the same rule as the v56 one of Routes
        server.route("/phone/v55/ucenter/guessyourlikecartop.ashx", r -> StandInServer.ok(Routes.recommendCars(data, r)));
        // search terms (GuessYourSearchManager.addSearchTerm / deleteSearchTerms) and the
        // "guess what you search" list built from the browsed series and brands
        server.route("/term/add", r -> searchTerm(data, r, true));
        server.route("/term/delete", r -> searchTerm(data, r, false));
        server.route("/v1/search/getguessyoursearch", r -> StandInServer.ok(guessYourSearch(data, r)));
        // the list's ranking tabs when the place holds too few cars (CarListApi.getSearchTabOrder:
        // CarListFragment, FilterActionHandler, CarCountHelper); the car list answers a tab's
        // "stype" (Routes.searchCars)
        server.route("/phone/v66/cars/searchtaborder.ashx", r -> StandInServer.ok(searchTabOrder(data, r)));
        // account sync after login (AccountSyncRequest, funcmodule UserModel): the device's
        // favourites, collected dealers and subscriptions move to the user
        server.route("/phone/v50/ucenter/syncinfotoaccount.ashx", r -> syncToAccount(data, r));
        // a subscription's cars seen (CarApi.updateCarsLastDate, SubscribeApi.LAST_DATE_URL)
        server.route("/phone/v47/push/updatecarslastdate.ashx", r -> lastDate(data, r));
        // funcmodule's home tab: recommended dealers (also uchomepage's v59), newest cars
        server.route("/phone/v57/dealer/dealersrecommand.ashx", r -> StandInServer.ok(recommendDealers(data, r)));
        server.route("/phone/v59/dealer/dealersrecommand.ashx", r -> StandInServer.ok(recommendDealers(data, r)));
        server.route("/phone/v57/cars/newcars.ashx", r -> StandInServer.ok(newestCars(data, r)));
        // funcmodule home's news bar: the newest cars on sale, and the device's subscriptions with
        // the cars they match (HomeBreakingNewsModel)
        server.route("/phone/v57/app/reportbar.ashx", r -> StandInServer.ok(newsBar(data)));
        server.route("/phone/v56/push/concernreport.ashx", r -> StandInServer.ok(concernReport(data, r)));
        // funcmodule home's banner (BannerModel.getBanner; also networknew.APIHelper's)
        server.route("/activity/getfocusimglistforappv2.ashx", r -> StandInServer.ok(focusImages(data, r)));
        // an invitation shared (InviteFriendsFragment), or kept and sent again at the next start
        // (AppInitializer.initInviteFriendAdd)
        server.route("/phone/v53/invitefriend/add.ashx", r -> invite(data, r));
        // debug builds post each analytics event to /umeng/<event id> (util.statistics.UMengAgent)
        server.routePrefix("/umeng/", r -> {
            Logs.record(data, r);
            return "1";
        });
    }

    /**
     * The credit cars of the place asked (city, else province, else all): most followed (in the
     * most owners' favourites) first, then newest; "morelink" opens the car list of that city.
     */
    static JsonObject integrityCars(StandInData data, StandInServer.Request r) {
        List<JsonObject> cars = Routes.carsInArea(data, r);
        cars.sort(Comparator.comparingInt((JsonObject c) -> data.followers(c.get("carid").getAsLong())).reversed()
                .thenComparing(Routes.order("0")));
        JsonArray list = new JsonArray();
        for (JsonObject car : cars.subList(0, Math.min(10, cars.size()))) {
            JsonObject o = new JsonObject();
            long id = car.get("carid").getAsLong();
            o.addProperty("infoid", id);
            o.addProperty("dealerid", car.get("dealerid").getAsLong());
            JsonArray photos = car.getAsJsonArray("photos");
            o.addProperty("imageurl", photos.size() > 0 ? photos.get(0).getAsString() : "");
            o.addProperty("carname", Routes.carName(data, car));
            o.addProperty("mileage", String.format(java.util.Locale.ROOT, "%.2f万公里", car.get("mileage").getAsDouble()));
            o.addProperty("regdate", car.get("firstregtime").getAsString());
            o.addProperty("price", String.format(java.util.Locale.ROOT, "%.2f万", car.get("price").getAsDouble()));
            o.addProperty("followcount", data.followers(id));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageindex", 1);
        result.addProperty("pagesize", list.size());
        result.addProperty("pagecount", 1);
        result.addProperty("rowcount", list.size());
        long cid = r.getInt("cid", 0);
        result.addProperty("morelink", cid > 0 ? Routes.filterLink("cid", String.valueOf(cid)) : "");
        result.add("list", list);
        return result;
    }

    /** ShopRecommendList: the dealers of the city asked (none: all), with their cars on sale, most first. */
    static JsonObject recommendDealers(StandInData data, StandInServer.Request r) {
        long cid = r.getInt("cid", 0);
        Map<Long, Integer> onSale = new LinkedHashMap<>();
        for (JsonObject car : data.cars()) {
            onSale.merge(car.get("dealerid").getAsLong(), 1, Integer::sum);
        }
        List<JsonObject> dealers = new ArrayList<>();
        for (JsonObject dealer : data.list("dealers")) {
            if (cid <= 0 || dealer.get("cid").getAsLong() == cid) {
                dealers.add(dealer);
            }
        }
        dealers.sort(Comparator.comparingInt((JsonObject d) -> onSale.getOrDefault(d.get("dealerid").getAsLong(), 0)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject dealer : dealers) {
            JsonObject d = new JsonObject();
            d.addProperty("dealerid", dealer.get("dealerid").getAsLong());
            d.addProperty("dealername", dealer.get("dealername").getAsString());
            d.addProperty("address", dealer.get("address").getAsString());
            d.addProperty("phone", dealer.get("phone").getAsString());
            d.addProperty("cid", dealer.get("cid").getAsLong());
            d.addProperty("onsellnum", onSale.getOrDefault(dealer.get("dealerid").getAsLong(), 0));
            list.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("dealerlist", list);
        return o;
    }

    /** NewCars: the cars of the place asked, newest first, at most "pagesize" (20). */
    static JsonObject newestCars(StandInData data, StandInServer.Request r) {
        List<JsonObject> cars = Routes.carsInArea(data, r);
        cars.sort(Routes.order("4"));
        JsonArray list = new JsonArray();
        cars.subList(0, Math.min(Math.max(1, r.getInt("pagesize", 20)), cars.size()))
                .forEach(c -> list.add(Routes.carJson(data, c)));
        JsonObject o = new JsonObject();
        o.add("carlist", list);
        return o;
    }

    /**
     * Records the invitation (activity, inviter's mobile, invite code) once; answers how many
     * invitations the activity holds. No activity, a phone that is not an 11-digit mobile number
     * or no code: an error (the app keeps the invitation and sends it again).
     */
    static JsonObject invite(StandInData data, StandInServer.Request r) {
        String phone = r.get("phone");
        if (r.getInt("activityid", 0) <= 0 || phone == null || !phone.matches("1\\d{10}") || r.get("code") == null) {
            return StandInServer.error(2010002, "activityid, a mobile phone and code are required");
        }
        Set<String> invites = data.invitations.computeIfAbsent(r.get("activityid"), k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        invites.add(phone + "/" + r.get("code"));
        return StandInServer.ok(new JsonPrimitive(invites.size()));
    }

    /** BreakingNewsBean list: the five newest cars ("新上架 name price万"), each opening the car list of its series. */
    static JsonArray newsBar(StandInData data) {
        List<JsonObject> cars = data.cars();
        cars.sort(Routes.order("4"));
        JsonArray list = new JsonArray();
        for (JsonObject car : cars.subList(0, Math.min(5, cars.size()))) {
            list.add(news(0, "新上架 " + Routes.carName(data, car) + " "
                            + String.format(java.util.Locale.ROOT, "%.2f万", car.get("price").getAsDouble()),
                    Routes.filterLink("seriesid", car.get("seriesid").getAsString())));
        }
        return list;
    }

    /** BreakingNewsBean list: one per subscription of the owner, "name: N辆在售", opening its cars. */
    static JsonArray concernReport(StandInData data, StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : Routes.subscriptionList(data, r).getAsJsonArray("productlist")) {
            JsonObject sub = e.getAsJsonObject();
            String link = sub.has("seriesid") ? Routes.filterLink("seriesid", sub.get("seriesid").getAsString())
                    : sub.has("brandid") ? Routes.filterLink("brandid", sub.get("brandid").getAsString()) : "";
            list.add(news(1, sub.get("name").getAsString() + ": " + sub.get("count").getAsInt() + "辆在售", link));
        }
        return list;
    }

    /** HomeBannerBean list: the data set's home banner ads by position (url, imageUrl, focusid, pid asked, placeid). */
    static JsonArray focusImages(StandInData data, StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : Routes.ads(data, "home_banner").getAsJsonArray("list")) {
            JsonObject ad = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("url", ad.get("linkurl").getAsString());
            o.addProperty("imageUrl", ad.get("imgurl").getAsString());
            o.addProperty("Type", 1);
            o.addProperty("focusid", list.size() + 1);
            o.addProperty("pid", r.getInt("pid", 0));
            o.addProperty("placeid", ad.get("posindex").getAsInt());
            list.add(o);
        }
        return list;
    }

    private static JsonObject news(int type, String title, String scheme) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("scheme", scheme);
        return o;
    }

    /** Ranking tab ids of searchtaborder: the filter in the rest of the province, then nationwide outside it. */
    static final int TAB_PROVINCE = 5;
    static final int TAB_NATIONWIDE = 6;

    static boolean isWiderTab(StandInServer.Request r) {
        int tab = r.getInt("stype", 0);
        return (tab == TAB_PROVINCE || tab == TAB_NATIONWIDE) && r.getInt("cid", 0) > 0;
    }

    /** The cars matching the request's filter but its place, in the tab's area around its city. */
    static List<JsonObject> tabCars(StandInData data, StandInServer.Request r, int tab) {
        JsonObject city = data.city(r.getInt("cid", 0));
        Map<String, String> params = new LinkedHashMap<>(r.params);
        params.remove("cid");
        params.remove("pid");
        StandInServer.Request anywhere = new StandInServer.Request(r.method, r.host, r.path, params, r.contentType, r.body);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : data.cars()) {
            boolean sameProvince = city != null && car.get("pid").getAsLong() == city.get("pid").getAsLong();
            boolean inTab = tab == TAB_PROVINCE ? sameProvince && car.get("cid").getAsLong() != city.get("cid").getAsLong()
                    : !sameProvince;
            if (inTab && Routes.matches(data, car, anywhere)) {
                out.add(car);
            }
        }
        out.sort(Routes.order(r.get("orderby")));
        return out;
    }

    /**
     * SearchTabOrderBean list for a filter in a city: of the rest of its province, then nationwide
     * (outside it), only those holding cars, each with its "count" of cars and their series ranking
     * ("list"), and a subtitle short enough for one line of the buy tab's narrow tab; the first is
     * selected. No city, or no cars in either area: no tabs.
     */
    static JsonArray searchTabOrder(StandInData data, StandInServer.Request r) {
        JsonArray tabs = new JsonArray();
        JsonObject city = data.city(r.getInt("cid", 0));
        if (city == null) {
            return tabs;
        }
        for (int tab : new int[]{TAB_PROVINCE, TAB_NATIONWIDE}) {
            List<JsonObject> cars = tabCars(data, r, tab);
            if (cars.isEmpty()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("tabid", tab);
            o.addProperty("tabname", tab == TAB_PROVINCE ? city.get("pname").getAsString() : "全国");
            o.addProperty("subtitle", tab == TAB_PROVINCE ? "省内其他" : "其他省份");
            o.addProperty("select", tabs.size() == 0 ? 1 : 0);
            o.addProperty("count", cars.size());
            o.add("list", seriesRanking(data, cars, Math.max(1, r.getInt("pagesize", 20))));
            tabs.add(o);
        }
        return tabs;
    }

    /**
     * The tab's ranking cards (CarInfoBean, RankingHolder): one a series of the cars, most cars
     * first, with its brand and series, lowest price, "N辆在售" as the search page's rankings word
     * it, and the picture of its first car; at most "limit".
     */
    static JsonArray seriesRanking(StandInData data, List<JsonObject> cars, int limit) {
        List<List<JsonObject>> groups = Routes.bySeriesMostFirst(cars);
        JsonArray list = new JsonArray();
        for (List<JsonObject> of : groups.subList(0, Math.min(limit, groups.size()))) {
            JsonObject car = Routes.carJson(data, of.get(0));
            JsonObject o = new JsonObject();
            for (String key : new String[]{"brandid", "brandname", "seriesid", "seriesname"}) {
                o.add(key, car.get(key));
            }
            o.addProperty("minprice", String.format(java.util.Locale.ROOT, "%.2f",
                    of.stream().mapToDouble(c -> c.get("price").getAsDouble()).min().orElse(0)));
            o.addProperty("content", of.size() + "辆在售");
            o.add("imgurl", car.get("image"));
            list.add(o);
        }
        return list;
    }

    /** Moves the device's ("deviceid") favourites, dealers and subscriptions to the user ("userkey"). */
    static JsonObject syncToAccount(StandInData data, StandInServer.Request r) {
        if (r.get("userkey") == null || r.get("deviceid") == null) {
            return StandInServer.error(2010105, "sign in first");
        }
        String device = "deviceid:" + r.get("deviceid");
        String user = Routes.owner(r);
        int moved = data.favourites(device).size() + data.shopFavourites(device).size() + data.subscriptions(device).size();
        data.favourites(user).addAll(data.favourites(device));
        data.favourites(device).clear();
        data.shopFavourites(user).addAll(data.shopFavourites(device));
        data.shopFavourites(device).clear();
        data.subscriptions(user).addAll(data.subscriptions(device));
        data.subscriptions(device).clear();
        return StandInServer.ok(new JsonPrimitive(moved));
    }

    /** Marks the owner's subscription "id" seen now ("lastdate"); unknown: 2020002. */
    static JsonObject lastDate(StandInData data, StandInServer.Request r) {
        for (JsonObject sub : data.subscriptions(Routes.owner(r))) {
            if (r.get("id") != null && sub.get("id").getAsString().equals(r.get("id").trim())) {
                String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
                sub.addProperty("lastdate", now);
                return StandInServer.ok(new JsonPrimitive(now));
            }
        }
        return StandInServer.error(2020002, "订阅不存在");
    }

    /** Registers the device (its device id, with the udid) for push; no device id: an error. */
    static JsonObject regPush(StandInData data, StandInServer.Request r) {
        String device = r.get("deviceid");
        if (device == null) {
            return StandInServer.error(2010001, "deviceid is required");
        }
        data.pushDevices.put(device, r.get("udid") == null ? "" : r.get("udid"));
        return StandInServer.ok(new JsonPrimitive(data.pushDevices.size()));
    }

    /** {"result": value} of the switch named by "id" in the data set's "sdkswitches"; unknown: an error. */
    static JsonObject sdkSwitch(StandInData data, StandInServer.Request r) {
        JsonObject switches = data.root().getAsJsonObject("sdkswitches");
        String id = r.get("id");
        if (id == null || !switches.has(id)) {
            return StandInServer.error(2010404, "no switch " + id);
        }
        JsonObject o = new JsonObject();
        o.add("result", switches.get(id));
        return o;
    }

    /** DeleteResultBean: "count" of the owner's favourites no longer in the data, removed when clearing. */
    static JsonObject invalidFavourites(StandInData data, StandInServer.Request r, boolean clear) {
        Set<Long> favourites = data.favourites(Routes.owner(r));
        List<Long> gone = new ArrayList<>();
        for (long id : favourites) {
            if (data.car(id) == null) {
                gone.add(id);
            }
        }
        if (clear) {
            gone.forEach(favourites::remove);
        }
        JsonObject o = new JsonObject();
        o.addProperty("retcode", 1);
        o.addProperty("count", gone.size());
        return o;
    }

    /**
     * Cars (as the car list) like those browsed ("carids"): same series first, then same brand,
     * then the rest, newest first within each; the browsed cars left out; at most 20.
     */
    static JsonArray searchRecommendCars(StandInData data, StandInServer.Request r) {
        Set<Long> browsed = new HashSet<>();
        Set<Long> series = new HashSet<>();
        Set<Long> brands = new HashSet<>();
        if (r.get("carids") != null) {
            for (String id : r.get("carids").split(",")) {
                JsonObject car = data.car(Long.parseLong(id.trim()));
                browsed.add(Long.parseLong(id.trim()));
                if (car != null) {
                    series.add(car.get("seriesid").getAsLong());
                    brands.add(car.get("brandid").getAsLong());
                }
            }
        }
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : data.cars()) {
            if (!browsed.contains(car.get("carid").getAsLong())) {
                cars.add(car);
            }
        }
        cars.sort(Comparator.comparingInt((JsonObject c) -> (series.contains(c.get("seriesid").getAsLong()) ? 2 : 0)
                + (brands.contains(c.get("brandid").getAsLong()) ? 1 : 0)).reversed().thenComparing(Routes.order("0")));
        JsonArray list = new JsonArray();
        cars.subList(0, Math.min(20, cars.size())).forEach(c -> list.add(Routes.carJson(data, c)));
        return list;
    }

    /** Adds "query" to (or clears) the terms of "userid"; answers how many terms it holds. */
    static JsonObject searchTerm(StandInData data, StandInServer.Request r, boolean add) {
        String user = r.get("userid");
        if (user == null || (add && r.get("query") == null)) {
            return StandInServer.error(2010001, "userId and query are required");
        }
        List<String> terms = data.searchTerms.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
        if (add) {
            terms.add(r.get("query"));
        } else {
            terms.clear();
        }
        return StandInServer.ok(new JsonPrimitive(terms.size()));
    }

    /**
     * GuessYourSearchListBean: eventtype 1 entries, the series of the place named in "series" or
     * of the brands named in "brands" (else every series there), most cars first, at most 6; then
     * eventtype 2 entries, the dealers holding most of those cars (extstr "dealerid^0"), at most 2.
     */
    static JsonObject guessYourSearch(StandInData data, StandInServer.Request r) {
        Set<String> seriesNames = names(r.get("series"));
        Set<String> brandNames = names(r.get("brands"));
        Map<String, Integer> seriesCount = new LinkedHashMap<>();
        Map<Long, Integer> dealerCount = new LinkedHashMap<>();
        for (JsonObject car : Routes.carsInArea(data, r)) {
            String series = data.series(car.get("seriesid").getAsLong()).get("name").getAsString();
            String brand = data.brand(car.get("brandid").getAsLong()).get("name").getAsString();
            boolean asked = seriesNames.isEmpty() && brandNames.isEmpty()
                    || seriesNames.contains(series) || brandNames.contains(brand);
            if (asked) {
                seriesCount.merge(series, 1, Integer::sum);
                dealerCount.merge(car.get("dealerid").getAsLong(), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        seriesCount.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(6)
                .forEach(e -> list.add(entry(1, e.getKey(), "")));
        dealerCount.entrySet().stream()
                .sorted(Map.Entry.<Long, Integer>comparingByValue().reversed()).limit(2)
                .forEach(e -> list.add(entry(2, data.dealer(e.getKey()).get("dealername").getAsString(),
                        e.getKey() + "^0")));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static Set<String> names(String commaList) {
        return commaList == null ? new HashSet<>() : new HashSet<>(Arrays.asList(commaList.split(",")));
    }

    private static JsonObject entry(int type, String title, String extstr) {
        JsonObject o = new JsonObject();
        o.addProperty("eventtype", type);
        o.addProperty("title", title);
        o.addProperty("extstr", extstr);
        return o;
    }
}
