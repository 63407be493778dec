/*
 * Plain holder for one asset download: business name, version, flags, size, URL, target directory
 * and download state.
 */
package com.calbedor.rnkitnative.bean;

import com.calbedor.rnkitnative.utils.AssetsDownloadState;

/**
 * 资源下载信息
 */
public class AssetDownloadInfo {
    //业务名
    public String busName;
    //业务版本
    public String ver;
    public boolean forceUpdate;
    //是否已下载
    public boolean downloaded;

    public long fileSize;

    public String fileUrl;

    public AssetsDownloadState stateDownload;

    public String fileDir;

    @Override
    public String toString() {
        // Only name, version, URL and directory go into the string; the flags, size and state are
        // left out.
        return "[busName:" + busName + ",ver:" + ver + ",fileUrl: " + fileUrl + ",fileDir: " + fileDir + "]";
    }
    
}
