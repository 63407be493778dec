/*
 * A counted, persisted chat message content with four strings: content, bdata, cdata and extra.
 * obtain fills bdata and cdata with JSON object strings that hold fixed prompt texts under message
 * and content keys, and leaves content and extra empty. The platform moves the message as UTF-8
 * JSON through encode and the byte-array constructor, and between components as a Parcel. Both
 * directions use the same field order.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家向客户请求微信 DealerRqWxMsg
 */
@MessageTag(value = "ATC:B2CAFWMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DealerRqWxMsg extends MessageContent {
    private static final String TAG = DealerRqWxMsg.class.getSimpleName();
    private String content, extra, bdata, cdata;
    /**
     * showTime is part of neither the JSON nor the Parcel form, so it is lost on every encode,
     * decode or parcel round trip.
     */
    public long showTime;

    public DealerRqWxMsg() {
    }

    /**
     * Missing keys decode to empty strings. A malformed payload is swallowed and leaves the later
     * fields null.
     */
    public DealerRqWxMsg(byte[] data) {
        try {
            String jsonStr = new String(data, kotlin.text.Charsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);

            content = jsonObj.optString("content");
            bdata = jsonObj.optString("bdata");
            cdata = jsonObj.optString("cdata");
            extra = jsonObj.optString("extra");
        } catch (Exception e) {
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", content);
            jsonObj.put("bdata", bdata);
            jsonObj.put("cdata", cdata);
            jsonObj.put("extra", extra);
            return jsonObj.toString().getBytes(kotlin.text.Charsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 给消息赋值。
     *
     */
    public static DealerRqWxMsg obtain() {
        DealerRqWxMsg model = new DealerRqWxMsg();
        model.content = "";

        JSONObject bdatajsonObj = new JSONObject();
        JSONObject cdatajsonObj = new JSONObject();

        // If a put fails, the exception is printed and the partly filled object is still
        // serialized below.
        try {
            bdatajsonObj.put("message", "为了更好地为你提供服务, 我诚挚的希望与您添加微信");
            bdatajsonObj.put("content", "您已发送与客户交换微信的请求");

            cdatajsonObj.put("message", "为了方便联络，您是否同意加你的微信，其他人不会看到");
            cdatajsonObj.put("content", "为了方便联络，您是否同意加你的微信，其他人不会看到");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // bdata and cdata hold serialized JSON text, so readers of getCdata must parse it to reach
        // the message and content entries.
        model.bdata = bdatajsonObj.toString();
        model.cdata = cdatajsonObj.toString();

        model.extra = "";

        return model;
    }

    public DealerRqWxMsg(Parcel in) {
        // Order matches writeToParcel: content, bdata, cdata, extra. No user info travels in this
        // type.
        content = ParcelUtils.readFromParcel(in);
        bdata = ParcelUtils.readFromParcel(in);
        cdata = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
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
        ParcelUtils.writeToParcel(dest, bdata);
        ParcelUtils.writeToParcel(dest, cdata);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<DealerRqWxMsg> CREATOR = new Parcelable.Creator<DealerRqWxMsg>() {

        @Override
        public DealerRqWxMsg createFromParcel(Parcel source) {
            return new DealerRqWxMsg(source);
        }

        @Override
        public DealerRqWxMsg[] newArray(int size) {
            return new DealerRqWxMsg[size];
        }
    };


    /**
     * Returns the serialized cdata JSON string as stored.
     */
    public String getCdata() {
        return cdata;
    }
}
