/*
 * Describes one picture to browse as a plain image, a GIF or an unknown kind, chosen by the type
 * field. Each typed setter writes type and the single shared imageUrl together, so the three URL
 * getters all return that same field, and isPicture, isGif and isUnknown tell which reading
 * applies. The constructor starts as a zoomable picture with GIF autoplay on.
 */
package com.calbedor.uikit.picture.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PictureEntity {
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_GIF = 1;
    public static final int TYPE_UNKNOWN = 3;


    /**
     * Source retention only: lint uses it to check that ints given for type are one of the three
     * constants, and nothing of it is kept at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_PICTURE, TYPE_GIF,TYPE_UNKNOWN})
    public @interface BrowserType{}

    public String getGifUrl() {
        return imageUrl;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getPictureUrl() {
        return imageUrl;
    }


    public int getType() {
        return type;
    }

    public String getUnknown(){
        return imageUrl;
    }

    public boolean isCanZoom() {
        return canZoom;
    }

    public boolean isGif() {
        return type == TYPE_GIF;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public boolean isPicture() {
        return type == TYPE_PICTURE;
    }

    public boolean isUnknown(){return type == TYPE_UNKNOWN;}

    /**
     * canZoom keeps its previous value.
     */
    public void setGifUrl(String imageUrl, boolean gifAutoPlay) {
        this.type = TYPE_GIF;
        this.imageUrl = imageUrl;
        this.gifAutoPlay = gifAutoPlay;
    }

    public void setOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    /**
     * Unlike the AHUiKitPicEntity overload, this leaves originalImageUrl unchanged.
     */
    public void setPictureUrl(String imageUrl, boolean canZoom) {
        this.type = TYPE_PICTURE;
        this.imageUrl = imageUrl;
        this.canZoom = canZoom;
    }

    public void setUnknown(String imageUrl) {
        this.type = TYPE_UNKNOWN;
        this.imageUrl = imageUrl;
    }

    private boolean canZoom;
    private boolean gifAutoPlay;
    private String imageUrl;
    private boolean isOriginal;
    private String originalImageUrl;
    private @BrowserType
    int type;

    public PictureEntity() {
        this.type = TYPE_PICTURE;
        this.canZoom = true;
        this.gifAutoPlay = true;
    }

    public boolean isGifAutoPlay() {
        return this.gifAutoPlay;
    }
    public void setPictureUrl(AHUiKitPicEntity ahUiKitPicEntity) {
        this.type = TYPE_PICTURE;
        this.imageUrl = ahUiKitPicEntity.getPicUrl();
        this.originalImageUrl = ahUiKitPicEntity.getOriginalPicUrl();
        this.canZoom = ahUiKitPicEntity.isCanZoom();
    }
}
