// Part of the stand-in API server (issue 11): an article's comments (ucarticle.CommentListModel,
// ReplyModel): the data set's "articlecomments" plus those the logged-in users post, newest first,
// numbered by floor, a reply quoting the comment it answers. (The message centre both copies of the
// app call is answered by Part15Routes.)
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class Part11Routes {
    private final StandInData data;

    /** Comments posted here, in the data set's form. */
    private final List<JsonObject> posted = new CopyOnWriteArrayList<>();
    private final AtomicLong nextReplyId = new AtomicLong(9501);

    private Part11Routes(StandInData data) {
        this.data = data;
    }

    static void register(StandInServer server, StandInData data) {
        Part11Routes routes = new Part11Routes(data);
        server.route("/phone/v53/article/getarticlereplylist.ashx", routes::commentList);
        server.route("/phone/v53/article/articlereply.ashx", routes::reply);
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
