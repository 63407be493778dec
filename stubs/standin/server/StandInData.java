// Part of the stand-in API server: its data set (resource standin/server/data.json:
// provinces and cities, brands with series and specs, dealers, cars, articles, users, ads, online
// config) and the things it stores while it runs (device ids, favourites, cars for sale...).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInData {
    private final JsonObject root;
    /** Device ids issued by the device-id endpoint, by the udid the app sent. */
    final Map<String, Integer> deviceIds = new ConcurrentHashMap<>();
    final AtomicInteger nextDeviceId = new AtomicInteger(880001);

    /** Favourite car ids, by owner (user key, udid or device id). */
    private final Map<String, Set<Long>> favourites = new ConcurrentHashMap<>();

    /** Collected dealers (ids, in the order collected), by owner. */
    private final Map<String, Set<Long>> shopFavourites = new ConcurrentHashMap<>();

    /** Car subscriptions (saved filters), by owner, each with its "id" and filter keys. */
    private final Map<String, List<JsonObject>> subscriptions = new ConcurrentHashMap<>();
    final AtomicInteger nextSubscriptionId = new AtomicInteger(1);

    /** SMS login codes issued, by mobile (AccountRoutes). */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Picture codes issued and not checked yet, by mobile or session id (AccountRoutes). */
    final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** Login tokens issued, with their user id (AccountRoutes). */
    final Map<String, Long> tokens = new ConcurrentHashMap<>();

    /** Log and report posts received: path, then the text they carried. */
    final List<String[]> logs = new java.util.concurrent.CopyOnWriteArrayList<>();

    StandInData(JsonObject root) {
        this.root = root;
    }

    public static StandInData load() {
        return new StandInData(JsonParser.parseString(StandInServer.readResource("standin/server/data.json"))
                .getAsJsonObject());
    }

    /** The log and report posts recorded so far, each as {path, text}. */
    public List<String[]> logs() {
        return java.util.Collections.unmodifiableList(logs);
    }

    /** The SMS login code last sent to a mobile and not used yet, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The picture code last drawn for a mobile (or "device", the login pages') and not checked yet, or null. */
    public String imageCode(String key) {
        return imageCodes.get(key);
    }

    public List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The whole data set, for single objects such as "appversion". */
    public JsonObject root() {
        return root;
    }

    public JsonArray array(String name) {
        return root.getAsJsonArray(name);
    }

    public List<JsonObject> cars() {
        return list("cars");
    }

    Set<Long> favourites(String owner) {
        return favourites.computeIfAbsent(owner, k -> ConcurrentHashMap.newKeySet());
    }

    /** How many owners hold the car among their favourites. */
    int followers(long carId) {
        int n = 0;
        for (Set<Long> ids : favourites.values()) {
            n += ids.contains(carId) ? 1 : 0;
        }
        return n;
    }

    /** Devices registered for push (regPush), by device id, with the udid they sent. */
    final Map<String, String> pushDevices = new ConcurrentHashMap<>();

    /** Invitations shared ("phone/code"), by activity id (MiscRoutes.invite). */
    final Map<String, Set<String>> invitations = new ConcurrentHashMap<>();

    /** Search terms added per user id (GuessYourSearchManager.addSearchTerm), oldest first. */
    final Map<String, List<String>> searchTerms = new ConcurrentHashMap<>();

    Set<Long> shopFavourites(String owner) {
        return shopFavourites.computeIfAbsent(owner, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
    }

    List<JsonObject> subscriptions(String owner) {
        return subscriptions.computeIfAbsent(owner, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    JsonObject car(long id) {
        return find(cars(), "carid", id);
    }

    JsonObject brand(long id) {
        return find(list("brands"), "id", id);
    }

    JsonObject series(long id) {
        for (JsonObject b : list("brands")) {
            JsonObject s = find(b.getAsJsonArray("series"), "id", id);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    JsonObject spec(long id) {
        for (JsonObject b : list("brands")) {
            for (JsonElement s : b.getAsJsonArray("series")) {
                JsonObject sp = find(s.getAsJsonObject().getAsJsonArray("specs"), "id", id);
                if (sp != null) {
                    return sp;
                }
            }
        }
        return null;
    }

    JsonObject dealer(long id) {
        return find(list("dealers"), "dealerid", id);
    }

    JsonObject province(long pid) {
        return find(list("provinces"), "pid", pid);
    }

    /** The city with its province's pid and pname added. */
    JsonObject city(long cid) {
        for (JsonObject p : list("provinces")) {
            JsonObject c = find(p.getAsJsonArray("cities"), "cid", cid);
            if (c != null) {
                JsonObject out = c.deepCopy();
                out.addProperty("pid", p.get("pid").getAsLong());
                out.addProperty("pname", p.get("pname").getAsString());
                return out;
            }
        }
        return null;
    }

    List<JsonObject> cities() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("provinces")) {
            for (JsonElement c : p.getAsJsonArray("cities")) {
                out.add(city(c.getAsJsonObject().get("cid").getAsLong()));
            }
        }
        return out;
    }

    private static JsonObject find(Iterable<?> items, String key, long id) {
        for (Object o : items) {
            JsonObject j = o instanceof JsonObject ? (JsonObject) o : ((JsonElement) o).getAsJsonObject();
            if (j.has(key) && j.get(key).getAsLong() == id) {
                return j;
            }
        }
        return null;
    }
}
