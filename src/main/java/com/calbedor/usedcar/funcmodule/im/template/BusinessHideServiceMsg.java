/*
 * A counted, persisted chat message content with three string fields. The fields travel as UTF-8
 * JSON through encode and the byte-array constructor, and as a Parcel through writeToParcel and
 * the Parcel constructor. Each pair must use the same keys and the same field order, or values
 * land in the wrong field. obtain builds a blank message whose serverinfo is a JSON object string
 * with empty entries.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "ATC:ServerMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BusinessHideServiceMsg extends MessageContent {
    private static final String TAG = BusinessHideServiceMsg.class.getSimpleName();
    public String content, extra, serverinfo;

    public BusinessHideServiceMsg() {
    }

    /**
     * Keys absent from the JSON become empty strings through optString. Any decode failure is
     * swallowed, which leaves the fields not yet set null.
     */
    public BusinessHideServiceMsg(byte[] data) {
        try {
            String jsonStr = new String(data, kotlin.text.Charsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);

            content = jsonObj.optString("content");

            serverinfo = jsonObj.optString("serverinfo");
            extra = jsonObj.optString("extra");

        } catch (Exception e) {
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();


        try {
            jsonObj.put("content", content);
            jsonObj.put("serverinfo", serverinfo);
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
    public static BusinessHideServiceMsg obtain() {
        BusinessHideServiceMsg model = new BusinessHideServiceMsg();
        model.content = "";
        JSONObject serverjsonObj = new JSONObject();
        try {
            serverjsonObj.put("message", "");
            serverjsonObj.put("messagecolor", "");
            serverjsonObj.put("content", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // serverinfo holds the serialized object with empty message, messagecolor and content
        // entries, so readers must parse it again.
        model.serverinfo = serverjsonObj.toString();
        model.extra = "";

        return model;
    }

    /**
     * Returns the raw serverinfo JSON string, not a parsed message text.
     */
    public String getMessage() {
        return serverinfo;
    }

    public BusinessHideServiceMsg(Parcel in) {
        // Read order must match writeToParcel: content, serverinfo, extra.
        content = ParcelUtils.readFromParcel(in);
        serverinfo = ParcelUtils.readFromParcel(in);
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
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, serverinfo);
        ParcelUtils.writeToParcel(dest, extra);

    }

    /**
     * Lets the platform rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<BusinessHideServiceMsg> CREATOR = new Parcelable.Creator<BusinessHideServiceMsg>() {

        @Override
        public BusinessHideServiceMsg createFromParcel(Parcel source) {
            return new BusinessHideServiceMsg(source);
        }

        @Override
        public BusinessHideServiceMsg[] newArray(int size) {
            return new BusinessHideServiceMsg[size];
        }
    };

}
