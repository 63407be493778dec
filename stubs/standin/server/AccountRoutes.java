// Part of the stand-in API server (issue 11): login by SMS code (UserAccountApi: the code is issued
// here and kept per mobile, "sent" by recording it; the right code logs in the data set's user of
// that phone number, or registers a new one), computed from the data set's users.
package standin.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class AccountRoutes {
    private final StandInData data;
    private final SecureRandom random = new SecureRandom();
    /** Users registered by logging in with a phone number the data set doesn't hold, by mobile. */
    private final Map<String, JsonObject> registered = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(600001);

    private AccountRoutes(StandInData data) {
        this.data = data;
    }

    static void register(StandInServer server, StandInData data) {
        AccountRoutes routes = new AccountRoutes(data);
        // UserAccountApi.requestLoginCode / checkLoginCode / loginByMobileCode
        server.route("/phone/v55/user/createregloginmobilecode.ashx", routes::sendCode);
        server.route("/phone/v55/user/checkvalidcode.ashx", routes::checkCode);
        server.route("/phone/v55/user/regorloginbymobilecode.ashx", routes::loginByCode);
        // UserAccountApi.fetchUserInfo / UsedCarContentApi: the user of the userkey sent
        server.route("/phone/v46/car/getuserinfo_new.ashx", routes::userInfo);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private Object sendCode(StandInServer.Request r) {
        String mobile = r.get("mobile");
        if (!isMobile(mobile)) {
            return noResult(StandInServer.error(2010101, "请输入正确的手机号"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        data.smsCodes.put(mobile, code);
        return StandInServer.ok(new JsonPrimitive("验证码已发送"));
    }

    private Object checkCode(StandInServer.Request r) {
        return codeMatches(r) ? StandInServer.ok(new JsonPrimitive("验证码正确"))
                : noResult(StandInServer.error(2010102, "验证码错误"));
    }

    /** A refusal carries no result (the app reads a string or a user there, not a list). */
    static JsonObject noResult(JsonObject answer) {
        answer.add("result", JsonNull.INSTANCE);
        return answer;
    }

    private boolean codeMatches(StandInServer.Request r) {
        String sent = r.get("mobile") == null ? null : data.smsCodes.get(r.get("mobile"));
        return sent != null && sent.equals(r.get("validcode"));
    }

    /** The right code (used once) logs in the user of that phone, registering one if none has it. */
    private Object loginByCode(StandInServer.Request r) {
        if (!codeMatches(r)) {
            return noResult(StandInServer.error(2010102, "验证码错误"));
        }
        String mobile = r.get("mobile");
        data.smsCodes.remove(mobile);
        JsonObject user = null;
        for (JsonObject u : data.list("users")) {
            if (mobile.equals(u.get("phone").getAsString())) {
                user = u;
            }
        }
        if (user == null) {
            user = registered.computeIfAbsent(mobile, m -> {
                JsonObject u = new JsonObject();
                u.addProperty("userid", nextUserId.getAndIncrement());
                u.addProperty("nickname", m.substring(0, 3) + "****" + m.substring(7));
                u.addProperty("phone", m);
                return u;
            });
        }
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        data.tokens.put(token, user.get("userid").getAsLong());
        JsonObject result = userJson(user);
        result.addProperty("logintype", 0);
        result.addProperty("token", token);
        result.addProperty("userkey", token);
        return StandInServer.ok(result);
    }

    private Object userInfo(StandInServer.Request r) {
        Long id = r.get("userkey") == null ? null : data.tokens.get(r.get("userkey"));
        JsonObject user = null;
        for (JsonObject u : data.list("users")) {
            if (id != null && u.get("userid").getAsLong() == id) {
                user = u;
            }
        }
        for (JsonObject u : registered.values()) {
            if (id != null && u.get("userid").getAsLong() == id) {
                user = u;
            }
        }
        return user == null ? noResult(StandInServer.error(2010103, "请先登录")) : StandInServer.ok(userJson(user));
    }

    private static JsonObject userJson(JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("userid", user.get("userid").getAsLong());
        result.addProperty("username", user.get("nickname").getAsString());
        result.addProperty("mobile", user.get("phone").getAsString());
        result.addProperty("minpic", "http://appapi.carmarket.example/head/" + user.get("userid").getAsLong() + ".png");
        return result;
    }
}
