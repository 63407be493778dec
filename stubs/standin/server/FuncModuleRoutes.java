// Part of the stand-in API server (funcmodule's older screens): the message
// centre's push records (one price notice per car of the data set, newest first, read state kept
// per server; both versions of the app call the same endpoints), a private buyer's bargain offer on
// a car, the "thousand faces" recommended cars, the push switches and the old upgrade check; the
// old phone login (find my cars by phone) and the old registration, by SMS code (the code is issued
// here and kept per mobile, like the current login's); binding a mobile to an account by its code.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class FuncModuleRoutes {
    private final StandInData data;
    /** Push record ids (car ids) marked read. */
    private final Set<Long> read = ConcurrentHashMap.newKeySet();
    /** Offers received, in order. */
    private final List<JsonObject> offers = new CopyOnWriteArrayList<>();
    /** Mobiles registered through the old registration page, with their nicknames. */
    private final java.util.Map<String, String> registered = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    /** Mobiles bound through the bind-phone page, by user id. */
    private final java.util.Map<Long, String> boundPhones = new ConcurrentHashMap<>();
    /** Push switches by device and kind. */
    private final java.util.Map<String, String> pushSwitches = new java.util.concurrent.ConcurrentHashMap<>();

    private FuncModuleRoutes(StandInData data) {
        this.data = data;
    }

    static void register(StandInServer server, StandInData data) {
        FuncModuleRoutes routes = new FuncModuleRoutes(data);
        server.route("/phone/v54/messagecenter/getpushrecordlist.ashx", r -> StandInServer.ok(routes.pushRecords(r)));
        server.route("/phone/v54/messagecenter/hasnewmessage.ashx", r -> StandInServer.ok(new JsonPrimitive(routes.unread())));
        server.route("/phone/v54/messagecenter/setallmessageread.ashx", routes::setAllRead);
        server.route("/phone/v54/messagecenter/setmessageread.ashx", routes::setRead);
        server.route("/phone/v50/car/addcarofferpersonal.ashx", routes::offer);
        // LoginPhoneModel (old "find my cars by phone" login) and RegisterModel (old registration)
        server.route("/phone/v40/mobilecar/sendcheckcode.ashx", routes::sendCode);
        server.route("/phone/v40/mobilecar/checkcode.ashx", routes::phoneLogin);
        server.route("/phone/v40/ucenter/SentCode.ashx", routes::sendCode);
        server.route("/phone/v40/ucenter/uregister.ashx", routes::register);
        // the bind-phone page after a login without a phone (funcmodule LoginModel.requestPhoneBind)
        server.route("/phone/v55/user/changemobile.ashx", routes::bindPhone);
        server.route("/phone/v55/ucenter/thousandfacesrecommend.ashx", r -> StandInServer.ok(routes.recommend(r)));
        // the old upgrade service (funcmodule.upgrade.UpgradeModel) asks here what the new one asks at getappversion
        server.route("/phone/v41/push/setpushtime.ashx", routes::pushTime);
        server.route("/phone/v57/app/getappparam.ashx", r -> StandInServer.ok(Routes.appVersion(data, r)));
        // the old collect list and the contrast page's collected tab (funcmodule CollectModel) ask v55 for the favourites
        server.route("/phone/v55/ucenter/PersonCollectGetList.ashx", r -> StandInServer.ok(Routes.favouriteCars(data, r)));
        // the old search box (widget.search.CarSearchView): the series for the typed "kw" (as the current
        // search answers its "keyword"), then the stores whose name holds it (funcmodule SearchModule)
        server.route("/phone/v48/Car/SearchPerception.ashx", r -> StandInServer.ok(Routes.searchPerception(data, withKeyword(r))));
        server.route("/phone/v56/dealer/SearchPerception.ashx", r -> StandInServer.ok(routes.stores(r)));
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> cars = new ArrayList<>(data.cars());
        cars.sort(Comparator.comparing((JsonObject c) -> c.get("publishdate").getAsString()).reversed()
                .thenComparing(c -> c.get("carid").getAsLong()));
        return cars;
    }

    /** One notice per car: its name and current price (PushRecordListBean.PushRecordBean). */
    private JsonObject pushRecords(StandInServer.Request r) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject car : newestFirst()) {
            long id = car.get("carid").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("message", Routes.carName(data, car) + " " + car.get("price").getAsString() + "万");
            o.addProperty("url", "usedcar://scheme/cardetail?carid=" + id);
            o.addProperty("createtime", car.get("publishdate").getAsString() + " 09:00:00");
            o.addProperty("pushtype", 1);
            o.addProperty("typename", "降价");
            JsonArray photos = car.getAsJsonArray("photos");
            o.addProperty("imgurl", photos.size() > 0 ? photos.get(0).getAsString() : "");
            o.addProperty("isread", read.contains(id) ? 1 : 0);
            records.add(o);
        }
        return Routes.page(records, o -> o, "list", r);
    }

    private int unread() {
        int n = 0;
        for (JsonObject car : data.cars()) {
            if (!read.contains(car.get("carid").getAsLong())) {
                n++;
            }
        }
        return n;
    }

    private Object setAllRead(StandInServer.Request r) {
        for (JsonObject car : data.cars()) {
            read.add(car.get("carid").getAsLong());
        }
        return StandInServer.ok(new JsonPrimitive(true));
    }

    private Object setRead(StandInServer.Request r) {
        String id = r.get("pushid");
        if (id == null) {
            return StandInServer.error(2010001, "缺少pushid");
        }
        read.add(Long.parseLong(id.trim()));
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /** An offer refused: the result stays a string, as the offer's answer (ResponseBean<String>) reads it. */
    private static JsonObject refuse(int code, String message) {
        JsonObject o = StandInServer.error(code, message);
        o.addProperty("result", "");
        return o;
    }

    /** BargainModel: price, name, phone and carid; the car must exist and the phone be a mobile number. */
    private Object offer(StandInServer.Request r) {
        String phone = r.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return refuse(2010002, "请输入正确的手机号");
        }
        String price = r.get("price");
        if (price == null) {
            return refuse(2010003, "请输入您的出价");
        }
        long carId = r.getInt("carid", 0);
        JsonObject car = null;
        for (JsonObject c : data.cars()) {
            if (c.get("carid").getAsLong() == carId) {
                car = c;
            }
        }
        if (car == null) {
            return refuse(2010004, "车源不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("carid", carId);
        o.addProperty("price", price);
        o.addProperty("name", r.get("name") == null ? "" : r.get("name"));
        o.addProperty("phone", phone);
        offers.add(o);
        return StandInServer.ok(new JsonPrimitive("出价已提交"));
    }

    /**
     * A device's push switch (PushModel.setSubscribePushTime): state 10 on, 20 off; type 0 for the
     * followed cars, 10 for articles; the hours as HHmm. Kept per device (udid).
     */
    private Object pushTime(StandInServer.Request r) {
        String state = r.get("state");
        String type = r.get("type");
        if (!"10".equals(state) && !"20".equals(state)) {
            return StandInServer.error(2010005, "state must be 10 or 20");
        }
        if (!"0".equals(type) && !"10".equals(type)) {
            return StandInServer.error(2010006, "type must be 0 or 10");
        }
        String device = r.get("udid") == null ? "" : r.get("udid");
        pushSwitches.put(device + "/" + type, state);
        return StandInServer.ok(new JsonPrimitive(true));
    }

    /** CarInfoListBean: the data set's cars, newest first, paged. */
    private JsonObject recommend(StandInServer.Request r) {
        return Routes.carListPage(data, newestFirst(), r);
    }

    /** Issues a six-digit code for "mobile" (11 digits starting with 1), kept until used. */
    private JsonObject sendCode(StandInServer.Request r) {
        String mobile = r.get("mobile");
        if (!AccountRoutes.isMobile(mobile)) {
            return StandInServer.error(2010101, "请输入正确的手机号");
        }
        data.smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return StandInServer.ok(new JsonPrimitive("验证码已发送"));
    }

    /** True, and the code used up, when "code" is the one last sent to "mobile". */
    private boolean useCode(String mobile, String code) {
        return mobile != null && code != null && data.smsCodes.remove(mobile, code);
    }

    /** The right "mcode" logs in the user of that mobile (User: userid, username, mobile, userkey). */
    private JsonObject phoneLogin(StandInServer.Request r) {
        String mobile = r.get("mobile");
        if (!useCode(mobile, r.get("mcode"))) {
            return StandInServer.error(2010102, "验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        for (JsonObject u : data.list("users")) {
            if (mobile.equals(u.get("phone").getAsString())) {
                user.addProperty("userid", u.get("userid").getAsLong());
                user.addProperty("username", u.get("nickname").getAsString());
            }
        }
        if (!user.has("userid")) {
            user.addProperty("userid", 0);
            user.addProperty("username", registered.getOrDefault(mobile, mobile));
        }
        user.addProperty("userkey", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        return StandInServer.ok(user);
    }

    /** Registers "mobile" with "nickname" when "validecode" is the code sent; a mobile already a user is refused. */
    private JsonObject register(StandInServer.Request r) {
        String mobile = r.get("mobile");
        if (!useCode(mobile, r.get("validecode"))) {
            return StandInServer.error(2010102, "验证码错误");
        }
        boolean known = registered.containsKey(mobile);
        for (JsonObject u : data.list("users")) {
            known |= mobile.equals(u.get("phone").getAsString());
        }
        if (known) {
            return StandInServer.error(2010104, "该手机号已注册");
        }
        registered.put(mobile, r.get("nickname") == null ? mobile : r.get("nickname"));
        return StandInServer.ok(new JsonPrimitive("注册成功"));
    }

    /**
     * Binds "mobile" to the data set's user "userId" with the code sent to it (PhoneBindBean); a
     * mobile another user has is refused.
     */
    private JsonObject bindPhone(StandInServer.Request r) {
        String mobile = r.get("mobile");
        long userId;
        try {
            userId = Long.parseLong(r.get("userid") == null ? "0" : r.get("userid").trim());
        } catch (NumberFormatException e) {
            userId = 0;
        }
        JsonObject user = null;
        for (JsonObject u : data.list("users")) {
            user = u.get("userid").getAsLong() == userId ? u : user;
        }
        if (user == null) {
            return StandInServer.error(2049005, "用户不存在");
        }
        boolean taken = registered.containsKey(mobile);
        for (JsonObject u : data.list("users")) {
            taken |= u.get("userid").getAsLong() != userId
                    && mobile != null && mobile.equals(boundPhones.getOrDefault(u.get("userid").getAsLong(), u.get("phone").getAsString()));
        }
        if (taken) {
            return StandInServer.error(2010104, "该手机号已绑定其他账号");
        }
        if (!useCode(mobile, r.get("validcode"))) {
            return StandInServer.error(2010102, "验证码错误");
        }
        boundPhones.put(userId, mobile);
        JsonObject bound = new JsonObject();
        bound.addProperty("mobile", mobile);
        bound.addProperty("userid", userId);
        bound.addProperty("userTypeId", "1");
        bound.addProperty("nickName", user.get("nickname").getAsString());
        return StandInServer.ok(bound);
    }

    private static StandInServer.Request withKeyword(StandInServer.Request r) {
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>(r.params);
        if (r.get("kw") != null) {
            params.put("keyword", r.get("kw"));
        }
        return new StandInServer.Request(r.method, r.host, r.path, params, r.contentType, r.body);
    }

    /** StoreBean: the typed "kw" and at most "num" dealers whose name holds it, with their cars on sale. */
    private JsonObject stores(StandInServer.Request r) {
        String kw = r.get("kw") == null ? "" : r.get("kw").trim();
        int num = r.getInt("num", 10);
        JsonArray list = new JsonArray();
        for (JsonObject dealer : data.list("dealers")) {
            if (!kw.isEmpty() && list.size() < num && dealer.get("dealername").getAsString().contains(kw)) {
                long id = dealer.get("dealerid").getAsLong();
                JsonObject d = new JsonObject();
                d.addProperty("dealerid", id);
                d.addProperty("dealername", dealer.get("dealername").getAsString());
                d.addProperty("address", dealer.get("address").getAsString());
                d.addProperty("phone", dealer.get("phone").getAsString());
                d.addProperty("cid", dealer.get("cid").getAsLong());
                d.addProperty("pid", dealer.get("pid").getAsLong());
                d.addProperty("onsellnum", data.cars().stream().filter(c -> c.get("dealerid").getAsLong() == id).count());
                list.add(d);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("kw", kw);
        result.add("list", list);
        return result;
    }
}
