/*
 * Holds the data for one share item as read by AHShareAdapter: a label, an optional badge text and
 * three possible icon sources. The adapter prefers the icon Drawable, then a non-empty iconUri
 * loaded asynchronously, then the resIcon resource id. Items are handed to the adapter in lists
 * and passed back unchanged to the click listener with their position. icon and iconUri are public
 * and are read directly as fields as well as through their getters.
 */
package com.calbedor.uikit.share;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

public class ShareItemBean {
    private int type;//标示类型：微信好友or朋友圈
    private String text; //分享item的文字描述，用来显示，此外不在其它地方确定业务
    @DrawableRes
    private int resIcon;//分享item的本地图片
    private String redTip;//分享item右上角的通知标签
    public Drawable icon; //保存icon的图片
    public String iconUri; //iconUri
    private String jsName; // js传入的name参数

    public Drawable getIcon() {
        return icon;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getJsName() {
        return jsName;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public void setJsName(String jsName) {
        this.jsName = jsName;
    }

    public String getRedTip() {
        return redTip;
    }

    public void setRedTip(String redTip) {
        this.redTip = redTip;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists every field except jsName.
     */
    @Override
    public String toString() {
        return "ShareItemBean{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", resIcon=" + resIcon +
                ", redTip='" + redTip + '\'' +
                ", icon=" + icon +
                ", iconUri='" + iconUri + '\'' +
                '}';
    }
}
