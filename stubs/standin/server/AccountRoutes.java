// Part of the stand-in API server: login by SMS code (UserAccountApi: the code is issued
// here and kept per mobile, "sent" by recording it; the right code logs in the data set's user of
// that phone number, or registers a new one), computed from the data set's users. And the picture
// codes asked before an SMS code goes to a phone without an account (ImageCodeDialog) or before a
// password login (bind-account pages; the old login pages' createLoginCode.ashx, in "code"): four
// random digits drawn as a PNG (Base64 in "Code"), kept
// per phone or, for the login pages, for the device (see DEVICE); each is checked once: the phone's
// check, when it matches, sends the phone its SMS code; the device's is checked by login.ashx
// (OldScreenRoutes).
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class AccountRoutes {
    private final StandInData data;
    private static final SecureRandom RANDOM = new SecureRandom();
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
        // UserAccountApi.requestImageCode / requestImageLoginCode / checkImageCode
        server.route("/api/userapi/CreateImgCode", r -> routes.imageCode(r.get("mobile")));
        server.route("/api/userapi/CreateImgLoginCode", r -> routes.imageCode(DEVICE));
        server.route("/v1/user/checkimagecode", routes::checkImageCode);
        // LoginModel.requestLoginBitmapVerificationCode (the old login pages' refresh): the device's code, in "code"
        server.route("/phone/v40/ucenter/createLoginCode.ashx", r -> picture("code", newPicture(data, DEVICE)));
    }

    /**
     * The key of the login pages' picture code. The app names its device there by a session id that
     * is the device id under the hidden 3DES key, so it goes out empty, and login.ashx names none:
     * the stand-in keeps that code for the one device it serves.
     */
    static final String DEVICE = "device";

    /** Segments a to g (top, upper right, lower right, bottom, lower left, upper left, middle) of 0-9. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** A new picture code for the phone or session (UserAccountApi reads it from "Code"). */
    private Object imageCode(String key) {
        if (key == null) {
            return StandInServer.error(2010106, "验证码获取失败");
        }
        return picture("Code", newPicture(data, key));
    }

    static JsonObject picture(String field, String png) {
        JsonObject result = new JsonObject();
        result.addProperty(field, png);
        return StandInServer.ok(result);
    }

    /** A new picture code kept for the key: the code's digits as a PNG, Base64. */
    static String newPicture(StandInData data, String key) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        data.imageCodes.put(key, code);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < code.length(); i++) {
            int on = SEGMENTS[code.charAt(i) - '0'], x = 10 + i * 22, y = 6;
            int[][] bars = {{x, y, 14, 3}, {x + 12, y, 3, 14}, {x + 12, y + 13, 3, 14}, {x, y + 25, 14, 3},
                    {x, y + 13, 3, 14}, {x, y, 3, 14}, {x, y + 12, 14, 3}};
            for (int s = 0; s < 7; s++) {
                for (int px = 0; (on >> s & 1) != 0 && px < bars[s][2]; px++) {
                    for (int py = 0; py < bars[s][3]; py++) {
                        img.setRGB(bars[s][0] + px, bars[s][1] + py, 0xffffff);
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** The typed picture code against the phone's (each code is checked once); a match sends the SMS code. */
    private Object checkImageCode(StandInServer.Request r) {
        if (!imageCodeMatches(data, r.get("mobilephone"), r.get("imgcode"))) {
            return StandInServer.error(2010107, "图形验证码错误");
        }
        return sendCode(r);
    }

    /** Whether the typed picture code is the one issued for the key; the issued code is used up either way. */
    static boolean imageCodeMatches(StandInData data, String key, String typed) {
        String issued = key == null ? null : data.imageCodes.remove(key);
        return issued != null && issued.equals(typed);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private Object sendCode(StandInServer.Request r) {
        String mobile = r.get("mobile") != null ? r.get("mobile") : r.get("mobilephone");
        if (!isMobile(mobile)) {
            return StandInServer.error(2010101, "请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        data.smsCodes.put(mobile, code);
        return StandInServer.ok(new JsonPrimitive("验证码已发送"));
    }

    private Object checkCode(StandInServer.Request r) {
        return codeMatches(r) ? StandInServer.ok(new JsonPrimitive("验证码正确"))
                : StandInServer.error(2010102, "验证码错误");
    }

    private boolean codeMatches(StandInServer.Request r) {
        String sent = r.get("mobile") == null ? null : data.smsCodes.get(r.get("mobile"));
        return sent != null && sent.equals(r.get("validcode"));
    }

    /** The right code (used once) logs in the user of that phone, registering one if none has it. */
    private Object loginByCode(StandInServer.Request r) {
        if (!codeMatches(r)) {
            return StandInServer.error(2010102, "验证码错误");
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
        String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        data.tokens.put(token, user.get("userid").getAsLong());
        JsonObject result = userJson(user);
        result.addProperty("logintype", 0);
        result.addProperty("token", token);
        result.addProperty("userkey", token);
        // the site's sign-in the app keeps as "pcpopclub" (UserSessionManager.saveUser) and sends
        // where a request names the user by it (the chat's IM token and profile: "ucuserauth")
        result.addProperty("pcpopclub", token);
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
        return user == null ? StandInServer.error(2010103, "请先登录") : StandInServer.ok(userJson(user));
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
