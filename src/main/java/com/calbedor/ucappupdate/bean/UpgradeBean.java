/*
 * Holds one upgrade check result: target version, channel, download link with its MD5, notes,
 * image, build code, flags and type, all as plain fields that Java serialization can carry. Most
 * getters return fields as stored, but getVersion and getUpdatetext rewrite their field on read.
 * So the aliases getVersionName and getDescription show the rewritten value only after those
 * getters have run. The convenience checks derive their answers from version, url, gray, isforce
 * and updateType.
 */
package com.calbedor.ucappupdate.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UpgradeBean implements Serializable {

    //版本号
    private String version = "";

    //渠道号
    private String channel = "";

    //升级包的下载链接
    private String url = "";

    //升级包的MD5值
    private String urlmd5 = "";

    //升级说明
    private String updatetext = "";

    //升级提示图片
    private String updateimage = "";

    //构建号
    private String buildcode = "";

    //版本id
    private String versionid;

    /**
     * Stays -1 until setCode is called, and only getCode reads it.
     */
    private int code = -1;

    //是否灰度用户 1:是 其他:否
    private int gray;

    /**
     * Only 1 counts as forced in isForceUpdate, while getIsforce and getForceUpgrade hand back the
     * raw number.
     */
    private int isforce;

    /**
     * The value 2 keeps isLatestVersion false even when there is no version or url.
     */
    private int updateType;

    public String getVersionid() {
        return versionid;
    }

    public void setVersionid(String versionid) {
        this.versionid = versionid;
    }

    public boolean isUpdateTextEmpty() {
        // The literal text "null" counts as empty, the same as null or "".
        return TextUtils.isEmpty(updatetext) || "null".equals(updatetext);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public boolean isGray() {
        return gray == 1;
    }

    public boolean isForceUpdate() {
        return isforce == 1;
    }

    public String getVersion() {
        // Rewrites the field itself, so "3.2.10" becomes "V3.2.10" for this and every later read,
        // including getVersionName and toString. A leading lowercase "v" is kept as is, and null
        // or "" pass through unchanged.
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
        // Rewrites the stored text so each CRLF pair becomes a single LF. getDescription only sees
        // this change after this getter has run once.
        if (!TextUtils.isEmpty(updatetext)){
            updatetext = updatetext.replace("\r\n","\n");
        }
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
        // Prints the fields raw, so version may or may not carry the "V" prefix. versionid, code
        // and gray are left out.
        return "UpgradeBean{" +
                "version='" + version + '\'' +
                ", channel='" + channel + '\'' +
                ", url='" + url + '\'' +
                ", urlmd5='" + urlmd5 + '\'' +
                ", buildcode='" + buildcode + '\'' +
                ", updatetext='" + updatetext + '\'' +
                ", updateimage='" + updateimage + '\'' +
                ", isforce=" + isforce +
                ", updateType=" + updateType +
                '}';
    }

    /** A newer version is offered: the server named a version and where to get it. */
    public boolean hasNewVersion() {
        // Both must be non-empty: version "2.0" with an empty url gives false.
        return !TextUtils.isEmpty(version) && !TextUtils.isEmpty(url);
    }

    /** Nothing to offer: no new version and no notice (updateType 2). */
    public boolean isLatestVersion() {
        // Example: empty version and url give true with updateType 1, but false with updateType 2.
        return !hasNewVersion() && updateType != 2;
    }

    /** A gray (staged) release is fetched and installed without an upgrade dialog. */
    public boolean isSilentUpgrade() {
        return isGray();
    }

    /**
     * Returns the stored text without the "V" prefix that getVersion adds.
     */
    public String getVersionName() {
        return version;
    }

    public String getDescription() {
        return updatetext;
    }

    /** 1 means the user must upgrade. */
    public int getForceUpgrade() {
        return isforce;
    }

    public String getMd5() {
        return urlmd5;
    }

    /** 1 normal update, 2 notice. */
    public int getUpgradeType() {
        return updateType;
    }

    /** The id a notice is remembered by, so it shows once. */
    public String getNoticeVersion() {
        // Has no default, so this is null until setVersionid runs.
        return versionid;
    }
}
