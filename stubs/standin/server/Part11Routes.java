// Part of the stand-in API server (issue 11): the message centre (uccontent.messagecenter.
// MessageCenterApi). The records are the data set's "pushrecords", newest first and paged; what a
// device has read (by its udid) is kept in memory: reading one record or all of them, and whether
// anything is left unread.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Part11Routes {
    private final StandInData data;
    /** Ids of the records each device has read. */
    private final Map<String, Set<Long>> read = new ConcurrentHashMap<>();

    private Part11Routes(StandInData data) {
        this.data = data;
    }

    static void register(StandInServer server, StandInData data) {
        Part11Routes routes = new Part11Routes(data);
        server.route("/phone/v54/messagecenter/getpushrecordlist.ashx", routes::recordList);
        server.route("/phone/v54/messagecenter/hasnewmessage.ashx", routes::hasNew);
        server.route("/phone/v54/messagecenter/setallmessageread.ashx", routes::setAllRead);
        server.route("/phone/v54/messagecenter/setmessageread.ashx", routes::setRead);
    }

    private Set<Long> readBy(StandInServer.Request r) {
        String device = r.get("udid") == null ? "" : r.get("udid");
        return read.computeIfAbsent(device, k -> ConcurrentHashMap.newKeySet());
    }

    private Object recordList(StandInServer.Request r) {
        List<JsonObject> records = data.list("pushrecords");
        records.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
        Set<Long> seen = readBy(r);
        int pageSize = Math.max(1, r.getInt("pagesize", 20));
        int pageIndex = Math.max(1, r.getInt("pageindex", 1));
        int pageCount = (records.size() + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(records.size(), pageIndex * pageSize); i++) {
            JsonObject record = records.get(i).deepCopy();
            record.addProperty("isread", seen.contains(record.get("id").getAsLong()) ? 1 : 0);
            list.add(record);
        }
        JsonObject result = new JsonObject();
        result.addProperty("rowcount", records.size());
        result.addProperty("pageindex", pageIndex);
        result.addProperty("pagesize", pageSize);
        result.addProperty("pagecount", pageCount);
        result.add("list", list);
        return StandInServer.ok(result);
    }

    private Object hasNew(StandInServer.Request r) {
        Set<Long> seen = readBy(r);
        for (JsonObject record : data.list("pushrecords")) {
            if (!seen.contains(record.get("id").getAsLong())) {
                return StandInServer.ok(new JsonPrimitive(1));
            }
        }
        return StandInServer.ok(new JsonPrimitive(0));
    }

    private Object setAllRead(StandInServer.Request r) {
        Set<Long> seen = readBy(r);
        for (JsonObject record : data.list("pushrecords")) {
            seen.add(record.get("id").getAsLong());
        }
        return StandInServer.ok(new JsonPrimitive(true));
    }

    private Object setRead(StandInServer.Request r) {
        String id = r.get("pushid");
        for (JsonObject record : data.list("pushrecords")) {
            if (id != null && id.equals(record.get("id").getAsString())) {
                readBy(r).add(record.get("id").getAsLong());
                return StandInServer.ok(new JsonPrimitive(true));
            }
        }
        return StandInServer.error(2049101, "消息不存在");
    }
}
