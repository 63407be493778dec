package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * One entry of the filter menu as the filter config gives it: its title and subtitle, the request
 * key and value it sets, its type (how its group chooses: "1"/"5" single choice...) and whether it
 * is selected ("1") or not ("0"). Groups (FilterItemOneBean, FilterItemTwoBean, FilterOrderBean)
 * extend it. Serializable because groups are deep-copied through serialization.
 */
public class FilterItemBean implements Serializable {
    private String title;
    private String subtitle;
    private String key;
    private String value;
    private String type;
    private String selected;
    private String image;

    /** The icon (asset name) drawn before the item, when it has one. */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
