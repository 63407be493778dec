/*
 * A counted, persisted chat message content with content, bdata, cdata and extra strings plus
 * optional user info. obtain needs no input: it fills bdata with fixed message and content texts
 * and a messagecolor hex value, fills cdata with message and content texts, and stores both as
 * JSON strings. The JSON form, through encode and the byte-array constructor, carries user info
 * only when it is set. The Parcel form writes the four strings and then user info, and the Parcel
 * constructor reads them back in that order.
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
 * 客户拒绝交换微信
 */

@MessageTag(value = "ATC:B2CAFWCRefuseMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DealerRqWxUserReplyNoMsg extends MessageContent {
    private static final String TAG = DealerRqWxUserReplyNoMsg.class.getSimpleName();
    private String content, extra, bdata, cdata;

    public DealerRqWxUserReplyNoMsg() {
    }


    /**
     * Absent keys become empty strings. Any parse failure ends decoding silently and leaves the
     * later fields null.
     */
    public DealerRqWxUserReplyNoMsg(byte[] data) {
        try {
            String jsonStr = new String(data, kotlin.text.Charsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);

            content = jsonObj.optString("content");
            bdata = jsonObj.optString("bdata");
            cdata = jsonObj.optString("cdata");
            extra = jsonObj.optString("extra");
            // User info is set only when the sender included a user object.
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
            // The user key is left out when there is no user info, so decoding skips setUserInfo.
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
    public static DealerRqWxUserReplyNoMsg obtain() {
        DealerRqWxUserReplyNoMsg model = new DealerRqWxUserReplyNoMsg();
        model.content = "";

        JSONObject bdataobj = new JSONObject();
        JSONObject cdataobj = new JSONObject();

        try{
            bdataobj.put("message","客户拒绝了您的微信交换请求");
            // Only bdata gets messagecolor here; cdata has just message and content.
            bdataobj.put("messagecolor","#FD4D4D");
            bdataobj.put("content","客户拒绝了您的微信交换请求");

            cdataobj.put("message","您已拒绝了商家的微信请求");
            cdataobj.put("content","您已拒绝了商家的微信请求");
        }catch (JSONException e){
            e.printStackTrace();
        }


        // A JSON failure above only prints the exception, so whatever entries were added are still
        // serialized.
        model.bdata = bdataobj.toString();
        model.cdata = cdataobj.toString();
        model.extra = "";

        return model;
    }

    public DealerRqWxUserReplyNoMsg(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        bdata = ParcelUtils.readFromParcel(in);
        cdata = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        // Read last to mirror the final write in writeToParcel; reordering would misread the
        // Parcel.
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

    public static final Parcelable.Creator<DealerRqWxUserReplyNoMsg> CREATOR = new Parcelable.Creator<DealerRqWxUserReplyNoMsg>() {

        @Override
        public DealerRqWxUserReplyNoMsg createFromParcel(Parcel source) {
            return new DealerRqWxUserReplyNoMsg(source);
        }

        @Override
        public DealerRqWxUserReplyNoMsg[] newArray(int size) {
            return new DealerRqWxUserReplyNoMsg[size];
        }
    };


    /**
     * Returns cdata as stored, which is a JSON string when the message came from obtain.
     */
    public String getCdata() {
        return cdata;
    }
}
