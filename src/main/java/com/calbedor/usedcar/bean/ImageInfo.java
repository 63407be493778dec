package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One photo album of the old photo picker (activity.buycar.PhotoSelectActivity): the folder's
 * display name, its photo count, the media id of its first photo, its folder path and its photos.
 * The picker fills the fields directly.
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String displayName;
    public String picturecount;
    public String path;
    public List<LocalImage> photos;

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public List<LocalImage> getPhotos() {
        return photos;
    }
}
