/*
 * Carries a preset WeChat-exchange request as four strings plus the sender's UserInfo. The byte[]
 * constructor reads them from UTF-8 JSON and takes the user from an optional "user" object, and
 * encode writes them back the same way. The Parcel constructor and writeToParcel move the strings
 * and then the UserInfo in one fixed order. obtain builds the preset request with JSON text in
 * bdata and cdata and sets no user.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "ATC:C2BAFWMsgOnly", flag = 3)
public class UserRqWxMsg extends MessageContent {

    private static final String TAG = "UserRqWxMsg";
    private String content;
    private String bdata;
    private String cdata;
    private String extra;

    public UserRqWxMsg() {

    }
    public UserRqWxMsg(byte[] data) {

        // A failure at any step, null data included, is caught, and fields not yet read stay null;
        // keys missing from valid JSON become "".
        try {
            String jsonStr = new String(data, Charsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);
            content = jsonObj.optString("content");
            bdata = jsonObj.optString("bdata");
            cdata = jsonObj.optString("cdata");
            extra = jsonObj.optString("extra");
            // "user" is read only when the key is present; otherwise the user info is left unset.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.optJSONObject("user")));
            }
        } catch (Exception e) {

        }
    }
    public UserRqWxMsg(Parcel in) {
        // The order must mirror writeToParcel, with the UserInfo read last through ParcelUtils.
        content = ParcelUtils.readFromParcel(in);
        bdata = ParcelUtils.readFromParcel(in);
        cdata = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
            jsonObj.put("bdata", bdata);
            jsonObj.put("cdata", cdata);
            jsonObj.put("extra", extra);
            // When there is no user info, no "user" key is written, which matches the optional
            // read in the byte[] constructor.
            if(getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());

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
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static UserRqWxMsg obtain() {
        UserRqWxMsg car = new UserRqWxMsg();
        // content and extra are empty strings, and no user info is attached here.
        car.content = "";

        JSONObject bdata = new JSONObject();
        JSONObject cdata = new JSONObject();
        try {
            bdata.put("message", "用户想要与您交换微信");
            bdata.put("content", "用户想要与您交换微信");
            cdata.put("message", "您是否方便给我留个微信?");
            cdata.put("content", "您是否方便给我留个微信?");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        car.bdata = bdata.toString();
        car.cdata = cdata.toString();
        car.extra = "";

        return car;
    }

    public String getCdata() {
        return cdata;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    public static final Parcelable.Creator<UserRqWxMsg> CREATOR = new Parcelable.Creator<UserRqWxMsg>() {

        public UserRqWxMsg createFromParcel(Parcel source) {
            return new UserRqWxMsg(source);
        }

        public UserRqWxMsg[] newArray(int size) {
            return new UserRqWxMsg[size];
        }
    };

}
