package com.calbedor.usedcar.ucview_old1.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the photo chooser is opened with: the kind of slot being filled ("example" when the slot
 * shows a sample photo) and the photo paths already chosen for it. Travels as an intent extra.
 */
public class PhotoSelectBean implements Serializable {
    private String type;
    private ArrayList<String> selectedPhotos;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void setSelectedPhotos(ArrayList<String> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
    }
}
