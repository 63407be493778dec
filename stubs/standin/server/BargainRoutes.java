// Part of the stand-in API server: an article's comments (ucarticle.CommentListModel,
// ReplyModel): the data set's "articlecomments" plus those the logged-in users post, newest first,
// numbered by floor, a reply quoting the comment it answers. (The message centre both copies of the
// app call is answered by FuncModuleRoutes.) And the price-request (bargain) dialog's requests
// (uccarlist.CarListModel, CarOfferApi): reference price, loan row, recommended cars and series,
// the offers (one per phone and car a day for a personal car, five a day per phone for dealers) and
// the series/rental leads sent beside them. Quick login's phone check (verifymobilephone.ashx);
// one article by id (getarticle.ashx, the detail page opened from a push).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class BargainRoutes {
    private final StandInData data;

    /** Comments posted here, in the data set's form. */
    private final List<JsonObject> posted = new CopyOnWriteArrayList<>();
    private final AtomicLong nextReplyId = new AtomicLong(9501);

    private BargainRoutes(StandInData data) {
        this.data = data;
    }

    static void register(StandInServer server, StandInData data) {
        BargainRoutes routes = new BargainRoutes(data);
        server.route("/phone/v53/article/getarticlereplylist.ashx", routes::commentList);
        server.route("/phone/v53/article/articlereply.ashx", routes::reply);
        server.route("/phone/v40/cars/referenceprice.ashx", routes::referencePrice);
        server.route("/phone/v61/salesleads/getsalecarconfig.ashx", routes::saleCar);
        server.route("/phone/v61/salesleads/getbargainrecommend.ashx", routes::bargainRecommend);
        server.route("/phone/v61/salesleads/getintentionseries.ashx", routes::intentionSeries);
        server.route("/phone/v60/salesleads/addcarofferpersonal.ashx", routes::personalOffer);
        server.route("/phone/v61/salesleads/addcarofferdealer.ashx", r -> routes.dealerOffer(r, "usermobile", "carid"));
        server.route("/v1/salesleads/addcarofferdealer.ashx", r -> routes.dealerOffer(r, "mobile", "infoid"));
        server.route("/phone/v61/salesleads/addseriesclue.ashx", r -> routes.clue(r, "series"));
        server.route("/phone/v61/salesleads/addrentalclue.ashx", r -> routes.clue(r, "rental"));
        server.route("/phone/v55/user/verifymobilephone.ashx", routes::verifyMobile);
        server.route("/phone/v41/article/getarticle.ashx", routes::article);
    }

    /**
     * One article of the data set by "articleid" (Article.fromJson: the list's fields and page
     * address, its comment count with those posted here); another id: 2010404.
     */
    private Object article(StandInServer.Request r) {
        for (JsonObject a : data.list("articles")) {
            if (String.valueOf(a.get("id").getAsLong()).equals(r.get("articleid"))) {
                long id = a.get("id").getAsLong();
                JsonObject o = new JsonObject();
                o.addProperty("articleid", id);
                o.addProperty("articletitle", a.get("title").getAsString());
                o.addProperty("articleintroduce", a.get("content").getAsString());
                o.addProperty("articlepublishdate", a.get("publishdate").getAsString());
                o.addProperty("classid", a.get("classid").getAsInt());
                o.addProperty("imgurl", "http://appsapi.usedcars.example/article/" + id + ".jpg");
                o.addProperty("url", "http://appsapi.usedcars.example/article/" + id + ".html");
                o.addProperty("replycount", comments(id).size());
                return StandInServer.ok(o);
            }
        }
        return StandInServer.error(2010404, "文章不存在");
    }

    /**
     * Quick login's check of the phone before logging in (VerifyMobileBean): a phone of the data
     * set's users already has an account (2010600: log in at once); another one has none yet
     * (code 0: the page offers to bind it to an account or to skip and register).
     */
    private Object verifyMobile(StandInServer.Request r) {
        String mobile = r.get("mobile");
        if (!AccountRoutes.isMobile(mobile)) {
            return StandInServer.error(2010002, "请输入正确的手机号");
        }
        for (JsonObject u : data.list("users")) {
            if (u.has("phone") && mobile.equals(u.get("phone").getAsString())) {
                JsonObject known = StandInServer.error(2010600, "该手机号已注册");
                known.add("result", new JsonObject()); // the page reads the answer as a VerifyMobileBean
                return known;
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("code", 0);
        bean.addProperty("IntStatus", 0);
        return StandInServer.ok(bean);
    }

    // ---- price request (bargain) dialog -----------------------------------------------------

    /** Offers and leads received: kind ("personal", "dealer", "series", "rental"), phone, car. */
    final List<JsonObject> leads = new CopyOnWriteArrayList<>();

    private JsonObject carOf(StandInServer.Request r, String key) {
        String id = r.get(key);
        try {
            return id == null ? null : data.car(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String price(double p) {
        return String.format(java.util.Locale.ROOT, "%.2f", p);
    }

    /**
     * RPBean: the price range ("min-max", 万) of the data set's cars of that spec (else of its
     * series), each taken down 2% per 10 000 km the asked car has more than it (up when fewer).
     */
    private Object referencePrice(StandInServer.Request r) {
        long specId = r.getInt("specid", 0);
        double mileage;
        try {
            mileage = r.get("mileage") == null ? 0 : Double.parseDouble(r.get("mileage").trim());
        } catch (NumberFormatException e) {
            return StandInServer.error(2010006, "里程格式错误");
        }
        long seriesId = -1;
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject c : data.cars()) {
            if (c.get("specid").getAsLong() == specId) {
                same.add(c);
                seriesId = c.get("seriesid").getAsLong();
            }
        }
        if (same.isEmpty()) {
            for (JsonObject b : data.list("brands")) {
                for (com.google.gson.JsonElement se : b.getAsJsonArray("series")) {
                    for (com.google.gson.JsonElement sp : se.getAsJsonObject().getAsJsonArray("specs")) {
                        if (sp.getAsJsonObject().get("id").getAsLong() == specId) {
                            seriesId = se.getAsJsonObject().get("id").getAsLong();
                        }
                    }
                }
            }
            for (JsonObject c : data.cars()) {
                if (c.get("seriesid").getAsLong() == seriesId) {
                    same.add(c);
                }
            }
        }
        if (same.isEmpty()) {
            return StandInServer.error(2010007, "暂无参考价");
        }
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonObject c : same) {
            double p = c.get("price").getAsDouble() * (1 - 0.02 * (mileage - c.get("mileage").getAsDouble()));
            min = Math.min(min, Math.max(0.01, p));
            max = Math.max(max, Math.max(0.01, p));
        }
        JsonObject o = new JsonObject();
        o.addProperty("referenceprice", price(min) + "-" + price(max));
        o.addProperty("url", "");
        return StandInServer.ok(o);
    }

    /** The loan row: shown for a dealer's car, checked first from 10万 up. */
    private Object saleCar(StandInServer.Request r) {
        JsonObject car = carOf(r, "infoid");
        if (car == null) {
            return StandInServer.error(2010004, "车源不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("isshowsalecar", car.get("dealerid").getAsLong() > 0 ? 1 : 0);
        o.addProperty("isdefaultchecked", car.get("price").getAsDouble() >= 10 ? 1 : 0);
        return StandInServer.ok(o);
    }

    /** Up to three other dealers' cars of the same series (then of the same level within 30% of the price), ticked. */
    private Object bargainRecommend(StandInServer.Request r) {
        JsonObject car = carOf(r, "infoid");
        if (car == null) {
            return StandInServer.error(2010004, "车源不存在");
        }
        double price = car.get("price").getAsDouble();
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject c : data.cars()) {
            boolean other = c.get("carid").getAsLong() != car.get("carid").getAsLong()
                    && c.get("dealerid").getAsLong() != car.get("dealerid").getAsLong();
            boolean like = c.get("seriesid").getAsLong() == car.get("seriesid").getAsLong()
                    || (c.get("levelid").getAsLong() == car.get("levelid").getAsLong()
                    && Math.abs(c.get("price").getAsDouble() - price) <= price * 0.3);
            if (other && like) {
                same.add(c);
            }
        }
        same.sort(java.util.Comparator.comparingInt((JsonObject c) -> c.get("seriesid").getAsLong() == car.get("seriesid").getAsLong() ? 0 : 1)
                .thenComparingDouble(c -> Math.abs(c.get("price").getAsDouble() - price)));
        JsonArray list = new JsonArray();
        for (JsonObject c : same.subList(0, Math.min(3, same.size()))) {
            JsonObject o = Routes.carJson(data, c);
            o.addProperty("isselected", 1);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("isselected", 1);
        return StandInServer.ok(result);
    }

    /** "size" other series of the car's level, most cars on sale first, with their price range and the count as followers. */
    private Object intentionSeries(StandInServer.Request r) {
        JsonObject car = carOf(r, "infoid");
        long seriesId = car != null ? car.get("seriesid").getAsLong() : r.getInt("seriesid", 0);
        long level = -1;
        for (JsonObject c : data.cars()) {
            if (c.get("seriesid").getAsLong() == seriesId) {
                level = c.get("levelid").getAsLong();
            }
        }
        java.util.Map<Long, List<JsonObject>> bySeries = new java.util.LinkedHashMap<>();
        for (JsonObject c : data.cars()) {
            long s = c.get("seriesid").getAsLong();
            if (s != seriesId && c.get("levelid").getAsLong() == level) {
                bySeries.computeIfAbsent(s, k -> new ArrayList<>()).add(c);
            }
        }
        List<List<JsonObject>> groups = new ArrayList<>(bySeries.values());
        groups.sort((a, b) -> b.size() - a.size());
        JsonArray list = new JsonArray();
        for (List<JsonObject> g : groups.subList(0, Math.max(0, Math.min(r.getInt("size", 3), groups.size())))) {
            JsonObject first = g.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("seriesid", first.get("seriesid").getAsLong());
            o.addProperty("seriesname", data.series(first.get("seriesid").getAsLong()).get("name").getAsString());
            o.addProperty("brandid", first.get("brandid").getAsLong());
            double min = Double.MAX_VALUE;
            double max = 0;
            for (JsonObject c : g) {
                min = Math.min(min, c.get("price").getAsDouble());
                max = Math.max(max, c.get("price").getAsDouble());
            }
            o.addProperty("minprice", min);
            o.addProperty("maxprice", max);
            o.addProperty("followcount", String.valueOf(g.size()));
            JsonArray photos = first.getAsJsonArray("photos");
            o.addProperty("image", photos.size() > 0 ? photos.get(0).getAsString() : "");
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("title", "看过此车的人还看了");
        result.add("list", list);
        return StandInServer.ok(result);
    }

    private JsonObject lead(String kind, String phone, JsonObject car) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("phone", phone);
        o.addProperty("carid", car.get("carid").getAsLong());
        o.addProperty("day", java.time.LocalDate.now().toString());
        leads.add(o);
        return o;
    }

    private int leadsToday(String kind, String phone, long carId) {
        int n = 0;
        for (JsonObject o : leads) {
            n += o.get("kind").getAsString().equals(kind) && o.get("phone").getAsString().equals(phone)
                    && (carId == 0 || o.get("carid").getAsLong() == carId)
                    && o.get("day").getAsString().equals(java.time.LocalDate.now().toString()) ? 1 : 0;
        }
        return n;
    }

    /** An offer with the result read as a string (ResponseBean<String>). */
    private static JsonObject offerError(int code, String message) {
        JsonObject o = StandInServer.error(code, message);
        o.addProperty("result", "");
        return o;
    }

    /** CarOfferApi.submitPersonalOffer: price and phone for a car; one a day per phone and car (2030304). */
    private Object personalOffer(StandInServer.Request r) {
        String phone = r.get("phone");
        if (!AccountRoutes.isMobile(phone)) {
            return offerError(2010002, "请输入正确的手机号");
        }
        if (r.get("price") == null) {
            return offerError(2010003, "请输入您的出价");
        }
        JsonObject car = carOf(r, "carid");
        if (car == null) {
            return offerError(2010004, "车源不存在");
        }
        if (leadsToday("personal", phone, car.get("carid").getAsLong()) > 0) {
            return offerError(2030304, "您已经提交过砍价信息，今天不能再提交了哦~");
        }
        lead("personal", phone, car).addProperty("price", r.get("price"));
        return StandInServer.ok(new JsonPrimitive("砍价已提交"));
    }

    /** CarOfferApi's dealer offers (by mobile, or detailed): five a day per phone (2049023). */
    private Object dealerOffer(StandInServer.Request r, String phoneKey, String carKey) {
        String phone = r.get(phoneKey);
        if (!AccountRoutes.isMobile(phone)) {
            return StandInServer.error(2010002, "请输入正确的手机号");
        }
        JsonObject car = carOf(r, carKey);
        if (car == null) {
            return StandInServer.error(2010004, "车源不存在");
        }
        if (leadsToday("dealer", phone, 0) >= 5) {
            return StandInServer.error(2049023, "您今天提交报价的次数已达上限，请明天再试");
        }
        lead("dealer", phone, car);
        JsonObject o = new JsonObject();
        o.addProperty("dealerid", car.get("dealerid").getAsLong());
        return StandInServer.ok(o);
    }

    /** A series or rental lead beside an offer: phone and car, plus the ticked series. */
    private Object clue(StandInServer.Request r, String kind) {
        String phone = r.get("mobile");
        if (!AccountRoutes.isMobile(phone)) {
            return StandInServer.error(2010002, "请输入正确的手机号");
        }
        JsonObject car = carOf(r, "infoid");
        if (car == null) {
            return StandInServer.error(2010004, "车源不存在");
        }
        JsonObject o = lead(kind, phone, car);
        if (r.get("seriesids") != null) {
            o.addProperty("seriesids", r.get("seriesids"));
        }
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /** The article's comments, oldest first (floor order). */
    private List<JsonObject> comments(long articleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : data.list("articlecomments")) {
            if (c.get("articleid").getAsLong() == articleId) {
                out.add(c);
            }
        }
        for (JsonObject c : posted) {
            if (c.get("articleid").getAsLong() == articleId) {
                out.add(c);
            }
        }
        out.sort((a, b) -> a.get("replydate").getAsString().compareTo(b.get("replydate").getAsString()));
        return out;
    }

    private String userName(long userId) {
        for (JsonObject u : data.list("users")) {
            if (u.get("userid").getAsLong() == userId) {
                return u.get("nickname").getAsString();
            }
        }
        return "用户" + userId;
    }

    /** A comment as the app reads it (CommentListModel.Comment / ReplyModel.CommentBean). */
    private JsonObject commentJson(JsonObject c, List<JsonObject> thread) {
        JsonObject o = new JsonObject();
        o.addProperty("ReplyId", c.get("replyid").getAsLong());
        o.addProperty("RObjId", c.get("articleid").getAsString());
        o.addProperty("RContent", c.get("content").getAsString());
        o.addProperty("RReplyDate", c.get("replydate").getAsString());
        o.addProperty("replydate", c.get("replydate").getAsString());
        o.addProperty("RMemberId", c.get("userid").getAsLong());
        o.addProperty("RMemberName", userName(c.get("userid").getAsLong()));
        o.addProperty("RFloor", thread.indexOf(c) + 1);
        long target = c.get("targetreplyid").getAsLong();
        o.addProperty("RTargetReplyId", target);
        for (JsonObject t : thread) {
            if (target != 0 && t.get("replyid").getAsLong() == target) {
                o.addProperty("RTargetMemberId", t.get("userid").getAsLong());
                JsonObject quote = new JsonObject();
                quote.addProperty("ReplyId", target);
                quote.addProperty("RObjId", t.get("articleid").getAsLong());
                quote.addProperty("RContent", t.get("content").getAsString());
                quote.addProperty("RReplyDate", t.get("replydate").getAsString());
                quote.addProperty("RMemberId", t.get("userid").getAsLong());
                quote.addProperty("RMemberName", userName(t.get("userid").getAsLong()));
                quote.addProperty("RFloor", thread.indexOf(t) + 1);
                o.add("Quote", quote);
            }
        }
        return o;
    }

    private Object commentList(StandInServer.Request r) {
        long articleId;
        try {
            articleId = Long.parseLong(r.get("id") == null ? "" : r.get("id"));
        } catch (NumberFormatException e) {
            return StandInServer.error(2049201, "文章不存在");
        }
        List<JsonObject> thread = comments(articleId);
        int pageSize = Math.max(1, r.getInt("pagesize", 20));
        int pageIndex = Math.max(1, r.getInt("pageindex", 1));
        JsonArray list = new JsonArray();
        for (int i = thread.size() - 1 - (pageIndex - 1) * pageSize; i >= Math.max(0, thread.size() - pageIndex * pageSize); i--) {
            list.add(commentJson(thread.get(i), thread));
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", pageIndex);
        result.addProperty("commentcount", thread.size());
        result.addProperty("commentcountall", thread.size());
        result.add("commentlist", list);
        return StandInServer.ok(result);
    }

    /** A comment on an article (targetreplyid 0) or a reply to one of its comments, by the token's user. */
    private Object reply(StandInServer.Request r) {
        Long user = r.get("userkey") == null ? null : data.tokens.get(r.get("userkey"));
        if (user == null) {
            return StandInServer.error(2049202, "请先登录");
        }
        String content = r.get("txtcontent");
        if (content == null || content.trim().isEmpty()) {
            return StandInServer.error(2049203, "请输入评论内容");
        }
        long articleId;
        try {
            articleId = Long.parseLong(r.get("objid") == null ? "" : r.get("objid"));
        } catch (NumberFormatException e) {
            return StandInServer.error(2049201, "文章不存在");
        }
        boolean known = false;
        for (JsonObject a : data.list("articles")) {
            known |= a.get("id").getAsLong() == articleId;
        }
        long target = r.getInt("targetreplyid", 0);
        boolean targetKnown = target == 0;
        for (JsonObject c : comments(articleId)) {
            targetKnown |= c.get("replyid").getAsLong() == target;
        }
        if (!known || !targetKnown) {
            return StandInServer.error(2049201, "文章不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("replyid", nextReplyId.getAndIncrement());
        c.addProperty("articleid", articleId);
        c.addProperty("targetreplyid", target);
        c.addProperty("userid", user);
        c.addProperty("content", content.trim());
        c.addProperty("replydate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        posted.add(c);
        return StandInServer.ok(commentJson(c, comments(articleId)));
    }
}
