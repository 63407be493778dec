// Part of the stand-in API server: "my videos" (the videos the signed-in user
// published, from the data set's "uservideos"), newest first, paged as asked; the IM chat's
// server side: the user's IM token and own profile, the IM profile of a dealer ("d<dealerid>") or
// a signed-in user ("u<userid>"), the tip put into a chat, the risk check of a sent text and the
// automatic WeChat request.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class ImChatRoutes {
    private ImChatRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        server.route("/v1/user/getvideolist", r -> myVideos(data, r));
        server.route("/v1/im/getimtoken", r -> imToken(data, r));
        server.route("/v1/im/getimuserinfo", r -> imMyInfo(data, r));
        server.route("/v1/im/getimdealerid", r -> imDealer(data, r));
        server.route("/v1/im/sendimsinglemsg", ImChatRoutes::imTip);
        server.route("/v1/im/imrisk", ImChatRoutes::imRisk);
        server.route("/v1/im/imwechat", ImChatRoutes::imWeChat);
    }

    /** The signed-in user ("ucuserauth", a login token), or null. */
    private static JsonObject imUser(StandInData data, StandInServer.Request r) {
        Long id = r.get("ucuserauth") == null ? null : data.tokens.get(r.get("ucuserauth"));
        if (id == null) {
            return null;
        }
        for (JsonObject u : data.list("users")) {
            if (u.get("userid").getAsLong() == id) {
                return u;
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("userid", id);
        u.addProperty("nickname", "用户" + id);
        return u;
    }

    /** The user's IM token and IM user id ("u<userid>"); signed out: 2049005. */
    static JsonObject imToken(StandInData data, StandInServer.Request r) {
        JsonObject user = imUser(data, r);
        if (user == null) {
            return StandInServer.error(2049005, "请先登录");
        }
        JsonObject result = new JsonObject();
        result.addProperty("userId", "u" + user.get("userid").getAsLong());
        result.addProperty("token", "u" + user.get("userid").getAsLong());
        return StandInServer.ok(result);
    }

    /** The user's own IM head ("url") and nick ("content"); signed out: 2049005. */
    static JsonObject imMyInfo(StandInData data, StandInServer.Request r) {
        JsonObject user = imUser(data, r);
        if (user == null) {
            return StandInServer.error(2049005, "请先登录");
        }
        JsonObject result = new JsonObject();
        result.addProperty("url", "http://appapi.carmarket.example/head/" + user.get("userid").getAsLong() + ".png");
        result.addProperty("content", user.get("nickname").getAsString());
        return StandInServer.ok(result);
    }

    /**
     * An IM profile by IM user id: a dealer's ("d<dealerid>") or a signed-in user's ("u<userid>",
     * the id getimtoken gives; the same name as the user's own profile); another id: 2049101.
     */
    static JsonObject imDealer(StandInData data, StandInServer.Request r) {
        String imUserId = r.get("imuserid");
        if (imUserId != null && imUserId.matches("u\\d{1,18}") && data.tokens.containsValue(Long.parseLong(imUserId.substring(1)))) {
            long id = Long.parseLong(imUserId.substring(1));
            JsonObject result = new JsonObject();
            result.addProperty("userid", id);
            result.addProperty("im_userid", imUserId);
            result.addProperty("nickname", "用户" + id);
            for (JsonObject u : data.list("users")) {
                if (u.get("userid").getAsLong() == id) {
                    result.addProperty("nickname", u.get("nickname").getAsString());
                }
            }
            result.addProperty("headimage", "http://appapi.carmarket.example/head/" + id + ".png");
            return StandInServer.ok(result);
        }
        for (JsonObject dealer : data.list("dealers")) {
            if (("d" + dealer.get("dealerid").getAsLong()).equals(imUserId)) {
                JsonObject result = new JsonObject();
                result.addProperty("userid", dealer.get("dealerid").getAsLong());
                result.addProperty("im_userid", imUserId);
                result.addProperty("nickname", dealer.get("dealername").getAsString());
                result.addProperty("headimage", "http://appapi.carmarket.example/dealer/" + dealer.get("dealerid").getAsLong() + ".png");
                return StandInServer.ok(result);
            }
        }
        return StandInServer.error(2049101, "商家不存在");
    }

    /** A tip for the chat with "touserid": the "content" put in; either missing: 2049102. */
    static JsonObject imTip(StandInServer.Request r) {
        if (isEmpty(r.get("touserid")) || isEmpty(r.get("content"))) {
            return StandInServer.error(2049102, "参数错误");
        }
        return StandInServer.ok(new JsonPrimitive(r.get("content")));
    }

    /** A sent text that shows a phone number (11 digits in a row) gets a warning; others "". */
    static JsonObject imRisk(StandInServer.Request r) {
        String content = r.get("content") == null ? "" : r.get("content");
        boolean phone = java.util.regex.Pattern.compile("1\\d{10}").matcher(content).find();
        return StandInServer.ok(new JsonPrimitive(phone ? "为保护您的隐私，请勿在聊天中发送手机号" : ""));
    }

    /** The automatic WeChat request from "fromuserid" to "touserid"; either missing: 2049102. */
    static JsonObject imWeChat(StandInServer.Request r) {
        if (isEmpty(r.get("fromuserid")) || isEmpty(r.get("touserid"))) {
            return StandInServer.error(2049102, "参数错误");
        }
        JsonObject result = new JsonObject();
        result.addProperty("returncode", "0");
        result.addProperty("message", "已向商家发送微信请求");
        return StandInServer.ok(result);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The user's videos (WonderfulVideoBean rows, author from "users"); no valid user key: 2049005. */
    static JsonObject myVideos(StandInData data, StandInServer.Request r) {
        Long user = r.get("userkey") == null ? null : data.tokens.get(r.get("userkey"));
        if (user == null) {
            return StandInServer.error(2049005, "请先登录");
        }
        String author = "";
        for (JsonObject u : data.list("users")) {
            if (u.get("userid").getAsLong() == user) {
                author = u.get("nickname").getAsString();
            }
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject v : data.list("uservideos")) {
            if (v.get("userid").getAsLong() == user) {
                JsonObject row = v.deepCopy();
                row.remove("userid");
                row.addProperty("authorname", author);
                mine.add(row);
            }
        }
        mine.sort((a, b) -> b.get("publishtime").getAsString().compareTo(a.get("publishtime").getAsString()));
        return StandInServer.ok(Routes.page(mine, v -> v, "list", r));
    }
}
