/*
 * Holds one page's reporting metadata and converts it to and from JSON using the keys id, pageID,
 * pagePath, siteID, categoryID and subcategoryID.
 */
package com.calbedor.samo.report.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Page {

    private int id;
    private String pageId;
    private String pagePath;
    private int siteId;
    private int categoryId;
    private int subcategoryId;

    public int getId() {
        return id;
    }
    public String getPageId() {
        return pageId;
    }
    public String getPagePath() {
        return pagePath;
    }
    public int getSiteId() {
        return siteId;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public int getSubcategoryId() {
        return subcategoryId;
    }


    /**
     * All six keys must be present with usable types; any failure returns null rather than a
     * partial Page, and callers skip nulls.
     */
    public static Page parse(JSONObject data){
        try {
            Page p = new Page();
            p.id = data.getInt("id");
            p.pagePath = data.getString("pagePath");
            p.pageId = data.getString("pageID");
            p.siteId = data.getInt("siteID");
            p.categoryId = data.getInt("categoryID");
            p.subcategoryId = data.getInt("subcategoryID");
            return p;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Writes the same keys the static parse reads, so the two methods round-trip.
     */
    public JSONObject parse(){
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("pageID", pageId);
            json.put("pagePath", pagePath);
            json.put("siteID", siteId);
            json.put("categoryID", categoryId);
            json.put("subcategoryID", subcategoryId);
        } catch (JSONException e) {
        }
        return json;
    }

}
