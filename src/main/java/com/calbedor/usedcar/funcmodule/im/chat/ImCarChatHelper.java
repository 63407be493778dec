/*
 * Static helpers that link car listings to IM chats: they post a signed auto-message request, find
 * which car a conversation is about, and open a car chat through offer submission. Car lookup
 * reads the newest messages, a JSON list in app preferences that saveCarInfoToCache appends to,
 * and the extra field of cached IM user info. toExtraJsonString and parseCarInfo share one extra
 * shape with carid, cartype and dealerid, so whatever attachCarInfoToUser writes is what the
 * lookup later reads back. isFromCarPage is shared static state that openCarChat sets.
 */
package com.calbedor.usedcar.funcmodule.im.chat;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahkit.util.ListUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.im.bean.CarInfoCacheEntry;
import com.calbedor.usedcar.funcmodule.im.bean.IMSendTipResultInfo;
import com.calbedor.usedcar.funcmodule.im.util.ImChatActions;
import com.calbedor.usedcar.uccarlist.CarOfferApi;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM房源聊天 Helper 类
 */
public class ImCarChatHelper extends BaseRequest {

    /** openCarChat 调用后置为 true */
    public static boolean isFromCarPage = false;

    // ===== 自动发微信消息 =====

    private static final String WECHAT_API_URL =
            "https://api.usedcar.example/v1/im/imwechat";

    /**
     * 请求发送自动微信消息
     */
    public static void sendAutoWeChatMsg(final Context context, final String fromUserId,
                                          ResponseCallback<IMSendTipResultInfo> callback) {
        // Without a current IM user id the method returns before any request, so the callback is
        // not invoked in that case.
        final String imUserId = RongIMClient.getInstance().getCurrentUserId();
        if (TextUtils.isEmpty(imUserId)) {
            return;
        }

        // TreeMap keeps the parameters in ascending key order before they are passed to
        // signParamsOptional. The current IM user is sent as touserid and the given id as
        // fromuserid.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("fromuserid", fromUserId);
        params.put("touserid", imUserId);
        params.put("objectname", "ATC:ReceiveAutoWeChatMsg");

        // The response is parsed as a ResponseBean wrapping IMSendTipResultInfo and handed to
        // callback.
        request(context, "POST", WECHAT_API_URL,
                ApiParams.signParamsOptional(context, true, params),
                new TypeToken<ResponseBean<IMSendTipResultInfo>>() {},
                callback);
    }

    // ===== 车辆信息查找与缓存 =====

