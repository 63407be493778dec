// Part of the stand-in API server: the map service's place suggestion, place search and
// reverse geocoding (api.map.baidu.com /place/v2/suggestion, /place/v2/search, /geocoder/v2/), as
// the sell-car screens' viewing-place picker and the test-drive map's county look-up ask them. Places are the data set's cities and
// dealers; a city's position is its entry in "citylocations", a dealer's its own when set, else
// its city's.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PlaceRoutes {
    private final StandInData data;

    private PlaceRoutes(StandInData data) {
        this.data = data;
    }

    static void register(StandInServer server, StandInData data) {
        PlaceRoutes routes = new PlaceRoutes(data);
        server.route("/place/v2/suggestion", r -> routes.answer("result", r));
        server.route("/place/v2/search", r -> routes.answer("results", r));
        server.route("/geocoder/v2/", routes::geocode);
    }

    /** Cities and dealers whose name or address holds q, within region (a city id or name; "全国": all). */
    private JsonObject answer(String key, StandInServer.Request r) {
        String q = r.get("q");
        if (q == null) {
            return status(2, "Parameter Invalid");
        }
        String region = r.get("region");
        JsonArray places = new JsonArray();
        for (JsonObject city : data.cities()) {
            String cid = city.get("cid").getAsString();
            if (region != null && !"全国".equals(region) && !region.equals(cid)
                    && !region.equals(city.get("cname").getAsString())) {
                continue;
            }
            if (cityName(city).contains(q)) {
                places.add(place(cityName(city), cityName(city), city, null));
            }
            for (JsonObject dealer : dealers(cid)) {
                String name = dealer.get("dealername").getAsString();
                String address = dealer.get("address").getAsString();
                if (name.contains(q) || address.contains(q)) {
                    places.add(place(name, address, city, dealer));
                }
            }
        }
        JsonObject answer = status(0, "ok");
        answer.addProperty("total", places.size());
        answer.add(key, places);
        return answer;
    }

    /** The city nearest to location ("lat,lng"), with its dealers as the POIs when pois is 1. */
    private JsonObject geocode(StandInServer.Request r) {
        double lat;
        double lng;
        try {
            String[] parts = r.get("location").split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return status(2, "Parameter Invalid");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject city : data.cities()) {
            JsonObject at = cityLocation(city.get("cid").getAsLong());
            double d = Math.pow(at.get("lat").getAsDouble() - lat, 2) + Math.pow(at.get("lng").getAsDouble() - lng, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        JsonObject result = new JsonObject();
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        result.add("location", location);
        result.addProperty("formatted_address", cityName(nearest));
        result.addProperty("cityCode", nearest.get("cid").getAsLong());
        result.add("addressComponent", addressComponent(nearest, lat, lng));
        JsonArray pois = new JsonArray();
        if ("1".equals(r.get("pois"))) {
            for (JsonObject dealer : dealers(nearest.get("cid").getAsString())) {
                JsonObject at = dealerLocation(dealer);
                JsonObject point = new JsonObject();
                point.addProperty("x", at.get("lng").getAsDouble());
                point.addProperty("y", at.get("lat").getAsDouble());
                JsonObject poi = new JsonObject();
                poi.addProperty("name", dealer.get("dealername").getAsString());
                poi.addProperty("addr", dealer.get("address").getAsString());
                poi.add("point", point);
                pois.add(poi);
            }
        }
        result.add("pois", pois);
        JsonObject answer = status(0, "ok");
        answer.add("result", result);
        return answer;
    }

    /** The city and, of the data set's "counties" of that city, the one nearest to the point (adcode: its id). */
    private JsonObject addressComponent(JsonObject city, double lat, double lng) {
        JsonObject county = null;
        double best = Double.MAX_VALUE;
        for (JsonObject c : data.list("counties")) {
            if (c.get("cid").getAsLong() != city.get("cid").getAsLong()) {
                continue;
            }
            double d = Math.pow(c.get("lat").getAsDouble() - lat, 2) + Math.pow(c.get("lng").getAsDouble() - lng, 2);
            if (d < best) {
                best = d;
                county = c;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("province", city.get("pname").getAsString());
        a.addProperty("city", city.get("cname").getAsString());
        a.addProperty("district", county == null ? "" : county.get("name").getAsString());
        a.addProperty("adcode", county == null ? 0 : county.get("countyid").getAsLong());
        return a;
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static String cityName(JsonObject city) {
        String p = city.get("pname").getAsString();
        String c = city.get("cname").getAsString();
        return p.equals(c) ? c : p + c;
    }

    private List<JsonObject> dealers(String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject dealer : data.list("dealers")) {
            if (dealer.get("cid").getAsString().equals(cid)) {
                out.add(dealer);
            }
        }
        return out;
    }

    private JsonObject place(String name, String address, JsonObject city, JsonObject dealer) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("address", address);
        p.addProperty("city", city.get("cname").getAsString());
        p.addProperty("cityid", city.get("cid").getAsString());
        p.add("location", dealer == null ? cityLocation(city.get("cid").getAsLong()) : dealerLocation(dealer));
        return p;
    }

    private JsonObject cityLocation(long cid) {
        for (JsonObject at : data.list("citylocations")) {
            if (at.get("cid").getAsLong() == cid) {
                JsonObject out = new JsonObject();
                out.addProperty("lat", at.get("lat").getAsDouble());
                out.addProperty("lng", at.get("lng").getAsDouble());
                return out;
            }
        }
        throw new IllegalStateException("data.json has no citylocations entry for " + cid);
    }

    private JsonObject dealerLocation(JsonObject dealer) {
        double lat = dealer.get("latitude").getAsDouble();
        double lng = dealer.get("longitude").getAsDouble();
        if (lat == 0 && lng == 0) {
            return cityLocation(dealer.get("cid").getAsLong());
        }
        JsonObject out = new JsonObject();
        out.addProperty("lat", lat);
        out.addProperty("lng", lng);
        return out;
    }
}
