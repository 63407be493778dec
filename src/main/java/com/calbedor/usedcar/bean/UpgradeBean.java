/*
 * Describes an available app upgrade: version, channel, download url and its md5 field, build
 * code, update text and image, and force and type flags. getVersion and isEmpty derive values from
 * the raw fields.
 */
package com.calbedor.usedcar.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UpgradeBean implements Serializable {
    /**
     * String fields start as empty strings rather than null, so the getters return "" until a
     * value is set; versionid alone starts null.
     */
    private String version = "";
    private String channel = "";
    private String url = "";
    private String urlmd5 = "";
    private String buildcode = "";
    private String updatetext = "";
    private String updateimage = "";
    private String versionid;
    /**
     * -1 marks a code that has not been set; real values only arrive through setCode.
     */
    private int code = -1;
    private int isforce;
    private int updateType;

    public String getVersionid() {
        return versionid;
    }

    public void setVersionid(String versionid) {
        this.versionid = versionid;
    }

    /**
     * True when updatetext is null, empty, or the literal text "null". For example, "" gives true,
     * "null" gives true, and "Fix bugs" gives false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(updatetext) || updatetext.equals("null");
    }


    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    //非强制升级类型
    public boolean isLatestVersion() {
        // True only when isforce is anything but 1 and updateType is exactly 2. For example,
        // isforce 0 with updateType 2 gives true, and isforce 1 with updateType 2 gives false.
        return isforce != 1 && updateType == 2;
    }

    public String getVersion() {
        // Adds a "V" prefix and writes it back into the field, so later reads and toString also
        // see it. For example, "3.2" becomes "V3.2", while "v3.2" is unchanged. A null or empty
        // version is returned as is.
        if (!TextUtils.isEmpty(version) && !version.startsWith("v") && !version.startsWith("V")) {
            version = "V" + version;
        }
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlmd5() {
        return urlmd5;
    }

    public void setUrlmd5(String urlmd5) {
        this.urlmd5 = urlmd5;
    }

    public String getBuildcode() {
        return buildcode;
    }

    public void setBuildcode(String buildcode) {
        this.buildcode = buildcode;
    }

    public String getUpdatetext() {
        return updatetext;
    }

    public void setUpdatetext(String updatetext) {
        this.updatetext = updatetext;
    }

    public String getUpdateimage() {
        return updateimage;
    }

    public void setUpdateimage(String updateimage) {
        this.updateimage = updateimage;
    }

    public int getIsforce() {
        return isforce;
    }

    //是否强制升级标志
    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public String toString() {
        // Leaves out versionid and code; version appears as currently stored, prefixed only if
        // getVersion ran first.
        return "UpgradeBean{" + "version='" + version + '\'' + ", channel='" + channel + '\'' + ", url='" + url + '\'' + ", urlmd5='" + urlmd5 + '\'' + ", buildcode='" + buildcode + '\'' + ", updatetext='" + updatetext + '\'' + ", updateimage='" + updateimage + '\'' + ", isforce=" + isforce + ", updateType=" + updateType + '}';
    }

}
