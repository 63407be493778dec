/*
 * Holds a thumbnail URL, an original-image URL and a zoom flag for one picture;
 * PictureEntity.setPictureUrl copies all three into its own fields.
 */
package com.calbedor.uikit.picture.bean;

public class AHUiKitPicEntity {
    private String picUrl;//缩略图
    private String originalPicUrl;//原图
    /**
     * Stays false until setCanZoom is called.
     */
    private boolean canZoom;// 是否可以进行伸缩
    public String getOriginalPicUrl() {
        return originalPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }


    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public boolean isCanZoom() {
        return canZoom;
    }

    public void setOriginalPicUrl(String originalPicUrl) {
        this.originalPicUrl = originalPicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
