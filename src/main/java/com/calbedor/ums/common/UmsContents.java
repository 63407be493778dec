/*
 * Keeps process-wide static state for page-view and click referrer tracking. updatePvInfo moves
 * the current page view's three ids into the referring slots before storing the new ones, and
 * updateClickRef overwrites the last click's ids. updateRefClicksInfo drains the collected click
 * ids into one comma-joined string filed under a content id. The plain HashMaps are shared without
 * locking, while sessionCache and refClickList use concurrent collections.
 */
package com.calbedor.ums.common;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class UmsContents {
    public static Callback2 sdkInstance = null;
    public static AtomicBoolean flushing = new AtomicBoolean(false);
    public static HashMap<String, String> pvInfoMap = new HashMap<String, String>();

    public static HashMap<String, HashMap<String, String>> pageInfoMap
            = new HashMap<String, HashMap<String, String>>();

    public static HashMap<String, HashMap<String, String>> eventInfoMap
            = new HashMap<String, HashMap<String, String>>();

    public static ConcurrentHashMap<String, String> sessionCache
            = new ConcurrentHashMap<String, String>();

    public static HashMap<String,String> curPvInfo = new HashMap<String, String>();
    public static HashMap<String,String> refClickInfo = new HashMap<String, String>();
    public static CopyOnWriteArrayList<String> refClickList = new CopyOnWriteArrayList<String>();
    public static HashMap<String, String> refClicksInfo = new HashMap<String, String>();
    public static int maxContentsCount = 6;

    public static String refPvEventIdKey = "refPVEventId";
    public static String refPvContentIdKey = "refPVContentId";
    public static String refPvMessIdKey = "refPVMessId";
    public static String curPvEventIdKey = "curPVEventId";
    public static String curPvContentIdKey = "curPVContentId";
    public static String curPvMessIdKey = "curPVMessId";
    public static String refClickEventIdKey = "refClickEventId";
    public static String refClickContentIdKey = "refClickContentId";
    public static String refClickMessIdKey = "refClickMessId";
    public static String refClickListKey = "ref_click_list";

    public static void updatePvInfo(String eventId, String contentId, String messId) {
        // The current page view becomes the referring one
        curPvInfo.put(refPvEventIdKey, curPvInfo.get(curPvEventIdKey));
        curPvInfo.put(refPvContentIdKey, curPvInfo.get(curPvContentIdKey));
        curPvInfo.put(refPvMessIdKey, curPvInfo.get(curPvMessIdKey));

        curPvInfo.put(curPvEventIdKey, eventId);
        curPvInfo.put(curPvContentIdKey, contentId);
        curPvInfo.put(curPvMessIdKey, messId);
    }

    public static void updateClickRef(String eventId, String contentId, String messId) {
        // Each call replaces all three ids, so only the most recent click is kept.
        refClickInfo.put(refClickEventIdKey, eventId);
        refClickInfo.put(refClickContentIdKey, contentId);
        refClickInfo.put(refClickMessIdKey, messId);
    }

    /**
     * Joins the collected click ids with commas and stores the result under contentId, then
     * removes the joined ids from the list so the next call starts fresh. For example, ["a", "b"] becomes "a,b", and
     * an empty list stores "". A repeated contentId replaces its earlier entry.
     */
    public static void updateRefClicksInfo(String contentId) {
        StringBuilder result = new StringBuilder();
        // Removing elements inside this loop is allowed because CopyOnWriteArrayList iterates over
        // a snapshot. Ids added while the loop runs stay in the list for the next call. A
        // duplicate list such as [a, a] yields a,a, since each remove drops only one occurrence.
        for (String s : refClickList) {
            result.append(s);
            result.append(",");
            refClickList.remove(s);
        }
        String content = result.toString();
        // This strips the single trailing separator, so a,b, becomes a,b.
        if (content.endsWith(",")) {
            content = content.substring(0, content.length() - 1);
        }
        LogUtil.log("UmsContents updateRefClicksInfo", "refClicks = " + content);
        refClicksInfo.put(contentId, content);
    }
}
