/*
 * A counted, persisted chat message content with content, bdata, cdata and extra strings plus
 * optional user info. obtain takes a name and writes it under wechatname into both the bdata and
 * cdata JSON objects, together with fixed prompt texts, then stores both objects as strings. The
 * message moves as UTF-8 JSON through encode and the byte-array constructor, where a user object
 * appears only when user info exists. It also moves as a Parcel whose last entry is always the
 * user info.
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
 * 客户同意
 */

@MessageTag(value = "ATC:B2CAFWCAgreeMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DealerRqWxUserReplyAgreeMsg extends MessageContent {
    private static final String TAG = DealerRqWxUserReplyAgreeMsg.class.getSimpleName();
    /**
     * bdata and cdata are JSON object strings when built by obtain; after decoding they hold
     * whatever text the sender put there.
     */
    private String content, extra, bdata, cdata;

    public DealerRqWxUserReplyAgreeMsg() {
    }


    public DealerRqWxUserReplyAgreeMsg(byte[] data) {
        try {
            String jsonStr = new String(data, kotlin.text.Charsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);

            content = jsonObj.optString("content");
            bdata = jsonObj.optString("bdata");
            cdata = jsonObj.optString("cdata");
            extra = jsonObj.optString("extra");

            // Restoring user info depends on the user key written by encode. A parse failure is
            // swallowed and leaves the later fields null.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.optJSONObject("user")));
            }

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

            // Leaving out user when it is absent keeps the has check in the decoding constructor
            // false.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            return jsonObj.toString().getBytes(kotlin.text.Charsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 给消息赋值。
     *
     */
    public static DealerRqWxUserReplyAgreeMsg obtain(String wechatname) {
        DealerRqWxUserReplyAgreeMsg model = new DealerRqWxUserReplyAgreeMsg();
        model.content = "";

        JSONObject bdataobj = new JSONObject();
        JSONObject cdataobj = new JSONObject();
        try {
            bdataobj.put("wechatname", wechatname);
            bdataobj.put("content", "客户已同意您的交换微信请求，请尽快添加");

            cdataobj.put("wechatname", wechatname);
            cdataobj.put("message", "请添加我的微信号联系我，我的微信号是：");
            cdataobj.put("content", "您已同意了商家的微信请求");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // bdata and cdata hold serialized JSON text; for example, cdata carries the keys
        // wechatname, message and content.
        model.bdata = bdataobj.toString();
        model.cdata = cdataobj.toString();

        model.extra = "";

        return model;
    }

    public DealerRqWxUserReplyAgreeMsg(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        bdata = ParcelUtils.readFromParcel(in);
        cdata = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        // User info is read fifth, after the four strings, mirroring writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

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
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<DealerRqWxUserReplyAgreeMsg> CREATOR = new Parcelable.Creator<DealerRqWxUserReplyAgreeMsg>() {

        @Override
        public DealerRqWxUserReplyAgreeMsg createFromParcel(Parcel source) {
            return new DealerRqWxUserReplyAgreeMsg(source);
        }

        @Override
        public DealerRqWxUserReplyAgreeMsg[] newArray(int size) {
            return new DealerRqWxUserReplyAgreeMsg[size];
        }
    };


    /**
     * Returns the cdata JSON string unparsed.
     */
    public String getCdata() {
        return cdata;
    }
}
