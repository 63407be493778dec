/*
 * Turns intents from the push SDK into screens or notifications. handleIntent reads the action
 * extra. For message data it parses the payload first as a JSON object with an "aps" block
 * (handleJsonPayload), and if that is not accepted, as a JSON array of name/value pairs
 * (handleJsonArrayPayload); both fill a Push bean and pass it to dispatchPush, which routes on the
 * push type to one open method. Each open method splits on the context: an Activity context starts
 * the target and finishes itself, and any other context posts a notification instead. For a
 * client-id action it stores the token and registers the push switch with the server.
 */
package com.calbedor.usedcar.funcmodule.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahkit.util.SharedPrefsUtil;
import com.calbedor.ahkit.bean.BaseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.ArticleNavigator;
import com.calbedor.usedcar.ZoneNavigator;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.funcmodule.service.DeviceIdManager;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.uccarlist.SubscriberActivity;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.util.NotificationHelper;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {
    private static final String PREFIX_ROLE = "role:";
    private static final String PREFIX_URL = "url:";
    private static final String PREFIX_ARTICLE_IDS = "articleids:";
    private static final String PREFIX_SUBTYPE = "subtype:";
    private static final String PREFIX_ARTICLE_ID = "articleid:";
    private static final String PREFIX_PATH = "path:";
    private static final String PREFIX_FROM_TYPE = "fromtype:";
    private static final String PREFIX_CAR_ID = "carid:";
    private static final String PREFIX_SOURCE_ID = "sourceid:";
    private static final String PREFIX_TASK_ID = "_TASK_ID:";
    /**
     * JSON keys of the object payload: "aps" marks the format and holds alert and badge, "t" is
     * the numeric type, "args" carries the type-specific "ext", and "v" is the value field of
     * array entries.
     */
    private static final String KEY_APS = "aps";
    private static final String KEY_TYPE = "t";
    private static final String KEY_ARGS = "args";
    private static final String KEY_EXT = "ext";
    private static final String KEY_STATUS = "st";
    private static final String KEY_VALUE = "v";
    private static final String EXT_SEPARATOR = ",";

    /**
     * Every exception is swallowed here, so a malformed intent ends silently; when the context is
     * an Activity, the branches that bail out finish it so the pass-through screen does not stay
     * open.
     */
    public static void handleIntent(Context context, Intent intent) {
        try {
            if (intent == null) {
                finishIfActivity(context);
                return;
            }
            Bundle data = intent.getExtras();
            if (data == null) {
                finishIfActivity(context);
                return;
            }
            // getInt returns 0 when the extra is missing, which falls to the default branch and
            // only finishes an Activity context.
            int action = data.getInt("action");
            switch (action) {
                // message data
                case 10001:
                    String payload = null;
                    String taskid = null;
                    // An Activity receives the payload as a String extra; any other context
                    // receives raw bytes plus task and message ids, and only that path sets taskid
                    // and sends the 90001 feedback receipt through PushManager.
                    if (context instanceof Activity) {
                        payload = data.getString("payload");
                    } else {
                        byte[] payload_byte = data.getByteArray("payload");
                        taskid = data.getString("taskid");
                        String messageid = data.getString("messageid");
                        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                        System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                        if (payload_byte != null) {
                            // Decodes with the platform default charset.
                            payload = new String(payload_byte);
                        }
                    }
                    if (payload != null) {
                        Log.i("sylar", "PUSH--" + payload);
                        // The array parser runs only when the object parser returns false, which
                        // happens for a payload not starting with "{", one without "aps", or one
                        // that throws while being read.
                        if (!handleJsonPayload(context, payload, taskid)) handleJsonArrayPayload(context, payload, taskid);
                    }
                    break;
                // client id
                case 10002:
                    String cid = data.getString("clientid");
                    // The client id is saved as the push token before syncPushSwitch, so the
                    // server registration runs after each new id arrives.
                    AppPreferences.setPushToken(cid);
                    Log.d("GJP", "push cid = " + cid);
                    syncPushSwitch(context);
                    break;
                default:
                    finishIfActivity(context);
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static boolean handleJsonPayload(Context context, String payload, String taskid) {
        try {
            // A cheap text check picks the format before parsing; "aps" anywhere in the string
            // passes, and the JSONObject constructor then decides whether it really is an object.
            if (payload.startsWith("{") && payload.contains(KEY_APS)) {
                JSONObject jsonPayload = new JSONObject(payload);
                // build Push object
                Push p = new Push();
                // get push args
                int type = jsonPayload.optInt(KEY_TYPE);
                JSONObject args = jsonPayload.optJSONObject(KEY_ARGS);
                String ext;
                /// handle push args with different type
                switch (type) {
                    case 6:
                        ext = args.optString(KEY_EXT);
                        for (String s : ext.split(EXT_SEPARATOR)) {
                            if (s.startsWith(PREFIX_URL)) p.setUrl(s.replace(PREFIX_URL, "").trim());
                            if (s.startsWith(PREFIX_ARTICLE_IDS))
                                p.setArticleids(s.replace(PREFIX_ARTICLE_IDS, "").trim());
                        }
                        break;
                    case 7:
                        ext = args.optString(KEY_EXT);
                        for (String s : ext.split(EXT_SEPARATOR)) {
                            if (s.startsWith(PREFIX_URL))
                                p.setUrl(s.replace(PREFIX_URL, "").trim());
                            if (s.startsWith(PREFIX_SUBTYPE))
                                p.setSubtype(s.replace(PREFIX_SUBTYPE, "").trim());
                        }
                        break;
                    case 1:
                    case 12:
                    case 13:
                        break;
                    case 16:
                        // PUSH-策略方案
                        ext = args.optString(KEY_EXT);
                        for (String s : ext.split(EXT_SEPARATOR)) {
                            if (s.startsWith(PREFIX_URL)) p.setUrl(s.replace(PREFIX_URL, "").trim());
                            if (s.startsWith(PREFIX_ARTICLE_ID))
                                p.setArticleid(s.replace(PREFIX_ARTICLE_ID, "").trim());
                        }
                        break;
                    case 17:
                        // PUSH-发布内容详情 path 以及其他参数
                        HashMap<String, String> paramMap = new HashMap<>();
                        ext = args.optString(KEY_EXT);
                        for (String s : ext.split(EXT_SEPARATOR)) {
                            if (s.startsWith(PREFIX_PATH))
                                p.setPath(s.replace(PREFIX_PATH, "").trim());
                            if (s.startsWith(PREFIX_ARTICLE_ID))
                                p.setArticleid(s.replace(PREFIX_ARTICLE_ID, "").trim());
                            if (s.startsWith(PREFIX_FROM_TYPE))
                                paramMap.put("fromtype", s.replace(PREFIX_FROM_TYPE, "").trim());
                            if (s.startsWith(PREFIX_CAR_ID))
                                paramMap.put("carid", s.replace(PREFIX_CAR_ID, "").trim());
                            if (s.startsWith(PREFIX_SOURCE_ID))
                                paramMap.put("sourceid", s.replace(PREFIX_SOURCE_ID, "").trim());
                            if (s.startsWith(PREFIX_SUBTYPE))
                                paramMap.put("subtype", s.replace(PREFIX_SUBTYPE, "").trim());
                        }
                        p.setParams(paramMap);
                        break;
                    case 18:
                        // PUSH-车管家
                        p.setCarid(jsonPayload.getString("carid"));
                        break;
                }

                // The top-level ext, separate from args.ext, supplies role and task id for every
                // type.
                ext = jsonPayload.optString(KEY_EXT);
                for (String s : ext.split(EXT_SEPARATOR)) {
                    if (s.startsWith(PREFIX_ROLE)) p.setRole(s.replace(PREFIX_ROLE, "").trim());
                    if (s.startsWith(PREFIX_TASK_ID)) p.setTaskId(s.replace(PREFIX_TASK_ID, "").trim());
                }

                JSONObject aps = jsonPayload.optJSONObject(PushMessageHandler.KEY_APS);
                String content = aps.optString("alert");
                String badge = aps.optString("badge");
                // The status value is read but not stored.
                jsonPayload.optString(KEY_STATUS);
                // The numeric type is stored as a string; dispatchPush compares it against "1",
                // "4", "6", "7", "12", "13", "16", "17" and "18".
                p.setType(String.valueOf(type));
                p.setContent(PushMessageHandler.decodeUnicode(content));
                p.setBadge(badge);
                PushMessageHandler.dispatchPush(context, p);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finishIfActivity(context);
        } catch (Exception e) {
            finishIfActivity(context);
        }
        return false;
    }

    public static String decodeUnicode(String unicodeStr) {
        StringBuffer sb = new StringBuffer();
        String[] str = unicodeStr.split("\\\\u");
        for (int i = 1; i < str.length; i++) {
            sb.append((char) Integer.parseInt(str[i], 16));
        }
        return sb.toString();
    }

    /**
     * Expects an array of objects such as [{"n":"t","v":"17"},{"n":"path","v":"car/detail"}]. Each
     * pair sets the matching Push field and is also copied into params, so this example gives type
     * "17", path "car/detail" and params {t=17, path=car/detail}. A parse failure or a non-object
     * element ends in the catch blocks, which finish an Activity context.
     */
    public static void handleJsonArrayPayload(Context context, String payload, String taskid) {
        HashMap<String, String> paramsMap = new HashMap<>();
        //PUSH-自定义数据
        Push p = new Push();
        try {
            JSONArray jsonArray = new JSONArray(payload);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                applyPushField(paramsMap, p, jsonObject);
            }
            p.setParams(paramsMap);
            dispatchPush(context, p);
        } catch (JSONException e) {
            e.printStackTrace();
            finishIfActivity(context);
        } catch (Exception e) {
            finishIfActivity(context);
        }
    }

    private static void dispatchPush(Context context, Push p) {
        // The local names do not match what is read: the title and the content go on to the open
        // methods in their payload and taskId parameters, and the type, not the role, drives
        // routing.
        String content = p.getTitle();
        String contentType = p.getContent();
        String role = p.getType();

        // Arrival is tracked before routing, so it is counted even when the push falls back to the
        // launch page.
        BuyCarStatistics.trackPushArrive(context, context.getClass().getSimpleName(), p);
        // With no MainTabActivity instance or no type, the push goes through LaunchActivity with
        // the Push attached, so the app starts from its entry screen.
        if (MainTabActivity.getInstance() == null
                || role == null) {
            openLaunchPage(context, content, contentType, p);
        } else{
            // route by push type
            if (role.equals("1")
                    || p.getType().equals("12")
                    || p.getType().equals("13")) {
                PushMessageHandler.openSubscriberPage(context, content, contentType, p);
            } else if (role.equals("4")) {
                PushMessageHandler.handleNumericPush(context, content, contentType, p);
            } else if (role.equals("6")) {
                PushMessageHandler.openArticlePage(context, content, contentType, p);
            } else if (role.equals("7")) {
                PushMessageHandler.openAdPage(context, content, contentType, p);
            } else if (role.equals("16")) {
                PushMessageHandler.openStrategyPage(context, content, contentType, p);
            } else if (role.equals("17")) {
                PushMessageHandler.openSchemePage(context, content, contentType, p);
            } else if (role.equals("18")) {
                PushMessageHandler.openCarManagePage(context, content, contentType, p);
            } else {
                PushMessageHandler.openLaunchPage(context, content, contentType, p);
            }
        }
    }

    /**
     * The entry's "n" is the field name; optString gives "" when it is missing, so such an entry
     * sets no field and is stored in params under the empty key.
     */
    private static void applyPushField(HashMap<String, String> paramsMap, Push p, JSONObject optJSONObject) {
        applyPushField(paramsMap, p, optJSONObject, optJSONObject.optString("n"));
    }

    private static void applyPushField(HashMap<String, String> paramsMap, Push p, JSONObject optJSONObject, String n) {
        // Name "1" fills the title, which is the only way a title is set in this document. Later
        // entries with the same name overwrite earlier ones, both on the Push and in the map.
        if (n.equals("1")) {
            p.setTitle(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("content")) {
            p.setContent(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals(KEY_TYPE)) {
            p.setType(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("role")) {
            p.setRole(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("badge")) {
            p.setBadge(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("url")) {
            p.setUrl(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("shorturl")) {
            p.setShorturl(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("img")) {
            p.setImg(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("articleids")) {
            p.setArticleids(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("subtype")) {
            p.setSubtype(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("articleid")) {
            p.setArticleid(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("path")) {
            p.setPath(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("_TASK_ID")) {
            p.setTaskId(optJSONObject.optString(KEY_VALUE));
        } else if (n.equals("carid")) {
            p.setCarid(optJSONObject.optString(KEY_VALUE));
        }

        if (paramsMap == null) paramsMap = new HashMap<>();
        // Every pair is stored, including names with no matching Push field, so custom data still
        // reaches params.
        paramsMap.put(n, optJSONObject.optString(KEY_VALUE));
    }

    public static void syncPushSwitch(Context context) {
        // The device id arrives through a callback; an id of 0 is taken as unavailable and nothing
        // is uploaded.
        DeviceIdManager.getInstance().requestDeviceId(new DeviceIdManager.DeviceIdListener() {
            @Override
            public void onDeviceId(int deviceId) {
                if (deviceId != 0) {
                    uploadPushSwitch(context, deviceId);
                }
            }
        });
    }

    private static void uploadPushSwitch(final Context context, int deviceId) {
        // Only a response that parses to a BaseBean with returncode 0 turns on both push flags in
        // the "usedcar_pre" preferences; a failed request or any other code leaves them unchanged.
        CarApi.regPush(context, deviceId, new BaseRequest.StringCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, String data) {
                BaseBean res = JsonUtil.fromJson(data, BaseBean.class);
                if (res != null
                        && res.returncode == 0) {
                    // 设置推送
                    SharedPrefsUtil.putInt(context, "usedcar_pre", "isPushOpen", 1);
                    SharedPrefsUtil.putInt(context, "usedcar_pre", "isPushOpen_article", 1);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
            }
        });
    }

    /**
     * Uses notification id 0 when the context is not an Activity; SINGLE_TOP reuses the subscriber
     * screen if it is already on top.
     */
    private static void openSubscriberPage(Context context, String payload, String taskId, Push p) {
        Intent intentSCHome = new Intent(context, SubscriberActivity.class);
        intentSCHome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intentSCHome.putExtra("from", "nofication_concerncarlist");
        intentSCHome.putExtra("push", p);
        intentSCHome.putExtra("source_push", true);
        startTarget(context, intentSCHome, 0, payload, taskId);
    }

    private static void openAdPage(Context context, String payload, String taskId, Push p) {
        // Both subtype and url must be non-empty; otherwise the launch page opens without the Push
        // attached.
        if (p.getSubtype() == null
                || p.getSubtype().equals("")
                || p.getUrl() == null
                || p.getUrl().equals("")) {
            openLaunchPage(context, payload, taskId, null);
            return;
        }

        // The ad is described as a ZoneEntity built from the push fields and passed to
        // ZoneNavigator in its toString form, together with the Push's toString form.
        ZoneEntity e = new ZoneEntity();
        e.setUrl(p.getUrl());
        e.setTitle(p.getTitle());
        e.setContent(p.getContent());
        e.setIcon(p.getImg());
        e.setShortUrl(p.getShorturl());
        if (context instanceof Activity) {
            ZoneNavigator.openZone(context, "source_home_ad_push", e.toString(), null, p.toString(), null, "nofication_concerncarlist", true);
            ((Activity) context).finish();
        } else {
            Intent intent = ZoneNavigator.createZoneIntent("source_home_ad_push", e.toString(),p.toString(), "nofication_concerncarlist", true, false);
            // Notification id 7 belongs to ad pushes.
            NotificationHelper.showNotification(context, intent, 7, payload, taskId);
        }
    }

    private static void openStrategyPage(Context context, String payload, String taskId, Push p) {
        // Only a null Push falls back; a Push without an article id is still passed to
        // ArticleNavigator.
        if (p == null) {
            openLaunchPage(context, payload, taskId, null);
            return;
        }
        if (context instanceof Activity) {
            ArticleNavigator.openArticleById(context, "source_strategy_push", p.getArticleid(), null);
            ((Activity) context).finish();
        } else {
            Intent intent = ArticleNavigator.createArticleIntentById("source_strategy_push", p.getArticleid());
            // Notification id 8 belongs to strategy pushes.
            NotificationHelper.showNotification(context, intent, 8, payload, taskId);
        }
    }

    private static void openSchemePage(Context context, String payload, String taskId, Push p) {
        // Needs both params and a non-empty path; otherwise an Activity context is only finished
        // and no notification is shown.
        if (p.getParams() != null && !TextUtils.isEmpty(p.getPath())) {
            p.setUrl(new StringBuilder().append("usedcar://scheme.app.example/").append(p.getPath()).append("?param=").append(buildEncodedParams(p.getParams())).toString());
            // A VIEW intent with no target class lets the system pick whichever activity handles
            // this scheme URL.
            Intent intentSchem = new Intent("android.intent.action.VIEW", Uri.parse(p.getUrl()));
            intentSchem.putExtra("push", p);
            startTarget(context, intentSchem, 9, payload, taskId);
        } else {
            finishIfActivity(context);
        }
    }

    private static void openCarManagePage(Context context, String payload, String taskId, Push p) {
        if (p == null || TextUtils.isEmpty(p.getCarid())) {
            openLaunchPage(context, payload, taskId, null);
            return;
        }
        // Opens the car-management fragment inside FragmentRootActivity for the given car; a
        // missing car id falls back to the launch page.
        Intent intentCarManager = new Intent(context, FragmentRootActivity.class);
        intentCarManager.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_MANAGE);
        intentCarManager.putExtra("carid", p.getCarid());
        intentCarManager.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startTarget(context, intentCarManager, 10, payload, taskId);
    }

    /**
     * Changes the caller's map by adding frompush=1 before serializing it with Gson, so the key
     * order follows the HashMap's iteration. A null map gives "". If UTF-8 encoding is
     * unsupported, the JSON is returned unencoded.
     */
    public static String buildEncodedParams(HashMap<String, String> paramMap) {
        if (paramMap != null) {
            paramMap.put("frompush", "1");
            Gson jsonParser = new Gson();
            String jsonStr = jsonParser.toJson(paramMap);
            try {
                if (!TextUtils.isEmpty(jsonStr)) {
                    jsonStr = new String(URLEncoder.encode(jsonStr, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                return jsonStr;
            }
            return jsonStr;
        }
        return "";
    }

    private static void handleNumericPush(Context context, String payload, String taskId, Push p) {
        if (p != null && p.getBadge() != null && !TextUtils.isDigitsOnly(p.getBadge())) {
        }
    }

    public static void openArticlePage(Context context, String payload, String taskId, Push p) {
        if (p.getArticleids() == null
                || p.getArticleids().equals("")
                || p.getUrl() == null
                || p.getUrl().equals("")) {
            openLaunchPage(context, payload, taskId, null);
            return;
        }
        // An article id containing "-" is treated as a video. From an Activity that branch only
        // finishes the screen; other contexts get notification id 4.
        if (p.getArticleids().contains("-")) {
            if (!(context instanceof Activity)) {
                Intent intent = ArticleNavigator.createVideoIntent(p.toString(), p.getArticleids(), "nofication_concerncarlist", true);
                NotificationHelper.showNotification(context, intent, 4, payload, taskId);
            } else {
                finishIfActivity(context);
            }
        } else {
            // Plain article ids are parsed into an Article with the push URL, and the Article is
            // passed on in its toString form; notification id 5.
            Article a = new Article();
            a.setUrl(p.getUrl());
            a.setArticleIdFromString(p.getArticleids());
            if (context instanceof Activity) {
                ArticleNavigator.openArticle(context, "source_strategy_push", a.toString(), p.toString(), "nofication_concerncarlist", true);
                ((Activity) context).finish();
            } else {
                Intent intent = ArticleNavigator.createArticleIntent("source_strategy_push", a.toString(), p.toString(), "nofication_concerncarlist", true);
                NotificationHelper.showNotification(context, intent, 5, payload, taskId);
            }
        }
    }

    /**
     * Shared fallback target with notification id 6. Callers that fell back for missing fields
     * pass a null Push, so only the source_push flag reaches LaunchActivity.
     */
    private static void openLaunchPage(Context context, String payload, String taskId, Push p) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, LaunchActivity.class);
        if (p != null) {
            intent.putExtra("push", p);
        }
        intent.putExtra("source_push", true);
        startTarget(context, intent, 6, payload, taskId);
    }

    public static void logPush(Context context, Push p) {
        // A null context is recorded under the receiver name, and that null context is still
        // passed on to trackBootMode.
        String classFrom = context != null ? context.getClass().getSimpleName() : "UsedCarPushReceiver";
        BuyCarStatistics.trackBootMode(context, classFrom, p);
    }

    /**
     * An Activity context is a pass-through: it starts the target and finishes itself. Any other
     * context gets a notification with this id instead, titled with the push's title (payload).
     */
    private static void startTarget(Context context, Intent intent, int id, String payload, String taskId) {
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            NotificationHelper.showNotification(context, intent, id, payload, taskId);
        }
    }

    /**
     * Used on every give-up path so an Activity started only to handle a push does not remain on
     * screen; other contexts are left alone.
     */
    private static void finishIfActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
