// Part of the stand-in API server: the web pages the app opens from its web config
// (src/main/assets/dynamic/htmlconfig.cnf, read by bean.DynamicDomainBean): each answers a plain
// HTML page made from the request, its title and lines the path and the query's parameters; pages
// named by an id (a car's or a dealer's "<id>.html") are answered under their folder; so is the
// owners' sale page the sell form names in its code. Also the old
// home tab's quick-get-car brands (funcmodule.home.HomeModel.requestBrandList,
// /phone/v57/OfferNews/GetHotBrandbySalesLeadsMonth.ashx): the brands with most cars in the
// request's city (cid) or province (pid), at most as many as the block's four brand cells.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WebPageRoutes {
    /** Pages the web config names by their full path. */
    private static final String[] PAGES = {"/pages/phone/v486/cardetail.aspx", "/golddealer/shop.html",
            "/user/authentication/orderlist.aspx", "/user/coupon/list.html", "/user/ticket/list.html",
            "/invite/index.html", "/invite/code.html", "/activity/center.html", "/service/center.html",
            "/user/owner/service.html", "/user/carmanager.html", "/youxuan/index.html", "/autonomous/sell/",
            "/salecar/index.html", "/pinggu/", "/pinggu/result.html", "/contrast/index.html",
            "/limitmove/index.html", "/inquiry/success.html", "/comment/list.html", "/comment/add.html",
            // the owners' sale page the sell form opens on some devices (SellCarFragment.loadSaleUrl)
            "/TopicApp/2020/ownersemergencysale/index"};
    /** Folders whose pages the app names by appending an id and ".html" (and the home videos' pages, data.json's "videos"). */
    private static final String[] ID_FOLDERS = {"/haoche/", "/authentication/", "/1111/", "/dealer/", "/video/"};
    private static final int BRAND_CELLS = 4;

    private WebPageRoutes() {
    }

    static void register(StandInServer server, StandInData data) {
        for (String path : PAGES) {
            server.route(path, WebPageRoutes::page);
        }
        for (String folder : ID_FOLDERS) {
            server.routePrefix(folder, WebPageRoutes::page);
        }
        server.route("/phone/v57/offernews/gethotbrandbysalesleadsmonth.ashx", r -> StandInServer.ok(hotBrands(data, r)));
    }

    /** The page: its title is the path's words and the query, its body one line per parameter. */
    static StandInServer.Html page(StandInServer.Request r) {
        StringBuilder title = new StringBuilder();
        for (String word : r.path.replaceAll("\\.(html|aspx)$", "").split("/")) {
            if (!word.isEmpty()) {
                title.append(title.length() == 0 ? "" : " ").append(word);
            }
        }
        StringBuilder lines = new StringBuilder();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            title.append(' ').append(p.getKey()).append('=').append(p.getValue());
            lines.append("<p>").append(escape(p.getKey())).append(": ").append(escape(p.getValue())).append("</p>");
        }
        String t = escape(title.toString());
        return new StandInServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                + "</title></head><body><h1>" + t + "</h1>" + lines + "</body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** QuickCarBrandListBean: "brandlist" of brandname, brandlogo and the car list link of the brand. */
    static JsonObject hotBrands(StandInData data, StandInServer.Request r) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject car : Routes.carsInArea(data, r)) {
            counts.merge(car.get("brandid").getAsLong(), 1, Integer::sum);
        }
        List<Map.Entry<Long, Integer>> brands = new ArrayList<>(counts.entrySet());
        brands.sort(Map.Entry.<Long, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : brands.subList(0, Math.min(BRAND_CELLS, brands.size()))) {
            JsonObject brand = data.brand(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("brandname", brand.get("name").getAsString());
            o.addProperty("brandlogo", brand.get("logourl").getAsString());
            o.addProperty("url", Routes.filterLink("brandid", String.valueOf(e.getKey())));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("brandlist", list);
        return result;
    }
}
