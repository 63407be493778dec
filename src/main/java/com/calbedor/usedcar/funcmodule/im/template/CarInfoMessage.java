/*
 * A counted, persisted chat message content carrying car details: content, carinfo and extra
 * strings plus optional sender user info. It is built either by obtain with caller values or by
 * the platform from JSON bytes or a Parcel. The JSON form adds a user object only when user info
 * is present. The Parcel form always writes user info last, so the read and write orders must stay
 * paired.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送车消息
 */
@MessageTag(value = "ATC:CarInfoMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CarInfoMessage extends MessageContent {
    private static final String TAG = CarInfoMessage.class.getSimpleName();
    private String content, extra, carinfo;

    /**
     * Private, so code outside the class creates instances through obtain or the decoding
     * constructors.
     */
    private CarInfoMessage() {
    }

    public CarInfoMessage(byte[] data) {
        try {
            String jsonStr = new String(data, kotlin.text.Charsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);

            content = jsonObj.optString("content");
            carinfo = jsonObj.optString("carinfo");
            extra = jsonObj.optString("extra");
            // User info is restored only when the JSON has a user key. Any parse error leaves the
            // remaining fields null and is not reported.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.optJSONObject("user")));
            }
        } catch (Exception e) {
        }

    }

    public CarInfoMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        carinfo = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        // User info is read last, matching the final write in writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", content);
            jsonObj.put("carinfo", carinfo);
            jsonObj.put("extra", extra);
            // Skipping a null user keeps the user key out of the JSON, which the decoding
            // constructor checks with has.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            return jsonObj.toString().getBytes(kotlin.text.Charsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when a put throws; the exception is printed and callers receive null.
        return null;
    }

    /**
     * 给消息赋值。
     */
    public static CarInfoMessage obtain(String content, String carinfo, String extra) {
        // Arguments are stored as given, with no null or format checks.
        CarInfoMessage model = new CarInfoMessage();
        model.content = content;
        model.carinfo = carinfo;
        model.extra = extra;

        return model;
    }

    public String getCarinfo() {
        return carinfo;
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, carinfo);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<CarInfoMessage> CREATOR = new Parcelable.Creator<CarInfoMessage>() {
        @Override
        public CarInfoMessage createFromParcel(Parcel source) {
            return new CarInfoMessage(source);
        }

        @Override
        public CarInfoMessage[] newArray(int size) {
            return new CarInfoMessage[size];
        }
    };
}
