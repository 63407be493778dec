/*
 * A counted, persisted chat message content with content, bdata, cdata and extra strings. Unlike
 * DealerRqWxMsg, obtain stores bdata and cdata as plain fixed texts rather than JSON object
 * strings, and leaves content and extra empty. The strings move as UTF-8 JSON through encode and
 * the byte-array constructor, and as a Parcel through writeToParcel and the Parcel constructor.
 * Both forms use the order content, bdata, cdata, extra.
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
 * ReceiveAutoWeChatMsg
 * 询问客户是否方便留下微信
 */
@MessageTag(value = "ATC:ReceiveAutoWeChatMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UserRqWxAutoReplyMsg extends MessageContent {
    private static final String TAG = UserRqWxAutoReplyMsg.class.getSimpleName();
    private String content, bdata, cdata;
    /**
     * extra is public while the other strings are private; it is still encoded and parceled along
     * with them.
     */
    public String extra;
    /**
     * showTime appears in neither the JSON nor the Parcel form, so it resets to zero after a round
     * trip.
     */
    public long showTime;

    public UserRqWxAutoReplyMsg() {
    }

    /**
     * No user info is read here even if the JSON carries a user key. Parse errors are swallowed
     * and leave the later fields null.
     */
    public UserRqWxAutoReplyMsg(byte[] data) {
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
    public static UserRqWxAutoReplyMsg obtain() {
        UserRqWxAutoReplyMsg model = new UserRqWxAutoReplyMsg();
        model.content = "";

        model.bdata = "用户想要与您交换微信";
        model.cdata = "您是否方便给我留个微信?";
        model.extra = "";

        return model;
    }

    public UserRqWxAutoReplyMsg(Parcel in) {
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

    public static final Parcelable.Creator<UserRqWxAutoReplyMsg> CREATOR = new Parcelable.Creator<UserRqWxAutoReplyMsg>() {

        @Override
        public UserRqWxAutoReplyMsg createFromParcel(Parcel source) {
            return new UserRqWxAutoReplyMsg(source);
        }

        @Override
        public UserRqWxAutoReplyMsg[] newArray(int size) {
            return new UserRqWxAutoReplyMsg[size];
        }
    };


    /**
     * Returns cdata, which is plain text when the message was built by obtain.
     */
    public String getCdata() {
        return cdata;
    }
}
