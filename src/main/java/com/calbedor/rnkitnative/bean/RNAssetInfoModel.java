/*
 * Describes one React Native business bundle: its names, version, string flags and a zip file name
 * derived from them, plus a local download state that starts at NORMAL. It is built either from a
 * name and version or from a JSON object.
 */
package com.calbedor.rnkitnative.bean;

import android.text.TextUtils;

import com.calbedor.rnkitnative.utils.AssetsDownloadState;

import java.io.Serializable;

import org.json.JSONObject;

public class RNAssetInfoModel implements Serializable {
    //业务名
    public String busName;
    //自定义名称
    public String name;
    //业务版本
    public String ver;
    //是否强制更新
    public String forceUpdate;
    //加载方式
    public String loadNative;
    //是否在灰度环境下
    public String gray;
    //重设版本号，不为空时根据它生成zip文件名
    public String resetVer;
    //zip压缩包，通过业务名加业务版本自动生成 如：busName_ver.data
    public String zip;
    //本地化状态
    public AssetsDownloadState mStateDownload = AssetsDownloadState.NORMAL;
    /**
     * Leaves zip and the other fields null; only the JSON constructor derives the file name.
     */
    public RNAssetInfoModel(String busName, String ver) {

        this.busName = busName;
        this.ver = ver;
    }

    /**
     * A null object leaves every field except the download state null; optString gives an empty
     * string for a missing key, so absent keys become empty strings.
     */
    public RNAssetInfoModel(JSONObject obj) {
        if (obj != null) {
            busName = obj.optString("busName");
            name = obj.optString("name");
            ver = obj.optString("ver");
            forceUpdate = obj.optString("forceUpdate");
            loadNative = obj.optString("loadNative");
            gray = obj.optString("gray");
            //resetVer为重设的版本号
            resetVer = obj.optString("resetVer");
            // For example, busName home and ver 3 give home_3.data; a non-empty resetVer of 4
            // replaces that with home_4.data.
            zip = busName + "_" + ver+".data";
            if (!TextUtils.isEmpty(resetVer)){
                zip = busName + "_" + resetVer+".data";
            }
        }
    }



}
