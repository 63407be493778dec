/*
 * Carries a preset WeChat reply message as four strings: content, bdata, cdata and extra. encode
 * and the byte[] constructor move them as UTF-8 JSON, while writeToParcel and the Parcel
 * constructor move them in one fixed order. obtain builds the preset reply, whose bdata and cdata
 * are themselves JSON text. showTime is in neither form, so a decoded or unparcelled copy starts
 * at 0.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "ATC:C2BAFWBAgreeMsg", flag = 3)
public class UserRqWxDealerReplyMsg extends MessageContent {

    private static final String TAG = "UserRqWxDealerReplyMsg";
    private String content;
    private String bdata;
    private String cdata;
    private String extra;


    public UserRqWxDealerReplyMsg() {

    }
    public UserRqWxDealerReplyMsg(byte[] data) {

        // Any failure, including null data or text that is not JSON, is caught and leaves all four
        // fields null; keys missing from valid JSON become "".
        try {
            String jsonStr = new String(data, Charsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);
            content = jsonObj.optString("content");
            bdata = jsonObj.optString("bdata");
            cdata = jsonObj.optString("cdata");
            extra = jsonObj.optString("extra");
        } catch (Exception e) {

        }
    }
    public UserRqWxDealerReplyMsg(Parcel in) {
        // The read order must match writeToParcel exactly, because the Parcel holds the values
        // without names.
        content = ParcelUtils.readFromParcel(in);
        bdata = ParcelUtils.readFromParcel(in);
        cdata = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {

        // org.json's put drops a key whose value is null, so a default-constructed instance
        // encodes as "{}" and decodes back with every field set to "".
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
            jsonObj.put("bdata", bdata);
            jsonObj.put("cdata", cdata);
            jsonObj.put("extra", extra);

            return jsonObj.toString().getBytes(Charsets.UTF_8);
        } catch (JSONException e) {

        }

        return null;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, bdata);
        ParcelUtils.writeToParcel(dest, cdata);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static UserRqWxDealerReplyMsg obtain() {
        UserRqWxDealerReplyMsg car = new UserRqWxDealerReplyMsg();

        car.content = "";

        JSONObject bdata = new JSONObject();
        JSONObject cdata = new JSONObject();
        try {
            bdata.put("message", "您的微信号已发送成功");
            bdata.put("messagecolor", "#FFFFFF");
            bdata.put("content", "您的微信号已发送成功");
            cdata.put("message", "商家微信号：13000000000，请打开微信，点击右上角加号，添加微信联系我看车咨询");
            cdata.put("content", "商家微信号：13000000000，请打开微信，点击右上角加号，添加微信联系我看车咨询");
            cdata.put("wechatname", "13000000000");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // bdata and cdata hold JSON text, so encode nests them as escaped strings. A reader must
        // parse getCdata again to reach keys such as "wechatname".
        car.bdata = bdata.toString();
        car.cdata = cdata.toString();
        car.extra = "";

        return car;
    }

    public String getCdata() {
        return cdata;
    }

    public long showTime;

    @Override
    public int describeContents() {
        return 0;
    }



    public static final Parcelable.Creator<UserRqWxDealerReplyMsg> CREATOR = new Parcelable.Creator<UserRqWxDealerReplyMsg>() {

        public UserRqWxDealerReplyMsg createFromParcel(Parcel source) {
            return new UserRqWxDealerReplyMsg(source);
        }

        public UserRqWxDealerReplyMsg[] newArray(int size) {
            return new UserRqWxDealerReplyMsg[size];
        }
    };

}
