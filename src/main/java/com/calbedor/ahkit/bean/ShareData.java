/*
 * Holds share texts parsed from a JSON object: for each fixed platform key, a map of title,
 * content, image URL and link, plus a show-button flag and an optional list of platform names.
 * Reads go through getValue, which falls back field by field from a platform's map to the
 * "default" map, so a platform only needs to set what differs. checkDataComplate uses the same
 * fallback to decide whether the data is complete. put lets callers add or replace a platform map
 * after parsing.
 */
package com.calbedor.ahkit.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareData {

    public final static String DEFAULT = "default";
    public final static String WEIBO = "weibo";
    public final static String WEICHATFRIEND = "weichatfriend";
    public final static String WEICHATTIMELINE = "weichattimeline";
    public final static String QZONE = "qzone";
    public final static String SMS = "sms";
    public final static String EMAIL = "email";

    public final static String PLATFORM = "platform";

    public final static String TITLE = "title";
    public final static String CONTENT = "content";
    public final static String IMAGEURL = "imageurl";
    public final static String URL = "url";

    /**
     * Set only when the JSON field "showsharebutton" reads as "1"; otherwise it stays false.
     */
    public boolean isShowShareButton;//是否显示分享按钮

    /**
     * Stays null unless the JSON holds a "platform" array.
     */
    private List<String> flatforms;

    /**
     * The outer key is a platform constant and the inner key is one of TITLE, CONTENT, IMAGEURL or
     * URL; a platform whose JSON object was absent maps to null, and the outer map is never null
     * after construction.
     */
    private HashMap<String, HashMap<String, String>> data;

    public ShareData(JSONObject json) {
        if (null != json) {
            parse(json);
        } else {
            data = new HashMap<String, HashMap<String, String>>();
        }
    }

    public String getTitle(String flatform) {
        return getValue(flatform, TITLE);
    }

    public String getContent(String flatform) {
        return getValue(flatform, CONTENT);
    }

    public String getImageUrl(String flatform) {
        return getValue(flatform, IMAGEURL);
    }

    public String getUrl(String flatform) {
        return getValue(flatform, URL);
    }

    public List<String> getFlatforms() {
        return flatforms;
    }

    /*默认数据完整即可；否则要求所有平台的数据都完整*/
    public boolean checkDataComplate() {
        // Because getValue falls back per field, a platform passes if each field is set either on
        // it or on default; for example, default with only a title plus weibo with the other three
        // fields lets weibo pass.
        boolean hasDefault = checkDataComplate("default");
        if (hasDefault) {
            return true;
        }

        boolean hasWeibo = checkDataComplate("weibo");
        if (!hasWeibo) {
            return false;
        }

        boolean hasWeichatfriend = checkDataComplate("weichatfriend");
        if (!hasWeichatfriend) {
            return false;
        }
        boolean hasWeichattimeline = checkDataComplate("weichattimeline");
        if (!hasWeichattimeline) {
            return false;
        }
        boolean hasQzone = checkDataComplate("qzone");
        if (!hasQzone) {
            return false;
        }
        boolean hasSms = checkDataComplate("sms");
        if (!hasSms) {
            return false;
        }
        boolean hasEmail = checkDataComplate("email");
        if (!hasEmail) {
            return false;
        }
        return true;
    }

    private boolean checkDataComplate(String key) {
        if (TextUtils.isEmpty(getTitle(key)) ||
                TextUtils.isEmpty(getContent(key)) ||
                TextUtils.isEmpty(getImageUrl(key)) ||
                TextUtils.isEmpty(getUrl(key))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty or missing value on a platform falls back to the default entry, and the default
     * itself ends at ""; for example, a weibo title "" with a default title "Hi" returns "Hi", and
     * the recursion never goes more than one level deep.
     */
    private String getValue(String flatform, String key) {
        HashMap<String, String> map = data.get(flatform);
        if (map != null && !TextUtils.isEmpty(map.get(key))) {
            return map.get(key);
        } else {
            if (DEFAULT.equals(flatform)) {
                return "";
            } else {
                return getValue(DEFAULT, key);
            }
        }
    }


    private void parse(JSONObject object) {
        JSONObject json = object;
        // optString yields "" for a missing field and turns a numeric 1 into "1", so both the
        // string and the number turn the button on.
        String state = json.optString("showsharebutton");
        if ("1".equals(state)) {
            isShowShareButton = true;
        }

        // isNull is true both for a missing "default" key and for an explicit JSON null; then no
        // platform is read, not even ones present, and every getter returns "".
        if (json.isNull(DEFAULT)) {
            data = new HashMap<String, HashMap<String, String>>();
            return;
        }
        data = new HashMap<String, HashMap<String, String>>();
        // optJSONObject gives null for a missing or non-object value, which parseNext stores as a
        // null map.
        data.put(DEFAULT, parseNext(json.optJSONObject(DEFAULT)));
        data.put(WEIBO, parseNext(json.optJSONObject(WEIBO)));
        data.put(WEICHATFRIEND, parseNext(json.optJSONObject(WEICHATFRIEND)));
        data.put(WEICHATTIMELINE, parseNext(json.optJSONObject(WEICHATTIMELINE)));
        data.put(QZONE, parseNext(json.optJSONObject(QZONE)));
        data.put(SMS, parseNext(json.optJSONObject(SMS)));
        data.put(EMAIL, parseNext(json.optJSONObject(EMAIL)));

        parseFlatfrom(json.optJSONArray(PLATFORM));
    }

    private HashMap<String, String> parseNext(JSONObject json) {
        if (null == json) {
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // optString stores "" for an absent field, which getValue treats the same as a missing
        // value.
        map.put(TITLE, json.optString(TITLE));
        map.put(CONTENT, json.optString(CONTENT));
        map.put(URL, json.optString(URL));
        map.put(IMAGEURL, json.optString(IMAGEURL));
        return map;
    }

    private void parseFlatfrom(JSONArray jsonFlatforms) {
        if (jsonFlatforms != null) {
            try {
                flatforms = new ArrayList<String>();
                // If an element fails to convert, the exception stops the loop and the list keeps
                // the entries added before it.
                for (int i = 0; i < jsonFlatforms.length(); i++) {
                    flatforms.add(jsonFlatforms.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void put(String key, HashMap map) {
        // Replaces any existing map under the key; for getValue to read it, the map should use the
        // same inner keys and hold String values.
        data.put(key, map);
    }
}
