package com.calbedor.usedcar.photo.event;

import com.calbedor.ahkit.bean.event.BaseEvent;

import java.util.ArrayList;

/**
 * Posted when the camera, the photo processor or the photo picker closes: the paths of the photos
 * chosen, or none when the user left without choosing.
 */
public class PhotoSelectEvent extends BaseEvent {
    private ArrayList<String> photos;

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    /** The same photo paths as getPhotos. */
    public ArrayList<String> getPaths() {
        return photos;
    }
}
