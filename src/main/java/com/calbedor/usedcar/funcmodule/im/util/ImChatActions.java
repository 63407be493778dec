/*
 * Static IM entry points for car chats: they open a private conversation with the car's IM user,
 * connect to IM when online config allows it and no connection exists, copy text with a toast, and
 * pick a car image URL. ImCarChatHelper.buildCarInfoJson uses getCarImageUrl for the car picture.
 * Connection work is an Rx chain tied to the calling activity's lifecycle.
 */
package com.calbedor.usedcar.funcmodule.im.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.usedcar.funcmodule.im.chat.IMInitModel;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.melrilio.atcimkit.ATCIMKitManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM车辆聊天操作入口
 */
public class ImChatActions {

    /**
     * 开始聊天
     *
     * @param context    Context
     * @param carInfo    车辆基本信息
     */
    public static void startCarConversation(Context context, CarInfoBean carInfo) {
        // The car is serialized to a JSON string and stored as a string value under carinfo, not
        // as a nested object. A missing dealer name becomes an empty title.
        JSONObject object = new JSONObject();
        try {
            object.put("carinfo", JsonUtil.toJson(carInfo));
            object.put("title", TextUtils.isEmpty(carInfo.dealername)?"":carInfo.dealername);


            ATCIMKitManager.Companion.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE.getValue(), carInfo.imuserid, object.toString());
        }catch (JSONException exception){
            exception.printStackTrace();
        }
    }

    /**
     * 连接IM如果还未连接的话
     */
    public static void connectImIfNeeded(Context context) {
        // After the online-config check the context must be an Activity that is also a
        // LifecycleOwner, because both casts follow.
        if (context == null || !OnlineConfigUtil.isShowIm(context)) {
            return;
        }
        final Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ATCIMKitManager kitManager = ATCIMKitManager.Companion.getInstance();
        // When the kit is already connected, no token is fetched.
        if (kitManager.getConnectStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return;
        }
        // Fetches a login token and then connects with it. The work runs on the io scheduler and
        // results arrive on the main thread, and AutoDispose ends the chain with the activity's
        // lifecycle.
        IMInitModel.Companion.getRongUserLoginInfo().flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String rongToken) {
                return kitManager.connectIM(rongToken, true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.<String>autoDisposable(AndroidLifecycleScopeProvider.from(((LifecycleOwner)activity)))).subscribe(new Consumer<String>() {
            @Override
            public void accept(String ImUserId) throws Exception {
                onConnected(ImUserId);
            }

            public void onConnected(String ImUserId) {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onConnectError(throwable);
            }

            public void onConnectError(Throwable throwable) throws Exception {
                // Connection failures are only logged, and the caller gets no signal.
                Log.e("ImChatActions", "connect IM failed", throwable);
            }
        });
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboardManager.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功!", Toast.LENGTH_LONG).show();
    }

    /**
     * 获取车辆主图URL（兼容多种字段）
     */
    public static String getCarImageUrl(CarInfoBean carInfo) {
        if (carInfo == null) {
            return "";
        }
        // Priority order is image330x220, then image, then thumbimgurls. If all are empty, the
        // last value is returned as is, possibly null.
        String url = carInfo.image330x220;
        if (TextUtils.isEmpty(url)) {
            url = carInfo.image;
        }
        if (TextUtils.isEmpty(url)) {
            url = carInfo.thumbimgurls;
        }
        // A comma list keeps only its first item, e.g. a.jpg,b.jpg becomes a.jpg. A comma at index
        // 0 or 1 leaves the string unsplit.
        if (!TextUtils.isEmpty(url) && url.indexOf(",") > 1) {
            url = url.split(",")[0];
        }
        return url;
    }
}