    /**
     * 构建车辆信息 JSON
     */
    public static JSONObject buildCarInfoJson(CarInfoBean carInfo) {
        // Fields are put one at a time, so a JSONException stops at that field and the partly
        // filled object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("infoid", carInfo.carid);
            json.put("carname", carInfo.carname);
            json.put("carpic", ImChatActions.getCarImageUrl(carInfo));
            json.put("price", carInfo.price);
            json.put("mileage", carInfo.mileage);

            // An empty first registration time adds no registedate key, and the 未上牌 value maps to
            // an empty string. Any other value gets a fixed day and time appended, e.g. 2018-05
            // becomes 2018-05-10 10:10:10.
            if (!TextUtils.isEmpty(carInfo.firstregtime)) {
                if ("未上牌".equals(carInfo.firstregtime)) {
                    json.put("registedate", "");
                } else {
                    json.put("registedate", carInfo.firstregtime + "-10 10:10:10");
                }
            }
        } catch (JSONException e) {
            // ignore
        }
        return json;
    }

    /**
     * 从消息历史中查找最近的车辆信息
     */
    public static void findLatestCarInfo(final String targetId,
                                          Conversation.ConversationType type,
                                          final CarInfoCallback callback) {
        // Asks for at most the 10 latest messages of this conversation, and the result arrives
        // asynchronously in the callback below.
        RongIMClient.getInstance().getLatestMessages(type, targetId, 10,
                new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        if (callback == null) return;
                        // On success the preference cache and user-info extra are tried first,
                        // then the messages. An empty message list goes straight to onEmpty
                        // without that lookup.
                        if (!ListUtil.isEmpty(messages)) {
                            // 从缓存或消息中解析车辆信息
                            CarInfoBean carInfo = getCachedCarInfo(targetId);
                            if (carInfo == null) {
                                // 遍历消息，取第一条带 extra 的用户信息
                                for (io.rong.imlib.model.Message msg : messages) {
                                    if (msg == null || msg.getContent() == null) continue;
                                    UserInfo userInfo = msg.getContent().getUserInfo();
                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getExtra())) {
                                        // Only the first message with an extra is parsed. If that
                                        // extra is not valid JSON, carInfo stays null and later
                                        // messages are not tried.
                                        carInfo = parseCarInfo(userInfo.getExtra());
                                        break;
                                    }
                                }
                            }
                            if (carInfo != null) {
                                callback.onCarInfoLoaded(carInfo);
                                return;
                            }
                        }
                        callback.onEmpty();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On an IM error only the preference cache and the user-info extra are
                        // consulted.
                        if (callback != null) {
                            // fallback: 尝试从缓存获取
                            CarInfoBean cached = getCachedCarInfo(targetId);
                            if (cached != null) {
                                callback.onCarInfoLoaded(cached);
                            } else {
                                callback.onEmpty();
                            }
                        }
                    }
                });
    }

    /**
     * 从本地缓存或用户信息获取车辆信息
     */
    private static CarInfoBean getCachedCarInfo(String targetId) {
        // This is the same key saveCarInfoToCache writes, and the whole cache is one JSON array of
        // CarInfoCacheEntry.
        String cacheKey = "im_cache_carinfo_key";
        String cacheJson = AppPreferences.getString2(cacheKey);
        CarInfoBean carInfo = null;
        if (!TextUtils.isEmpty(cacheJson)) {
            List<CarInfoCacheEntry> cacheList = JsonUtil.fromJson(cacheJson,
                    new TypeToken<List<CarInfoCacheEntry>>() {}.getType());
            if (cacheList != null) {
                for (int i = cacheList.size() - 1; i >= 0; i--) {
                    CarInfoCacheEntry entry = cacheList.get(i);
                    // The last matching entry in list order is returned. saveCarInfoToCache
                    // appends without replacing, so this is the newest entry kept for that user.
                    if (entry != null && targetId != null && targetId.equals(entry.userId)) {
                        carInfo = entry.carInfo;
                        break;
                    }
                }
            }
        }

        // fallback: 尝试RongUserInfoManager
        if (carInfo == null) {
            // Reached when the cache is empty, holds no entry for targetId, or targetId is null.
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getExtra())) {
                carInfo = parseCarInfo(userInfo.getExtra());
            }
        }

        return carInfo;
    }

    /**
     * 解析 extra JSON 中的车辆基本信息
     */
    private static CarInfoBean parseCarInfo(String extraJson) {
        // Only carid, cartype and dealerid are read. Missing keys become 0 or an empty string
        // through optLong and optString, and malformed JSON yields null.
        if (TextUtils.isEmpty(extraJson)) return null;
        try {
            JSONObject json = new JSONObject(extraJson);
            CarInfoBean carInfo = new CarInfoBean();
            carInfo.carid = json.optLong("carid");
            carInfo.cartype = json.optString("cartype");
            carInfo.dealerid = json.optLong("dealerid");
            return carInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缓存车辆信息
     */
    public static void saveCarInfoToCache(String targetId, CarInfoBean carInfo) {
        // Read-modify-write of the whole cached array under the key that getCachedCarInfo reads.
        String cacheKey = "im_cache_carinfo_key";
        String cacheJson = AppPreferences.getString2(cacheKey);
        List<CarInfoCacheEntry> cacheList;

        if (TextUtils.isEmpty(cacheJson)) {
            cacheList = new ArrayList<>();
        } else {
            cacheList = JsonUtil.fromJson(cacheJson, new TypeToken<List<CarInfoCacheEntry>>() {}.getType());
        }

        // 只保留最近200条缓存
        if (cacheList.size() >= 200) {
            cacheList.remove(0);
        }

        CarInfoCacheEntry entry = new CarInfoCacheEntry();
        entry.userId = targetId;
        entry.carInfo = carInfo;
        cacheList.add(entry);

        AppPreferences.putString2(cacheKey, JsonUtil.toJson(cacheList));
    }

    /**
     * 将车辆信息转为 extra JSON 字符串
     */
    public static String toExtraJsonString(CarInfoBean carInfo) {
        // A null car or a JSONException gives an empty string, which parseCarInfo treats as no
        // car.
        if (carInfo == null) return "";
        JSONObject json = new JSONObject();
        try {
            json.put("carid", carInfo.carid);
            json.put("cartype", carInfo.cartype);
            json.put("dealerid", carInfo.dealerid);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将车辆信息附加到当前用户信息的 extra 字段
     */
    public static UserInfo attachCarInfoToUser(CarInfoBean carInfo) {
        // Sets extra in place on the cached user-info object for the current IM user. Returns null
        // if that user is not cached, and leaves extra unchanged when carInfo is null.
        String imUserId = RongIMClient.getInstance().getCurrentUserId();
        UserInfo currentUser = RongUserInfoManager.getInstance().getUserInfo(imUserId);
        if (currentUser != null && carInfo != null) {
            currentUser.setExtra(toExtraJsonString(carInfo));
        }
        return currentUser;
    }

    /**
     * 打开车源聊天入口
     */
    public static void openCarChat(Context context, CarInfoBean carInfo, String clickType,
                                    ResponseCallback callback) {
        // Null input returns before the flag is set or any request is made.
        if (context == null || carInfo == null) return;
        isFromCarPage = true;

        // When AbsCarViewHolder.isSelectable is false, the dealer offer is submitted by mobile.
        // Otherwise the personal offer, which also sends the price, is used, and both paths pass
        // the same callback.
        if (!isDealerCar(carInfo)) {
            CarOfferApi carOfferApi = new CarOfferApi();
            carOfferApi.submitDealerOfferByMobile(context,
                    UserSessionManager.getMobileOrFilled(),
                    carInfo.carid,
                    carInfo.creditid,
                    true, false,
                    false, false,
                    null,
                    carInfo.installment, false,
                    carInfo.queryid,
                    carInfo.cartype,
                    carInfo.isoutsite,
                    clickType, callback);
        } else {
            CarOfferApi.submitPersonalOffer(context,
                    carInfo.carid,
                    carInfo.price,
                    UserSessionManager.getMobileOrFilled(),
                    false, false,
                    false, null,
                    carInfo.installment, false,
                    carInfo.queryid,
                    carInfo.isoutsite,
                    clickType, callback);
        }
    }

    private static boolean isDealerCar(CarInfoBean carInfo) {
        return AbsCarViewHolder.isSelectable(carInfo);
    }

    // ===== 车辆信息查找结果回调 =====
    public interface CarInfoCallback {
        /**
         * Exactly one of these is called for each findLatestCarInfo result, unless the callback
         * passed in was null.
         */
        void onCarInfoLoaded(CarInfoBean carInfo);
        void onEmpty();
    }
}
